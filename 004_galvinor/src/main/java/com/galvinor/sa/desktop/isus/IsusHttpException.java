package com.galvinor.sa.desktop.isus;

/**
 * This class provides an ISUS exception to pass along HTTP exceptions.
 * 
 */
public class IsusHttpException extends IsusException
{
	public IsusHttpException(String s)
	{
		super(s);
	}
	
	public IsusHttpException(Throwable t)
	{
		super(t);
	}
}
