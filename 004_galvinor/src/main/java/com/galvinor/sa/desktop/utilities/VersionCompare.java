/*
 * Compares "major.minor.patch" version strings numerically, field by field: latest returns the
 * higher string, and updateOrPatch labels the step from versionB to versionA as PATCH or UPDATE.
 * Both parse the same way, so fewer than three parts throws ArrayIndexOutOfBoundsException and
 * non-numeric parts throw NumberFormatException.
 */
package com.galvinor.sa.desktop.utilities;

public class VersionCompare {
	public static int UPDATE = 1;
	public static int PATCH = 0;

	public static String latest(String versionA, String versionB) {

		// The regex "[.]" matches a literal dot; a bare "." would match every character.
		String[] array = versionA.split("[.]");
		int AMajor = Integer.parseInt(array[0]);
		int AMinor = Integer.parseInt(array[1]);
		int APatch = Integer.parseInt(array[2]);

		array = versionB.split("[.]");
		int BMajor = Integer.parseInt(array[0]);
		int BMinor = Integer.parseInt(array[1]);
		int BPatch = Integer.parseInt(array[2]);

		if (AMajor > BMajor) {
			return versionA;
		}
		
		if (AMajor != BMajor) {
			return versionB;
		}

		if (AMinor > BMinor) {
			return versionA;
		}
		
		if (AMinor != BMinor) {
			return versionB;
		}

		if (APatch > BPatch) {
			return versionA;
		}
		
		// Equal versions fall through to here, so "1.2.3" against "1.2.3" returns versionB.
		return versionB;
	}

	public static int updateOrPatch(String versionA, String versionB) {

		String[] array = versionA.split("[.]");
		int AMajor = Integer.parseInt(array[0]);
		int AMinor = Integer.parseInt(array[1]);
		int APatch = Integer.parseInt(array[2]);

		array = versionB.split("[.]");
		int BMajor = Integer.parseInt(array[0]);
		int BMinor = Integer.parseInt(array[1]);
		int BPatch = Integer.parseInt(array[2]);

		// Only a higher patch with the same major and minor counts as PATCH, e.g. "1.2.5" against
		// "1.2.3"; "1.2.3" against "1.2.5", equal versions and "2.0.0" against "1.9.9" all give
		// UPDATE.
		if (AMajor == BMajor && AMinor == BMinor && APatch > BPatch) {
			return PATCH;
		}
		
		return UPDATE;
	}
}
