package com.galvinor.sa.csic.file;

import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

/**
 * A class for saving CsicFiles to Comma seperated Value (CSV) files
 */
public class CsicCsvFile extends CsicFile {
    private Vector tempData = new Vector();
    private StringBuffer buffer = new StringBuffer();
    private String element = null;

    /** Creates a new instance of CsicCsvFile */
    public CsicCsvFile() {
    }

    /**
     * Creates a new instance of CsicCsvFile for a file
     * @param file path to file
     * @param newFile if true, create new instance with empty TableData (new csicDocument)
     */
    public CsicCsvFile(String file, boolean newFile) {
        super(file, newFile);
    }

    /**
     * Loading is not supported for CSV files
     */
    public void load() throws IOException {
        throw(new IOException("CsicFile.load() not supported by " + this.getClass().getName()));
    }

    /**
     * Save to this.File
     * @throws java.io.IOException if file could not be written.
     */
    public void save() throws IOException {
        // Existing content is replaced. This format has no matching load.
        try (FileWriter fw = new FileWriter(file)) {
            NumberFormat nf = NumberFormat.getCurrencyInstance();
            
            //header
            fw.write("Date, Amount Due, Description, Days, Interest Rate, Interest Accrued, Total Interest Accrued, Portion Applied to Interest, Portion Applied to Principal, Balance\n"); //header
            
            //table
            for(int i=0 ; i<tableData.size(); i++) {
                // Rows must hold a Date, Double, String, Integer and six Doubles in that order.
                // Every field is quoted because the long date format and descriptions can contain
                // commas. Double quotes in the description become single quotes so the quoting
                // stays balanced, e.g. say "hi" becomes say 'hi'.
                Object[] cols = (Object[])tableData.get(i);
                
                // date
                fw.write("\"" + dateFormatter.format(((Date)cols[0])) + "\",");
                
                // amount due
                fw.write("\"" + ((Double)cols[1]) + "\",");
                
                // desc
                fw.write("\"" + ((String)cols[2]).replace('"', '\'') + "\",");
                
                // days
                fw.write("\"" + ((Integer)cols[3]) + "\",");
                
                // interest rate
                fw.write("\"" + ((Double)cols[4]) + "\",");

                // interest accrued
                fw.write("\"" + ((Double)cols[5]) + "\",");

                // total interest accrued
                fw.write("\"" + ((Double)cols[6]) + "\",");
                
                // portion applied to interest
                fw.write("\"" + ((Double)cols[7]) + "\",");
                
                // portion applied to principal
                fw.write("\"" + ((Double)cols[8]) + "\",");
                
                // balance
                fw.write("\"" + ((Double)cols[9]) + "\"");
                
                // The last field has no trailing comma, and each row ends with a bare newline.
                fw.write("\n");
            }
            
            fw.close();
        }
        catch(IOException ioex) {
            throw(ioex);
        }
    }
}
