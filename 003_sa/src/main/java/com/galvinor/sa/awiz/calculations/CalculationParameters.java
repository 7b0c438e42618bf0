package com.galvinor.sa.awiz.calculations;

public class CalculationParameters {
	private static CalculationParameters calc_params = null;
	
	/**
	 * Interest constants.
	 */
	public static final int SIMPLE_INTEREST 			= 0;
	/**
	 * Each compounding constant equals its periods per year, so MONTHLY_COMPOUND is 12.
	 */
	public static final int ANNUAL_COMPOUND 			= 1;
	public static final int SEMI_ANNUAL_COMPOUND 		= 2;
	public static final int QUARTERLY_COMPOUND			= 4;
	public static final int MONTHLY_COMPOUND 			= 12;
	public static final int DAILY_COMPOUND				= 365;
	
	/**
	 * Day Count Constants
	 */
	public static final int ACTUAL = 0;
	
	
	/**
	 * Parameters that the calculation module needs in order to carry out the given task.
	 */
	public int interestType = SIMPLE_INTEREST;			//Type of interest to be used in the calculation.(see constants)
	public int daysInYear = 365;						//Days in year for interest rate calculation.
	/**
	 * Holds a day-count constant rather than a day count; ACTUAL is 0.
	 */
	public int daysInMonth = ACTUAL;					//Days in month for pro-rating interest by the number of days in the given month when proration must be calculated.(see constants)
	
	private CalculationParameters(){}
	
	public static CalculationParameters getInstance(){
		// Created on first call; all callers then share one instance, so a change to its public
		// fields is seen everywhere.
		if( calc_params == null ) calc_params = new CalculationParameters();
		return calc_params;
	}
	
	@Override
	public String toString(){
		String information = "";
		information += "\n";
		information += "\n-------CALCULATION PARAMETERS-------";
		information += "\nInterest Type:\t\t\t" + interestType;
		information += "\nDays In Year:\t\t\t" + daysInYear;
		information += "\nDays In Month:\t\t\t" + daysInMonth;
		information += "\n------------------------------------";
		information += "\n";
		return information;
	}
}
