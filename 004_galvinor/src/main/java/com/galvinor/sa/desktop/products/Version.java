package com.galvinor.sa.desktop.products;

import java.util.StringTokenizer;

/**
 * Models a version that has Year, Release and Patch.
 * 
 */
public class Version
		implements Comparable
{
	/**
	 * Fields default to 0, so the default constructor gives 0.0.0.
	 */
	private int year;
	private int release;
	private int patch;
	
	/**
	 * Default constructor.
	 */
	public Version()
	{
		//does nothing
	}
	
	/**
	 * Constructor.
	 * 
	 * @param versionString
	 */
	public Version(String versionString)
			throws BadVersionFormatException
	{
		this.parseVersion(versionString);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object other)
	{
		// Any non-Version argument, including null, throws ClassCastException.
		if (!(other instanceof Version))
			throw new ClassCastException();
		else
			return compareTo((Version)other);
	}
	
	/**
	 * Compoares 2 Version instances.
	 * 
	 * @throws NullPointerException if other is null
	 * @param other 
	 * @return int
	 */
	public int compareTo(Version other)
	{
		// Compares numerically by year, then release, then patch. So 2007.10.0 is greater than
		// 2007.9.5, even though string order would say otherwise.
		if (year > other.getYear())
		{
			return 1;
		}
		else if (year < other.getYear())
		{
			return -1;
		}
		else if (release > other.getRelease())
		{
			return 1;
		}
		else if (release < other.getRelease())
		{
			return -1;
		}
		else if(patch > other.getPatch())
		{
			return 1;
		}
		else if(patch < other.getPatch())
		{
			return -1;
		}
		return 0;		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other)
	{
		if (!(other instanceof Version))
		{
			return false;
		}
		else
		{
			Version otherVersion = (Version)other;
			return ((year == otherVersion.getYear())
					&& (release == otherVersion.getRelease())
					&& (patch == otherVersion.getPatch()));
		}	
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Equal versions have equal year, release and patch, so they hash alike.
		return (year * 31 + release) * 31 + patch;
	}
	
	/**
	 * Get the year of this Version.
	 * 
	 * @return
	 */
	public int getYear()
	{
		return year;
	}
	
	/**
	 * Get the release of this Version.
	 * 
	 * @return
	 */
	public int getRelease()
	{
		return release;
	}
	
	/**
	 * Get the patch of this Version.
	 * 
	 * @return
	 */
	public int getPatch()
	{
		return patch;
	}

	/**
	 * Sets the details of this Version to the ones found in
	 * versionString.
	 * 
	 * @param versionString The version to set to.
	 */
	public void setVersion(String versionString)
			throws BadVersionFormatException
	{
		this.parseVersion(versionString);
	}
	
	/**
	 * Retrieves the Version represented as a String. The format will be -
	 * 
	 * year.release.patch
	 * 
	 * @return String.
	 */
	public String toString()
	{
		// No padding is added, so year 2007, release 2, patch 0 gives "2007.2.0".
		return String.valueOf(year) + "." + String.valueOf(release) + "."
				+ String.valueOf(patch);
	}
	
	/**
	 * Processes a String into a Version and stores the produced Version's
	 * details. Each of the first three dot separated parts is stored as soon
	 * as it is parsed; parts that are missing leave the matching detail
	 * unchanged. If a part cannot be parsed, then a
	 * {@link BadVersionFormatException} is thrown. A valid version String is in
	 * the format -
	 * 
	 * xxxx.xxx.xxx
	 * 
	 * where x can be any Digit.
	 * 
	 * @param versionString
	 */
	private void parseVersion(String versionString)
			throws BadVersionFormatException
	{
		// StringTokenizer skips empty parts, so "2007..3" sets the year to 2007 and the release to
		// 3. Only the first three parts are read: "1.2.3.x" parses without error. An empty string
		// changes nothing.
		StringTokenizer stk = new StringTokenizer(versionString,".");

		int count = 0;

		while (stk.hasMoreTokens() && (count < 3))
		{
			String tk = stk.nextToken();
			try
			{
				// parseInt accepts a leading sign, so "-1" is stored as -1.
				int tn = Integer.parseInt(tk);
				if (count == 0)
					year = tn;
				else if (count == 1)
					release = tn;
				else patch = tn;
			}
			catch (NumberFormatException nfe)
			{
				throw new BadVersionFormatException("Failed to parse a Version from String argument!");
			}
			++count;
		}
	}
	
}
