package com.galvinor.sa.desktop.system;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base-implementation of the OSShell interface.
 * Provides helper methods for derived classes and default
 * implementations for logging.
 */
public abstract class OSShellBase implements OSShell {
    
    protected Logger logger = Logger.getLogger("com.galvinor.sa.desktop");
    
    protected OSShellBase() { }
    
    /**
     * Executes commands with no arguments.
     */
    protected Process doExec(String command) throws IOException {
        logger.log(Level.INFO, "Executing: " + command);
        // This form splits the string on whitespace, so a path containing spaces becomes several
        // arguments.
        return Runtime.getRuntime().exec(command);
    }
    
    /**
     * Executes commands with arguments.
     */
    protected Process doExec(String[] command) throws IOException {
        // The joined string is only for the log. The array itself goes to exec, so arguments are
        // not split again.
        StringBuffer cmdBuf = new StringBuffer();
        for (int i = 0; i < command.length; i++) {
            if (cmdBuf.length() > 0)
                cmdBuf.append(' ' + command[i]);
            else
                cmdBuf.append(command[i]);
        }
        logger.log(Level.INFO, "Executing: " + cmdBuf.toString());
        cmdBuf.setLength(0);
        return Runtime.getRuntime().exec(command);
    }

}
