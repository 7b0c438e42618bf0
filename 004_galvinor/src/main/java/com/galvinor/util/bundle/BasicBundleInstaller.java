/*
 * Installs a bundle by copying each entry of each item to the output files that an install policy
 * picks, notifying listeners along the way. An IOException on one entry is reported to listeners,
 * and the install moves on to the next entry.
 */
package com.galvinor.util.bundle;

import com.galvinor.util.bundle.event.InstallEvent;
import com.galvinor.util.bundle.policy.InstallPolicy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BasicBundleInstaller extends AbstractBundleInstaller {
	
	/* Member variables */
	/* ---------------- */
	
	protected InstallPolicy iPolicy;
	
	
	
	/* Constructors */
	/* ------------ */
	
	public BasicBundleInstaller() {
		this.listeners = new ArrayList();
	}
	
	
	/* Public methods */
	/* -------------- */
	
	
	public void install(Bundle bun, InstallPolicy iPol) {
		// Stored for installEntry, which reads it to find output paths.
		iPolicy = iPol;
		BundleItem[] items = null;
		BundleEntry[] entries = null;
		
		items = bun.getItems();
		// The start event carries the first item, so the bundle must hold at least one item.
		fireInstallStarted(new InstallEvent(this, bun, items[0], null));
		for (int i=0; i<items.length; i++) {
			entries = items[i].getEntries();
			
			for (int j=0; j<entries.length; j++) {
				// Now install each entry/file
				try {
					installEntry(bun, items[i], entries[j]);
				}
				catch (IOException ioe) {
					fireInstallException(new InstallEvent(this, bun, items[i], entries[j]), ioe);
				}
			}
		}
		fireInstallFinished(new InstallEvent(this, bun, null, null));
	}
	
	
	
	
	

	/* Protected methods */
	/* ----------------- */


	protected void installEntry(Bundle bun, BundleItem item, BundleEntry entry) throws IOException, FileNotFoundException {
		byte[] buf = new byte[4096];
		int len = 0;
		InputStream inStream = null;
		FileOutputStream[] fos = null;
		File[] outFiles = null;
		
		// See where the entry is going
		outFiles = iPolicy.getOutputFiles(item, entry);
		
		fos = new FileOutputStream[outFiles.length];
		// The streams opened so far are closed however the copy ends.
		try {
		// Open output stream/s
		for (int i=0; i<fos.length; i++) {
			// Every output is opened before any input is read, so a failed open leaves the streams
			// opened so far to the finally block.
			if (outFiles[i].getParentFile().exists() == false) {
				outFiles[i].getParentFile().mkdirs();
			}
			fos[i] = new FileOutputStream(outFiles[i]);
		}
		
		// Get input stream
		inStream = bun.getInputStream(entry);
		
		// Copy entry data from bundle to
		// output files
		while ((len = inStream.read(buf, 0, 4096)) != -1) {
			// Move data
			for (int i=0; i<fos.length; i++) {
				fos[i].write(buf, 0, len);
				// Progress is reported per write, so with two output files each 4096-byte chunk is
				// reported twice.
				fireEntryProgress(new InstallEvent(this, bun, item, entry), len);
			}
		}
		
		// Close streams
		for (int i=0; i<fos.length; i++) {
			fos[i].flush();
			fos[i].close();
		}
		inStream.close();
		}
		finally {
			// Null slots mean the open loop stopped early; FileOutputStream allows closing a
			// stream that is already closed.
			for (int i=0; i<fos.length; i++) {
				if (fos[i] != null) fos[i].close();
			}
			if (inStream != null) inStream.close();
		}
	}

}
