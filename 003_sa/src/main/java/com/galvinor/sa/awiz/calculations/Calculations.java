package com.galvinor.sa.awiz.calculations;

import com.galvinor.sa.awiz.file.LegacyAwizFile;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Calculations {

  /**
   * Singleton pattern. Get the Calculations class instance using
   * {@link Calculations#getInstance()}.
   */

  private static Calculations calcs;

  /**
   * Loan length stored when the loan is not paid off within 1200 payments, and interest rate
   * stored when no rate from -100% to 100% gives the payment
   */
  public static int INFINITE_LOOP = 1001001;

  /**
   * Singleton pattern. For an {@link Calculations} instance, use
   * {@link Calculations#getInstance()}.
   */
  private Calculations()
  {

  }

  /**
   * Singleton pattern
   * 
   * @return the {@link Calculations} instance
   */
  public static Calculations getInstance()
  {
    if (calcs == null)
    {
      calcs = new Calculations();
    }
    return calcs;
  }


  /**
   * Overlay the dynamic data on top of the Ammortization Table
   */
  public static void calculate()
  {
    LegacyAwizFile awFile = LegacyAwizFile.getInstance();

     double principal = 0;

    Date previousDate = new Date();

     double balance = 0;

     double totalInterest = 0;

     double totalAccruedInterest = 0;

    Date date = new Date();

     double payment = 0;

     double interestRate = 0;

     double currentInterest = 0;

     double paymentAppliedToInterest = 0;

     double effectUponPrincipal = 0;

    int numDays = 0;
    
      // clear all accrued interest and principal
    LegacyAwizFile.getInstance().resetTotals();

    // if there are no rows in the Ammortization Table, just return
    try
    {
      // Row 0 is the contract-date row: column 1 holds the contract date and column 8 the starting
      // principal. Payment rows begin at index 1.
      if (LegacyAwizFile.getInstance().data.size() > 0
          && ((Object[]) LegacyAwizFile.getInstance().data.get(0))[1].toString() != "") // if
                                                                                      // the
                                                                                      // contract
                                                                                      // date
                                                                                      // row
                                                                                      // has
                                                                                      // a
                                                                                      // date
      {
        // starting principal
        principal = LegacyAwizFile.getInstance().principalAmount;
        balance = principal;
        previousDate = LegacyAwizFile.getInstance().contractDate;

        // calculate currentInterest paid, accrued totalInterest, etc. for each
        // ammortization schedule row
        for (int i = 1; i < LegacyAwizFile.getInstance().data.size(); i++)
        {
          // Row layout: 0 row number, 1 date, 2 payment, 3 unused, 4 rate, 5 interest paid, 6
          // accrued interest, 7 principal paid, 8 balance.
          if (((Object[]) LegacyAwizFile.getInstance().data.get(i))[0].toString() != "") // if
                                                                                       // the
                                                                                       // row
                                                                                       // number
                                                                                       // exists
          {
            date = (Date) ((Object[]) LegacyAwizFile.getInstance().data.get(i))[1];
            // Columns 2 and 4 are read through toString(), so they may hold any value whose text
            // parses as a double. A non-numeric value throws NumberFormatException, which is an
            // IllegalArgumentException and ends the pass silently.
            payment = new Double(((Object[]) LegacyAwizFile.getInstance().data.get(i))[2].toString())
                .doubleValue();
            interestRate = new Double(((Object[]) LegacyAwizFile.getInstance().data.get(i))[4]
                .toString()).doubleValue();

            // The day count runs from the last row that had a row number. previousDate starts at
            // the contract date, so the first payment row also carries the interest from contract
            // date to first payment.
            numDays = daysBetween(previousDate, date);

            // portion of interest paid and principal paid for this ammort.
            // schedule row
            if (balance > 0)
            {

              // if simple interest
              if (CalculationParameters.getInstance().interestType == CalculationParameters.SIMPLE_INTEREST)
              {
                 // Simple interest is charged on the remaining principal only. Unpaid interest
                 // carried in totalInterest earns nothing here, unlike the compound branch, which
                 // uses the full balance.
                 double t = calcT(date, numDays);
                currentInterest = simpleInterest(principal, interestRate, t);
                totalInterest += currentInterest; // interest paid (unpaid
                                                   // interest added to
                                                   // principal)
                totalAccruedInterest += currentInterest; // total
                                                            // currentInterest
                                                            // paid
              }

              else
              // compound interest
              {
                 // find 't'
                 double t = calcT(date, numDays);

                // find 'n' -- the number of times per year the interest is
                // compounded
                 int n = calcN(date);

                // currentInterest paid for this ammortization schedule row
                currentInterest = compoundInterest(balance, interestRate, t, n);
                totalInterest += currentInterest;

                totalAccruedInterest += currentInterest;
              }
            }
            else
            // if this is a negative amortization row
            {
              // Once the balance is zero or negative, later rows accrue no interest. Their
              // payments still pass through both deductions.
              currentInterest = 0; //don't accumulate interest
            }

            // payment amount minus currentInterest amount = amount applied
            // directly to principal
            double deduction = 0; // the amount to deduct; how much will be
                                   // deducted from interestDue or balance
            deduction = deductInterest(totalInterest, payment); // deduction will
                                                               // be the
                                                               // smaller of
                                                               // unpaid interest
                                                               // and payment
            payment -= deduction; // the remaining amount of the payment
            totalInterest -= deduction;
           
            paymentAppliedToInterest = deduction;

            // apply the rest of the payment to the balance
            deduction = deductPrincipal(principal, payment);
            principal -= deduction;
            payment -= deduction;
            effectUponPrincipal = deduction;
            // Payment money left after both deductions drives the balance negative. Example:
            // principal 100 with 150 left for principal deducts 100, leaves 50, and gives a
            // balance of -50. The tail loop below looks for exactly this.
            balance = principal + totalInterest - payment;

            // add currentInterest and principal to Totals
            awFile.addToInterest(date, paymentAppliedToInterest);
            awFile.addToPrincipal(date, effectUponPrincipal);

            // write data back to ammortization table
            // 4 IR 5 PT 6 SI 7 PP 8 B
            ((Object[]) LegacyAwizFile.getInstance().data.get(i))[4] = new Double(interestRate);
            ((Object[]) LegacyAwizFile.getInstance().data.get(i))[5] = new Double(paymentAppliedToInterest);
            ((Object[]) LegacyAwizFile.getInstance().data.get(i))[6] = new Double(totalAccruedInterest);
            ((Object[]) LegacyAwizFile.getInstance().data.get(i))[7] = new Double(effectUponPrincipal);
            ((Object[]) LegacyAwizFile.getInstance().data.get(i))[8] = new Double(balance);

            // store date of this ammortization schedule row for the next loop
            // iteration
            previousDate = date;
          }

        } // end for-loop

        // add or discard any extra rows or amounts
        boolean success = false;
         int index = LegacyAwizFile.getInstance().data.size() - 1;
        while (!success) // until all currentInterest and principal have been
                          // processed
        {
          // This tail loop settles the last row's balance in column 8. Zero to five decimals ends
          // the loop: a floating-point residual too small to change the payment is cleared, not
          // chased. A positive balance is added to that row's payment. A negative balance is taken
          // off the payment, or the row is dropped when the payment cannot absorb it. Every change
          // is followed by a full recalculation.
          if (roundTo5(((Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[8]).doubleValue()) == 0) // all
                                                                                                                  // is
                                                                                                                  // well
          {
            ((Object[]) LegacyAwizFile.getInstance().data.get(index))[8] = new Double(0);
            success = true;
          }
          else if ((Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[8] > 0)
          {

             double newPayment = (Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[2]
                + (Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[8]; // put the
                                                                                // positive
                                                                                // amount
                                                                                // (balance
                                                                                // due)
                                                                                // into
                                                                                // the
                                                                                // regular
                                                                                // payment
            
            ((Object[]) LegacyAwizFile.getInstance().data.get(index))[2] = new Double(newPayment);
            // The recursive pass rewrites every row, including this one, before the loop reads
            // index again. Totals stay single-counted only because each pass begins with
            // resetTotals().
            calculate(); // recalculate with the increased payment
          }
          else if ((Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[8] < 0)
          {
            // this row needs to be deleted
            // if there is enough existing regular payment (then it wouldn't
            // need to be deleted) to reduce the balance to 0
            if ((Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[2]
                + (Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[8] > 0)
            {
               double newPayment = (Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[2]
                  + (Double) ((Object[]) LegacyAwizFile.getInstance().data.get(index))[8]; // add
                                                                                  // the
                                                                                  // negative
                                                                                  // amount
                                                                                  // to
                                                                                  // the
                                                                                  // regular
                                                                                  // payment

              ((Object[]) LegacyAwizFile.getInstance().data.get(index))[2] = new Double(newPayment);

              // Example: payment 500 and balance -120 give a new payment of 380. The recalculation
              // should then leave this row's balance at zero.
              calculate(); // recalculate with the reduced payment
            }
            else
            {
              // The payment is too small to carry the overshoot. Dropping the row moves the check
              // to the row before it, which must still hold a Double in column 8.
              LegacyAwizFile.getInstance().data.remove(index);
              --index; // now pointing to the previous row
            }
          }
        }
      }

    } // end try
    catch (IllegalArgumentException e)
    {
      // ignore
    }

  }


  /**
   * @param A - Most recent balance, including any accrued interest
   * @param r - rate of interest (in percent)
   * @param t - time, number of years from the last recorded calculation
   * @return the <b>amount</b> of the accrued interest, not rounded
   */
  private static double simpleInterest( double A,  double r,  double t)
  {
     double i = 0; //the amount of the interest accrued since the last recorded calculation
    
    r /= 100; // convert from percent to a decimal
    
    // Example: A = 1000, r = 6%, t = 0.5 gives i = 30.
    i = A * r * t;

    return i;
  }


  /**
   * @param A -- the balance, including any already accrued interest
   * @param r -- the interest rate (in percent)
   * @param t -- the time between the most recent recorded calculation and this one
   * @param n -- the number of times per year interest is compounded
   */
  private static double compoundInterest( double A,  double r, 
       double t,  int n)
  {
     double i = 0; //the compounded interest
     double B = 0; //the balance including the compounded interest
    
    r /= 100;

    // Example: A = 1000, r = 12%, t = 1/12, n = 12 gives B = 1000 × 1.01 = 1010, so i = 10.
    B = A * Math.pow((1 + r / n), (t * n));

    i = B - A;
    return i;
  }


  /**
   * @return the rate of one payment period: r * t for simple interest; for compound interest the
   * rate compounded n times a year, as calculateLoanLength() charges it
   */
  private static double periodRate(double r, double t, Date startDate)
  {
    return (CalculationParameters.getInstance().interestType == CalculationParameters.SIMPLE_INTEREST) ? r * t
        : compoundInterest(1, r * 100, t, calcN(startDate));
  }

  /**
   * @return the time element of the simple or compound interest equation, in years
   */
  public static double calcT()
  {
     double t = 1; // time in years at which this calculation is being
                      // made.

    if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.MONTHLY) // monthly
    {
      // Frequency codes 0 to 6 map to one payment period in years. An unknown code leaves t = 1.
      t = (double) 1 / 12;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIMONTHLY) // every two months
    {
      t = (double) 1 / 6;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.QUARTERLY) // quarterly
    {
      t = (double) 1 / 4;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.SEMIANNUALLY) // semi-annually
    {
      t = (double) 1 / 2;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.ANNUALLY) // annually
    {
      t = (double) 1;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIWEEKLY) // every two weeks
    {
      t = (double) 1 / 26;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.FIRSTANDFIFTEENTH) // first and fifteenth
    {
      t = (double) 1 / 24;
    }

    return t;
  }


  /**
   * @return the time element of the simple or compound interest equation, in years
   */
  private static double calcT( Date date,  int numOfDays)
  {
     double t = 0; // time in years at which this calculation is being
                      // made
                      
    t = (double) numOfDays / daysInYear(date);// days in year
    // by settings
    // in calculation
    // parameters

    return t;
  }


  /**
   * @return the 'n' element for the compound interest equation. 'n' is the number of times per year the interest is compounded. Note that even for a calculation that takes place, say, every six months, 'n' for, say, 'monthly compounded interest' is 12, not 2.
   */
  private static int calcN(Date date)
  {
     // interestType 0 means simple interest and is handled by the caller. Codes other than 1, 2,
     // 4, 12 and 365 compound once a year.
     int n = 1; // number of times per year the interest is compounded
                   // note: this is a default
    if (CalculationParameters.getInstance().interestType == CalculationParameters.ANNUAL_COMPOUND)
    { // once a year
      n = 1;
    }
    else if (CalculationParameters.getInstance().interestType == CalculationParameters.SEMI_ANNUAL_COMPOUND)
    { // twice a year
      n = 2;
    }
    else if (CalculationParameters.getInstance().interestType == CalculationParameters.QUARTERLY_COMPOUND)
    { // quarterly
      n = 4;
    }
    else if (CalculationParameters.getInstance().interestType == CalculationParameters.MONTHLY_COMPOUND)
    { // monthly
      n = 12;
    }
    else if (CalculationParameters.getInstance().interestType == CalculationParameters.DAILY_COMPOUND)
    { // daily
      // Daily compounding uses the day count of the date's year, so n can be 360, 365 or 366
      // depending on the settings.
      n = daysInYear(date);
    }

    return n;
  }



  /**
   * @param interest - the amount of interest not yet repaid
   * @param payment - the total payment
   * <li> At most, the interest that will be deducted will be the smaller of
   * amount paid (default) vs. amount of interest not yet repaid <br>
   * <li> The payment amount is reduced by deductInterest amount, so if there is any remaining payment amount, it can be used to repay principal later <br>
   */
  private static double deductInterest( double interest,  double payment)
  {
     double deduct = 0; // the amount to deduct; how much will be deducted
                           // from interestDue or balance

    if (interest > 0) // if interestDue or balance owed on this line
    {

      // determine the net positive/negative amount due on this line:
      if (payment > 0) // if positive due
      {
        // positive due = payment - interest due
        if (interest - payment > 0) // if there is a positive amount due
        {
          // The result is the smaller of unpaid interest and payment, and 0 unless both are
          // positive. Example: interest 50 and payment 30 deduct 30.
          deduct = payment; // interestDue > payment
        }
        else
        {
          deduct = interest; // interestDue <= payment
        }
      }
      else
      {
        deduct = 0; // negative amount due
      }

    }
    else
    {
      deduct = 0; // negative amount due
    }

    return deduct;
  }


  /**
   * @param principal - the amount of principal not yet paid
   * @param payment - the total payment
   * 
   * At most, the principal that will be deducted will be the smaller of amount
   * paid (default) vs. amount of principal not yet paid
   * 
   */
  private static double deductPrincipal( double principal,  double payment)
  {
     double deduct = 0; // the amount to deduct; how much will be deducted
                           // from principal

    if (payment > 0) // if positive due
    {
      if (principal - payment > 0) // if there is a positive amount due
      {
        deduct = payment; // principal > payment
      }
      else if (principal > 0) // if there is still an amount due
      {
        deduct = principal; // principal <= payment
      }
      else
      // you have paid off the principal
      {
        // Once principal is already zero or below, the whole payment is deducted, pushing
        // principal negative.
        deduct = payment;
      }

    }
    else
    {
      deduct = payment; // this should be a negative amount
    }

    return deduct;
  }


  /**
   * Round-off function
   * 
   * @param numToRound - the number with decimals to be rounded
   * @return the number rounded to the second decimal place
   */
  public static double roundTo2( double numToRound)
  {
     // Math.round returns a long, kept whole so large amounts do not wrap. Halves round toward
     // positive infinity: -2.5 cents becomes -2.
     return Math.round(numToRound * 100) / 100.0;
  }


  /**
   * Round-off function
   * 
   * @param numToRound - the number with decimals to be rounded
   * @return the number rounded to the fifth decimal place
   */
  public static double roundTo5( double numToRound)
  {
     return Math.round(numToRound * 100000) / 100000.0;
  }


  /**
   * @param date
   * @return the number of days in a year
   */
  private static int daysInYear(Date date)
  {
     int days = 365; // this number will be updated below, according to the
                         // parameters set in the Calculation Parameters

    int year = date.getYear();

    // Setting codes: 360 and 365 are fixed years and 0 is actual days. Any other code falls back
    // to 365.
    if (CalculationParameters.getInstance().daysInYear == 360) // 360-day year
    {
      days = 360;
    }

    else if (CalculationParameters.getInstance().daysInYear == 365)
    { // 365-day year
      days = 365;
    }

    else if (CalculationParameters.getInstance().daysInYear == CalculationParameters.ACTUAL)
    { // actual (366 day for a leap year)
      days = 365;

      // getYear() counts from 1900. Since 1900 is divisible by 4, year % 4 tests the same as the
      // calendar year would.
      if (year % 4 == 0) // if a leap year
      {
        days = 366;
      }
    }

    return days;
  }


  /**
   * @return the number of days in a particular month of a given year
   */
  private static int daysInMonth(Date date)
  {
     int year = date.getYear(); // year of date
     int month = date.getMonth(); // month of date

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

    int[] daysInArray = new int[12];

    if (CalculationParameters.getInstance().daysInMonth == 30)// 360-day year
    {
      for (int i = 0; i < 12; i++)
      {
        daysInArray[i] = 30;
      }
    }

    else if (CalculationParameters.getInstance().daysInMonth == CalculationParameters.ACTUAL)// Use Actual
                                                                   // Days
    { // 365-day year; 366 for Leap Year
      // set Feb to 29 if is a leap year
      if (CalculationParameters.getInstance().daysInYear == CalculationParameters.ACTUAL) // actual days
                                                                // in year
      {
        // February gets 29 days only when the year setting is also actual days. With a 365-day
        // year it stays at 28.
        if (year % 4 == 0)
        {
          February = 29;
        }
      }

      daysInArray[0] = January;
      daysInArray[1] = February;
      daysInArray[2] = March;
      daysInArray[3] = April;
      daysInArray[4] = May;
      daysInArray[5] = June;
      daysInArray[6] = July;
      daysInArray[7] = August;
      daysInArray[8] = September;
      daysInArray[9] = October;
      daysInArray[10] = November;
      daysInArray[11] = December;
    }

    // getMonth() is 0-based, matching the array. A daysInMonth setting other than 30 or 0 leaves
    // the array zeroed, and every month then counts 0 days.
    return (daysInArray[month]);
  }


  /**
   * @return the number of days between two dates
   */
  private static int daysBetween( Date earlierDate,  Date laterDate)
  {
     double msPerDay = 0; // milliseconds per day, to be calculated below
     int numDays = 0; // number of days between the two dates, to be
                         // calculated below

    // if using actual days
    if (CalculationParameters.getInstance().daysInYear == CalculationParameters.ACTUAL
        && CalculationParameters.getInstance().daysInMonth == CalculationParameters.ACTUAL)
    {
      // 1000 ms per second * 60 s/m * 60 m/h * 24 h/d = 86,400,000
      msPerDay = 1000 * 60 * 60 * 24;

      long earlierDateMilliseconds = earlierDate.getTime();
       long laterDateMilliseconds = laterDate.getTime();

      // Actual days: the millisecond gap is rounded to whole days, so an hour gained or lost to a
      // clock change does not alter the count. Both dates must be non-null.
      numDays = (int) Math.round((laterDateMilliseconds - earlierDateMilliseconds)
          / msPerDay);
    }
    else
    {
      // add each month's days until the months match
      Calendar startDate = Calendar.getInstance();
      Calendar endDate = Calendar.getInstance();
      startDate.setTime(earlierDate);
      endDate.setTime(laterDate);

       int day1 = earlierDate.getDate();
       int day2 = laterDate.getDate();

      // Counting by months starts from the day-of-month difference and then adds or removes whole
      // month lengths. Example in 30-day months, Jan 31 to Mar 1: 1 - 31 = -30, plus 30 for
      // January and 30 for February, gives 30.
      numDays += day2 - day1; // accrue the difference of the days of the
                              // month

      while (startDate.getTime().getMonth() != endDate.getTime().getMonth()
          || startDate.getTime().getYear() != endDate.getTime().getYear())
      {
        // When the first date is later, month lengths are subtracted while stepping back, so the
        // result is negative.
        if (startDate.getTimeInMillis() > endDate.getTimeInMillis())
        {
          numDays -= daysInMonth(startDate.getTime());

          startDate.add(Calendar.MONTH, -1);
        }
        else
        {
          numDays += daysInMonth(startDate.getTime());

          startDate.add(Calendar.MONTH, 1);
        }
      }
    }

    return numDays;
  }


  public static void amortize()
  {
    // clear ammortization table
    LegacyAwizFile.getInstance().data.removeAllElements();

     int numPayments = 0;
     int date_field = 0;
     int date_amount = 0;

    if (LegacyAwizFile.getInstance().balloon == true)
    {
      // For a balloon loan the table ends at the balloon payment rather than at the full loan
      // length.
      numPayments = LegacyAwizFile.getInstance().balloonStart + 1; // add one because
                                                                  // balloonStart
                                                                  // is zero-based;
                                                                  // the 1st
                                                                  // payment is 0,
                                                                  // 2nd is 1,
      // etc.
    }
    else
    {
      numPayments = findNumberOfPayments();
    }

    if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.MONTHLY) // Monthly (12 times per year)
    {
      date_field = Calendar.MONTH;
      date_amount = 1;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIMONTHLY) // Bi-Monthly (6 times per year)
    {
      date_field = Calendar.MONTH;
      date_amount = 2;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.QUARTERLY) // Quarterly (4 times per year)
    {
      date_field = Calendar.MONTH;
      date_amount = 3;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.SEMIANNUALLY) // Semi-Annually (2 times per year)
    {
      date_field = Calendar.MONTH;
      date_amount = 6;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.ANNUALLY) // Annually (1 time per year)
    {
      date_field = Calendar.YEAR;
      date_amount = 1;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIWEEKLY) // every two weeks (26 times per year)
    {
      date_field = Calendar.DAY_OF_YEAR;
      date_amount = 14;
    }
    else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.FIRSTANDFIFTEENTH)
    { // ---First and Fifteenth (24 times per year, every first and fifteenth of the month)
      // special handling for this option; see method findFirstAndFifteenth()
      date_field = Calendar.DAY_OF_YEAR;
      date_amount = 14;
    }

     Calendar date = Calendar.getInstance();
    date.setTime(LegacyAwizFile.getInstance().contractDate);

     int rowNum = 0; // counting of rows in amortization table

    // enter starting date and balance
    LegacyAwizFile.getInstance().data.add(new Object[] { new Integer(rowNum), date.getTime(),
        new Double(0), "", new Double(LegacyAwizFile.getInstance().interestRate), new Double(0),
        new Double(0), new Double(0), new Double(LegacyAwizFile.getInstance().principalAmount) });

    date.setTime(LegacyAwizFile.getInstance().startDate);

    rowNum++;

    // enter all payments and associated dates
    for (int i = 0; i < numPayments; i++)
    {
      // date.getTime() returns a new Date on each call, so rows do not share one mutable date
      // object.
      LegacyAwizFile.getInstance().data
          .add(new Object[] { new Integer(rowNum), date.getTime(),
              new Double(LegacyAwizFile.getInstance().paymentAmount), "",
              new Double(LegacyAwizFile.getInstance().interestRate), new Double(0), new Double(0),
              new Double(0), new Double(0) });

      // Frequency code 6 ignores date_field and date_amount and steps through
      // findFirstAndFifteenth instead.
      if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.FIRSTANDFIFTEENTH)
      {
        date = findFirstAndFifteenth(date);
      }
      else
      {
        // For a frequency code outside 0..6 both fields stay 0. Calendar field 0 is ERA, so adding
        // 0 leaves every payment row on the same date.
        date.add(date_field, date_amount);
      }

      rowNum++;
    }

  } // end method amortize()


  /**
   * @return the next first or fifteenth of the month
   */
  public static Calendar findFirstAndFifteenth( Calendar oldDate)
  {

    if (oldDate.get(Calendar.DATE) == 1)
    {
      // Any day other than 1, such as the 15th, moves to the 1st of the next month. This Calendar
      // is changed in place and returned.
      oldDate.set(Calendar.DATE, 15);
    }
    else
    {
      if (oldDate.get(Calendar.MONTH) == 11)
      { // December
        // roll(MONTH) never changes the year, so December must roll the year forward itself before
        // moving to January.
        oldDate.roll(Calendar.YEAR, true);
      }

      // Rolling a day past the end of the next month is clamped. That does no harm, because the
      // day is set to 1 right after.
      oldDate.roll(Calendar.MONTH, true); // move forward one month
      oldDate.set(Calendar.DATE, 1);
    }

    return oldDate;
  } // end findFirstAndFifteenth()


  public static Date findEndDate( Date startDate)
  {
     Calendar endDate = Calendar.getInstance();
    endDate.setTime(startDate);

    // end date: add the loan length in months minus one
    if (LegacyAwizFile.getInstance().balloon == false)
    {
      if (LegacyAwizFile.getInstance().loanLengthUnit == LegacyAwizFile.MONTHS) // Loan
                                                           // Length
                                                           // is
                                                           // Months
      {
        // The end date is the month of the last payment, so one month less than the length. Years
        // are multiplied by 12 before the int cast: 2.5 years gives 29 months. For a balloon loan
        // the start date comes back unchanged.
        endDate.add(Calendar.MONTH, (int) (LegacyAwizFile.getInstance().loanLength - 1));
      }
      else if (LegacyAwizFile.getInstance().loanLengthUnit == LegacyAwizFile.YEARS) // Loan
                                                                // Length
                                                                // is
                                                                // Years
      { // convert the loan length to months, minus one to get the month of
        // the ending date
        endDate.add(Calendar.MONTH, (int) (12 * LegacyAwizFile.getInstance().loanLength - 1));
      }

    }

    return (endDate.getTime());
  }


  public static void calculateLoanAmount()
  {
     double loanAmount = 0;
     double paymentAmount = LegacyAwizFile.getInstance().paymentAmount;
     double r = LegacyAwizFile.getInstance().interestRate / 100;
     double numPayments = findNumberOfPayments();
     double t = calcT();

    Date contractDate = LegacyAwizFile.getInstance().contractDate;
    Date startDate = LegacyAwizFile.getInstance().startDate;

    double i = periodRate(r, t, startDate);

    // if effective rate isn't zero
    if (i != 0)
    {

      // sum of payment amounts discounted by rate of interest
      loanAmount = paymentAmount
          * ((1 - Math.pow((i + 1), (-numPayments))) / i / (1 - i));

      // discount from start date to contract date to get the first
      // payment's contract amount
      loanAmount /= r * calcT(contractDate, daysBetween(contractDate, startDate)) + 1;
    }
    else
    {
      loanAmount = paymentAmount * numPayments;
    }

    // ***CAUTION***
    // do not roundTo2() Principal Amount -- not until the table is full filled
    LegacyAwizFile.getInstance().principalAmount = loanAmount;
  }// end calculateLoanAmount()


  public static void calculatePaymentAmount()
  {
     double paymentAmount = 0;
     double principalAmount = LegacyAwizFile.getInstance().principalAmount;
     double r = LegacyAwizFile.getInstance().interestRate / 100;
     double numPayments = findNumberOfPayments();
     double t = calcT();

    Date contractDate = LegacyAwizFile.getInstance().contractDate;
    Date startDate = LegacyAwizFile.getInstance().startDate;

     // Interest from contract date to first payment is added to principal before the payments are
     // solved for.
     double interestBeforePayments = simpleInterest(principalAmount, r * 100, calcT(contractDate,
        daysBetween(contractDate, startDate))); // simple interest between
                                               // the contract date and
                                               // first payment

    double i = periodRate(r, t, startDate);

    // if effective rate isn't zero
    if (i != 0)
    {

      // sum of payment amounts discounted by rate of interest
      paymentAmount = (principalAmount + interestBeforePayments)
          / ((1 - Math.pow((i + 1), (-numPayments))) / i / (1 - i));
    }
    else
    {
      paymentAmount = principalAmount / numPayments;
    }

    paymentAmount = roundTo2(paymentAmount);
    LegacyAwizFile.getInstance().paymentAmount = paymentAmount;

  }// end calculatePaymentAmount()


  public static void calculateInterestRate()
  {
     double principalAmount = LegacyAwizFile.getInstance().principalAmount;
     double paymentAmount = LegacyAwizFile.getInstance().paymentAmount;
     double interestRate = 0;
     int numPayments = findNumberOfPayments();
     double t = calcT();
   
     double interestBeforePayments = 0; // simple interest between the
    // contract date and first payment

    Date contractDate = LegacyAwizFile.getInstance().contractDate;
    Date startDate = LegacyAwizFile.getInstance().startDate;

     // The search covers -100% to 100%, and the first guess is 0%.
     double lowGuess = -100;
     double highGuess = 100;
     double midGuess = 0;

     double calculatedPayment = 0;

     double r = 0;

    // The bisection runs until the payment for the guessed rate matches the target to five
    // decimals, or until the guess can no longer move: then no rate in the search range gives the
    // payment, and INFINITE_LOOP is stored.
    while (roundTo5(calculatedPayment) != roundTo5(paymentAmount))
    { // if we're not there yet...

      // set up new guess of the interest rate
      r = midGuess / 100;

      double i = periodRate(r, t, startDate);

      // if effective rate isn't zero
      if (i != 0)
      {
        interestBeforePayments = simpleInterest(principalAmount, r * 100, calcT(contractDate,
            daysBetween(contractDate, startDate)));

        // sum of payment amounts discounted by rate of interest
        calculatedPayment = (principalAmount + interestBeforePayments)
            / ((1 - Math.pow((i + 1), (-numPayments))) / i / (1 - i));
      }
      else
      {
        calculatedPayment = (principalAmount / numPayments);
      }

      if (roundTo5(calculatedPayment) == roundTo5(paymentAmount))
      { // if our guess is equal to the correct answer...
        interestRate = midGuess; // this is the interest rate that will yield the
                               // desired payment amount
      }
      else
      // if our guess is not equal to the correct answer...
      {
        // bisect the interest rate until the desired payment amount is found
        if (roundTo5(calculatedPayment) > roundTo5(paymentAmount))
        {
          // A higher rate gives a higher payment. So a payment that comes out too large means the
          // rate must fall, and the upper bound moves down.
          highGuess = midGuess;

          midGuess = ((highGuess + lowGuess) / 2);
        }
        else if (roundTo5(calculatedPayment) < roundTo5(paymentAmount))
        {
          lowGuess = midGuess;

          midGuess = ((highGuess + lowGuess) / 2);
        }

        // the bounds have met: no rate from -100% to 100% gives this payment
        if (midGuess == lowGuess || midGuess == highGuess)
        {
          interestRate = INFINITE_LOOP;
          break;
        }
      }

    }

    interestRate = roundTo2(interestRate); // round off the interest rate to two
                                          // digits
    LegacyAwizFile.getInstance().interestRate = interestRate;

  }// end calculateInterestRate()


  public static void calculateLoanLength()
  {
     double principalAmount = LegacyAwizFile.getInstance().principalAmount;
     double paymentAmount = LegacyAwizFile.getInstance().paymentAmount;
     double interestRate = LegacyAwizFile.getInstance().interestRate;
     double loanLength = 0;
     double t = calcT();

    Date contractDate = LegacyAwizFile.getInstance().contractDate;
    Date startDate = LegacyAwizFile.getInstance().startDate;

     double interestBeforePayments = simpleInterest(principalAmount, interestRate, calcT(contractDate,
        daysBetween(contractDate, startDate))); // simple interest between
                                               // the contract date and
                                               // first payment

     int numPayments = 1;

    // balance after the first payment, including simple interest between
    // the contract date and first payment
     double balance = principalAmount + interestBeforePayments - paymentAmount;

    // balance already has the first payment subtracted when the loop starts, so that payment is
    // counted. The loop checks for payoff first, then adds one period of interest and takes off one
    // payment.
    do
    {
      if (!(balance > 0)) // the loan is paid off
      {
        System.out.println("Calculations.calculateLoanLength() -- numPayments=" + numPayments);

        if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.MONTHLY) // Monthly (12 times per year)
        {
          // For codes 0 to 4, the payment count times the months between payments gives the length
          // in months.
          loanLength = numPayments;
        }
        else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIMONTHLY) // Bi-Monthly (6 times per year)
        {
          loanLength = numPayments * 2;
        }
        else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.QUARTERLY) // Quarterly (4 times per year)
        {
          loanLength = numPayments * 3;
        }
        else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.SEMIANNUALLY) // Semi-Annually (2 times per year)
        {
          loanLength = numPayments * 6;
        }
        else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.ANNUALLY) // Annually (1 time per year)
        {
          loanLength = numPayments * 12;

          System.out.println("Calculations.calculateLoanLength() -- lengnth ANNUALLY; numPayments="
              + numPayments + ", loanLength=" + loanLength);
        }
        else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIWEEKLY) // every two weeks (26 times per year)
        {
          loanLength = numPayments * 12.0 / 26;
        }
        else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.FIRSTANDFIFTEENTH) // First and fifteenth
        {
          loanLength = numPayments * 12.0 / 24;
        }

        if (LegacyAwizFile.getInstance().loanLengthUnit == LegacyAwizFile.YEARS) // Years
        { // convert months to years
          loanLength = loanLength / 12;
        }

        System.out.println("Calculations.calculateLoanLength() -- numPayments=" + numPayments);

        LegacyAwizFile.getInstance().loanLength = loanLength;
        return;
      }

      // if simple interest
      if (CalculationParameters.getInstance().interestType == CalculationParameters.SIMPLE_INTEREST)
      {
        balance += simpleInterest(balance, interestRate, t);
      }
      else
      // compound interest
      {
        // find 'n' -- number of times which the interest is compounded
         int n = calcN(Calendar.getInstance().getTime());

        balance += compoundInterest(balance, interestRate, t, n);
      }

      balance -= paymentAmount;
    }
    while (++numPayments < 1200);

    // this may be an infinite loop
    LegacyAwizFile.getInstance().loanLength = INFINITE_LOOP;
  }// end calculateLoanLength()



  public static int findNumberOfPayments()
  {
     // Number of payments is the loan length in months divided by the months between payments.
     // Every two weeks and first-and-fifteenth double the monthly count. Example: 30 years gives
     // 360 monthly payments or 720 every two weeks.
     double numPayments = 1; // number of payments equals the loan length (in months)
    // divided by the months between payments (ie, once a month,
    // every three months, annually, etc.)
     double loanLength = LegacyAwizFile.getInstance().loanLength;
     int loanLengthUnit = LegacyAwizFile.getInstance().loanLengthUnit;
     int paymentFrequency = LegacyAwizFile.getInstance().paymentFrequency;

    if (loanLengthUnit == LegacyAwizFile.YEARS) // if loan length is in years
    {
      numPayments = loanLength * 12;
    }
    else if (loanLengthUnit == LegacyAwizFile.MONTHS) // if loan length is in
                                  // months
    {
      numPayments = loanLength;
    }

    // if the payment is other than monthly
    if (LegacyAwizFile.getInstance().paymentFrequency != LegacyAwizFile.MONTHLY)
    {

      if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIMONTHLY) // Bi-Monthly (6 times per year)
      {
        numPayments = numPayments / 2;
      }
      else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.QUARTERLY) // Quarterly (4 times per year)
      {
        numPayments = numPayments / 3;
      }
      else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.SEMIANNUALLY) // Semi-Annually (2 times per year)
      {
        numPayments = numPayments / 6;
      }
      else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.ANNUALLY) // Annually (1 time per year)
      {
        numPayments = numPayments / 12;
      }
      else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIWEEKLY) // every two weeks
      {
        numPayments = numPayments * 2;
      }
      else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.FIRSTANDFIFTEENTH) // First and fifteenth
      {
        numPayments = numPayments * 2;
      }
    }

    if (numPayments <= 0)
    {
      numPayments = 1;
    }

    // Partial periods round up. Example: 10 months paid quarterly is 3.33, which becomes 4. A
    // result of zero or below is raised to 1 payment.
    return (int) Math.ceil(numPayments); // round up
  }


  public static double interestPaid( int n)
  {
     double paid = 0;

    if (n == 0) // no interest paid in a contract date row
    {
      return 0;
    }
    else
    {
      // n must be less than the table size. Rows 1 to n are summed from column 5.
      for (int i = 1; i <= n; i++) // 1 -- exclude the contract date row
                                    // information
      {
        paid += new Double(((Object[]) LegacyAwizFile.getInstance().data.get(i))[5].toString());
      }
    }

    return paid;
  }


  public static double principalPaid(int n)
  {
    double paid = 0;

    if (n == 0) // no principal paid in a contract date row
    {
      return 0;
    }
    else
    {
      for (int i = 1; i <= n; i++) // 1 -- exclude the contract date row
                                    // information
      {
        paid += new Double(((Object[]) LegacyAwizFile.getInstance().data.get(i))[7].toString());
      }
    }

    return paid;
  }


  public static double principalPaidWithExtra(int n, double extraPmt)
  {
    double paid = 0;

    if (n == 0) // no principal paid in a contract date row
    {
      return 0;
    }
    else
    {
      for (int i = 1; i <= n; i++) // 1 -- exclude the contract date row
                                    // information
      {
        // extraPmt is added once per row, so the total includes n × extraPmt.
        paid += new Double(((Object[]) LegacyAwizFile.getInstance().data.get(i))[7].toString())
            + extraPmt;
      }
    }

    return paid;
  }



  public static void interestTable( Vector irVector)
  {
     double paymentAmount = 0;

     double principalAmount = LegacyAwizFile.getInstance().principalAmount;
     double interestRate = 0;
     double r = 0;

     double numPayments = findNumberOfPayments();

     double t = calcT();

    // payment amounts for interest rates from 0% to 49.5% in steps of 0.5%
    for (interestRate = 0; interestRate < 50; interestRate += 0.5)
    {

      // set up new interest rate
      r = interestRate / 100; // 5% -> .05

      if (r != 0)
      {
        // sum of payment amounts discounted by rate of interest
        paymentAmount = principalAmount * r * t * Math.pow((r * t + 1), numPayments)
            / (Math.pow((r * t + 1), numPayments) - 1);

      }
      else
      {
        paymentAmount = (principalAmount / numPayments);
      }

      irVector.add(new Double(paymentAmount));

    }

  }// end interestTable()

}
