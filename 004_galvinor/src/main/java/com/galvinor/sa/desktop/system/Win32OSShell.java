/*
 * Runs commands directly, and opens documents or registers COM components through start and
 * regsvr32, choosing the Windows 9x or NT form from OS.
 */
package com.galvinor.sa.desktop.system;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * OSShell for Microsoft Windows 32 bit systems.
 */
public class Win32OSShell extends OSShellBase {
  
  // Prevent public instantiation
  Win32OSShell() { }
  
  public Process exec(String command) throws IOException {
    return doExec(command);
  }
  
  public Process execDocument(File file) throws IOException {
    if (!file.exists()) {
      throw new FileNotFoundException("The file " + file.toString() + " does not exist!");
    }
    String[] cmdarray = null;
    String filename = file.toString();
    if (OS.isWindows9x()) {
      cmdarray = new String[] { "start", filename };
    } else {
      // On NT, start runs inside cmd /c, and the blank argument fills start's window-title slot so
      // the filename is not taken as a title.
      cmdarray = new String[] { "cmd", "/c", "start", " ", filename };
    }
    return doExec(cmdarray);
  }
  
  /**
   * Registers a Win32 COM object with the operating system.
   */
  public void registerSystemDependency(File component) throws IOException {
    String[] cmdarray;
    if (OS.isWindows9x()) {
        cmdarray = new String[] { "regsvr32", "/s", component.getAbsolutePath() };
    } else {
        cmdarray = new String[] { "cmd", "/c", "regsvr32", "/s", component.getAbsolutePath() };
    }
    // The returned Process is dropped, so this does not wait for regsvr32; /s suppresses its
    // dialogs.
    doExec(cmdarray);
  }
  
}
