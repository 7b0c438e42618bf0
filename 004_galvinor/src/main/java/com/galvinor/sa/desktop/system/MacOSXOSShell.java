package com.galvinor.sa.desktop.system;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * OSShell for Mac OS X.
 */
public class MacOSXOSShell extends OSShellBase {
    
    // Prevent public instantiation
    MacOSXOSShell() {
    }
    
    /* (non-Javadoc)
     * Execute a program or start a document.
     * @see com.galvinor.sa.desktop.system.OSShell#exec(java.lang.String)
     */
    public Process exec(String command) throws IOException {
        // Paths ending in .app or .pkg, in any letter case, are opened as documents. They
        // therefore must exist on disk.
        if (command.toLowerCase().endsWith(".app") || command.toLowerCase().endsWith(".pkg")) {
            return execDocument(new File(command));
        } else {
            return doExec(command);
        }
    }
    
    /* (non-Javadoc)
     * Start a document.
     * @see com.galvinor.sa.desktop.system.OSShell#execDocument(java.io.File)
     */
    public Process execDocument(File file) throws IOException {
        if (!file.exists()) {
            throw new FileNotFoundException("The file " + file.toString() + " does not exist!");
        }
        // The open command starts the file with its associated application. The array form keeps a
        // path with spaces as a single argument.
        return doExec(new String[] { "open", file.toString() });
    }
    
}
