package com.galvinor.sa.csic.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter for use with SettlementClac and JFileChooser.
 */
public class Csic2005FileFilter extends FileFilter implements CsicFileFilter {

    /** Creates a new instance of Csic2005FileFilter */
    public Csic2005FileFilter() {
    }
    
    /**
     * For files with the .csic extention
     */
    public boolean accept(File file) {
        // Directories are accepted so the file chooser can still browse into them.
        if(file.isDirectory())
            return true;
        
        String ext;
        // The match is case-sensitive on the text from the last dot, e.g. "case.v2.csic" gives
        // ".csic". A name with no dot is rejected.
        if((ext = getExtention(file)) != null) {
            if(ext.equals(".csic"))
                return true;
            else
                return false;
        }
        else
            return false;
    }
    
    /**
     * File class name that will be used to create a new instance
     */
    public String getFileClassName() {
        // Must stay equal to the full name of Csic2005File, since instances are created from this
        // string.
        return "com.galvinor.sa.csic.file.Csic2005File";
    }
    
    /**
     * File description that this FileFilter accepts, used by JFileChooser
     */
    public String getDescription() {
        return "Csic Documents (*.csic)";
    }
    
    /** Parse the File extention for this File */
    private String getExtention(File file) {
        int start;
        if((start = file.getName().lastIndexOf('.')) != -1) {
            return file.getName().substring(start);
        }
        else
            return null;
    }
}
