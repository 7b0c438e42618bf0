package com.galvinor.sa.desktop.system;

import java.io.File;
import java.io.IOException;

/**
 * OSShell for unknown operating systems. The ability to start documents is disabled;
 * only the ability to execute commands is supported.
 */
public class DefaultOSShell extends OSShellBase {

    // Prevent public instantiation
    DefaultOSShell() {
    }
    
    /* (non-Javadoc)
     * Execute a program.
     * @see com.galvinor.sa.desktop.system.OSShell#exec(java.lang.String)
     */
    public Process exec(String command) throws IOException {
        // The command runs as given, with no document handling.
        return doExec(command);
    }
    
    /* (non-Javadoc)
     * Document execution is not supported.
     * @see com.galvinor.sa.desktop.system.OSShell#execDocument(java.io.File)
     */
    public Process execDocument(File file) throws IOException {
        // This is an unchecked exception, so callers must catch it where document opening is
        // optional.
        throw new UnsupportedOperationException("Document-centric execution is not supported by this implementation!");
    }
}
