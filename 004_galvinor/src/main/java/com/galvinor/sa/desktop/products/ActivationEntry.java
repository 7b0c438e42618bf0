package com.galvinor.sa.desktop.products;

import java.util.Date;

/**
 * One activation (or trial, when the license number is empty) of a product version, as
 * {@link ActivationManager} keeps it in the {@link ActivationDatabase}.
 */
public class ActivationEntry
{
	public String productShortKey;
	public Version productVersion;
	public String packageShortKey;
	/** ActivationManager logs a new entry's package version before it sets one. */
	public Version packageVersion = new Version();
	public String licenseNumber;
	/** The moment the entry is made; a trial runs 30 days from it. */
	public Date timeStamp = new Date();
}
