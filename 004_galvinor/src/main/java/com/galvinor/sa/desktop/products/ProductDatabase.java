package com.galvinor.sa.desktop.products;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A Database of products.
 * 
 */
public interface ProductDatabase
{
	/**
	 * Retrieves an Iterator over the Products that have been loaded.
	 * 
	 * @return Iterator of Product
	 */
	public Iterator getProducts();
	
	/**
	 * Never null once load has succeeded, per the load contract.
	 */
	public ArrayList getProductsInPackage(Product product);
	
	/**
	 * Never null once load has succeeded, per the load contract.
	 */
	public Package getPackage(String packageKey);
	
	/**
	 * Retrieves all the Packages that have been loaded.
	 * 
	 * @return Collection of Package
	 */
	public Collection getPackages();
	
	/**
	 * Reads all products from the product database and prepares the product
	 * database for use. {@link #getProductsInPackage(Product)} and
	 * {@link #getPackage(String)} methods will never return null if the
	 * database is loaded.
	 * 
	 * @throws IOException if loading the database fails.
	 */
	public void load() throws IOException;
	
	public void switchVersion(Product productsParent, Version version);
	
	public Version getVersion();
}
