package com.galvinor.sa.desktop;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps track of which bundles have already been installed, so that
 * only new or changed bundles need to be installed again.
 * <p>
 * Uses a HashMap of archive names and their last-modified times as a
 * <code>Long</code>. The catalog is stored as an XML file.
 */
public class BundleCatalog {
	private String catalog;
	private Map map;
	
	/**
	 *
	 * @param catalog path of the catalog file
	 */
	public BundleCatalog(String catalog){
		this.catalog = catalog;
		map = new HashMap();
	}
	
	/**
	 * Record the bundle (by name and file modification time) in
	 * the catalog.
	 * <p>
	 * Future checks to see if it is installed become as simple
	 * as looking in the map for a previous entry.
	 */
	public void addBundle(File file){
		// The key is the file name only, not its path, so two bundles with the same name share one
		// entry.
		map.put(file.getName(), new Long(file.lastModified()));
	}
	
	/**
	 * Check the catalog to see if a bundle is installed. To do this,
	 * the bundle must be present in the catalog and have the exact
	 * modification date as the modification date stored in the 
	 * catalog.
	 */
	public boolean bundleIsInstalled(File file){
		String name = file.getName();
		long modified = file.lastModified();
		
		if(map.containsKey(name)){
			// Any difference counts as a change, so a bundle whose file is older than the recorded
			// time is installed again too.
			if(modified == ((Long)map.get(name)).longValue()){
				return true;
			}
		}
				
		return false;
	}
	
	/**
	 * Loads information from the catalog file and readies the class to
	 * perform work checks (which bundles are installed).
	 */
	public void load() throws IOException {
		BundleCatalogHandler handler = new BundleCatalogHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		File xmlFile = null;

		try{
			// the catalog never needs external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Features set on the factory only affect parsers created after the call, so they must
			// come before newSAXParser().
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
			xmlFile = new File(catalog);
			
			// Entries are added to the current map, which is not cleared first. A missing catalog
			// file fails here with an IOException.
			parser.parse(xmlFile, handler);
		}catch(ParserConfigurationException pce){
			// Only the message is carried over; the original exception is not attached as the
			// cause.
			throw new IOException(pce.getMessage());
		}catch(SAXException se){
			throw new IOException(se.getMessage());		
		}
	}
	
	/**
	 * Serializes the HashMap to disk.
	 */
	public void save() throws IOException {
		Iterator keys = map.keySet().iterator();
		FileWriter writer = new FileWriter(catalog);
		Object o;
		
		writer.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<bundles>");
		while(keys.hasNext()){
			o = keys.next();
			// The Long prints as plain decimal milliseconds, which is the form the handler parses
			// back with new Long(value).
			writer.write("\n\t<bundle archive=\"" + escape(String.valueOf(o)) + "\" modified=\"" + map.get(o) + "\"/>");
		}
		writer.write("\n</bundles>");
		writer.close();
	}
	
	/** Escapes characters that are not allowed in an XML attribute value. **/
	private static String escape(String s){
		// The ampersand must be replaced first. Otherwise the '&' inserted by later replacements
		// would be escaped again: a"b must become a&quot;b, not a&amp;quot;b.
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
	
	class BundleCatalogHandler extends DefaultHandler {
		private StringBuffer buffer = new StringBuffer();
	
		public BundleCatalogHandler(){
			super();
		}
		
	    public void startDocument() throws SAXException {
	    	
	    }
	    
	    /** Reads the archive name and modification time of each bundle element
	     * into the catalog.
	    **/
	    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
	    	String tag = localName, name, value;
	    	String archive = null;
	    	Long modified = null;

	    	// localName is empty when the parser is not namespace-aware, which is the factory
	    	// default, so the qualified name is used instead. The same fallback applies to
	    	// attribute names.
	    	if(tag.equals("")) tag = qName;
	    	
	    	if(atts != null){
	    		for(int i = 0; i < atts.getLength(); i++){
	    			name = atts.getLocalName(i);
	    			if(name.equals("")) name = atts.getQName(i);

					value = atts.getValue(i);
	    			
	    			if(tag.equals("bundle")){
	    				if(name.equals("archive")) archive = value;
	    				else if(name.equals("modified")) try{ modified = new Long(value); }catch(NumberFormatException nfe){ modified = new Long(0); }
	    				
	    				// An entry is stored only once both archive and modified have been seen on
	    				// the same bundle element, in either order. A later element with the same
	    				// archive name replaces the earlier entry.
	    				if(archive != null && modified != null){
	    					map.put(archive, modified);
	    					archive = null;
	    					modified = null;
	    				}
	    			}
	    		}
	    	}
	    }
	
	    /**
	     * Receive notification of character data, inside an element.
	     **/
	    public void characters(char[] ch, int start, int length) throws SAXException {
	    	  // stuff the characters into the buffer
		  String data = new String(ch, start, length);
		  if(data.length() > 0) buffer.append( data );
	    }
	    
	    public void endElement(String uri, String localName, String qName) throws SAXException {
	    	
	    }

	    public void endDocument() throws SAXException {
	    	
	    }

		
	}
}
