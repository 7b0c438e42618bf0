/*
 * Holds a card number, expiry and cardholder name with billing address as plain strings with a
 * getter and setter each. No setter checks, formats or validates its value, and every field starts
 * null until set.
 */
package com.galvinor.sa.desktop.isus;

/**
 * The credit card and billing address a purchase is paid with.
 */
public class CreditCard
{
	/**
	 * Kept as a String, so any leading zeros and separators stay exactly as given.
	 */
	private String number;
	/**
	 * A String in whatever form the caller supplies; no date format is enforced here.
	 */
	private String expDate;
	private String firstName;
	private String lastName;
	private String street;
	private String city;
	private String state;
	private String zip;
	
	public String getNumber()
	{
		return number;
	}
	
	public void setNumber(String number)
	{
		this.number = number;
	}
	
	public String getExpDate()
	{
		return expDate;
	}
	
	public void setExpDate(String expDate)
	{
		this.expDate = expDate;
	}
	
	public String getFirstName()
	{
		return firstName;
	}
	
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
	
	public String getLastName()
	{
		return lastName;
	}
	
	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	
	public String getStreet()
	{
		return street;
	}
	
	public void setStreet(String street)
	{
		this.street = street;
	}
	
	public String getCity()
	{
		return city;
	}
	
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public String getState()
	{
		return state;
	}
	
	public void setState(String state)
	{
		this.state = state;
	}
	
	public String getZip()
	{
		return zip;
	}
	
	public void setZip(String zip)
	{
		this.zip = zip;
	}
}
