/*
 * Bundle item built from a key, version and entry list, with its size summed once at construction.
 */
package com.galvinor.util.bundle;

import java.util.List;

public class DefaultBundleItem implements BundleItem {
	
	protected String key;
	protected long size;
	protected String version;
	protected List entries;
	protected int type;
	
	
	public DefaultBundleItem(String key, String version, List entries) {
		this.key = key;
		this.version = version;
		this.entries = entries;
		this.size = 0;
		
		for (int i=0; i<entries.size(); i++) {
			long fSize = ((BundleEntry)entries.get(i)).getSize();
			// -1 marks an unknown size and sticks: sizes 100, -1, 50 give 100, then -1, and the 50
			// is not added.
			if (fSize > -1 && size > -1) {
				size += fSize;
			}
			else {
				size = -1;
			}
		}
	}
	
	
	public BundleEntry[] getEntries() {
		BundleEntry[] res = new BundleEntry[entries.size()];
		for (int i=0; i<entries.size(); i++) {
			res[i] = (BundleEntry)entries.get(i);
		}
		return res;
	}
	
	
	public String getKey() {
		return key;
	}
	
	
	public long getSize() {
		return size;
	}
	
	
	public String getVersion() {
		return this.version;
	}

}
