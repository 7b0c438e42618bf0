/*
 * Base bundle entry that wraps the entry path in a File and can derive a MIME type from the path's
 * extension; subclasses report name, size and directory status.
 */
package com.galvinor.util.bundle;

import java.io.File;

public abstract class AbstractBundleEntry implements BundleEntry {
	
	protected File entryFile;
	protected String mimeType;
	
	
	
	protected AbstractBundleEntry(String entryFilePath) {
		entryFile = new File(entryFilePath);
	}
	

	
	
	public File getFile() {
		return entryFile;
	}
	
	
	public String getMimeType() {
		return mimeType;
	}
	
	
	public abstract String getName();
	public abstract long getSize();
	public abstract boolean isDirectory();
	
	
	/**
	 * Takes the text after the last dot, lowercased, and maps known extensions, else null;
	 * Docs/Setup.PDF gives application/pdf, while a name with no dot uses the whole name, so
	 * README gives null.
	 */
	protected String discoverMimeType() {
		String entryName = entryFile.toString();
		String suffix = entryName.substring(entryName.lastIndexOf('.') + 1).toLowerCase();
		
		if (suffix.equals("txt")) return "text/plain";
	    if (suffix.equals("dat")) return "text/x-tf-datafile";
	    if (suffix.equals("pdf")) return "application/pdf";
		    
	    if (suffix.equals("dot")) return "application/msword";
	    if (suffix.equals("doc")) return "application/msword";
		    
	    if (suffix.equals("wpt")) return "application/wordperfect";
	    if (suffix.equals("wcm")) return "application/x-tf-wpmacro";
	    if (suffix.equals("lab")) return "application/wordperfect";
		    
	    if (suffix.equals("exe")) return "application/octet-stream";
	    if (suffix.equals("dll")) return "application/octet-stream";
	    if (suffix.equals("ocx")) return "application/octet-stream";
		    
		if (suffix.equals("zip")) return "application/zip";
	    if (suffix.equals("jar")) return "application/java-archive";
	    	
	    return null;
	}
}
