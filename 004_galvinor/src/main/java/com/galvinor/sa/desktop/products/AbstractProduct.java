package com.galvinor.sa.desktop.products;

import java.util.ArrayList;

/**
 * The fields and behavior that {@link FormProduct} and {@link StandaloneProduct} share; each
 * of them implements {@link Product#launch()}.
 */
public abstract class AbstractProduct
	implements Product
{
	protected String name;
	protected String key;
	protected String category;
	protected String path;
	/** The product's version in the product database; once installed, its newest installed version. */
	protected Version currentVersion;
	protected String state;
	protected Version packageVersion;
	protected String packageShortName;
	protected boolean needUpdate;
	protected boolean discontinued;
	protected boolean installed;
	protected Version selectedVersion;
	protected ArrayList installedVersions = new ArrayList();
	
	protected AbstractProduct()
	{
	}
	
	public AbstractProduct(String name, String key, String category, Version version, String path, String state, Version packageVersion, String packageShortName, boolean needUpdate, boolean discontinued)
	{
		this.name = name;
		this.key = key;
		this.category = category;
		this.currentVersion = version;
		this.path = path;
		this.state = state;
		this.packageVersion = packageVersion;
		this.packageShortName = packageShortName;
		this.needUpdate = needUpdate;
		this.discontinued = discontinued;
		// until the database finds an installed version
		this.selectedVersion = version;
	}
	
	public void addInstalledVersion(Version version)
	{
		installedVersions.add(version);
	}
	
	public ArrayList getInstalledVersions()
	{
		return installedVersions;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Version getSelectedVersion()
	{
		return selectedVersion;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getShortName()
	{
		return key;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public Version getVersion()
	{
		return currentVersion;
	}
	
	public String getState()
	{
		return state;
	}
	
	public String getCategory()
	{
		return category;
	}
	
	public String getPackageShortName()
	{
		return packageShortName;
	}
	
	public Version getPackageVersion()
	{
		return packageVersion;
	}
	
	/**
	 * False when the database holds a newer version than the installed one (the update flag), so
	 * the desktop offers to download it before launching.
	 */
	public boolean isCurrent()
	{
		return !needUpdate;
	}
	
	public boolean isDiscontinued()
	{
		return discontinued;
	}
	
	public boolean isInstalled()
	{
		return installed;
	}
	
	public void setSelectedVersion(Version version)
	{
		selectedVersion = version;
	}
	
	public void setPath(String newPath)
	{
		path = newPath;
	}
	
	public void setVersion(Version newVersion)
	{
		currentVersion = newVersion;
	}
	
	public void setUpdateFlag(boolean f)
	{
		needUpdate = f;
	}
	
	public void setInstalled(boolean b)
	{
		installed = b;
	}
	
	/** The name, as the desktop lists the product. */
	public String toString()
	{
		return name;
	}
}
