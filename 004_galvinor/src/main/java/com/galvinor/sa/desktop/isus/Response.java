package com.galvinor.sa.desktop.isus;

/**
 * An ISUS server response: the command it answers, its code and message, and whether it
 * succeeded (Client sets success for codes below 400).
 */
public abstract class Response
{
	private String response;
	private int code;
	private String message;
	private boolean success;
	
	public void setResponse(String response)
	{
		this.response = response;
	}
	
	public int getCode()
	{
		return code;
	}
	
	public void setCode(int code)
	{
		this.code = code;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public boolean isSuccess()
	{
		return success;
	}
	
	public void setSuccess(boolean success)
	{
		this.success = success;
	}
}
