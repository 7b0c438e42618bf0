package com.galvinor.sa.desktop.products;

import java.util.List;

/**
 * A collection of {@link Product}.
 * 
 */
public interface Package
{
	/**
	 * Add a Product to this Package.
	 * 
	 * @param product the product to add.
	 */
	public void addProduct(Product product);

	/**
	 * Retrieve the name of this Package.
	 * 
	 * @return the Package name.
	 */
	public String getName();

	/**
	 * Retrieve the key of this Package.
	 * 
	 * @return the Package key.
	 */
	public String getKey();

	/**
	 * Retrieve the version of the package.
	 * 
	 * @return the Package version.
	 */
	public Version getVersion();

	/**
	 * Retrieve a List of all the Products in this Package.
	 * 
	 * @return List of Product.
	 */
	public List getProducts();

	/**
	 * Sets the version of the package.
	 * 
	 * @param version the version to set to
	 */
	public void setVersion(Version version);
}
