package com.galvinor.sa.csic.file;

import com.galvinor.sa.csic.calculations.CalculationParameters;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.logging.Level;

/**
 * This class is responsible for opening legacy TFF CsicFiles
 */
public class CsicLegacyTffFile extends CsicFile implements CsicLegacyFile {
    
    /** Creates a new instance of CsicLegacyTffFile */
    public CsicLegacyTffFile() {
    }
    
    /** Creates a new instance of CsicFile for an existing file
    @param file path to existing file
    @param newFile if true, create new instance with empty TableData (new csicDocument)
     */
    public CsicLegacyTffFile(String file, boolean newFile) {
        super(file, newFile);
    }
    
    /** Save to this.File */
    public void save() throws IOException {
        throw(new IOException("CsicFile.save() not supported by "
                + this.getClass().getName()));
    }
    
    /** Load Data from File, setting unknown values to 0 */
    public void load() throws IOException {
        if(! file.exists()) {
            FileNotFoundException fnfEx
                    = new FileNotFoundException(file.toString()
                    + " does not exist (File.exists() returned false)!");
            throw fnfEx;
        }
        
        String line;
        int dataLineCnt = 0;
        // The file holds one value per line: an interest code, a line count, then the quoted row
        // tokens.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
        
        // interestType: map the legacy code to an interestType value
        line = reader.readLine().trim();
        // An unrecognised code leaves interestType at its current value.
        if(line.equals("\"S\"")) {
            interestType = CalculationParameters.SIMPLE_INTEREST;
        }
        else if(line.equals("0")) {
            interestType = CalculationParameters.ANNUAL_COMPOUND;
        }
        else if(line.equals("1")) {
            interestType = CalculationParameters.SEMI_ANNUAL_COMPOUND;
        }
        else if(line.equals("2")) {
            interestType = CalculationParameters.QUARTERLY_COMPOUND;
        }
        else if(line.equals("3")) {
            interestType = CalculationParameters.MONTHLY_COMPOUND;
        }
        else if(line.equals("4")) {
            interestType = CalculationParameters.DAILY_COMPOUND;
        }
        
        
        // number of following lines
        line = reader.readLine().trim();
        try {
            dataLineCnt = Integer.parseInt(line);
        } catch (NumberFormatException nfEx) {
            logger.log(Level.SEVERE, "Failed to parse line count (Integer) from buffer: "
                    + line
                    + "!", nfEx);
            throw new IOException(nfEx.getMessage());
        }
        
        // data columns per line; the extra column for interestType 0 is the total interest amt
        int colCount = interestType == CalculationParameters.SIMPLE_INTEREST ? 10 : 9;
        
        // parse dataLineCnt - 2 rows of colCount data
        for(int i=0 ; i<dataLineCnt - 2; i++) {
            // The loop runs the line count minus two times, e.g. a count of 12 gives 10 rows; a
            // count of 2 or less gives none.
            int dCnt=0;
            // There are always ten slots; with nine columns, index 9 stays null.
            Object[] data = new Object[10];
            
            for(; dCnt<colCount ; dCnt++) {
                
                // each data token is on a seperate line
                line = reader.readLine().trim();
                
                // strip line of quotes and commas!
                line = line.substring(1, line.length()-1); // start and finish quotes
                // Each token must be wrapped in one pair of quotes. Commas are removed from every
                // token but the date, descriptions included, e.g. "1,234.50" becomes 1234.50.
                if(dCnt != 0) line = line.replaceAll(",", "");
                
                switch(dCnt) {
                case 0: // date:
                    try {
                        data[dCnt] = dateFormatter.parse(line);
                    } catch (ParseException pEx) {
                        logger.log(Level.SEVERE, "Failed to parse Date from buffer: "
                                + line
                                + "!", pEx);
                        throw new IOException(pEx.getMessage());
                    }
                    break;
                case 2: // description
                    data[dCnt] = line;
                    break;
                case 3: // days
                    data[dCnt] = new Integer(line);
                    break;
                default: // all numerical values
                    data[dCnt] = new Double(line);
                }
            } // end for(; dCnt<colCount ; dCnt++)
            
            // tableData must be set beforehand. Rows are appended to any already present rather
            // than replacing them.
            tableData.add(data);
        } // end for(int i=0 ; i<dataLineCnt - 2; i++)
        
        } finally {
            // Closed also when a token fails to parse or the file ends early.
            reader.close();
        }
    }

    /** Returns an array of Strings describing any relevant issues with
    saving to this file type.
     */
    public String[] getIssues() {
        // A new array is built on each call, so callers may change it.
        String issues[] = {
            "Case information is not saved.",
            "Summary information is not saved.",
            "Calculation parameters such as the days in year, payment formula, "
                + "and interest formula are not saved."
        };
        return issues;
    }
}
