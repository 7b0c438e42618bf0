package com.galvinor.sa.csic;

import com.galvinor.sa.csic.file.Csic2005File;
import com.galvinor.sa.csic.file.CsicFile;
import com.galvinor.sa.csic.gui.CsicGui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Csic {
	
	/**
	 * Main controller class for the program. Contains references to the top-most objects in the program,
	 * and runs the main procedure.
	 */
	
	// Common components.
	protected static Properties props;
	protected static CsicGui view;
	private static Logger logger;
	
	// Program version.
	private static final String version = "2012.1.0";

	
	/**
	 * The main procedure and initializer of the program.
	 * @param args a list of string arguments passed to the program on the command line. In this case it serves for loading
	 * files named by one of the arguments.
	 */
	public static void main(String[] args) {
		logger = Logger.getLogger("com.galvinor.sa.csic");
		logger.setLevel(Level.INFO);
		// The root logger has its own console handler, so without this every record would print
		// twice alongside the console handler added below.
		logger.setUseParentHandlers(false);		
		Handler handler = null;
		
		// Set up logging.
		{
			handler = new ConsoleHandler();
			// The logger's INFO level filters records before any handler sees them, so the CONFIG
			// environment dump and this handler's ALL/FINEST levels only take effect if that
			// logger level is lowered.
			handler.setLevel(Level.ALL);
			logger.addHandler(handler);
		}
		try {
			{
				// Delete any existing log file with the same filename.
				File logfile = new File("csic.log");
				logfile.delete();
				// The console handler is already attached, so if the log file cannot be opened,
				// logging still reaches the console and the warning below is visible.
				handler = new FileHandler("csic.log");
				handler.setFormatter(new SimpleFormatter());
				handler.setLevel(Level.FINEST);
				logger.addHandler(handler);				
			}
		}
		catch (IOException ioex) { 
			logger.log(Level.WARNING, "Could not create log file! Activity will not be saved!", ioex);
		}
		
		{
			// Print a list of java properties.
			String[] jprops = {
				"java.version",
				"java.vm.version",
				"java.runtime.version",
				"java.vendor",
				"os.name",
				"os.version",
				"os.arch",
				"user.name",
				"user.dir",
				"user.home",
				"java.home",
				"java.class.path"
			};
			
			String proplog = "Environment Information: " + System.getProperty("line.separator");
			for (int i = 0; i<jprops.length; i++) {
				proplog += "\t" + jprops[i] + ": " + System.getProperty(jprops[i]) + System.getProperty("line.separator");
			}
			logger.log(Level.CONFIG, proplog);			
		}
		
		// Load program settings and arguments.
		{
			// Defaults go in before load() so that any matching key in csic.props overrides them.
			props = new Properties();
			// Default properties. If csic.props is not present in the working folder, these will be used.
			props.setProperty("thorpeforms.support.url", "http://www.support.example/");
			props.setProperty("thorpeforms.support.email", "support@support.example");
			props.setProperty("thorpeforms.support.phone", "800-555-0100");
			
			// A missing csic.props throws FileNotFoundException, an IOException, so only a warning
			// is logged and the defaults stay in effect.
			try (FileInputStream fin = new FileInputStream(new File("csic.props"))) {
				props.load(fin);
				fin.close();
			}
			catch (IOException ioEx) { logger.log(Level.WARNING, "Failed to load properties!", ioEx); }
			// Set after loading, so the stored value is always the current working folder,
			// whatever csic.props held.
			setProperty("application.root", System.getProperty("user.dir"));
		}
		
		// Analyze command line arguments and perform corresponding tasks.
		// See what file is desired, if any; otherwise start with a new, untitled file.
		CsicFile currentFile = new Csic2005File("Untitled.csic", true);
		// Empty arguments and ones starting with "-" are skipped, and unreadable paths are
		// ignored. When several readable files are named, the last one wins.
		for (int i=0; i<args.length; i++) {
			String arg = args[i];
			if (arg != null) {
				if (arg.length() == 0 || arg.startsWith("-")) {
					continue; // Skip any switches.
				}
				File f = new File(arg);
				if (f.isFile() && f.canRead()) {
					currentFile.setFile(f);
					currentFile.setNew(false);
				}
			}
		}
		
		// Run the program.
		view = new CsicGui(currentFile);
	}
	
	/**
	 * Close the program cleanly.
	 */
	public static void exit() {
		// System.exit is last, so the view is closed and properties are written before the JVM
		// ends.
		view.close();
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].close();
		}
		// The handlers are already closed at this point, so a failure to save cannot reach the log
		// file.
		saveSettings();
		System.exit(0);
	}
	
	/**
	 * @return the program version.
	 */
	public static String getVersion() { return version; }
	
	/**
	 * @return a reference to the main view component.
	 */
	public static CsicGui getView() { return view; }
	
	public static final String getProperty(String name) {
		return Csic.props.getProperty(name);
	}
	
	public static final String getProperty(String name, String def) {
		return Csic.props.getProperty(name, def);
	}
	
	/**
	 * A missing or non-numeric value returns def. Surrounding whitespace is ignored, so " 42 "
	 * gives 42.
	 */
	public static final int getIntProperty(String name, int def) {
		String val = getProperty(name);
		if (val == null) {
			return def;
		}
		try {
			return Integer.parseInt(val.trim());
		}
		catch (NumberFormatException nf) {
			return def;
		}
	}
	
	/**
	 * Properties is a Hashtable, so a null name or value throws NullPointerException.
	 */
	public static final void setProperty(String name, String value) {
		props.put(name, value);
	}
	
	public static final void setIntProperty(String name, int value) {
		setProperty(name, String.valueOf(value));
	}
	
	/**
	 * Save program properties.
	 */
	public static void saveSettings() {
		// Overwrites csic.props with every current property, including the built-in defaults
		// and application.root.
		try (FileOutputStream fout = new FileOutputStream(new File("csic.props"))) {
			props.store(fout, "Child Support Interest Calculator properties");
			fout.close();
		}
		catch (IOException ioEx) { logger.log(Level.SEVERE, "Failed to write properties!", ioEx); }
	}
	
}
