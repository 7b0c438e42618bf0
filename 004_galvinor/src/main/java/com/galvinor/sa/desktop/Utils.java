package com.galvinor.sa.desktop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * Provides helpful utilities to the Tfdt and associated background threads.
**/
public final class Utils
{
	private static Logger logger = Logger.getLogger("com.galvinor.sa.desktop");
	
	private Utils(){}
	
	/**
	 * Simply copies the <code>source</code> file to the <code>target</code>,
	 * possibly overwriting it if the value of <code>force</code> is <code>true</code>.
	 * <p>
	 * This method may fail to copy the file if the user lacks sufficient access rights to
	 * create the new version.
	 * <p>
	 * @return <code>true</code> if the target file was written, otherwise <code>false</code>.
	**/
	public static boolean copyFile(File source, File target, boolean force){
		
		if(force){
			if(target.exists()){
				// If the existing target cannot be deleted, nothing is written and false is
				// returned. After a successful delete, a later stream error leaves the target
				// missing or partly written.
				if(!target.delete()) return false;
			}
		}
		// Without force an existing target is kept, and nothing is written.
		else if(target.exists()) return false;
		
		byte[] buff = new byte[ 4096 ];
		int    len  = 0;
		boolean success = false;
		
		FileInputStream  fileIn  = null;
		FileOutputStream fileOut = null;
		
		try{
			fileIn  = new FileInputStream(source);
			fileOut = new FileOutputStream(target);
			
			while((len = fileIn.read(buff)) != -1) fileOut.write(buff, 0, len);
			
			// Closing inside the try makes a failed flush on close count as a failure. The second
			// close in the finally block does nothing for streams already closed.
			fileIn.close();
			fileOut.close();
			success = true;
		}catch(IOException ioe){
			logger.log(Level.WARNING, "Stream error while copying the file!", ioe);
		}finally{
			try{
				if(fileIn != null) fileIn.close();
				if(fileOut != null) fileOut.close();
			}catch(IOException ioe){
				logger.log(Level.WARNING, "Error closing file streams in the failure-clean up block!", ioe);
			}
		}
		
		return success;
	}
	
	public static void findDirectories(File dir, String match, boolean stopAtFirstMatch, List addTo){
		File[] files = dir.listFiles();
		// A directory that cannot be listed is skipped.
		if(files == null) return;
		int found = addTo.size();
		for(int i = 0; i < files.length; i++){

			File  file = files[i];
			String str = file.getName().toLowerCase();
			if(file.isDirectory()){
				// With stopAtFirstMatch the search ends at the first match.
				if(!stopAtFirstMatch || addTo.size() == found){
					// Names are compared case-insensitively. A matching directory is added and not
					// searched further, so matches nested inside it are not collected.
					if(str.equals(match.toLowerCase())) addTo.add(file);
					else findDirectories(file, match, stopAtFirstMatch, addTo);
				}
			}
		}	
	}
}
