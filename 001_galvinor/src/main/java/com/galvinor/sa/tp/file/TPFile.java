/*
 * Keeps the check-printing preferences in one lazily created shared instance whose public fields
 * other classes read and write directly.
 */
package com.galvinor.sa.tp.file;

public class TPFile {
    
    //single instance singleton pattern
    private static TPFile instance;
    
    public static final int NUMBER_OF_COLUMNS = 8;
    
    //*************************
    //************************* PRINT PREFERENCES
    //*************************
    public String printPreferenceFileName;
    public String printPreferenceFilePath;
    public int NumPerPage;
    public int payTo;
    public boolean address;
    /**
     * Margins are stored in points, 72 per inch, so 0.25 inch is kept as 18.
     */
    public double Top;
    public double Left;
    public double Between;
    public boolean print;
    
    private TPFile() {}
    
    public static TPFile getInstance()
    {
        if(instance == null)
            instance = new TPFile();
        return instance;
    }
}
