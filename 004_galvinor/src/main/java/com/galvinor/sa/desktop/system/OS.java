package com.galvinor.sa.desktop.system;

import java.io.File;

/**
 * Provides information about the current Operating System.
 */
public class OS {
    
    //			It should not be possible to instantiate this
    //			class from the outside
    private OS () {	}

    // The OSShell instance is lazily initialized
    private static OSShell osShell;
    // This object is needed for synchronizing the lazy initialization of osShell
    private static final Object OSLOCK = new Object();

    /** A static reference to an OSShell implementation */
    public static OSShell getShellInstance() {
    	// The lock ensures the first caller creates the single shell instance that all callers
    	// then share.
    	synchronized (OSLOCK) {
    		if (osShell == null) osShell = getShell();
    	}
        return osShell;
    }

    private static OSShell getShell() {
        if (isWindows()) {
            return new Win32OSShell();
        } else if (isMacOSX()) {
            return new MacOSXOSShell();
        } else {
            return new DefaultOSShell();
        }
    }

    private static int os;
    private static final int UNKNOWN = -1;
    private static final int WINDOWS_9X = 0;
    private static final int WINDOWS_NT = 1;
    private static final int MAC_OS_X = 10;
    // any other system using '/' as path separator
    private static final int UNIX = 100;

    static {
		// Find out about MacOS X first
        if (System.getProperty("mrj.version") != null) {
            os =  MAC_OS_X;
        } else {
            String osName = System.getProperty("os.name");

            // "Windows 9" matches 95 and 98, and "Windows M" matches Me. This test must come
            // before the general Windows test.
            if (osName.indexOf("Windows 9") != -1 ||  osName.indexOf("Windows M") != -1) {
                os = WINDOWS_9X;
            } else if (osName.indexOf("Windows") != -1) {
                os = WINDOWS_NT;
            } else if (File.separatorChar == '/') {
				 os = UNIX;
			} else {
				os = UNKNOWN;
            }
        }
    }

	/**
	 * Returns true if the current OS is Windows or Windows 9x.
	 */
    public static boolean isWindows() {
        return (os == WINDOWS_9X || os == WINDOWS_NT);
    }

	/**
	 * Returns true if the current OS is Windows 9x.
	 */
    public static boolean isWindows9x() {
        return (os == WINDOWS_9X);
    }

	/**
	 * Returns true if the current OS is Windows NT or above.
	 */
    public static boolean isWindowsNT() {
        return (os == WINDOWS_NT);
    }

	/**
	 * Returns true if the current OS is Mac OS X.
	 */
    public static boolean isMacOSX() {
        return (os == MAC_OS_X);
    }

	/**
	 * Returns true if the current OS is MacOS X
	 * or if the OS supports a Unix-like file system.
	 */
    public static boolean isUnixBased() {
    	// Mac OS X counts as Unix based as well.
    	return (os == MAC_OS_X || os == UNIX);
    }

    public static boolean isUnknown() {
        return (os == UNKNOWN);
    }
}
