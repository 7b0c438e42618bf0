/*
 * Adds four string fields to the code, message and success that Response holds; getters and
 * setters store values unchanged.
 */
package com.galvinor.sa.desktop.isus;

/**
 * The answer to a package query (pkgquery): item version, package name, price and upgrade price.
 */
public class PackageResponse extends Response
{
	private String itemVersion;
	private String pkgName;
	/**
	 * A String, so the price is kept as received and never parsed or checked here.
	 */
	private String pkgPrice;
	private String pkgUpgradePrice;
	
	public String getItemVersion()
	{
		return itemVersion;
	}
	
	public void setItemVersion(String itemVersion)
	{
		this.itemVersion = itemVersion;
	}
	
	public String getPkgName()
	{
		return pkgName;
	}
	
	public void setPkgName(String pkgName)
	{
		this.pkgName = pkgName;
	}
	
	public String getPkgPrice()
	{
		return pkgPrice;
	}
	
	public void setPkgPrice(String pkgPrice)
	{
		this.pkgPrice = pkgPrice;
	}
	
	public String getPkgUpgradePrice()
	{
		return pkgUpgradePrice;
	}
	
	public void setPkgUpgradePrice(String pkgUpgradePrice)
	{
		this.pkgUpgradePrice = pkgUpgradePrice;
	}
}
