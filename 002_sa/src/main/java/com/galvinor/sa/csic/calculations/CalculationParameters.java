package com.galvinor.sa.csic.calculations;

/**
 * Its fields are public and mutable. Calculations reads them on each call, so a change applies to
 * the next calculation.
 */
public class CalculationParameters {
	
	/**
	 * Singleton object that contains parameters related to calculating results in the CSIC program.
	 */
	
	private static CalculationParameters calc_params=null;
	
	// Constants for interest type.
	public static final int SIMPLE_INTEREST = 0;
	/**
	 * These values match the compounding periods per year that calcN returns. For DAILY_COMPOUND,
	 * calcN uses the days in the date's year instead of 365.
	 */
	public static final int ANNUAL_COMPOUND = 1;
	public static final int SEMI_ANNUAL_COMPOUND = 2;
	public static final int QUARTERLY_COMPOUND = 4;
	public static final int MONTHLY_COMPOUND = 12;
	public static final int DAILY_COMPOUND = 365;
	
	// Constant for using the actual number of days in a month or year.
	public static final int ACTUAL = 0;
	
	// Constants for payment & interest formula.
	public static final int INTEREST_1ST_PRINCIPAL_2ND = 0;
	public static final int PRINCIPAL_1ST_INTEREST_2ND = 1;
	
	/**
	 * These share the value 0 and 1 with the payment formula constants, so always compare them
	 * against interestFormula only.
	 */
	public static final int LATE_PAYMENT_AND_PRINCIPAL = 0;
	public static final int LATE_PAYMENT_ONLY = 1;
	
	// End user modified parameters.
	public int interestType = SIMPLE_INTEREST;
	/**
	 * Only 360, 365 and ACTUAL are recognised by daysInYear. Any other value is treated as 365.
	 */
	public int daysInYear = 365;
	/**
	 * 0 is ACTUAL. Only 30 and ACTUAL are recognised by daysInMonth.
	 */
	public int daysInMonth = ACTUAL;
	public int paymentFormula = INTEREST_1ST_PRINCIPAL_2ND;
	public int interestFormula = LATE_PAYMENT_AND_PRINCIPAL;
	
	// Payment frequency constants.
	public final static int WEEKLY=0;
	public final static int MONTHLY=1;
	public final static int YEARLY=2;
	public final static int BIWEEKLY=3;
	public final static int BIMONTHLY=4;
	/**
	 * populateTable overwrites this field with its pay_freq argument.
	 */
	public int paymentFrequency = MONTHLY;
	
	private CalculationParameters() {
		// Empty implementation.
	}
	
	public static CalculationParameters getInstance() {
		if (calc_params == null) {
			calc_params = new CalculationParameters();
		}
		return calc_params;
	}
	
	@Override
	public String toString() {
		String information = "";
		information += "\n";
		information += "\n-------CALCULATION PARAMETERS-------";
		information += "\nInterest Type:\t\t\t"+interestType;
		information += "\nDays In Year:\t\t\t"+daysInYear;
		information += "\nDays In Month:\t\t\t"+daysInMonth;
		information += "\nPayment Formula:\t\t"+paymentFormula;
		information += "\nInterest Formula:\t\t"+interestFormula;
		information += "\n------------------------------------";
		information += "\n";
		return information;
	}
}
