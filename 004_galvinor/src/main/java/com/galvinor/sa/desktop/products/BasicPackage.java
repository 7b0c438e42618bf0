package com.galvinor.sa.desktop.products;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic implementation of a {@link Package}. This is a
 * "collection" of Products.
 * 
 */
public class BasicPackage implements Package
{
	protected String name;
	protected String key;
	protected Version version;
	/**
	 * Kept in the order added, with no duplicate check. getProducts returns this same list, so
	 * changes made through it change the package.
	 */
	protected ArrayList products = new ArrayList();
		
	/**
	 * Leaves name, key and version null; the product list is still created.
	 */
	@SuppressWarnings("unused")
	protected BasicPackage()
	{
	}
	
	public BasicPackage(String name, String key, Version version)
	{
		this();
		this.name = name;
		this.key = key;
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see com.galvinor.sa.desktop.products.Package#addProduct(com.galvinor.sa.desktop.products.Product)
	 */
	public void addProduct(Product product)
	{
		products.add(product);
	}

	/* (non-Javadoc)
	 * @see com.galvinor.sa.desktop.products.Package#getName()
	 */
	public String getName()
	{
		return name;
	}

	/* (non-Javadoc)
	 * @see com.galvinor.sa.desktop.products.Package#getKey()
	 */
	public String getKey()
	{
		return key;
	}

	/* (non-Javadoc)
	 * @see com.galvinor.sa.desktop.products.Package#getVersion()
	 */
	public Version getVersion()
	{
		return version;
	}

	/* (non-Javadoc)
	 * @see com.galvinor.sa.desktop.products.Package#getProducts()
	 */
	public List getProducts()
	{
		return products;
	}

	/* (non-Javadoc)
	 * @see com.galvinor.sa.desktop.products.Package#setVersion(com.galvinor.sa.desktop.products.Version)
	 */
	public void setVersion(Version version)
	{
		this.version = version;	
	}
}
