package com.galvinor.sa.desktop.system;

import java.io.File;

public class OS {
  
  
  private static int os = 0;
  private static OSShell osShell;
  private final static Object OSLOCK = new Object();
  
  
  
  private static final int UNKNOWN     = -1;
  
  private static final int WINDOWS_9X  =  0;
  private static final int WINDOWS_NT  =  1;
  
  private static final int MAC_OS_X    = 10;
  
  private static final int UNIX        = 100; // any other system using '/' as path separator
  
  
  
  static{
    // A set mrj.version is taken as Mac OS X, and it is checked before os.name.
    final String macVer = System.getProperty("mrj.version");
    
    if (macVer != null){
      os = MAC_OS_X;
    
    }else{
      final String osName = System.getProperty("os.name");
      
      // The 9x family names must be tested before the plain "Windows" match, which would also
      // catch them.
      if (
        osName.indexOf("Windows 9") != -1 || osName.indexOf("Windows M") != -1
      ){
        os = WINDOWS_9X;
      
      }else if (osName.indexOf("Windows") != -1){
        os = WINDOWS_NT;
      
      }else if (File.separatorChar == '/'){
        os = UNIX;
      
      }else{
        os = UNKNOWN;
      }
      
    }
  }
  
  
  private OS(){}
  
  
  /**
   * Created once under the lock; every caller gets the same shell.
   */
  public static OSShell getShellInstance(){
    
    synchronized(OSLOCK){
      if (osShell == null){
        osShell = getShell();
      }
    }
    return osShell;
  }
  
  private static OSShell getShell(){
    
    
    if (isWindows()){
      return new Win32OSShell();
    }else if (isMacOSX()){
      return new MacOSXOSShell();
    }else{
      return new DefaultOSShell();
    }
    
    
  }
  
  
  public static boolean isWindows(){
    return (
      os == WINDOWS_9X || os == WINDOWS_NT
    ) ? true : false;
    
  }
  
  public static boolean isWindows9x(){
    return (os == WINDOWS_9X) ? true : false;
  }
  
  public static boolean isWindowsNT(){
    return (os == WINDOWS_NT) ? true : false;
  }
  
  public static boolean isMacOSX(){
    return (os == MAC_OS_X) ? true : false;
  }
  
  /**
   * Mac OS X counts as Unix-based as well.
   */
  public static boolean isUnixBased(){
    return (
      os == MAC_OS_X || os == UNIX
    ) ? true : false;
    
  }
  
  public static boolean isUnknown(){
    return (os == UNKNOWN) ? true : false;
  }
  
}
