package com.galvinor.sa.desktop.bundle;

import com.galvinor.sa.desktop.system.OS;
import com.galvinor.sa.desktop.system.Win32OSShell;
import com.galvinor.util.bundle.BasicBundleInstaller;
import com.galvinor.util.bundle.Bundle;
import com.galvinor.util.bundle.BundleEntry;
import com.galvinor.util.bundle.BundleItem;
import com.galvinor.util.bundle.event.InstallEvent;
import com.galvinor.util.bundle.event.InstallListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Installs bundles and listens to its own install events, keeping the bundles that failed and a
 * bit mask of the kinds of error seen.
 */
public class TfdtBundleInstaller extends BasicBundleInstaller
implements InstallListener{

  // private members
	private Logger logger = null;
	private int flags = 0;
	
	/**
	 * Bit flags ORed into flags. caughtErrors() is true as soon as any bit is set.
	 */
	private static final int E_UNKNOWN = 0x01;
	private static final int E_GENERAL = 0x02;
	private static final int E_ACCESS	= 0x04;
	
	protected ArrayList errBundles;
	
	/**
	 * Constructs a TfdtBundleInstaller and automatically registers 
	 * as an InstallListener.
	 */
	public TfdtBundleInstaller(){
		logger = Logger.getLogger("com.galvinor.sa.desktop");
		errBundles = new ArrayList();
		
		// Self-registration is what routes exceptions from this installer's own entries into
		// installException().
		addInstallListener(this);		
	}


	
	/**
	 * Installs a single entry and, on Windows, registers any installed
	 * .ocx or .dll files as system dependencies; on Unix an installed .sh
	 * file is made executable.
	 */
    protected void installEntry(Bundle bundle, BundleItem item, BundleEntry entry)
			throws IOException, FileNotFoundException {
    	
	    // The entry is installed by the base class before its output files are registered as
	    // system dependencies.
	    super.installEntry(bundle, item, entry);
    	
    	String eName = entry.getName().toLowerCase();
    	
    	// The name was lowercased, so ".DLL" and ".Ocx" match too. Registration happens only on
    	// Windows.
    	if((OS.isWindows() && 
    		(eName.endsWith(".ocx") || eName.endsWith(".dll")) )){
    	
	    	// keep a trail of installed system files
	    	File[] outFiles = iPolicy.getOutputFiles(item, entry);
			for (int i=0;i<outFiles.length;i++){
				((Win32OSShell)OS.getShellInstance()).registerSystemDependency(outFiles[i]);
			}
		}
		// a jar keeps no file modes: on Unix an installed shell script is made executable
		else if(OS.isUnixBased() && eName.endsWith(".sh")){
			File[] outFiles = iPolicy.getOutputFiles(item, entry);
			for (int i=0;i<outFiles.length;i++) outFiles[i].setExecutable(true, false);
		}
    }
	
	
	
	/**
	 * Truth test for whether or not error(s) were encountered
	 * during (all attempted) installations.
	 * @return <code>true</code> if installation errors occurred; 
	 * otherwise <code>false</code>.
	 */
	public boolean caughtErrors(){
		return flags > 0;
	}
	

	
	/**
	 * Determines whether an "access is denied" error was caught.
	 * <b>Important:</b> calling <code>caughtAccessError()</code> 
	 * clears every other bit of the internal error mask.
	 * @return <code>true</code> if an access error was caught;
	 * otherwise <code>false</code>.
	 */
	public boolean caughtAccessError(){
		// The &= keeps only the access bit. For example, 0x06 becomes 0x04, but 0x02 becomes 0,
		// and then caughtErrors() returns false.
		return (flags &= E_ACCESS) == E_ACCESS;
	}
	
	
	
	
	
	
	/**
	 * True if any entry of b raised an exception reported through installException(). Matching
	 * uses the list's contains().
	 */
	public boolean hasErrors(Bundle b){
		return errBundles.contains(b);
	}

	
	
	/**
	 * Spec'd from the <code>InstallListener</code> interface.
	 */
	public void installStarted(InstallEvent e){
		logger.log(Level.INFO, "Installing new bundle: "+e.getBundle().getName());
	}
	

	
	/**
	 * Spec'd from the <code>InstallListener</code> interface.
	 */
	public void installFinished(InstallEvent e){		
	}

	
	
	/**
	 * Spec'd from the <code>InstallListener</code> interface.
	 */
	public void installException(InstallEvent e, Exception ex){
		// Every exception sets the general bit, so an access error leaves flags at 0x06, not 0x04.
		flags |= E_GENERAL;
		
		Bundle bundle = e.getBundle();
		BundleEntry entry = e.getEntry();
		
		// Each bundle is listed only once, however many of its entries fail.
		if(!errBundles.contains(bundle)){
			errBundles.add(bundle);
		}
		
		// An access error is recognised only from the message text of a FileNotFoundException.
		// Other exception types never set E_ACCESS.
		if(ex instanceof FileNotFoundException && 
		   ex.getMessage().toLowerCase().
		   	 indexOf("access is denied") > -1){

			flags |= E_ACCESS;
		}
		
		logger.log(  Level.WARNING, 
					": Exception thrown while installing entry ["+
					entry.getName()+"] from bundle ["+
					bundle.getName()+"]",
					ex  );
	}

	
	
	/**
	 * Spec'd from the <code>InstallListener</code> interface.
	 */
	public void progress(InstallEvent e, long bytes){}
}
