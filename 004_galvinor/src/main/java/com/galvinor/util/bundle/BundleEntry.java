package com.galvinor.util.bundle;

import java.io.File;

/**
 * Interface defining an entry within
 * a bundle. Physical implementations are
 * free to choose any means of archiving.
 *
 */
public interface BundleEntry {
	
	public String getName();
	public boolean isDirectory();
	/**
	 * A negative size means unknown, and DefaultBundleItem then sets its own size to -1.
	 */
	public long getSize();
	
	public File getFile();
	
	public String getMimeType();
}
