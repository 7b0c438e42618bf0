package com.galvinor.sa.desktop.isus;

/**
 * This class provides an ISUS exception to pass along connection timeout
 * exceptions.
 * 
 */
public class IsusConnectionTimeoutException extends IsusException
{
	public IsusConnectionTimeoutException(String s)
	{
		super(s);
	}
	
	public IsusConnectionTimeoutException(Throwable t)
	{
		super(t);
	}
}
