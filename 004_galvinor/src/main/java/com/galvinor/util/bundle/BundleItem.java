/*
 * Contract for a keyed, versioned group of bundle entries with a size.
 */
package com.galvinor.util.bundle;

public interface BundleItem {
	
	public String getKey();
	public BundleEntry[] getEntries();
	public long getSize();
	public String getVersion();
}
