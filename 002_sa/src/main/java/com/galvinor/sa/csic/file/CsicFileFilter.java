package com.galvinor.sa.csic.file;

/**
 * Interface for use with SettlementClac and JFileChooser.
 */
public interface CsicFileFilter {
    
    /** Return the File class name associatated with the filter,
        i.e., com.galvinor.sa.csic.file.Csic2005File.
     */
    String getFileClassName();
}
