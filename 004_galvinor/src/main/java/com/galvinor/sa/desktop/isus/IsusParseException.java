package com.galvinor.sa.desktop.isus;

/**
 * This class provides an ISUS exception to handle parsing errors.
 * 
 */
public class IsusParseException extends IsusException
{
	public IsusParseException(String s)
	{
		super(s);
	}
	
	public IsusParseException(Throwable t)
	{
		super(t);
	}
}
