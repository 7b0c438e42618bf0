package com.galvinor.util.bundle;

import java.util.zip.ZipEntry;

/**
 * Container class used to represent an
 * entry within a JAR file bundle.
 *
 */
public class JarBundleEntry extends AbstractBundleEntry {
	
	private ZipEntry ze;
	
	
	
	public JarBundleEntry(ZipEntry zipEntry) {
		super(zipEntry.getName());
		this.ze = zipEntry;
		// This depends on the superclass constructor having set entryFile from the entry name. The
		// type is worked out once, here.
		mimeType = discoverMimeType();
	}
	
	
	public String getName() {
		return ze.getName();
	}
	
	
	public long getSize() {
		return ze.getSize();
	}
	
	
	public boolean isDirectory() {
		return ze.isDirectory();
	}
	
	
	/**
	 * Package-private so JarBundle can open the entry's stream without exposing the ZipEntry.
	 */
	ZipEntry getZipEntry() {
		return this.ze;
	}
	
}
