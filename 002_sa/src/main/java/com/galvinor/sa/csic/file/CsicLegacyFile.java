package com.galvinor.sa.csic.file;

/**
 * Interface for use with SettlementCalc and JFileChooser, which
 * will be used to inform the user that he is saving to a file which
 * will lose data.
 */
public interface CsicLegacyFile {
    
    /** Return an array of Strings describing any relevant issues with
        saving to this file type.
     */
    String[] getIssues();
}
