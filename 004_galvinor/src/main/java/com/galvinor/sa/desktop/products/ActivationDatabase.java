package com.galvinor.sa.desktop.products;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activation database file (actdb.xml): one element per {@link ActivationEntry},
 * <pre>
 * &lt;actdb&gt;
 *   &lt;entry product="KEY" version="2007.2.0" package="PKG" packageVersion="2007.2.0" license="" time="1190000000000"/&gt;
 * &lt;/actdb&gt;
 * </pre>
 * read into and written from a Hashtable of product key to ArrayList of entries.
 */
public class ActivationDatabase
{
	private static Hashtable instances = new Hashtable();
	
	private File file;
	
	private ActivationDatabase(String path)
	{
		file = new File(path);
	}
	
	public static synchronized ActivationDatabase getInstance(String path)
	{
		if(instances.get(path) == null)
			instances.put(path, new ActivationDatabase(path));
		return (ActivationDatabase)instances.get(path);
	}
	
	/**
	 * Returns the entries by product key; empty when there is no file.
	 */
	public Hashtable read() throws Exception
	{
		Hashtable table = new Hashtable();
		if(!file.exists())
			return table;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		NodeList list = factory.newDocumentBuilder().parse(file).getElementsByTagName("entry");
		for(int i = 0; i < list.getLength(); i++)
		{
			Element e = (Element)list.item(i);
			ActivationEntry entry = new ActivationEntry();
			entry.productShortKey = e.getAttribute("product");
			entry.productVersion = new Version(e.getAttribute("version"));
			entry.packageShortKey = e.getAttribute("package");
			entry.packageVersion = new Version(e.getAttribute("packageVersion"));
			entry.licenseNumber = e.getAttribute("license");
			entry.timeStamp = new Date(Long.parseLong(e.getAttribute("time")));
			
			if(table.get(entry.productShortKey) == null)
				table.put(entry.productShortKey, new ArrayList());
			((ArrayList)table.get(entry.productShortKey)).add(entry);
		}
		return table;
	}
	
	/**
	 * Replaces the file with the entries of the table.
	 */
	public void write(Hashtable table) throws IOException
	{
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<actdb>");
		for(Iterator lists = table.values().iterator(); lists.hasNext();)
		{
			for(Iterator entries = ((ArrayList)lists.next()).iterator(); entries.hasNext();)
			{
				ActivationEntry e = (ActivationEntry)entries.next();
				writer.write("\n\t<entry product=\"" + escape(e.productShortKey)
						+ "\" version=\"" + e.productVersion
						+ "\" package=\"" + escape(e.packageShortKey)
						+ "\" packageVersion=\"" + e.packageVersion
						+ "\" license=\"" + escape(e.licenseNumber)
						+ "\" time=\"" + e.timeStamp.getTime() + "\"/>");
			}
		}
		writer.write("\n</actdb>\n");
		writer.close();
	}
	
	/** Escapes characters that are not allowed in an XML attribute value. */
	private static String escape(String s)
	{
		return String.valueOf(s).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
