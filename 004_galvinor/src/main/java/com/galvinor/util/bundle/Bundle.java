/*
 * Contract for a named, sized collection of items whose entries can be looked up and streamed.
 */
package com.galvinor.util.bundle;

import java.io.IOException;
import java.io.InputStream;

public interface Bundle {
	
	public String getName();
	public long getSize();
	public BundleEntry getEntry(String name);
	public BundleItem[] getItems();
	public InputStream getInputStream(BundleEntry entry) throws IOException;

}
