package com.galvinor.sa.desktop.isus;

/**
 * This class provides a general-purpose ISUS exception.
 * 
 */
public class IsusException extends Exception
{
	public IsusException(String s)
	{
		super(s);
	}
	
	public IsusException(Throwable t)
	{
		super(t);
	}
}
