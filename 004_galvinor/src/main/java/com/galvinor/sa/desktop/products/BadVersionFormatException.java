package com.galvinor.sa.desktop.products;

/**
 * Indicates a bad input for a Version.
 * 
 */
public class BadVersionFormatException extends RuntimeException
{
	/**
	 * Unchecked, so callers of Version(String) and setVersion are not forced to catch it.
	 */
	public BadVersionFormatException(String msg)
	{
		super(msg);
	}
}
