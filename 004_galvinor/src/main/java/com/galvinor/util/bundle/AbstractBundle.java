/*
 * Base bundle holding a name, total size and item list; subclasses supply entry lookup and entry
 * streams.
 */
package com.galvinor.util.bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class AbstractBundle implements Bundle {
	
	protected String name;
	protected long size;
	protected List items;
	
	public abstract BundleEntry getEntry(String entryName);
	public abstract InputStream getInputStream(BundleEntry entry) throws IOException;
	
	
	/**
	 * Copies the list into a fresh array on each call; every element must be a BundleItem.
	 */
	public BundleItem[] getItems() {
		BundleItem[] res = new BundleItem[items.size()];
		for (int i=0; i<items.size(); i++) {
			res[i] = (BundleItem)items.get(i);
		}
		return res;
	}
	
	
	
	public String getName() {
		return name;
	}
	
	
	public long getSize() {
		return size;
	}
	
	
}
