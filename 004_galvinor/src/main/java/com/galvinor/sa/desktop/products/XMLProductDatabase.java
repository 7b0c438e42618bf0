/*
 * Loads a product catalogue from an XML file with a SAX parser and groups the products into
 * packages. _load resets the parse state and runs ParserHandler. Its callbacks fill shared fields
 * such as pName, year and buffer, and at each product end tag they build a FormProduct or
 * StandaloneProduct into the products map. A failed parse copies the backup file once and parses a
 * second time. loadBase calls _load and then rebuilds packages, keyed by each product's package
 * short name.
 */
package com.galvinor.sa.desktop.products;

import com.galvinor.sa.desktop.system.SystemPathManager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Product database read from an XML file.
 * This handler does not require Xerces
 * to be installed to handle XML parsing.
 */
public class XMLProductDatabase extends AbstractProductDatabase {

  /**
   * This is the same map object as super.products (set in init), keyed by product short name, so
   * the products parsed here are the ones the base class holds.
   */
  private TreeMap      products;
  /**
   * Maps a package short name to its Package and is rebuilt from scratch by each loadBase call.
   */
  private TreeMap      packages;
  private SAXParser    saxParser;
  private ParserHandler handler;
  /**
   * Collects character data between callbacks; endElement trims it into the value of the element
   * just closed and then empties it.
   */
  private StringBuffer buffer;

  // The elements of our product database
  private String           pName;
  private String           pShortName;
  private String           pCategory;
  private String           pType;
  private String           pPath;
  private Version          pVersion;
  private String           pState;
  private boolean          pNeedUpdate;
  private boolean          pDiscontinued;

  // META attributes.
  private String           year;
  /**
   * Read from the year, release and patch elements and joined with dots, both for the database
   * version at meta and for each product's version; for example 7, 1 and 3 give "7.1.3".
   */
  private String           release;
  private String           patch;

  private boolean          parsingMeta;
  /**
   * Name of the element being handled; endElement sets it back to null.
   */
  private String           element;

  public XMLProductDatabase ( String database, File formsDir, File standalonesDir, File wordDir, File wordPerfectDir ) {
    super( database, formsDir, standalonesDir, wordDir, wordPerfectDir );
    init();
  }

  /**
   * Looks up by package short name and returns null when loadBase built no such package.
   */
  public Package getPackage( String name ) {
    Object object = packages.get( name );
    if ( object != null ) {
      return (Package) object;
    }
    return null;
  }

  public Collection getPackages() {
    return packages.values();
  }

  public void loadBase() throws IOException {
    _load();
    // create the packages based on the existing products
    packages.clear();    
    Iterator iterator = getProducts();
    Package p;
    while ( iterator.hasNext() ) {
      Product product = (Product) iterator.next();
      String  key = product.getPackageShortName();
      if ( packages.containsKey( key ) ) {
        p = (Package) packages.get( key );
      }
      else {
        // A package's name and id both take the package short name, and its version comes from the
        // first product seen with that key; later products only add themselves.
        p = new BasicPackage( 
        product.getPackageShortName(), 
        product.getPackageShortName(), 
        product.getPackageVersion() );
        packages.put( key, p );
      }
      p.addProduct( product );
    }
  }

  private void init() {
    try {
      // The parser and handler are built once here and reused by every _load.
      products = super.products = new TreeMap();
      packages = new TreeMap();
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // external entities are not needed to read the product database
      factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      saxParser = factory.newSAXParser();
      handler = new ParserHandler();
    }
    catch( SAXParseException spex ) {
      // If setup throws, the error is only logged, so saxParser stays null and a later _load ends
      // in an IOException.
      logger.log(Level.WARNING, spex.getMessage()); 
      System.out.println( "spex" );
      spex.printStackTrace();
    }
    catch( Exception ex ) {
      logger.log(Level.WARNING, ex.getMessage()); 
      ex.printStackTrace();
    } 
  }




  // Parses the database, restoring it from the backup copy if parsing fails
  protected void _load() throws IOException {
    try {
      // Each load starts from an empty map, and products enter it only through endElement.
      products.clear();
      parsingMeta = false;
      buffer = new StringBuffer();
      element = null;
      File f = new File( database );
      try {
        saxParser.parse( f, handler );
      }
      catch ( Exception ex ) {
        // error parsing the database - try overwriting
        // the existing with a fresh install of one
        copyBackupDatabase();
        // now try to re-parse
        File fs = new File( database );
        // The second parse reads the path in database again; if it also fails, the exception goes
        // to the outer handlers below.
        saxParser.parse( fs, handler );
      }
    }
    catch ( IOException ioex ) { 
      ioex.printStackTrace();
      throw ioex; 
    }
    catch( Exception ex ) {
      ex.printStackTrace();
      // Any failure that is not an IOException, including a SAXException from a malformed meta
      // version, reaches callers as an IOException.
      throw new IOException( "Failed to parse the database!" );
    }
  }

  /**
   * Copies the backup database over the local home database
   */
  private void copyBackupDatabase() throws Exception {
    File source = new File( SystemPathManager.getPath( 
    "system.galvinor.tfdt.home"), "productdb.xml" );
    File target = new File( SystemPathManager.getPath( 
    "user.galvinor.tfdt.home"), "productdb.xml" );
    logger.log(Level.WARNING, "Primary database corrupt " +
    "overwriting primary with backup: " + source );
    FileReader  fr = new FileReader( source );
    FileWriter  fw = new FileWriter( target );
    int n = 0;
    // Copies character by character, overwriting the user-home productdb.xml with the system-home
    // one; FileWriter truncates the target first.
    while ( (n = fr.read()) != -1 ) { fw.write( n ); }
    fr.close();
    fw.close();
  }

  /**
   * This class is used to parse our simple product database
   * out of its XML format into products and the database version.
   */
  class ParserHandler extends DefaultHandler {

    /**
     * Set from name and ver attributes on any element and kept until another element carries them,
     * so each product takes the values last seen before its end tag.
     */
    private String  _packageName;
    private Version _packageVersion;

    public void startDocument() throws SAXException {}

    public void startElement( String uri, String localName, String qName,
    Attributes attr ) throws SAXException {
      element = localName;
      // A parser that is not namespace-aware passes an empty localName, so the qualified name is
      // used instead; the same fallback applies to attribute names.
      if ( element.equals( "" ) ) { element = qName; }
      if ( attr != null ) {
        for ( int i = 0; i < attr.getLength(); i++ ) {
          String key  = attr.getLocalName( i );
          if ( key.equals( "" ) ) { key = attr.getQName( i ); }
          String data = attr.getValue( i );
          if ( key.equals( "name" ) ) { 
            _packageName = data;
          }
          else
          if ( key.equals( "ver" ) ){
            try { 
              _packageVersion = new Version( data );
            }
            catch( BadVersionFormatException bvfex ) {
              // A bad ver attribute is printed and ignored, which leaves the earlier
              // _packageVersion in place.
              bvfex.printStackTrace();
            }
          }
        }
      }
      if ( element.equals( "meta" ) ) { parsingMeta = true; }
    }

    public void characters( char[] ch, int start, int length ) throws SAXException {
      String str = new String( ch, start, length );
      // SAX may split one text node over several calls, so the pieces are appended rather than
      // assigned.
      if ( str.length() > 0 ) { buffer.append( str ); }
    }

    public void endElement( String uri, String localName, String qName ) throws SAXException {
      // Trimming strips whitespace collected between child tags, so a newline followed by
      // "Invoice" gives "Invoice".
      String data = buffer.toString().trim();
      element = localName;
      if ( element.equals( "" ) ) { element = qName; }
      if ( element.equals( "name" ) ) { pName = data; }
      else
      if ( element.equals( "key" ) ) { pShortName = data; }
      else
      if ( element.equals( "year" ) ) { year = data; }
      else
      if ( element.equals( "release" ) ) { release = data; }
      else
      if ( element.equals( "patch" ) ) { patch = data; }
      else
      if ( element.equals( "category" ) ) { pCategory = data; }
      else
      if ( element.equals( "type" ) ) { pType = data; }
      else
      if ( element.equals( "state" ) ) { pState = data; }
      else
      if ( element.equals( "discontinued" ) ) { pDiscontinued = Boolean.valueOf( data ); }
      if ( element.equals( "meta" ) ) {
        try { version = new Version( year + "." + release + "." + patch ); }
        catch ( BadVersionFormatException bfex ) {
          // Throwing SAXException stops the parse, which sends _load to its backup-and-retry path.
          throw new SAXException( "Malformed version!", bfex );
        }
      }
      else
      if ( element.equals( "product" ) ) {
        if ( pState == null ) { pState = ""; }
        Version ver = new Version( year + "." + release + "." + patch );

        // Only "form" and "standalone" types produce products; any other type ends without storing
        // anything. Form products get the user forms directory plus the short name as their path,
        // while standalone products get an empty path.
        if ( pType.equals( "form" ) ) {
          Product  product = new FormProduct(
              pName,
              pShortName, 
              pCategory, ver,
              SystemPathManager.getPath( "user.galvinor.forms" ) + File.separator + pShortName,
              pState, _packageVersion, _packageName, false, pDiscontinued );
          // A later product with the same short name replaces the earlier one in the map.
          products.put( pShortName, product );
        }
        else
        if ( pType.equals( "standalone" ) ) {
          Product  product = new StandaloneProduct(
              pName, 
              pShortName, 
              pCategory, ver,
              "", 
              pState, _packageVersion, _packageName, false, pDiscontinued );
          products.put( pShortName, product );
        }
      }
      // Emptied after each end tag so the next element's text starts fresh.
      buffer.setLength( 0 );
      if ( element.equals( "meta" ) ) { parsingMeta = false; }
      element = null;
    }

    public void endDocument() throws SAXException {}
  }
}
