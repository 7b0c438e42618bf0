/*
 * Reads a JAR as a bundle whose items are declared in its manifest. The Items section maps item
 * keys to versions, and each per-path section whose Tf-Item-Key names a declared key places that
 * entry in the item. The constructor loads everything once; lookups and streams then use the open
 * JarFile and refuse paths that leave the bundle.
 */
package com.galvinor.util.bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public class JarBundle extends AbstractBundle {
	
	private static final String ITEMS_ENTRY_NAME = "Items";
	
	private JarFile jar;
	
	
	public JarBundle(File file) throws IOException {
		this.jar = new JarFile(file);
		items = new ArrayList();
		this.name = file.toString();
		
		loadItems();
	}
	
	
	public BundleEntry getEntry(String name) {
		ZipEntry entry = null;
		BundleEntry res = null;
		
		entry = jar.getEntry(name);	
		if (entry != null && isWithinBundle(entry.getName())) {
			res = new JarBundleEntry(entry);
		}		
		
		return res;
	}
	
	
	/**
	 * Only entries made by this class can be streamed, since the entry is cast to JarBundleEntry.
	 */
	public InputStream getInputStream(BundleEntry entry) throws IOException, ZipException {
		JarBundleEntry jarEntry = (JarBundleEntry)entry;
		
		return jar.getInputStream(jarEntry.getZipEntry());
	}
	
	
	public String getName() {
		return super.getName();
	}
	
	
	private void loadItems() throws IOException {
		Manifest man = null;
		Attributes mainAtts = null;
		Map manAtts = null;
		Hashtable entriesMap = new Hashtable();
		List entries = null;
		BundleEntry entry = null;
		ZipEntry zipEntry = null;
		String key = null;
		String ver = null;
		String path = null;
		
		size = 0;
		// Get all items/entries
		man = this.jar.getManifest();
		// Load attributes so we can get version info
		mainAtts = man.getAttributes(ITEMS_ENTRY_NAME);
		// Load all entries so we can find out which entries
		// belong to which item
		manAtts = man.getEntries();

		// Create item ArrayLists
		for (Iterator iter = mainAtts.keySet().iterator(); iter.hasNext();) {
			// Every declared key gets a list, so an item with no matching entries still appears,
			// with size 0.
			entriesMap.put(iter.next().toString(), new ArrayList());
		}
		// Load good entries into lists
		for (Iterator iter = manAtts.keySet().iterator(); iter.hasNext();) {
			path = iter.next().toString();
			// If not "Items" entry
			if (path.equals(ITEMS_ENTRY_NAME) == false) {
				// Sections without the key attribute, naming an undeclared key, absent from the
				// JAR or failing the path check are skipped.
				if ((key = man.getAttributes(path).getValue("Tf-Item-Key")) != null) {
					entries = (List)entriesMap.get(key);
					if (entries != null) {
						zipEntry = jar.getEntry(path);
						if (zipEntry != null && isWithinBundle(zipEntry.getName())) {
							entry = new JarBundleEntry(zipEntry);
							entries.add(entry);
						}
					}
				}
			}
		}
		
		// Clear existing items(if any) off
		// so we can start with a fresh list
		items.clear();
		
		// Hashtable order is unspecified, so items come out in no fixed order; any unknown item
		// size turns the bundle size to -1.
		for (Iterator iter = entriesMap.keySet().iterator(); iter.hasNext();) {
			key = iter.next().toString();
			ver = mainAtts.getValue(key);
			entries = (List)entriesMap.get(key);
			DefaultBundleItem item = new DefaultBundleItem(key, ver, entries);
			items.add(item);
			if (item.getSize() > -1 && this.size > -1) {
				size += item.getSize();
			}
			else {
				size = -1;
			}
		}
		
		// Clean up
		man = null;
		mainAtts = null;
		manAtts = null;
		entriesMap = null;		
	}
	
	
	private static boolean isWithinBundle(String entryName) {
		String normalized = entryName.replace('\\', '/');
		// Rejects rooted paths, absolute paths and drive prefixes such as C:, checked after
		// turning backslashes into slashes.
		if (normalized.startsWith("/") || new File(entryName).isAbsolute()
				|| (normalized.length() > 1 && normalized.charAt(1) == ':')) {
			return false;
		}
		// Tracks depth: a/../../b goes 1, 0, -1 and fails, while a/./b/../c goes 1, 2, 1, 2 and
		// passes.
		int depth = 0;
		String[] parts = normalized.split("/");
		for (int i=0; i<parts.length; i++) {
			if (parts[i].equals("..")) {
				depth--;
				if (depth < 0) {
					return false;
				}
			}
			else if (parts[i].length() > 0 && parts[i].equals(".") == false) {
				depth++;
			}
		}
		return true;
	}
	

}
