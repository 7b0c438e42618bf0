/*
 * Holds an executable name and path for a product whose remaining details come from
 * AbstractProduct, and starts it through the OS shell. launch reads only the executable path: a
 * path ending in ".jar" is handed to the shell as a document to open, and any other path is run as
 * a command. fullToString appends both executable fields to a tab-aligned report of the inherited
 * fields.
 */
package com.galvinor.sa.desktop.products;

import com.galvinor.sa.desktop.system.OS;

import java.io.File;
import java.io.IOException;

/**
 * Standalone product, extends {@link AbstractProduct}.
 * 
 */
public class StandaloneProduct
		extends AbstractProduct
{	
	/**
	 * Both fields start as empty strings, so the getters return "" until a setter runs.
	 */
	private String executableName = "";
	private String executablePath = "";

	/*
	 * Constructors
	 */
	
	@SuppressWarnings("unused")
	private StandaloneProduct()
	{
		//does nothing
	}
	
	public StandaloneProduct(String name, String key, String category, Version version, String path, String state, Version packageVersion, String packageShortName, boolean needUpdate, boolean discontinued)
	{
		super(name, key, category, version, path, state, packageVersion, packageShortName, needUpdate, discontinued);
	}
	
	public String getExecutableName()
	{
		return executableName;
	}
	
	public String getExecutablePath()
	{
		return executablePath;
	}
	
	public Process launch() throws IOException
	{
		String passToOS = this.getExecutablePath();
		// The test is case-sensitive, so "tools/app.jar" is opened as a document while
		// "tools/APP.JAR" is passed to exec as a command.
		if(passToOS.endsWith(".jar"))
		{
			return OS.getShellInstance().execDocument(new File(passToOS));
		}
		else
		{
			return OS.getShellInstance().exec(passToOS);
		}
	}
	
	public void setExecutableName(String name)
	{
		executableName = name;
	}
	
	
	/**
	 * This one expects the full path, without separators at the end.
	 * @param path
	 */
	public void setExecutablePath(String path)
	{
		executablePath = path;
	}
	
	public String toString()
	{
		return super.toString();
	}
	
	/**
	 * Unlike the form report, this one leaves out the state field.
	 */
	public String fullToString()
	{
		String returnString = "";
			
		returnString +=				"\n\n";
		returnString +=				"-----------STANDALONE-----------";
		returnString +=				"\nProduct Name:\t\t\t" + name;
		returnString +=				"\nShort Name:\t\t\t" + key;
		returnString +=				"\nCategory:\t\t\t" + category;
		returnString +=				"\nPath:\t\t\t\t" + path;
		returnString +=				"\nVersion:\t\t\t" + currentVersion.toString();
		returnString +=				"\nNeeds Update?:\t\t\t" + needUpdate;
		returnString +=				"\nDiscontinued?:\t\t\t" + discontinued;
		returnString +=				"\nInstalled?:\t\t\t" + installed;
		returnString +=				"\n";
		returnString +=				"\nExecutable Name:\t\t" + executableName;
		returnString +=				"\nExecutable Path:\t\t" + executablePath;
		returnString +=				"\n--------------------------------";
		returnString +=				"\n";
		
		return returnString;
	}
}
