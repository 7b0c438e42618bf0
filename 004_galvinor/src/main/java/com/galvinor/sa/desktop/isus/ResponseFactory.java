package com.galvinor.sa.desktop.isus;

/**
 * Simple ISUS response factory.
 * 
 */
public class ResponseFactory
{
	public ResponseFactory()
	{
	}
	
	/**
	 * @param responseType 0 for a basic response, 1 for a package response
	 */
	public static Response getResponse(int responseType)
	{
		if(responseType == 0)
		{
			return new BasicResponse();
		}
		else if(responseType == 1)
		{
			return new PackageResponse();
		}
		
		return null;
	}
}
