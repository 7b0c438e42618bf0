package com.galvinor.sa.desktop.system;

import java.io.File;
import java.io.IOException;

/**
 * Provides functions for shell access to the underlying OS.
 */
public interface OSShell {
    
    /**
     * Executes a program or starts a document, as reuqested by <code>command</code>.
     * @param command OS-dependent description of a command or a file (such as in Windows &quot;shell:desktop&quot;)
     * @throws IOException if the file does not exist or cannot be executed.
     */
    public Process exec(String command) throws IOException;
    
    /**
     * Starts a document using the native application.
     * The document opening behavior of this implementation depends on those components
     * responsible for the deployment of the run-time setup (e.g. the operating system).
     * @param file The file to open in a native application.
     * @throws IOException if the file does not exist.
     * @throws UnsupportedOperationException if the implementation does not support document execution.
     */
    public Process execDocument(File file) throws IOException;
    
}
