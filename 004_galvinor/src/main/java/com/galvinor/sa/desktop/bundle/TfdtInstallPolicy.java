package com.galvinor.sa.desktop.bundle;

import com.galvinor.sa.desktop.system.SystemPathManager;
import com.galvinor.util.bundle.BundleEntry;
import com.galvinor.util.bundle.BundleItem;
import com.galvinor.util.bundle.policy.DefaultInstallPolicy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Works with the custom <code>TfdtBundleInstaller</code> to intelligently
 * &quot;install&quot; a piece of incoming software.
 */
public class TfdtInstallPolicy extends DefaultInstallPolicy{

	public TfdtInstallPolicy(File galvinorRoot){
		super(galvinorRoot);
	}

	/**
	 * Adds <code>target</code> to <code>list</code> only if it resolves
	 * to a location beneath <code>base</code>.
	 */
	private static void addOutputFile(ArrayList list, File base, File target){
		// Paths are compared in canonical form, so ".." segments or links that lead outside base
		// are dropped. A separator is appended so that base "C:\a\lib" does not accept
		// "C:\a\libx\f.dll".
		try{
			String basePath = base.getCanonicalPath();
			if(!basePath.endsWith(File.separator)){
				basePath = basePath + File.separator;
			}
			if(target.getCanonicalPath().startsWith(basePath)){
				list.add(target);
			}
		}
		catch(IOException e){
			// unresolvable location; not added
		}
	}
  
  	
	/**
	 * Overrides <code>DefaultInstallPolicy</code>.
	 */
	public File[] getOutputFiles(BundleItem item, BundleEntry entry){
				
		// Routing tests use this lowercased name. The Word and WordPerfect rewrites below search
		// the path in lower case too, and keep its original case.
		String eName = entry.getName().toLowerCase();
		String iKey = item.getKey();
		String iVer = item.getVersion();
		ArrayList entryFiles = new ArrayList();
				
		String sep = File.separator;
		
		// When the name has a path, fileName keeps its leading '/': "forms/x/a.pdf" gives
		// "/a.pdf". It still resolves under the parent passed to new File(parent, child).
		String fileName = null;
		// for extraction of file name only
		if(entry.getName().indexOf('/') != -1){
			// path included case
			fileName = entry.getName().substring(entry.getName().lastIndexOf('/'));
		}
		else{
			// no path
			fileName = entry.getName();
		}
		
		// for extraction of form path
		String eStrippedPath = entry.getName().substring(Math.max(0, entry.getName().indexOf('/')));

		// buffer for adaption of path name
		StringBuffer fNameBuf = new StringBuffer();
		
		// @vbdeps and @databases entries take the else branch, unless isExplicit() is set. In that
		// case they follow the normal routing.
		if( ((eName.indexOf("@vbdeps") <= -1) && 
			(eName.indexOf("@databases") <= -1)) || isExplicit()){
			
			// Forms entries: instruction files go to the user forms directory under key/version.
			// WordPerfect is tested by name, Word by its "/word/" folder, in any letter case.
			if(eName.startsWith("forms")){
				
				if(eName.endsWith("instruct.txt") || 
					 eName.endsWith("instruct.pdf")){
						
					// In explicit mode, instruction files and standalone entries get no output
					// files.
					if(!isExplicit()){
						addOutputFile(entryFiles,
									new File(SystemPathManager.getPath("user.galvinor.forms")),
									new File(SystemPathManager.getPath("user.galvinor.forms") +
									sep +
									iKey +
									sep +
									iVer +
									sep +
									fileName));
					}
				}
				else if(eName.indexOf("wordperfect") != -1) {
					// Macros are flattened to their file name, with one copy for each macro
					// location.
					if(eName.indexOf("macros") != -1){
						// extract macros to each of possible macro locations
						for (int i=0;i<wpMacroLocations.size();i++){
							File parentFile = (File)wpMacroLocations.get(i);
							addOutputFile(entryFiles, parentFile, new File(parentFile, fileName));
						}
					}
					else{
						// move to new WP dir
						
						fNameBuf.append(eStrippedPath.substring(0,eStrippedPath.toLowerCase().indexOf("wordperfect")));
						// Drops the "WordPerfect/" segment, so "/WordPerfect/t/a.wpt" becomes
						// "/t/a.wpt".
						fNameBuf.append(eStrippedPath.substring(eStrippedPath.toLowerCase().indexOf("wordperfect")+"WordPerfect/".length()));
					
						// extract to each of possible wordperfect locations
						for (int i=0;i<wpLocations.size();i++){
							File parentFile = (File)wpLocations.get(i);
							addOutputFile(entryFiles, parentFile, new File(parentFile, fNameBuf.toString()));
						}
						fNameBuf.setLength(0);
					}
				}
				else if(eName.indexOf("/word/") != -1){
					// move to new W dir
					
					fNameBuf.append(eStrippedPath.substring(0,eStrippedPath.toLowerCase().indexOf("/word/")+1));
					// Drops the "Word/" segment, so "/Word/t/a.dot" becomes "/t/a.dot".
					fNameBuf.append(eStrippedPath.substring(eStrippedPath.toLowerCase().indexOf("/word/")+"/Word/".length()));
				
					// extract to each of possible word locations
					for (int i=0;i<wLocations.size();i++){
						File parentFile = (File)wLocations.get(i);
						addOutputFile(entryFiles, parentFile, new File(parentFile, fNameBuf.toString()));
					}
					fNameBuf.setLength(0);
				}
			}
			else if(!isExplicit())
				// to:
				// standalone/<oid>/<<version>>/*
				
				addOutputFile(entryFiles,
							new File(SystemPathManager.getPath("system.galvinor.standalones")),
							new File( // fileName, no path
							SystemPathManager.getPath("system.galvinor.standalones") +
							sep +
							iKey +
							sep +
							iVer +
							sep +
							fileName));
		}
		else {
			
			// Databases are flattened into one directory. If it is null or not a directory, the
			// entry gets no output file.
			if(eName.indexOf("@databases") > -1) {	
				// Copy databases to the databases directory
				
				File db = SystemPathManager.getPathAsFile("system.galvinor.databases");
				
				if(db != null && db.isDirectory()){
					// force all databases in to this directory
					
					addOutputFile(entryFiles, db, new File( db, fileName )); 
				}
			}
			else{
				// to:
				// shared/lib/user32.dll
				// if necesary, forcibly creating the shared/lib directory
				
				File shared = SystemPathManager.getPathAsFile(
						"system.galvinor.shared");
					
				if(shared != null && shared.isDirectory()){
					
					File libs = new File (shared, "lib");
					// The lib directory is created on demand, beneath an existing shared
					// directory.
					if(!libs.exists()) libs.mkdir();
					
					addOutputFile(entryFiles, libs, new File (libs, fileName));	
				}			
			}
		}
		  
		return listToArray(entryFiles);
	}
}
