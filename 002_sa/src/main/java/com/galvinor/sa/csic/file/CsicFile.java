package com.galvinor.sa.csic.file;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Abstract class responsible for loading and saving to/from a users
 * preferred file type. Each extending class should correspond to a file
 * format, such as old TFF files, or the XML csicdoc format.
 */
public abstract class CsicFile {
    /** Logger shared by the file classes */
    protected static Logger logger = Logger.getLogger(
            "com.galvinor.sa.csic");
    
    /** Path to file */
    protected String path;
    /** Name of file */
    protected String name;
    /** Raw File object */
    protected File file;
    
    /** true if file is not loaded into TableData or if file does not exist */
    protected boolean isNew;
    /** true if changes have been made since the last save or load of this file.*/
    protected boolean changed;
    
    // common data fields
    protected double startBalance = 0;
    /**
     * Loaders overwrite only the fields present in the file; the others keep their current values.
     */
    public String clientName = "";
    public String reportTitle = "";
    public String court = "";
    public String caseNumber = "";
    public String firmName = "";
    public String street = "";
    public String city = "";
    public String state = "";
    public String zip = "";
    public double paymentTotal = 0;
    public double totalInterestEarned = 0;
    public double totalInterestPaid = 0;
    public double totalPrincipalPaid = 0;
    public double TotalPrincipalOwed = 0;
    public double unpaidAccrued = 0;
    public double totalAmount = 0;
    public int interestType = 0;
    public int daysInYear = 365;
    public int daysInMonth = 0;
    public int pFormula = 0;
    public int iFormula = 0;
    public int paymentFrequency = 1;

    /** Date Formatter convenience object, used for all parsing and formatting of Dates */
    protected static DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
    
    /** The datavector that holds all payment obligations, including results */
    protected Vector tableData;
    
    /** Start date of quick schedule */
    private String quickSchedStartDate = "";
    
    /** Finish date of quick schedule */
    private String quickSchedFinishDate = "";
    
    /** Interest rate of quick schedule */
    private String quickSchedInterest = "";
    
    /** Initial Payment Obligation Amount */
    private String quickSchedObligationAmt = "";
    
    /** Starting Balance of quick schedule */
    private String quickSchedStartingBal = "";
    
    /** Selected index of required obligation interval dropdown menu, i.e., Month/Year */
    private int quickSchedObIntervalSelIndex = 2;
    
    /** Creates a new instance of this File */
    public CsicFile() {
    }
    
    /**
     * tableData is not created here. It stays null until setDataVector is called, and load and
     * save use that vector as given.
     */
    public CsicFile(String file, boolean newFile) {
        setChanged(false);
        setNew(newFile);
        setFile(file);
    }
    
    /**
     * The quick schedule values are held in memory only; none of the save methods in this package
     * writes them.
     */
    public int getQuickSchedObIntervalSelIndex() {
        return quickSchedObIntervalSelIndex;
    }
    
    public void setQuickSchedObIntervalSelIndex(int quickSchedObIntervalSelIndex) {
        this.quickSchedObIntervalSelIndex = quickSchedObIntervalSelIndex;
    }
    
    public String getQuickSchedStartDate() {
        return quickSchedStartDate;
    }
    
    public void setQuickSchedStartDate(String quickSchedStartDate) {
        this.quickSchedStartDate = quickSchedStartDate;
    }
    
    public String getQuickSchedFinishDate() {
        return quickSchedFinishDate;
    }
    
    public void setQuickSchedFinishDate(String quickSchedFinishDate) {
        this.quickSchedFinishDate = quickSchedFinishDate;
    }
    
    public String getQuickSchedInterest() {
        return quickSchedInterest;
    }
    
    public void setQuickSchedInterest(String quickSchedInterest) {
        this.quickSchedInterest = quickSchedInterest;
    }
    
    public String getQuickSchedObligationAmt() {
        return quickSchedObligationAmt;
    }
    
    public void setQuickSchedObligationAmt(String quickSchedObligationAmt) {
        this.quickSchedObligationAmt = quickSchedObligationAmt;
    }
    
    public String getQuickSchedStartingBal() {
        return quickSchedStartingBal;
    }
    
    public void setQuickSchedStartingBal(String quickSchedStartingBal) {
        this.quickSchedStartingBal = quickSchedStartingBal;
    }
    
    /** Get the starting balance of the TableData payment obligations */
    public double getStartBalance() {
        return startBalance;
    }
    
    /** Set the starting balance of the TableData payment obligations */
    public void setStartBalance(double b) {
        startBalance = b;
    }
    
    /**
     * Returns the live vector, not a copy, so rows that load puts into it are visible to the
     * caller.
     */
    public Vector getDataVector() {
        return tableData;
    }
    
    /** Returns the raw File object */
    public File getFile() {
        return file;
    }
    
    /** Returns the name of the File */
    public String getName() {
        // Includes the extension, unlike the name field set in setFile.
        return file.getName();
    }
    
    /** Returns the path of the File */
    public File getPath() {
        // Null when the File has no parent part, e.g. a bare file name.
        return file.getParentFile();
    }
    
    /** true if changes have been made since the last save or load of this File*/
    public boolean hasChanged() {
        return changed;
    }
    
    /**
     * Set the modified state of this file. If set to true,
     * you will be asked to save before closing.
     */
    public void setChanged(boolean modified) {
        changed = modified;
    }
    
    /**
     * Has the file yet been loaded (or is an empty)
     * @return true if no file has been loaded, false otherwise
     */
    public boolean isNew() {
        return isNew;
    }
    
    /** Set isNew flag for this file */
    public void setNew(boolean isNewValue) {
        isNew = isNewValue;
    }
    
    /** Loads the File into TableData */
    public abstract void load() throws IOException;
    
    /** Saves TableDate to this.File */
    public abstract void save() throws IOException;
    
    /** Sets the TableData Vector for this File */
    public void setDataVector(Vector tableData) {
        // Stored by reference; Csic2005File.load clears and refills this same vector.
        this.tableData = tableData;
    }
    
    /** Set the File for this CsicFile */
    public void setFile(String file) {
        setFile(new File(file));
    }
    
    /** Set the File for this CsicFile */
    public void setFile(File newFile) {
        file = newFile;
        path = file.getAbsolutePath();
        
        //set name, stripping non-file name stuff and the extention
        try {
            // The canonical path resolves relative paths and links to the real name. If that
            // fails, the plain file name is used.
            name = file.getCanonicalPath();
            int psep;
            if((psep = name.lastIndexOf(
                    System.getProperty("file.separator"))) != -1)
                name = name.substring(psep+1);
        }
        catch(IOException ioex) {
            name = file.getName();
        }
        int dot;
        // Only the last extension is stripped, e.g. "/data/report.v2.csic" gives the name
        // "report.v2".
        if((dot = name.lastIndexOf('.')) != -1) {
            name = name.substring(0, dot);
        }
    }
}
