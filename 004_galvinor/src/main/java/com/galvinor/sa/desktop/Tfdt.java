package com.galvinor.sa.desktop;

import com.galvinor.sa.desktop.bundle.TfdtBundleInstaller;
import com.galvinor.sa.desktop.bundle.TfdtInstallPolicy;
import com.galvinor.sa.desktop.gui.SplashScreen;
import com.galvinor.sa.desktop.gui.SplashScreenMessenger;
import com.galvinor.sa.desktop.gui.StateSelectionBox;
import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.products.ActivationManager;
import com.galvinor.sa.desktop.products.ProductDatabase;
import com.galvinor.sa.desktop.products.XMLProductDatabase;
import com.galvinor.sa.desktop.system.OS;
import com.galvinor.sa.desktop.system.SystemPathManager;
import com.galvinor.sa.desktop.updater.NetUpdater;
import com.galvinor.util.bundle.JarBundle;
import com.galvinor.util.bundle.policy.DefaultInstallPolicy;
import com.galvinor.util.bundle.policy.InstallPolicy;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;

public class Tfdt
{
	private static ProductDatabase   database;
	
	private static final String build = "2007.2.0.70";
		
	private static Logger logger;
	private static Properties  props;
	private static ArrayList    states;
	private static GalvinorDesktopGUI view;
	private static String settingsDir;
	
	private static SplashScreen splash;
	private static SplashScreenMessenger splashScreenMsgr;
	
	private static BundleCatalog bCatalog;
		
	private static InstallPolicy usrIPolicy;
	
	private Tfdt(){}
	
	public static void main(String[] args)
	{
		// acquire the settings directory first so the log files can be written there
		settingsDir = SystemPathManager.getPath("user.galvinor.tfdt.home");
		File settingsFolder = new File(settingsDir);
		if(!settingsFolder.exists()) settingsFolder.mkdirs();
		
		
		// initialize logger
		logger = Logger.getLogger("com.galvinor.sa.desktop");
		logger.setLevel(Level.FINEST);
		// Without this, records would also go to the root logger's console handler and appear
		// twice.
		logger.setUseParentHandlers(false);
		
		Handler handler = new ConsoleHandler();
		handler.setLevel(Level.INFO);
		logger.addHandler(handler);
		
		try{
			// %g is the generation number. A limit of 0 means no size limit, and up to 5 files are
			// kept.
			handler = new FileHandler(settingsDir + File.separator + "tfdt.%g.log", 0, 5);
			handler.setFormatter(new SimpleFormatter());
			handler.setLevel(Level.FINEST);
			logger.addHandler(handler);
		}catch(IOException ioe){
			logger.log(Level.WARNING, "Could not create log file(s)! Activity will not be written to disk!", ioe);
		}
		
		
		// provide debugging information to the user
		logger.log(Level.CONFIG, "This is Tfdt build " + build);
		
		String[] sysProps = { "java.version", "java.vm.version", "java.runtime.version", "java.vendor", "os.name", "os.version", "os.arch", "user.home", "java.home", "java.class.path" };
		StringBuffer buff = new StringBuffer("Environment Information\n");
		for(int i = 0; i < sysProps.length; i++){
			buff.append("\t" + sysProps[i] + ": " + System.getProperty(sysProps[i]) + "\n");
		}
		logger.log(Level.CONFIG, buff.toString());
		buff.setLength(0);
		
		Map folders = SystemPathManager.getPaths();
		Iterator folderNames = folders.keySet().iterator();
		Object name;
		buff.append("SystemPathManager Paths\n");
		while(folderNames.hasNext()){
			name = folderNames.next();
			buff.append("\t" + name.toString() + ": " + folders.get(name.toString()) + "\n");
		}
		logger.log(Level.CONFIG, buff.toString());
		buff.setLength(0);
		
		// boot up the splash screen
		splashScreenMsgr = splash = new SplashScreen(Toolkit.getDefaultToolkit().createImage(SplashScreen.class.getResource("/com/galvinor/sa/desktop/gui/grphx/splash.png")), "GalvinorDesktop");
			
		// look for any user-defined properties
		props = new Properties();
		// Set before tfdt.props is read, so these act as defaults that a stored value overrides.
		setProperty("desktop.wordProc", "WORD");
		setProperty("desktop.updates.url", "https://www.formsvendor.example/getsoftware/");
		try{
			FileInputStream fis = new FileInputStream(new File(settingsFolder, "tfdt.props"));
			logger.info("Loading user-defined properties from " + settingsFolder);
			props.load(fis);
			fis.close();
		}catch(IOException ioe){
			logger.log(Level.WARNING, "Failed to load properties!", ioe);
		}
		
		// add URLs that aren't editable
		props.setProperty("thorpeforms.support.url", "http://www.formsvendor.example");
		props.setProperty("thorpeforms.support.email", "support@formsvendor.example");
		props.setProperty("thorpeforms.support.phone", "800-555-0100");
		
		// initialize bundle catalog
		bCatalog = new BundleCatalog(settingsDir + File.separator + "bundles.xml");
				
		// initialize templates and toolbars
		initTemplates();
		
		// load any states
		String tmpStates = getProperty("desktop.states", "");
		String[] tmpArray = tmpStates.split(",");
		states = new ArrayList(tmpArray.length);
		// Empty pieces are dropped, so an unset property gives an empty list and "CA,,NV" gives
		// [CA, NV].
		for(int i = 0; i < tmpArray.length; i++) if(!tmpArray[i].equals("")) states.add(tmpArray[i]);
		
		// load the products!
		Tfdt.loadDatabase();
		
		// check activation...
		splashScreenMsgr.statusMessage("Loading product registrations...");
		ActivationManager.getInstance();
		
		// check the states
		if(states.size() < 1){
			// it's fine. they just haven't selected one yet
			new StateSelectionBox(states, null);
		}
		
		// fire up the gui!
		splashScreenMsgr.statusMessage("Ok! Opening desktop...");
		
		logger.log(Level.FINE, "Constructing user interface...");
		view = new GalvinorDesktopGUI();
		
		// get rid of the splash screen
		splash.dispose();
		
		logger.log(Level.FINE, "Application has successfully launched!");
		
	}
	
	// ===== Public Static Methods =====
	
	public static Logger getLogger(){
		return logger;
	}
	
	/** Returns the states chosen by the user as a List of Abbreviations.**/
	public final static List getStates(){
		return states;
	}
	
	/** Returns the Program's ProductDatabase as an instance of the
	 * ProductDatabase superinterface. 
	**/
	public final static ProductDatabase getProductDatabase(){
		return database;
	}
	
	public final static String getSettingsDirectory(){
		return settingsDir;
	}
	
	/** Saves the selected states and the application properties to the
	 * tfdt.props file in the settings directory.
	**/
	public static void saveSettings(){
		// first, save list of states
		StringBuffer buff = new StringBuffer();
		// Joins with commas and no trailing separator, e.g. [CA, NV] becomes "CA,NV", the form
		// main() splits again.
		for(int i = 0, l = states.size(); i < l; i++){
			buff.append(states.get(i));
			if(i < states.size() - 1) buff.append(',');
		}
		setProperty("desktop.states", buff.toString());
		
		// finally, write out the user preferences to disk
		try{
			FileOutputStream fos = new FileOutputStream(new File(settingsDir, "tfdt.props"));
			props.store(fos, "Thorpeforms Desktop properties");
			fos.close();
		}catch(IOException ioe){
			logger.log(Level.SEVERE, "Failed to write properties!", ioe);
		}
	}
	
	/** Returns the build number for the current application. 
	**/
	public final static String getBuild(){
		return Tfdt.build;
	}
	
	/** Provides access to the internal catalog of installed bundles to facilitate
	 * the installation of different bundles.
	 */
	public static BundleCatalog getBundleCatalog(){
		return bCatalog;
	}
	
	/** Returns the install policy used for the user's templates. **/
	public final static InstallPolicy getUserInstallPolicy(){
		return usrIPolicy;
	}
	
	/** 
	 * Returns the version of the running application, derived
	 * from the build number.
	**/
	public final static String getVersion(){
		String[] version = Tfdt.build.split("\\.");
		if(version.length != 4) return "[unknown version; build " + Tfdt.build + "]";
		else{
			String type = ((Integer.parseInt(version[3]) == 70) ? "final" : "beta " + version[3]);
			return version[0] + "." + version[1] + "." + version[2] + ", " + type;
		}
	}
	
	/** Hides the user interface, saves the settings, closes the log
	 * handlers and exits the program.
	**/
	public static void exit(){
		view.hide();
		saveSettings();
		logger.log(Level.FINE, "Exiting normally...");
		
		// flush and close log files
		Handler[] handlers = logger.getHandlers();
		// Closing the handlers flushes the log file before System.exit ends the process.
		for(int i = 0; i < handlers.length; i++) handlers[i].close();
		
		System.exit(0);
	}
	
	/** Provides access to the Tfdt client-defined properties.
	**/
	public final static String getProperty(String key){
		return props.getProperty(key);
	}
	
	/** Provides access to the Tfdt client-defined properties, returning
	 * the default value if the property is not set.
	**/
	public final static String getProperty(String key, String defaultVal){
		return props.getProperty(key, defaultVal);
	}
	
	/** Uses getProperty(String) method call to provide getProperty(key, int) calls. **/
	public final static int getIntProperty(String key, int defaultVal){
		String getVal = getProperty(key);
		if(getVal == null) return defaultVal;
		else{
			try{
				// The value is trimmed before parsing, so " 12 " gives 12 and "abc" gives
				// defaultVal.
				return Integer.parseInt(getVal.trim());
			}catch(NumberFormatException nfe){
				return defaultVal;
			}
		}	
	}
	
	public final static void setProperty(String key, String val){
		// Properties is a Hashtable, so a null key or value throws NullPointerException.
		props.put(key, val);
	}
	
	public final static void setIntProperty(String key, int val){
		setProperty(key, String.valueOf(val));
	}
	

	
	// ===== Implementation of Product Database. =====
	
	private static void loadDatabase(){
		File formsDir = SystemPathManager.getPathAsFile("system.galvinor.forms"),
		    standalonesDir = SystemPathManager.getPathAsFile("system.galvinor.standalones"),
			msWordDir = SystemPathManager.getPathAsFile("user.templates.msword"),
			wpDir = SystemPathManager.getPathAsFile("user.templates.wordperfect"),
			
			userDb = new File(SystemPathManager.getPath("user.galvinor.tfdt.home"), "productdb.xml"),
			systemDb = new File(SystemPathManager.getPath("system.galvinor.tfdt.home"), "productdb.xml");
		long userDate, sysDate;
		
		userDate = userDb.lastModified();
		sysDate = systemDb.lastModified();

		Tfdt.database = new XMLProductDatabase(userDb.toString(), formsDir, standalonesDir, msWordDir, wpDir);
		XMLProductDatabase sysPDB = new XMLProductDatabase(systemDb.toString(), formsDir, standalonesDir, msWordDir, wpDir);
		
		// First, check if a user database even exists-- if not,
		// just copy the system databse over. If a system database exists and is newer than the user's database, replace it!
		if(userDb.exists()){
			// lastModified() is 0 for a missing file, so a missing system database never counts as
			// newer. The user copy is replaced only when the system file is newer and its version
			// also compares higher.
			if(sysDate > userDate){
				// Load each individually so we can compare version numbers
				try{
					( (XMLProductDatabase)Tfdt.database ).loadBase();
					sysPDB.loadBase();
					
					if(Tfdt.database.getVersion().compareTo( sysPDB.getVersion() ) < 0) if(!Utils.copyFile(systemDb, userDb, true)) logger.log(Level.WARNING, "Failed to copy system database to the user's directory!");
				}catch(IOException ioe){
					logger.log(Level.WARNING, "Failed to load and compare the database versions! Files to be compared:" + "\n\tUser: " + userDb.toString() + "\n" + "\tSystem: " + systemDb.toString(), ioe);
				}
			}
			
		}else if(systemDb.exists()){
			if(!Utils.copyFile(systemDb, userDb, true)) logger.log(Level.WARNING, "Failed to copy system database to the user's directory!");
			else{
				try{
					( (XMLProductDatabase)Tfdt.database ).loadBase();
				}catch(IOException ioe){
					logger.log(Level.WARNING, "Failed to load the database!", ioe);
				}
			}
			
		}else{
			logger.log(Level.WARNING, "No system or user database exists! Known paths are:\n\tSystem: " + systemDb.toString() + "\n\tUser: " + userDb.toString());
		}
		
		// Check for a new database if the last update was more than three days ago. A stored day of
		// the year after today's is one of last year, so last year's days are added.
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		int daysSinceUpdate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - Tfdt.getIntProperty("desktop.updates.lastUpdated", 0);
		if(daysSinceUpdate < 0) daysSinceUpdate += lastYear.getActualMaximum(Calendar.DAY_OF_YEAR);
		if(daysSinceUpdate > 3){
			logger.log(Level.FINE, "Checking web for a new database...");
			splashScreenMsgr.statusMessage("Checking for product updates...");
			NetUpdater.getInstance().checkForNewProductDatabase();
		}
		
		// Attempt to load the product database...
		if(userDb.exists()){
			splashScreenMsgr.statusMessage("Loading product database...");
			logger.log(Level.FINE, "Loading database...");
			
			try{
				Tfdt.database.load();
			}catch(IOException ioe){
				String trace = getStackTrace(ioe);
				JOptionPane.showMessageDialog(splash, trace + "The Thorpeforms Desktop " + "failed to load the product database!", "Failed to Load Database", JOptionPane.ERROR_MESSAGE);
				
				logger.log(Level.SEVERE, "Failed to load the product database!", ioe);
			}
			
		}else{
			JOptionPane.showMessageDialog(splash, "The Thorpeforms Desktop failed to load the product database because it could not be found!", "Failed to Load Database", JOptionPane.ERROR_MESSAGE);
			logger.log(Level.SEVERE, "No product database (system or user) exists!");
		}
	}
	
	public static String getStackTrace(Throwable t){
		StringWriter strWriter = new StringWriter();
		PrintWriter  ptrWriter = new PrintWriter(strWriter);
		
		t.printStackTrace(ptrWriter);
		return strWriter.toString();
	}
	
	private static void initTemplates(){
		File dir = SystemPathManager.getPathAsFile("system.galvinor.root"),
		     bundles = SystemPathManager.getPathAsFile("system.galvinor.bundles"),
		     msWordDir = SystemPathManager.getPathAsFile("user.templates.msword"),
		     wpMacros = SystemPathManager.getPathAsFile("user.macros.wordperfect"),
		     wpDir = SystemPathManager.getPathAsFile("user.templates.wordperfect");
		
		DefaultInstallPolicy policy;
		// The same object is kept as DefaultInstallPolicy to register locations and as the
		// InstallPolicy handed to the installer.
		usrIPolicy = policy = new TfdtInstallPolicy(dir);
		
		// configure install policy locations
		if(msWordDir != null){
			if(OS.isMacOSX()){
				// On Mac OS X the Word template folder is created only if a Microsoft folder
				// already exists under the application-data path.
				if(new File(SystemPathManager.getPath("user.application-data") + File.separator + "Microsoft").exists()){
					// create the template directory
					msWordDir.mkdirs();
				}
			}
			
			// A template folder is registered only when its parent is a writable directory. The
			// folder itself is created if missing.
			if(msWordDir.getParentFile().isDirectory() && msWordDir.getParentFile().canWrite()){
				if(!msWordDir.exists()) msWordDir.mkdir();
				policy.addWordLocation(msWordDir);
				
				// hide the MS Word Templates folder!
				if(OS.isWindows()){
					// The folder is hidden through the shell's attrib command, using command on
					// Windows 9x and cmd otherwise. The process is started but not waited for.
					String[] args = { null, "/c", "attrib", "+h", msWordDir.toString() };
					args[0] = (OS.isWindows9x() ? "command" : "cmd");
					try{
						Runtime.getRuntime().exec(args);
					}catch(java.io.IOException ioe){
						logger.log(Level.WARNING, "Failed to change attributes!");
						logger.log(Level.FINE, "Failed to change (Win32) file attributes!", ioe);
					}
				}
			}
		}
		
		if(wpDir != null){
			if(wpDir.getParentFile().isDirectory() && wpDir.getParentFile().canWrite()){
				if(!wpDir.exists()) wpDir.mkdir();
				policy.addWordPerfectLocation(wpDir);
			}
		}
		
		if(wpMacros != null){
			// Unlike the template folders, the macro folder is never created; it must already
			// exist and be writable.
			if(wpMacros.isDirectory() && wpMacros.canWrite()) policy.addWordPerfectMacroLocation(wpMacros);
		}
		
		TfdtBundleInstaller installer = new TfdtBundleInstaller();
		
		// first check if the bundles need to be installed.
		if(!new File(settingsDir, "bundles.xml").exists()){
			// fine!
			
		}else{
			// load the list of bundles installed on this setup
			try{
				bCatalog.load();
			}catch(IOException ioe){
				logger.log(Level.WARNING, "Failed to load the bundle catalog!", ioe);
				// A catalog that exists but cannot be read stops all bundle installation and
				// leaves the file untouched. A missing catalog instead starts empty, so every
				// bundle is installed.
				return;
			}
		}
		
		// ... install the bundles!
		if(bundles != null && bundles.isDirectory()){
			// iterate through list of bundles and distribute templates to the user's WordProcessors...
			File[] list = bundles.listFiles();
			for(int i = 0; i < list.length; i++){
				// skip what is already installed
				if(bCatalog.bundleIsInstalled(list[i])) logger.log(Level.CONFIG, "Skipping installed bundle: " + list[i]);
				else{
					splashScreenMsgr.statusMessage("Copying templates (" + list[i].getName() + ")...");
					
					try{
						JarBundle bundle = new JarBundle(list[i]);
						installer.install(bundle, usrIPolicy);
						
						// make entry in bundle (installation) catalog
						if(!installer.hasErrors(bundle)) bCatalog.addBundle(list[i]);
					}catch(IOException ioe){
						logger.log(Level.WARNING, "An error occured while installing the bundle: " + list[i], ioe);
					}
				}
			}
			
			// we're done. if there are any errors, inform the user with a warning sign
			if(installer.caughtErrors()){
				String message = null;
				// When any access error occurred, the permissions message takes precedence over
				// the general one.
				if(installer.caughtAccessError()) message = "Some templates were not installed because you do not have sufficient access permissions.";
				else message = "At least one error occured while unpacking the template bundles. Please contact GalvinorForms support.";
				
				JOptionPane.showMessageDialog(splash, message, "Error Copying Templates", JOptionPane.WARNING_MESSAGE);
			}
			
			// done! do not forget to persist the bundle catalog...
			try{
				// The catalog is saved even after errors, so bundles that did succeed are not
				// installed again.
				bCatalog.save();
			}catch(IOException ioe){
				logger.log(Level.WARNING, "Failed to save the bundle catalog!", ioe);
			}
		}
	}
}
