package com.galvinor.sa.desktop.system;

import com.galvinor.sa.desktop.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collects methods to retrieve paths and paths to files.
 */
public class SystemPathManager {

  private static HashMap paths;
  private static Logger logger = Logger.getLogger( "com.galvinor.sa.desktop" );

  private SystemPathManager() {}

  static {

    // Order matters: each entry is built through getPath from entries added before it, and getPath
    // throws NullPointerException for a key not yet present.
    paths = new HashMap();

    // APPLICATION ROOT
    String clsPath = "";
    paths.put( "system.applications", clsPath = findApplicationsRoot() );
    paths.put( "system.galvinor.root", clsPath + File.separator + "GalvinorForms" );

    // SYSTEM SPECIFIC FOR THORPEFORMS SUBSYS
    clsPath = getPath( "system.galvinor.root" );
    paths.put( "system.galvinor.tfdt.home", clsPath + File.separator + "ThorpeformsDesktop" );
    paths.put( "system.galvinor.forms", clsPath + File.separator + "Forms" );
    paths.put( "system.galvinor.standalones", clsPath + File.separator + "StandAlones" );
    paths.put( "system.galvinor.shared", clsPath + File.separator + "Shared" );
    paths.put( "system.galvinor.bundles", getPath( "system.galvinor.shared" ) + File.separator + "Bundles" );
    paths.put( "system.galvinor.databases", getPath( "system.galvinor.shared" ) + File.separator + "Databases" );

    // APPLICATION DATA
    paths.put( "user.application-data", clsPath = findUserApplicationData() );
    paths.put( "user.galvinor.root", clsPath + File.separator + "GalvinorForms" );

    // find the home directory (to store ThorpeformsDesktop data)
    paths.put( "user.galvinor.tfdt.home", getPath( "user.galvinor.root" ) + File.separator + "ThorpeformsDesktop" );  
    
    // USER SPECIFIC FOR APPS
    paths.put( "user.galvinor.forms", getPath( "user.application-data" ) + 
    File.separator + "GalvinorForms" + File.separator + "Forms" );

    paths.put( "user.templates.msword", getPath( "user.application-data" ) +
    File.separator + "Microsoft" + File.separator + "Templates" + File.separator + "GalvinorForms" );

    if ( OS.isWindows() ) {
      paths.put( "user.macros.wordperfect", findUserWordPerfectMacroDirectory() );
      paths.put( "user.templates.wordperfect", findUserWordPerfectTemplateDirectory() );
    }
    else {
      // These keys exist with null values, so getPath throws for them while getPathAsFile returns
      // null.
      paths.put( "user.templates.wordperfect", null );
      paths.put( "user.macros.wordperfect", null );
    }
  }

  public static String getPath( String key ) {
    // This throws NullPointerException for an unknown key or a null value. Use getPathAsFile to
    // get null instead.
    return paths.get( key ).toString();
  }

  public static File getPathAsFile( String key ) {
    Object object = paths.get( key );
    if ( object != null ) {
      return new File( object.toString() );
    }
    return null;
  }

  public static Map getPaths() {
    // Returns a shallow copy, so changes to the returned map do not alter the stored paths.
    return (Map) paths.clone();
  }

  public static void dumpPaths() {
    Object[] keys = paths.keySet().toArray();
    for ( int i = 0; i < keys.length; i++ ) {
      System.out.println( "path: " + keys[i] + "," + paths.get( keys[i] ) );
    }
  }

  private static File[] listToArray( List list ) {
    File[] files = new File[ list.size() ];
    for ( int i = 0; i < list.size(); i++ ) {
      files[i] = (File) list.get( i );
    }
    return files;
  }

  private static String findApplicationsRoot() {

    String clsPath = null;
    File[] files = File.listRoots();

    // The first root not starting with a or b that is a directory wins, for example "C:\". If none
    // qualifies, the result is null.
    if ( OS.isWindows() ) {
      // first roots are floppy
      for ( int i = 0; i < files.length; i++ ) {
        if ( !files[i].toString().toLowerCase().startsWith( "a" ) &&
        !files[i].toString().toLowerCase().startsWith( "b" ) ) {
          // must be drive based the select the
          // first directory found to be used
          File file = new File( files[i].toString() );
          if ( file.isDirectory() ) {
            return file.toString();
          }
        }
      }
    }
    else {
      if ( OS.isMacOSX() ) {
        clsPath = "/Applications";
      }
      else
      if ( OS.isUnixBased() ) {
        clsPath = "/opt";
      }
      else {
        // Need more work for other systems!
        clsPath = "";
      }
    }
    return clsPath;
  }

  private static String findUserApplicationData() {
    StringBuffer buffer = new StringBuffer( System.getProperty( "user.home" ) );

    if ( OS.isWindows() ) {
      buffer.append( File.separator + "Application Data" );
    }
    else
    if ( OS.isMacOSX() ) {
      buffer.append( File.separator + "Library" + File.separator + "Preferences" );
    }
    return buffer.toString();
  }

  /**
   * attempts to find the corel user macro directory
   * this method attempts to use the most recent macro
   * version found in the path ...
   * @return the path to the current user wordperfect macros
   */
  private static String findUserWordPerfectMacroDirectory() {
    ArrayList   list = new ArrayList();
    String      dir  = null;
    File        f;
    // The backslash separators are fine because this is only called on Windows.
    f = new File( getPath( "user.application-data" ) + "\\Corel\\PerfectScript" );
    if ( f.exists() ) {
      Utils.findDirectories(
              f,
              "WordPerfect",
      false,
              list );
      dir = findNewestWordPerfectDirectory( list );
    }
    else {
      f = new File( getPath( "system.applications" ) +
              "\\Corel\\WordPerfect Office 2000\\Macros\\WPWin" );
      if ( f.exists() ) {
        dir = f.toString();
      }
    }
    return dir;
  }

  /**
   * attempts to find the corel user template directory
   * this method attempts to use the most recent version found in the path ...
   * @return the path to the current user wordperfect templates
   */
  private static String findUserWordPerfectTemplateDirectory() {
    ArrayList list = new ArrayList();
    String dir = null;
    File f;
    f = new File( getPath( "user.application-data" ) + "\\Corel\\PerfectExpert" );
    if ( f.exists() ) {
          Utils.findDirectories(
          f,
          "Custom WP Templates",
      false,
              list );
          dir = findNewestWordPerfectDirectory( list );
    }
    else {
      f = new File( getPath( "system.applications" ) +
      "\\Corel\\WordPerfect Office 2000\\template\\Custom WP Templates" );
      if ( f.exists() ) {
        dir = f.toString();
      }
    }
    // Templates go in a GalvinorForms subfolder. The result is null when no directory was found.
    return ( dir == null ? null : dir + "\\GalvinorForms" );
  }

  /**
   * Each entry's parent directory name is read as a number, and the highest one wins. For example,
   * ...\9\X and ...\10\X give 10, which numeric order puts above 9. If no name parses, the first
   * entry is returned; an empty list gives null.
   */
  private static String findNewestWordPerfectDirectory( List list ) {
    float version = 0.0f;
    float hi = 0.0f;
    String path = null;
    StringBuffer buffer = new StringBuffer();
    int ix = 0;
    for ( int i = 0; i < list.size(); i++ ) {
      String s = list.get( i ).toString();
      if ( i == 0 ) { path = s; }
      // the parent directory name is read as the version number
      ix = ( s.lastIndexOf( File.separatorChar ) - 1 );
      while ( ix >= 0 ) {
        if ( !s.substring( ix, ix + 1 ).equals( File.separator ) ) {
          buffer.insert( 0, s.substring( ix, ix + 1 ) );
          ix--;
          continue;
        }
        try {
          version = Float.parseFloat( buffer.toString() );
          if ( version > hi ) {
            hi = version;
            path = s;
          }
        }
        catch ( NumberFormatException fex ) {
          // not a number
          logger.log( Level.FINE, 
                  "String chunk does not appear to be a number - skipping", fex );
        }
        break;
      }
      buffer.setLength( 0 );
    }
    return path;
  }
}
