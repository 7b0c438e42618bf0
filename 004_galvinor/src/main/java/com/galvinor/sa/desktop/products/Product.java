package com.galvinor.sa.desktop.products;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Defines the basic behavior of a product in the system
 * 
 * 
 */
public interface Product 
{
	public void addInstalledVersion(Version version);
	
	public ArrayList getInstalledVersions();
	
	//get name of application
	public String getName();
	
	/**
	 * ActivationManager uses this version, not getVersion, for activation lookups.
	 */
	public Version getSelectedVersion();
	
	//get the key of the application
	public String getKey();
	
	//returns the shortened name
	public String getShortName();
	
	//get the path
	public String getPath();
	
	//gets version
	public Version getVersion();
	
	//gets state
	public String getState();
	
	public String getCategory();
	
	/**
	 * Together with getPackageVersion, this is what activation passes to the license check.
	 */
	public String getPackageShortName();
	
	public Version getPackageVersion();
	
	//returns true if image is current
	public boolean isCurrent();
	
	
	public boolean isDiscontinued();
	
	public boolean isInstalled();
	
	/**
	 * Starts the product through the OS shell. Returns the started Process.
	 */
	public Process launch() throws IOException;
	
	public void setSelectedVersion(Version version);
	
	public void setPath(String newPath);
		
	public void setVersion(Version newVersion);
	
	public void setUpdateFlag(boolean f);
	
	public void setInstalled(boolean b);

}
