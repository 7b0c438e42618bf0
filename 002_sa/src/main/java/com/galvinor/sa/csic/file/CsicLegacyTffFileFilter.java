/*
 * Lets a Swing file chooser show directories and files whose extension is exactly ".tff", and
 * supplies a description and a class name string for that file type.
 */
package com.galvinor.sa.csic.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/***********************************************************
 * This class implements a FileFilter that handles file filtering
 * specific to *.tff files used by CSIC 2003 and 2004.
 *
 */
public class CsicLegacyTffFileFilter extends FileFilter
	implements CsicFileFilter {

	public boolean accept(File file) {
		String extension = null;

		if (file.isDirectory() == true) {
			return true;
		}
		
		if ((extension = getExtention(file)) != null) {
			// The comparison is case-sensitive, so "CASE.TFF" is rejected.
			if (extension.equals(".tff") == true) {
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}

	public String getFileClassName() {
		return "com.galvinor.sa.csic.file.CsicLegacyTffFile";
	}

	public String getDescription() {
		return "Csic 2003/2004 Documents (*.tff)";
	}

	private String getExtention(File file) {
		int extSep = 0;

		// The last dot is used and is kept in the result, so "a.b.tff" gives ".tff". A name with
		// no dot gives null, which accept treats as a non-match.
		if ((extSep = file.getName().lastIndexOf(".")) != -1) {
			return file.getName().substring(extSep);
		}
		else
			return null;
	}

}
