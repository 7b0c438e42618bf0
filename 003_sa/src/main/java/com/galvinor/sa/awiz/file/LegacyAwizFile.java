/*
 * Holds one shared, mutable record of an amortization case: court, case and firm address fields,
 * loan terms, schedule rows, HUD property figures, balloon and payment-split settings, and
 * contract and first-payment dates. Every caller that goes through getInstance gets the same
 * lazily created object, so a change made by one screen, such as the case dialog, is seen by every
 * other. Yearly interest and principal sums are kept in a nested YearlyTotals, which files each
 * amount under the calendar year of its date, and resetTotals starts those sums over.
 */
package com.galvinor.sa.awiz.file;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class LegacyAwizFile
{
	/**
	 * Holds the one shared instance; it stays null until the first getInstance call creates it.
	 */
	private static LegacyAwizFile AWIZFile = null;

	// file information
	public String fileName, filePath, saveDirectory;

	/**
	 * Schedule rows as Object arrays; the GUI table model replaces a null here with a new Vector
	 * and then edits this same Vector in place.
	 */
	public Vector data;
	public String court = "", caseNumber = "", firmName = "", street = "", city = "", state = "", zip = "";
	/**
	 * The GUI loops over column indexes from zero up to this value, so it must match the table
	 * model's nine column headers.
	 */
	public static final int NUMBER_OF_COLUMNS = 9;

	// used in case and schedule
	public static final int YEARS = 0;
	/**
	 * Codes stored in loanLengthUnit; they match the values of the AwizFile interface constants.
	 */
	public static final int MONTHS = 1;
	public double principalAmount = 0;
	public double paymentAmount = 0;
	/**
	 * Codes stored in paymentFrequency.
	 */
	public static final int MONTHLY = 0;
	public static final int BIMONTHLY = 1;
	public static final int QUARTERLY = 2;
	public static final int SEMIANNUALLY = 3;
	public static final int ANNUALLY = 4;
	public static final int BIWEEKLY = 5;
	public static final int FIRSTANDFIFTEENTH = 6;
	public double interestRate = 0;
	public double loanLength = 0;
	public int loanLengthUnit = YEARS;
	public int paymentFrequency = MONTHLY;

	public YearlyTotals totals;

	// property figures for the hud form
	public double propertyTaxes = 0, propertyInsurance = 0, propertyPaymentsOther = 0, propertyMinimumRent = 0;

	// balloon payment settings
	public boolean balloon = false;
	public int balloonStart = 0;

	// payment split settings
	public double extraPayment = 0;
	public double interestBeforePmtSplitAmt = 0;

	// date the contract was signed
	public Date contractDate = Calendar.getInstance().getTime();
	// date the first payment is due
	public Date startDate = Calendar.getInstance().getTime();

	/**
	 * Private, so an instance can only be obtained through getInstance; the constructor starts
	 * with empty yearly totals.
	 */
	private LegacyAwizFile()
	{
		totals = new YearlyTotals();
	}

	public static LegacyAwizFile getInstance()
	{
		// The object is created on the first call, and each later call returns that same object.
		if (AWIZFile == null)
			AWIZFile = new LegacyAwizFile();
		return AWIZFile;
	}

	/**
	 * A little test toString.
	 */
	@Override
	public String toString() {
		// Debug listing of only part of the state: the address fields, frequency, principal,
		// length and the raw data Vector; rate, payment amount and dates are left out.
		String string = "";
		
		string += "\n";
		string += "\n-------------AWIZ  FILE-------------";
		string += "\nFile Name:\t\t\t" + fileName;
		string += "\nFile Path:\t\t\t" + filePath;
		string += "\n";
		string += "\nCourt:\t\t\t\t" + court;
		string += "\nCase Number:\t\t\t" + caseNumber;
		string += "\nFirm Name:\t\t\t" + firmName;
		string += "\nStreet:\t\t\t\t" + street;
		string += "\nCity:\t\t\t\t" + city;
		string += "\nState:\t\t\t\t" + state;
		string += "\nZip:\t\t\t\t" + zip;
		string += "\n";
		string += "\nPayment Frequency:\t\t" + paymentFrequency;
		string += "\nPrincipal Amount:\t\t" + principalAmount;
		string += "\nLoan Length:\t\t\t" + loanLength;
		string += "\nLoan Length Unit:\t\t" + loanLengthUnit;
		
		string += "\nData:\t\t\t\t" + data;
		string += "\n------------------------------------";
		string += "\n";
		
		return string;
	}

	// Annual Totals Methods
    public void addToInterest(Date date, double add) {
    	// Delegates to totals, which adds the amount to the sum for the year of the date.
    	totals.addToInterest(date, add);
    }

    public void addToPrincipal(Date date, double add) {
    	totals.addToPrincipal(date, add);
    }
    
    /**
     * Returns the copy made by totals, sorted by year, so changes to it do not reach the stored
     * sums.
     */
    public Map<Integer, Double> getInterestPayments() {
        return totals.getInterestPayments();
    }

    public Map<Integer, Double> getPrincipalPayments() {
        return totals.getPrincipalPayments();
    }

    /**
     * Replaces the totals' maps with empty ones; maps handed out earlier are copies and keep their
     * old sums.
     */
    public void resetTotals() {
        totals.resetNumbers();
    }
	
    /**
     * Sums amounts per calendar year in two TreeMaps keyed by year, so years come out in ascending
     * order.
     */
    public static class YearlyTotals {
    	private Map<Integer, Double> interestMap = new TreeMap<Integer, Double>();
    	private Map<Integer, Double> principalMap = new TreeMap<Integer, Double>();
    	
    	/**
    	 * Used only to take the year out of a Date, in the default time zone.
    	 */
    	private Calendar cal = Calendar.getInstance();
    	
    	public void addToInterest(Date date, double interest) {
    		cal.setTime(date);
    		int year = cal.get(Calendar.YEAR);
    		
    		// The read and the write of a year's sum happen under the map's lock, so two adds for
    		// the same year both count.
    		synchronized (interestMap) {
    			Double total = interestMap.get(year);
    			// The first amount for a year starts from zero; for example, adding 120.50 and
    			// then 80 for dates in the same year leaves 200.50 under that year's key.
    			if (total == null) {
    				total = 0D;
    			}
    			interestMap.put(year, total + interest);
    		}
    	}
    	
    	public Map<Integer, Double> getInterestPayments() {
    		return new TreeMap<Integer, Double>(interestMap);
    	}
    	
    	public void addToPrincipal(Date date, double principal) {
    		cal.setTime(date);
    		int year = cal.get(Calendar.YEAR);
    		
    		synchronized (principalMap) {
    			Double total = principalMap.get(year);
    			if (total == null) {
    				total = 0D;
    			}
    			principalMap.put(year, total + principal);
    		}
    	}
    	
    	public Map<Integer, Double> getPrincipalPayments() {
    		return new TreeMap<Integer, Double>(principalMap);
    	}
     	
    	public void resetNumbers() {
    		// Assigns new maps rather than clearing the old ones, and also gets a fresh Calendar.
    		interestMap = new TreeMap<Integer, Double>();
    		principalMap = new TreeMap<Integer, Double>();
    		cal = Calendar.getInstance();
    	}
    }
}
