package com.galvinor.sa.csic.calculations;

import com.galvinor.sa.csic.file.CsicFile;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * This class handles most of the mathematics of the program.
 *	<p>Projected Variables:</p> <p>
 *	<strong>r</strong> = interest rate on this interval<br>
 *	<strong>n</strong> = number of compounding interest periods on this interval <br>
 *	</p>
 */
public class Calculations {
	
	/**
	 * Singleton class that contains static summary calculations, pertaining to the current state of all the solved calculations in the table.
	 */
	
	private static Calculations calcs=null;
	
	// Model the results of the calculations with field vars.
	// # Total Payments made
	public double TotalPaymentsMade=0.0;
	// # Total consequential interest owed
	// Explanation - running total of how much interest has been accrued over all calculated rows.
	public double TotalInterestOwed=0.0;
	// # Total exact interest paid up to this point. 
	// Explanation - computed by applying payments toward unpaid accrued interest.
	public double TotalInterestPaid=0.0;
	// # Total consequential principal paid up to this point.
	public double TotalPrincipalPaid=0.0;
	// # Current Balance Principal Owed
	public double TotalPrincipalOwed=0.0;
	// # Current Balance Interest Owed
	// Explanation - accrued interest minus the amount of interest that has been paid.
	public double UnpaidAccruedInterest=0.0;
	// # Total amount applied to accrued interest. (Not the same thing as Total Interest Paid!)
	public double TotalAppliedtoInterest=0.0;
	// # Total Owed
	// This value is represented in the last row of the balance column in the schedule table.
	public double TotalOwed=0.0;
	// Starting balance of the schedule.
	public double StartingBalance = 0.0;
	
	private Calculations() {
		// Do nothing.
	}
	
	public static Calculations getInstance() {
		if (calcs == null) {
			calcs = new Calculations();
		}
		return calcs;
	}
	
	/**
	 * Calculate the data in the table. This actually does the real work!
	 */
	public static void calculate(Vector data, CsicFile file) {
		// Initialize some variables.
		double prevBal=0;
		// Row layout: 0 date, 1 amount (negative means a payment, positive a charge), 3 days, 4
		// rate in percent, 5 interest accrued, 6 running interest, 7 interest paid (negated), 8
		// principal portion (negated for payments), 9 balance.
		double adjBal=0;
		double interest_accrued=0;
		double intAccrue=0;
		double deduction=0;
		double new_balance=0;
		double T=0;
		double R=0;
		int N=0;
		double n=0;
		int i=0;
		double payment=0;
		double intPayment=0;
		double interestPortion=0;
		int newDays=0;
		
		double TotalInterestAccrued=0;
		
		Calculations calcs = Calculations.getInstance();
		calcs.TotalPaymentsMade=0;
		calcs.TotalInterestOwed=0;
		calcs.TotalInterestPaid=0;
		calcs.TotalPrincipalPaid=0;
		calcs.TotalPrincipalOwed=0;
		calcs.UnpaidAccruedInterest=0;
		calcs.TotalOwed=0;
		calcs.StartingBalance = file.getStartBalance();
		
		// Nothing to calculate if the table is empty or the first row has no date.
		if (data.size() <= 0 || ((Object[]) data.get(0))[0].toString().equals("")) {
			// The totals were already zeroed, so an empty table reports zero totals with only
			// StartingBalance set.
			return;
		}
		
		adjBal = calcs.StartingBalance;
		// Once the first cell is not an empty string, it must hold a Date, or the cast throws
		// ClassCastException.
		Date previousDate = ((Date) ((Object[]) data.get(0))[0]);
		Date currentDate = null;
		
		// BEGIN Main Payments calculation loop.
		for (i=0; i < data.size() ; i++) { 
			// If the date table field is blank, there's no possibility of calculating. Leave blank and continue through the other rows.
			if (((Object[]) data.get(i))[0].toString().equals(""))
				continue;
			
			// Initialize variables.
			currentDate = (Date) ((Object[]) data.get(i))[0];
			// Columns 1 and 4 must hold numeric text, otherwise a NumberFormatException ends the
			// calculation.
			payment = new Double(((Object[]) data.get(i))[1].toString());
			R = new Double(((Object[]) data.get(i))[4].toString());
			// Column 3 records the full interval, even when late-payment mode below charges
			// interest on fewer days.
			newDays = Calculations.daysBetween(previousDate, currentDate);
			((Object[]) data.get(i))[3] = new Integer(newDays);

			// In late-payment-only mode, payments accrue interest only for the days they are late.
			if (CalculationParameters.getInstance().interestFormula == CalculationParameters.LATE_PAYMENT_ONLY) {
				// Only payments are shortened to their days late. Charges still accrue interest
				// over the full interval.
				if (!(payment >= 0)) {
					newDays = Calculations.paymentLateBy(currentDate, previousDate);
				}
			}
			
			// If this is the first payment, or if the balance is paid off, there is no interest to compute.
			if (prevBal > 0) {
				// For all the other payments, calculate interest accrued. 
				if (newDays > 0) {
					// For example, 30 days at 6% simple on a principal of 1000 with a 365-day year
					// gives T = 0.0822 and interest 4.93.
					T = Calculations.calcT(currentDate, newDays);
					R = Calculations.calcR(R);
					if (CalculationParameters.getInstance().interestType == CalculationParameters.SIMPLE_INTEREST) {
						intAccrue = Calculations.simpleInterest(adjBal, R, T);
						interest_accrued = interest_accrued + intAccrue;
						TotalInterestAccrued = TotalInterestAccrued + intAccrue;
					}
					else {
						// Compound interest is charged on prevBal, which includes unpaid interest,
						// while simple interest uses adjBal, which is principal only.
						N = Calculations.calcN(currentDate);
						n = n + (T * N);
						intAccrue = Calculations.compoundInterest(prevBal,R,T,N);
						interest_accrued = interest_accrued + intAccrue;
						TotalInterestAccrued = TotalInterestAccrued + intAccrue;
					}					
				}
				else {
					intAccrue = 0;
				}
			}
			else
				intAccrue = 0.0;
			// Add accrued interest to total interest owed.
			calcs.TotalInterestOwed = calcs.TotalInterestOwed + intAccrue;
			// Payments are negative, so negating them keeps TotalPaymentsMade positive.
			if (payment < 0) 
				calcs.TotalPaymentsMade = calcs.TotalPaymentsMade - payment;
			// Example with 30 of unpaid interest and a payment of -100: 30 goes to interest, 70
			// reduces principal, and the interest carried forward becomes 0. With a payment of
			// -20, 20 goes to interest and 10 stays unpaid.
			if (CalculationParameters.getInstance().paymentFormula == CalculationParameters.INTEREST_1ST_PRINCIPAL_2ND) {
				deduction = Calculations.deductInterest(interest_accrued,payment);
				payment = payment + deduction;
				intPayment = deduction;
				deduction = - payment;
				adjBal = adjBal - deduction;
				payment = payment + deduction;
				interestPortion = 0 - deduction;
				calcs.TotalPrincipalPaid = calcs.TotalPrincipalPaid + Math.max(deduction, 0);
			}
			else if (CalculationParameters.getInstance().paymentFormula == CalculationParameters.PRINCIPAL_1ST_INTEREST_2ND) {
				//	"Formula 2"
				deduction = Calculations.deductPrincipal(adjBal,payment);
				adjBal = adjBal - deduction;
				payment = payment + deduction;
				interestPortion = 0 - deduction;
				deduction = Calculations.deductInterest(interest_accrued,payment);
				payment = payment + deduction;
				intPayment = deduction;
				deduction = - payment;
				adjBal = adjBal - deduction;
				payment = payment + deduction;
				interestPortion = interestPortion - deduction;
				calcs.TotalPrincipalPaid = calcs.TotalPrincipalPaid + deduction;
			}
			// Both formulas leave payment at 0, so the balance is principal plus the interest
			// still unpaid.
			new_balance = adjBal + interest_accrued - intPayment + payment;
			prevBal = new_balance;
			// The unpaid interest carries into the next row and keeps accumulating there.
			interest_accrued = interest_accrued - intPayment;
			calcs.TotalPrincipalOwed = adjBal;
			calcs.UnpaidAccruedInterest = interest_accrued;
			calcs.TotalOwed = new_balance;
			
			((Object[]) data.get(i))[5] = new Double(intAccrue); 
			((Object[]) data.get(i))[6] = new Double(TotalInterestAccrued);
			((Object[]) data.get(i))[7] = new Double(-intPayment);
			((Object[]) data.get(i))[8] = new Double(interestPortion);
			((Object[]) data.get(i))[9] = new Double(new_balance);
			
			// Move to next date.
			previousDate = currentDate;
		}
		// END Main Payment calculation loop.
	}

// =============================================================== //
// COMMON METHODS SHARED BY BUT NOT NECESSARILY USED IN PROJECT.
// =============================================================== //
	
	/**
	 * Simple interest: i = A * r * t
	 * @param A - the principal balance
	 * @param R - interest rate in decimal format
	 * @param T - time elapsed in years
	 * @return simple interest payable or i = (A * r * t)
	 */
	private static double simpleInterest(double A, double R, double T) {
		double i = A * R * T;
		return i;
	}
	
	/**
	 * Compound interest: A*(1+(R/N))^(N*T) - A
	 * A is the start principal amount,
	 * R is the rate of interest, 
	 * T is the time elapsed in years,
	 * N is the number of times interest is compounded per year.
	 * @param A
	 * @param R
	 * @param T
	 * @param N
	 * @return compound interest payable
	 */
	private static double compoundInterest(double A,double R, double T,int N) {
		double CompRate = 0;
		double AdjBal = A;
		// For example, A = 1000, R = 0.12, T = 0.5 and N = 12 give 1000 * 1.01^6 - 1000 = 61.52.
		AdjBal = A * Math.pow( ((R/N)+1), (T*N));
		CompRate = AdjBal - A;
		return CompRate;
	}
	
	/**
	 * Convert a percentage interest rate to decimal format.
	 */
	private static double calcR(double R) {
		// A rate entered as 6 becomes 0.06.
		R /= 100;
		return R;
	}
	
	/**
	 * Convert a number of days to a fraction of the year containing the given date.
	 */
	private static double calcT(Date date, int numOfDays) {
		double T = 0;
		T = (double) numOfDays / (double) daysInYear(date);
		return T;
	}
	
	/**
	 * Determine the number of times interest is compounded per year for the selected interest type.
	 * For daily compounding this is the number of days in the year of the given date.
	 */
	private static int calcN(Date date) {
		// Only called for compound types. Any unrecognised type falls back to 1 period per year.
		int n = 1;
		if (CalculationParameters.getInstance().interestType == CalculationParameters.ANNUAL_COMPOUND)
			n = 1;
		else if (CalculationParameters.getInstance().interestType == CalculationParameters.SEMI_ANNUAL_COMPOUND)
			n = 2;
		else if (CalculationParameters.getInstance().interestType == CalculationParameters.QUARTERLY_COMPOUND)
			n = 4;
		else if (CalculationParameters.getInstance().interestType == CalculationParameters.MONTHLY_COMPOUND)
			n = 12;
		else if (CalculationParameters.getInstance().interestType == CalculationParameters.DAILY_COMPOUND)
			n = Calculations.daysInYear(date);
		return n;
	}
	
	/**
	 * If the amount of the payment is not enough to cover the total interest accrued, then the whole payment
	 * is applied to interest.
	 * If the amount of the payment covers the total interest accrued, then only deduct the amount needed to
	 * cover the interest accrued.
	 */
	private static double deductInterest(double intAccrue,double payment) {
		// Only negative amounts pay interest. The result is positive and never more than intAccrue
		// or -payment, and it is also added to TotalInterestPaid.
		double deduct=0.0;
		
		if (intAccrue > 0) {
			// Does this payment exceed the interest required?  
			if (payment < 0) {
				if (intAccrue + payment > 0) { 
					deduct=0 - payment;
				}
				else { 
					deduct=intAccrue;
				}
			}
			else {
				deduct=0.0;
			}
		}
		else
			deduct=0.0;
		
		Calculations.getInstance().TotalInterestPaid = Calculations.getInstance().TotalInterestPaid + deduct;
		return deduct;
	}
	
	/**
	 * If the amount of the payment does not exceed the principal, the whole payment is used to reduce the principal.
	 * If the payment is enough to reduce the principal to zero, only the remaining principal is deducted.
	 */ 
	private static double deductPrincipal(double g_amountOfPrincipal, double g_payment) {
		// If this is a payment, find the amount applied to principal; otherwise return the negated amount due.
		double deduct=0.0;
		// For a payment, this returns the positive amount applied, capped at the remaining
		// principal: 50 of principal and a payment of -80 give 50. For a charge, it returns the
		// negated charge, so subtracting it adds the charge to principal.
		if (g_payment < 0) {
			if (g_amountOfPrincipal + g_payment > 0) { 
				deduct= 0 - g_payment;
			}
			else if (g_amountOfPrincipal>0) { 
				deduct= g_amountOfPrincipal;
			}
			else { 
				deduct=0.0;
			}
			Calculations.getInstance().TotalPrincipalPaid = Calculations.getInstance().TotalPrincipalPaid + deduct;
		}
		else {
			deduct = 0 - g_payment;
		}
		return deduct;
	}
	
// ****************************************************

	public static double roundTo2(double d) { 
		// 12.3456 becomes 1234.56, which rounds to 1235 and gives 12.35.
		return ( (int) Math.round((d) * 100) / 100.00);
	}
	
	private static int daysInYear(Date fieldDate) {
		int daysInYear=365;  
		int yearVal = 0;
		// getYear counts years from 1900, which is divisible by 4, so the modulo gives the same
		// result as it would on the full year.
		yearVal = fieldDate.getYear();
		
		if (CalculationParameters.getInstance().daysInYear == 360) { 
			daysInYear = 360;
		}
		else if (CalculationParameters.getInstance().daysInYear == 365) { 
			daysInYear = 365;
		}
		else if (CalculationParameters.getInstance().daysInYear == CalculationParameters.ACTUAL) { 
			// Leap Year (actual) is currently set
			daysInYear = 365;
			if (yearVal % 4 == 0 )
				daysInYear = 366;
		}
		return daysInYear;
	}
	
	/**
	 * Determines how many days are in the month of the given date.
	 * @param fieldDate the date of the row.
	 * @return daysInMonth
	 */
	private static int daysInMonth(Date fieldDate) {
		int yearVal = 0;
		int monthVal = 0;
		// getMonth is zero-based, matching the array index.
		monthVal = fieldDate.getMonth();
		yearVal = fieldDate.getYear();
		
		// Any daysInMonth setting other than 30 or ACTUAL leaves every entry 0.
		int[] daysInMonth = new int[12];

		if (CalculationParameters.getInstance().daysInMonth == 30) { 
			for (int i=0; i<12 ; i++) {
				daysInMonth[i] = 30;
			}
		}
		else if (CalculationParameters.getInstance().daysInMonth == CalculationParameters.ACTUAL) { 
			// The actual days in month is currently selected by user.
			int January = 31;
			int February = 28;
			int March = 31;
			int April = 30;
			int May = 31;
			int June = 30;
			int July = 31;
			int August = 31;
			int September = 30;
			int October = 31;
			int November = 30;
			int December = 31;
			// If the user has selected both actual days in month and days in year, respect leap years.
			if ( CalculationParameters.getInstance().daysInYear == CalculationParameters.ACTUAL && yearVal % 4 == 0 ) {
				February = 29;
			}
			daysInMonth[0] = January;
			daysInMonth[1] = February;
			daysInMonth[2] = March;
			daysInMonth[3] = April;
			daysInMonth[4] = May;
			daysInMonth[5] = June;
			daysInMonth[6] = July;
			daysInMonth[7] = August;
			daysInMonth[8] = September;
			daysInMonth[9] = October;
			daysInMonth[10] = November;
			daysInMonth[11] = December;
		}
		return daysInMonth[monthVal];
	}
	
	/**
	 * Determine how many days are between two dates.
	 * @param earlierDate
	 * @param laterDate
	 * @return the number of days between 
	 */
	private static int daysBetween(Date earlierDate, Date laterDate) {
		int numDays = 0;
		
		// With actual days in both year and month, the difference in milliseconds is used directly.
		if (CalculationParameters.getInstance().daysInYear == CalculationParameters.ACTUAL &&
				CalculationParameters.getInstance().daysInMonth == CalculationParameters.ACTUAL) {
			// Rounding absorbs daylight-saving shifts, where a day lasts 23 or 25 hours.
			final double msPerDay = 86400000; 
			long earlierDateMilliseconds = earlierDate.getTime();
			long laterDateMilliseconds = laterDate.getTime();
			numDays = (int) Math.round((laterDateMilliseconds - earlierDateMilliseconds) / msPerDay);
			return numDays;
		}
		
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.setTime(earlierDate);
		endDate.setTime(laterDate);
		
		int day1 = earlierDate.getDate();
		int day2 = laterDate.getDate();
		
		// Start with the day-of-month difference, then add whole months. In 30-day mode, Jan 31 to
		// Mar 1 gives -30 + 30 + 30 = 30. If the later date comes first, the result is negative.
		numDays = numDays + (day2 - day1); 
		while (startDate.getTime().getMonth() != endDate.getTime().getMonth() || startDate.getTime().getYear() != endDate.getTime().getYear()) { 
			// Step month by month until the months and years match.
			if (startDate.getTimeInMillis() > endDate.getTimeInMillis()) {
				// Subtract days from value of months going backward.
		        numDays = numDays - daysInMonth(startDate.getTime());
		        startDate.add(Calendar.MONTH,-1);
		    }
			else {
			    // Add days till equal months.
			    numDays = numDays + daysInMonth(startDate.getTime());
			    startDate.add(Calendar.MONTH,1);
			}
		}		
		return numDays;	
	}
	
	/**
	 * Determine by how many days a payment is late, based on the payment frequency.
	 * @return the number of days late, or 0 if the payment is not late.
	 */
	// lastPayment=the date of the last payment; thisPayment=the date of this payment.
	private static int paymentLateBy(Date thisPayment, Date lastPayment) { 
		int daysToPay = 0;
		int daysLate = 0;
		// How many days have actually passed between the current payment date and the previous payment date?
		int daysPassed = daysBetween(lastPayment, thisPayment);
		
		// BIWEEKLY and BIMONTHLY leave daysToPay at 0, so every day passed counts as late.
		if (CalculationParameters.getInstance().paymentFrequency == CalculationParameters.MONTHLY) {
			// Exception to rule: month index 2 and a day after the 28th.
			if (thisPayment.getMonth() == 2 && thisPayment.getDate() > 28) {
				// getMonth is zero-based, so this means a March payment dated after the 28th is
				// due after as many days as its day of month.
				daysToPay = thisPayment.getDate();
			} 
			else if (daysInMonth(lastPayment)==30 && thisPayment.getDate()==31) {
				daysToPay = 31;
			}
			else {
				daysToPay = daysInMonth(lastPayment);
			}
		} 
		else if (CalculationParameters.getInstance().paymentFrequency == CalculationParameters.WEEKLY) {
			daysToPay = 7;
		} 
		else if (CalculationParameters.getInstance().paymentFrequency == CalculationParameters.YEARLY) {
			daysToPay = daysInYear(lastPayment);
		}
		// Example: Jan 10 to Feb 20 with actual days gives 41 passed minus 31 due, so 10 days
		// late.
		daysLate = daysPassed - daysToPay;
		return daysLate > 0 ? (daysLate) : 0;
	}
	
	/**
	 * Quickly generate a schedule without using the tabular interface.
	 * @param data the Vector storing the various objects which pose as rows.
	 * @param start_date the beginning date of the schedule.
	 * @param finish_date the final date of the schedule.
	 * @param interestrate the interest rate to apply each iteration.
	 * @param payment_amt the payment amount, under normal conditions.
	 * @param start_balance the starting balance.
	 * @param pay_freq payment frequency.
	 */
	public static void quickSchedule(
			Vector data, Date start_date, Date finish_date, double interestrate, double payment_amt, double start_balance, int pay_freq
		) {	
		// Always clears any existing rows first.
		populateTable(data, start_date, finish_date, interestrate, payment_amt, start_balance, pay_freq, true);
	}
	
	/**
	 * Populate the table with a schedule of rows.
	 * @param data the Vector storing the various objects which pose as rows.
	 * @param start_date the beginning date of the schedule.
	 * @param finish_date the final date of the schedule.
	 * @param interestrate the interest rate to apply each iteration.
	 * @param payment_amt the payment amount, under normal conditions.
	 * @param start_balance the starting balance.
	 * @param pay_freq payment frequency.
	 * @param removeExisting decides whether or not to first remove any existing table data.
	 */
	public static void populateTable(
			Vector data, Date start_date, Date finish_date, double interestrate, double payment_amt, double start_balance, int pay_freq, boolean removeExisting
		) {
		if (removeExisting) {
			data.removeAllElements();
		} 
		
		// Calculation variables.
		int date_field = 0;
		int date_amount = 0;
		
		// Stored in the shared parameters so that later late-payment checks use this frequency.
		CalculationParameters.getInstance().paymentFrequency = pay_freq;
		if (pay_freq == CalculationParameters.WEEKLY) {
			date_field = Calendar.DAY_OF_MONTH;
			date_amount = 7;
		}
		else if (pay_freq == CalculationParameters.BIWEEKLY) {
			date_field = Calendar.DAY_OF_MONTH;
			date_amount = 14;
		}
		else if (pay_freq == CalculationParameters.MONTHLY) {
			date_field = Calendar.MONTH;
			date_amount = 1;
		}
		else if (pay_freq == CalculationParameters.BIMONTHLY) {
			date_field = Calendar.MONTH;
			date_amount = 2;
		}
		else if (pay_freq == CalculationParameters.YEARLY) {
			date_field = Calendar.YEAR;
			date_amount = 1;
		}
		
		// Variables and storage objects.
		Calendar date = Calendar.getInstance();
		Calendar previousDate = date;
		// Set the date to the starting date.
		date.setTime(start_date);
		// Add the first date to the table.
		
		double balance = start_balance;
		// Only the first row carries a balance. The later rows hold 0 until calculate fills them
		// in.
		Calculations.getInstance().StartingBalance = balance;
		// First row is a start point. Balance has not changed.
		data.add(new Object[] {
			date.getTime(), new Double(payment_amt), "", new Integer(Calculations.daysBetween(previousDate.getTime(), date.getTime())), new Double(interestrate),
			new Double(0), new Double(0), new Double(0), new Double(0), new Double(start_balance)
		});
		
		// Set previousDate again.
		previousDate = date;
		// Move the date by the payment amount.
		date.add(date_field, date_amount);
		// While the next date is not past the ending date.
		while (date.getTimeInMillis() <= finish_date.getTime()) {
			// If the next date is in a month in which the day of the month does not match the date the counting started, adjust.
			// This applies to monthly, bimonthly and yearly payments only.
			if ((pay_freq == CalculationParameters.MONTHLY || pay_freq == CalculationParameters.BIMONTHLY || pay_freq == CalculationParameters.YEARLY) &&
				date.getTime().getDate() < start_date.getDate()) {
				// Calendar clamps month ends, so a Jan 31 start gives Feb 28. This restores the
				// day on the next step: Mar 28 becomes Mar 31, or Mar 30 in 30-day mode.
				date.set(Calendar.DAY_OF_MONTH, Math.min(start_date.getDate(), Math.min(daysInMonth(date.getTime()), date.getActualMaximum(Calendar.DAY_OF_MONTH))));
			}
			
			data.add(new Object[] {
				date.getTime(), new Double(payment_amt), "", new Integer(Calculations.daysBetween(previousDate.getTime(), date.getTime())), new Double(interestrate),
				new Double(0), new Double(0), new Double(0), new Double(0), new Double(0)
			});
			
			// Set previousDate again.
			previousDate = date;
			// Move the date by the payment amount.
			date.add(date_field, date_amount);
		}
	}
}
