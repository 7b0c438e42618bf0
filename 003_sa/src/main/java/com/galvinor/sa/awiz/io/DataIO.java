/*
 * Moves loan state between disk and the shared LegacyAwizFile and CalculationParameters
 * singletons. loadFile reads a Properties file, loadOldFile reads an older format with one value
 * per line, saveFile writes Properties back to the current filePath, and exportFile writes the
 * rows as a CSV file beside it. Each method logs its failures and returns one of the status codes
 * below instead of throwing. Loads assign the singleton fields one after another, so a load that
 * fails partway leaves the fields set before the failure already changed. A row is an Object[] of
 * NUMBER_OF_COLUMNS holding an Integer, a Date, a Double, a String, then Doubles at indices 4 to
 * 8.
 */
package com.galvinor.sa.awiz.io;

import com.galvinor.sa.awiz.calculations.CalculationParameters;
import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class DataIO {
	/**
	 * Created lazily and used only as the source object passed to Log.log.
	 */
	private static DataIO data_io;
	
	/**
	 * Return codes; saveFile and exportFile only ever return OK or ERROR.
	 */
	public final static int OK = 0;
	public final static int ERROR = 1;
	public final static int FILE_NOT_FOUND = 2;
	public final static int INVALID_FILE = 3;
	
	private DataIO() {};
	
	/**
	 * The Date.toString() form that saveFile writes, read back in any time zone.
	 */
	private static Date parseDate(String text) throws ParseException {
		// Locale.US keeps the English day and month names readable whatever the default locale is,
		// and a new formatter is built on each call. parse(null), for a missing key, throws and
		// ends in loadFile's ERROR branch.
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
	}
	
	private static DataIO getInstance() {
		if (data_io==null) {
			data_io = new DataIO();
		}
		return data_io;
	}
	
	public static int loadFile(String filePath) {
		try {
			File awizFile = new File(filePath);
			FileInputStream awizFileInputStream = null;
			Properties awizFileReader;
			// A path that does not exist already throws FileNotFoundException at this point, and
			// the outer catch turns it into FILE_NOT_FOUND.
			awizFileInputStream = new FileInputStream(awizFile);
			awizFileReader = new Properties();
			
			if (!awizFile.isFile()) {
				Log.log(Log.LMSG_ERROR, getInstance(), "FILE NOT FOUND ERROR on loadFile");
				return FILE_NOT_FOUND;
			}
			try {
				awizFileReader.load(awizFileInputStream);
				LegacyAwizFile.getInstance().fileName = awizFile.getName();
				LegacyAwizFile.getInstance().filePath = awizFile.getPath();
				// getProperty returns null for a missing key; the text fields simply stay null,
				// which matches saveFile skipping them when null.
				LegacyAwizFile.getInstance().court = awizFileReader.getProperty("court");
				LegacyAwizFile.getInstance().caseNumber = awizFileReader.getProperty("caseNumber");
				LegacyAwizFile.getInstance().firmName = awizFileReader.getProperty("firmName");
				LegacyAwizFile.getInstance().street = awizFileReader.getProperty("street");
				LegacyAwizFile.getInstance().city = awizFileReader.getProperty("city");
				LegacyAwizFile.getInstance().state = awizFileReader.getProperty("state");
				LegacyAwizFile.getInstance().zip = awizFileReader.getProperty("zip");
				// A missing or non-numeric key makes parseInt throw NumberFormatException and
				// parseDouble throw NullPointerException or NumberFormatException; the outer catch
				// turns all of these into ERROR.
				CalculationParameters.getInstance().interestType = Integer.parseInt(awizFileReader.getProperty("interestType"));
				CalculationParameters.getInstance().daysInYear = Integer.parseInt(awizFileReader.getProperty("daysInYear"));
				CalculationParameters.getInstance().daysInMonth = Integer.parseInt(awizFileReader.getProperty("daysInMonth"));				
				LegacyAwizFile.getInstance().principalAmount = Double.parseDouble(awizFileReader.getProperty("principalAmount"));
				LegacyAwizFile.getInstance().paymentAmount = Double.parseDouble(awizFileReader.getProperty("paymentAmount"));
				LegacyAwizFile.getInstance().interestRate = Double.parseDouble(awizFileReader.getProperty("interestRate"));
				LegacyAwizFile.getInstance().loanLength = Double.parseDouble(awizFileReader.getProperty("loanLength"));
				LegacyAwizFile.getInstance().loanLengthUnit = Integer.parseInt(awizFileReader.getProperty("loanLengthUnit"));
				LegacyAwizFile.getInstance().paymentFrequency = Integer.parseInt(awizFileReader.getProperty("paymentFrequency"));
				LegacyAwizFile.getInstance().balloon = Boolean.parseBoolean(awizFileReader.getProperty("balloon"));
				LegacyAwizFile.getInstance().balloonStart = Integer.parseInt(awizFileReader.getProperty("balloonStart"));
				// Dates are read back with parseDate, which parses the Date.toString() text that
				// saveFile writes.
				LegacyAwizFile.getInstance().contractDate = parseDate(awizFileReader.getProperty("contractDate"));
				LegacyAwizFile.getInstance().startDate = parseDate(awizFileReader.getProperty("startDate"));
				LegacyAwizFile awizFile2 = LegacyAwizFile.getInstance();
				awizFile2.propertyTaxes = Double.parseDouble(awizFileReader.getProperty("propertyTaxes"));
				awizFile2.propertyInsurance = Double.parseDouble(awizFileReader.getProperty("propertyInsurance"));
				awizFile2.propertyPaymentsOther = Double.parseDouble(awizFileReader.getProperty("propertyPaymentsOther"));
				awizFile2.propertyMinimumRent = Double.parseDouble(awizFileReader.getProperty("propertyMinimumRent"));
				
				// numRows is checked only after every scalar field has already been assigned.
				// saveFile writes it whenever the row data is non-null.
				String strNumRows = awizFileReader.getProperty("numRows");
				if (strNumRows==null) {
					Log.log(Log.LMSG_ERROR, getInstance(), "Invalid File, no data");
					return INVALID_FILE;
				}
				int numRows = Integer.parseInt(strNumRows);
				// Old rows are dropped before loading, so the file's rows replace the previous
				// ones instead of adding to them.
				LegacyAwizFile.getInstance().data.removeAllElements();
				for (int i=0; i<numRows; i++) {
					Object[] rowData = new Object[LegacyAwizFile.NUMBER_OF_COLUMNS];
					// Keys follow "column<j>row<i>", e.g. column2row5 holds the payment Double of
					// row 5. Column 3 is kept as raw text and stays null if it is absent; a
					// missing numeric or date cell throws and the load returns ERROR.
					rowData[0] = new Integer(awizFileReader.getProperty(("column0row"+i)));
					rowData[1] = parseDate(awizFileReader.getProperty("column1row"+i));
					rowData[2] = new Double (awizFileReader.getProperty("column2row"+i));
					rowData[3] = awizFileReader.getProperty("column3row"+i);
					rowData[4] = new Double (awizFileReader.getProperty("column4row"+i));
					rowData[5] = new Double (awizFileReader.getProperty("column5row"+i));
					rowData[6] = new Double (awizFileReader.getProperty("column6row"+i));
					rowData[7] = new Double (awizFileReader.getProperty("column7row"+i));
					rowData[8] = new Double (awizFileReader.getProperty("column8row"+i));
					LegacyAwizFile.getInstance().data.add(rowData);
				}		
				// The stream is closed on the success path only.
				awizFileInputStream.close();
		 	} 
			catch (IOException ioe) {
				Log.log(Log.LMSG_ERROR, getInstance(), "IO ERROR on loadFile");
				return ERROR;
			}
		} 
		catch (FileNotFoundException fnf) {
			Log.log(Log.LMSG_ERROR, getInstance(), "FILE NOT FOUND ERROR on loadFile");
			return FILE_NOT_FOUND;
		} 
		catch (Exception e) {
			Log.log(Log.LMSG_ERROR, getInstance(), "ERROR on loadFile");
			return ERROR;
		}
		Log.log(Log.LMSG_MESSAGE, getInstance(), LegacyAwizFile.getInstance().fileName+"opened from "+LegacyAwizFile.getInstance().filePath);
		return OK;
	}
	
	public static int loadOldFile(String filePath) {
		try {
			File oldAwizFile = new File(filePath);
			FileInputStream awizFileInputStream = null;
			InputStreamReader awizFileInputStreamReader;
			BufferedReader awizFileBufferedReader;
			// Existence is checked before anything is opened, so a missing path returns
			// FILE_NOT_FOUND without changing any state.
			if (oldAwizFile.isFile()) {				
				try {
					awizFileInputStream = new FileInputStream(oldAwizFile);
					awizFileInputStreamReader = new InputStreamReader(awizFileInputStream);
					awizFileBufferedReader = new BufferedReader(awizFileInputStreamReader);
					
					LegacyAwizFile.getInstance().fileName = oldAwizFile.getName();
					LegacyAwizFile.getInstance().filePath = oldAwizFile.getPath();
					// The first line is the row count. readLine returns null at end of file, so a
					// short file throws NullPointerException here or later and is reported through
					// the catch below.
					String line = awizFileBufferedReader.readLine().trim();
					String strNumRows = line;
					line = awizFileBufferedReader.readLine().trim(); //Principal Amount
					// Drops the first two characters and the last one, then all commas. A line
					// such as "$1,250.00" in quotes becomes 1250.00. A line shorter than two
					// characters throws and the load ends as ERROR.
					line = line.substring(2,line.length()-1);
					line = line.replaceAll(",", "");
					LegacyAwizFile.getInstance().principalAmount = Double.parseDouble(line);
					line = awizFileBufferedReader.readLine().trim(); //Payment Amount
					line = line.substring(2,line.length()-1);
					line = line.replaceAll(",", "");
					LegacyAwizFile.getInstance().paymentAmount = Double.parseDouble(line);
					line = awizFileBufferedReader.readLine().trim(); //Interest Rate
					// Only one leading character is dropped here; a quoted 7.5 gives 7.5.
					line = line.substring(1,line.length()-1);
					line = line.replaceAll(",", "");
					LegacyAwizFile.getInstance().interestRate = Double.parseDouble(line);
					line = awizFileBufferedReader.readLine().trim(); //Loan Length
					line = line.substring(1,line.length()-1);
					line = line.replaceAll(",", "");
					LegacyAwizFile.getInstance().loanLength = Double.parseDouble(line);
					line = awizFileBufferedReader.readLine().trim(); //Payment Frequency
					line = line.substring(1,line.length()-1);
					// "Biannually" maps to SEMIANNUALLY. Any other name matches no branch and
					// leaves paymentFrequency at its previous value.
					if (line.equals("Monthly")) LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.MONTHLY;
					else if (line.equals("Bimonthly")) LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.BIMONTHLY;
					else if (line.equals("Quarterly")) LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.QUARTERLY;
					else if (line.equals("Biannually")) LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.SEMIANNUALLY;
					else if (line.equals("Annually")) LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.ANNUALLY;
					line = awizFileBufferedReader.readLine().trim(); //Contract Date
					line = line.substring(1,line.length()-1);
					// The Date(String) constructor throws IllegalArgumentException on text it
					// cannot parse, and the load then returns ERROR.
					LegacyAwizFile.getInstance().contractDate = new Date(line);
					line = awizFileBufferedReader.readLine().trim(); //Payment Start Date
					line = line.substring(1,line.length()-1);
					LegacyAwizFile.getInstance().startDate = new Date(line);
					
					//defaulted values
					LegacyAwizFile.getInstance().loanLengthUnit = LegacyAwizFile.YEARS;
					LegacyAwizFile.getInstance().balloon = false;
					LegacyAwizFile.getInstance().balloonStart = 0;
					CalculationParameters.getInstance().daysInYear = 365;
					CalculationParameters.getInstance().daysInMonth = CalculationParameters.ACTUAL;
					
					int numRows = Integer.parseInt(strNumRows);
					LegacyAwizFile.getInstance().data.removeAllElements();
					
					// Reads numRows - 1 records of nine lines each; for a count of 13 that is 12
					// records, or 108 lines.
					for (int i=0; i<numRows-1; i++) {
						String rowNum = awizFileBufferedReader.readLine().trim();
						rowNum = rowNum.substring(1,rowNum.length()-1);
						String date = awizFileBufferedReader.readLine().trim();
						date = date.substring(1,date.length()-1);						
						String payment = awizFileBufferedReader.readLine().trim();
						payment = payment.substring(1,payment.length()-1);						
						String description = awizFileBufferedReader.readLine().trim();
						description = description.substring(1,description.length()-1);
						String interestRate = awizFileBufferedReader.readLine().trim();
						interestRate = interestRate.substring(1,interestRate.length()-1);
						String interestPaid = awizFileBufferedReader.readLine().trim();
						interestPaid = interestPaid.substring(1,interestPaid.length()-1);
						String totalInterest = awizFileBufferedReader.readLine().trim();
						totalInterest = totalInterest.substring(1,totalInterest.length()-1);
						String principalPaid = awizFileBufferedReader.readLine().trim();
						principalPaid = principalPaid.substring(1,principalPaid.length()-1);
						String balance = awizFileBufferedReader.readLine().trim();
						balance = balance.substring(1,balance.length()-1);
						
						// Blank numeric fields become 0.00 before parsing. rowNum and date get no
						// such default, so a blank one throws and the load returns ERROR.
						if (payment.equals("")) payment = "0.00";
						if (interestRate.equals("")) interestRate = "0.00";
						if (interestPaid.equals("")) interestPaid = "0.00";
						if (totalInterest.equals("")) totalInterest = "0.00";
						if (principalPaid.equals("")) principalPaid = "0.00";
						if (balance.equals("")) balance = "0.00";
						
						payment = payment.replaceAll(",", "");
						interestRate = interestRate.replaceAll(",", "");
						interestPaid = interestPaid.replaceAll(",", "");
						totalInterest = totalInterest.replaceAll(",", "");
						principalPaid = principalPaid.replaceAll(",", "");
						balance = balance.replaceAll(",", "");
						
						Object[] rowData = new Object[LegacyAwizFile.NUMBER_OF_COLUMNS];
						rowData[0] = new Integer(rowNum);
						rowData[1] = new Date(date);
						rowData[2] = new Double(payment);
						rowData[3] = description;
						rowData[4] = new Double(interestRate);
						rowData[5] = new Double(interestPaid);
						rowData[6] = new Double(totalInterest);
						rowData[7] = new Double(principalPaid);
						rowData[8] = new Double(balance);
						LegacyAwizFile.getInstance().data.add(rowData);
					}
					
					// Closed on the success path only.
					awizFileInputStream.close();
			 	} catch (IOException ioe) {
			 		Log.log(Log.LMSG_ERROR, getInstance(), "IO ERROR on loadFile");
			 		return ERROR;
			 	}
			}
			else {
				Log.log(Log.LMSG_ERROR, getInstance(), "FILE NOT FOUND ERROR on loadFile");
				return FILE_NOT_FOUND;
			}
		} 
		catch (NullPointerException npe) {
			Log.log(Log.LMSG_ERROR, getInstance(), "NULL POINTER EXCEPTION (error in file) on loadOldFile");
			return ERROR;
		} catch (Exception e) {
			Log.log(Log.LMSG_ERROR, getInstance(), "EXCEPTION (error in file) on loadOldFile");
			return ERROR;
		}
		Log.log(Log.LMSG_MESSAGE, getInstance(), LegacyAwizFile.getInstance().fileName+"opened from "+LegacyAwizFile.getInstance().filePath);
		return OK;
	}
	
	public static int saveFile() {
		// Without a path nothing is written and ERROR is returned.
		if (LegacyAwizFile.getInstance().filePath!=null) {
			try {
				File awizFile = new File(LegacyAwizFile.getInstance().filePath);			
				// Creates an empty file if none exists; the result is ignored, because the
				// FileOutputStream below opens the file either way.
				awizFile.createNewFile();
				FileOutputStream awizFileOutputStream = null;
				Properties fileWriter;
	
				fileWriter = new Properties();
					
				// Null text fields are left out entirely, so loadFile reads them back as null.
				if (LegacyAwizFile.getInstance().court!=null) {
						fileWriter.setProperty("court", LegacyAwizFile.getInstance().court);
				}
				if (LegacyAwizFile.getInstance().caseNumber!=null) {
					fileWriter.setProperty("caseNumber", LegacyAwizFile.getInstance().caseNumber);
				}
				if (LegacyAwizFile.getInstance().firmName!=null) {
					fileWriter.setProperty("firmName", LegacyAwizFile.getInstance().firmName);
				}
				if (LegacyAwizFile.getInstance().street!=null) {
					fileWriter.setProperty("street", LegacyAwizFile.getInstance().street);
				}
				if (LegacyAwizFile.getInstance().city!=null) {
					 fileWriter.setProperty("city", LegacyAwizFile.getInstance().city);
				}
				if (LegacyAwizFile.getInstance().state!=null) {
					fileWriter.setProperty("state", LegacyAwizFile.getInstance().state);
				}
				if (LegacyAwizFile.getInstance().zip!=null) {
					fileWriter.setProperty("zip", LegacyAwizFile.getInstance().zip);
				}
				// These toString forms are exactly what parseInt, parseDouble and parseBoolean
				// accept in loadFile.
				fileWriter.setProperty("interestType", Integer.toString(CalculationParameters.getInstance().interestType));
				fileWriter.setProperty("daysInYear", Integer.toString(CalculationParameters.getInstance().daysInYear));
				fileWriter.setProperty("daysInMonth", Integer.toString(CalculationParameters.getInstance().daysInMonth));
				fileWriter.setProperty("principalAmount", Double.toString(LegacyAwizFile.getInstance().principalAmount));
				fileWriter.setProperty("paymentAmount", Double.toString(LegacyAwizFile.getInstance().paymentAmount));
				fileWriter.setProperty("interestRate", Double.toString(LegacyAwizFile.getInstance().interestRate));
				fileWriter.setProperty("loanLength", Double.toString(LegacyAwizFile.getInstance().loanLength));				
				fileWriter.setProperty("loanLengthUnit", Integer.toString(LegacyAwizFile.getInstance().loanLengthUnit));
				fileWriter.setProperty("paymentFrequency", Integer.toString(LegacyAwizFile.getInstance().paymentFrequency));			
				fileWriter.setProperty("balloon", Boolean.toString(LegacyAwizFile.getInstance().balloon));
				fileWriter.setProperty("balloonStart", Integer.toString(LegacyAwizFile.getInstance().balloonStart));			
				// Written with toString() so that loadFile's parseDate can parse it back. A null
				// date throws here and returns ERROR, before the file is opened.
				fileWriter.setProperty("contractDate", LegacyAwizFile.getInstance().contractDate.toString());
				fileWriter.setProperty("startDate", LegacyAwizFile.getInstance().startDate.toString());
				LegacyAwizFile awizFile2 = LegacyAwizFile.getInstance();
				fileWriter.setProperty("propertyTaxes", String.valueOf(awizFile2.propertyTaxes));
				fileWriter.setProperty("propertyInsurance", String.valueOf(awizFile2.propertyInsurance));
				fileWriter.setProperty("propertyPaymentsOther", String.valueOf(awizFile2.propertyPaymentsOther));
				fileWriter.setProperty("propertyMinimumRent", String.valueOf(awizFile2.propertyMinimumRent));
				// If data is null, numRows is never written, and loadFile then reports
				// INVALID_FILE for this file.
				if (LegacyAwizFile.getInstance().data!=null) {
					int numRows = LegacyAwizFile.getInstance().data.size();				
					fileWriter.setProperty("numRows", Integer.toString(numRows));
					
					for (int i=0; i<numRows; i++) {
						for (int j=0; j<LegacyAwizFile.NUMBER_OF_COLUMNS; j++) {
							// Null cells write no key at all. On load, a missing column 3 becomes
							// null, but a missing cell in any other column makes the load fail.
							// The Date in column 1 is written with toString, which parseDate reads
							// back.
							if (((Object[]) LegacyAwizFile.getInstance().data.get(i))[j]!=null) {
									fileWriter.setProperty(("column"+j+"row"+i),((Object[]) LegacyAwizFile.getInstance().data.get(i))[j].toString());
							}
						}
					}
				}
				// The file is opened, and emptied, only once every property is set.
				awizFileOutputStream = new FileOutputStream(awizFile);
				// store escapes keys and values and writes a timestamp comment line first;
				// Properties.load skips comment lines.
				fileWriter.store(awizFileOutputStream, "");			
				awizFileOutputStream.close();
		 	} 
			catch (IOException ioe) {
				Log.log(Log.LMSG_ERROR, getInstance(), "IO ERROR on loadFile");
				return ERROR;
			} 
			catch (Exception e) {
				Log.log(Log.LMSG_ERROR, getInstance(), "EXCEPTION on saveFile");
				return ERROR;
			}
		} 
		else {
			Log.log(Log.LMSG_ERROR, getInstance(), "AWIZFile path null");
			return ERROR;
		}
		Log.log(Log.LMSG_MESSAGE, getInstance(), LegacyAwizFile.getInstance().fileName+" saved to "+LegacyAwizFile.getInstance().filePath);
		return OK;
	}
	
	public static int exportFile() {
		// Nine headers, one for each row column and in the same order as the row arrays.
		String[] headers = { "#", "Date", "Payment Amount", "Transaction Description", "Interest Rate", "Interest Paid", "Total Interest", "Principal Paid", "Balance" };
		
		DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
		
		if (LegacyAwizFile.getInstance().filePath!=null) {
			String fPath = LegacyAwizFile.getInstance().filePath;
			// The extension is stripped only when the last dot comes after the last '/'. So
			// /data/loan.awz becomes /data/loan.csv, while /data.dir/loan becomes
			// /data.dir/loan.csv.
			if (fPath.lastIndexOf(".")>fPath.lastIndexOf("/")) {
				fPath = fPath.substring(0,fPath.lastIndexOf("."));
			}
			fPath+=".csv";
			try {
									
				File csvFile = new File(fPath);			
				// FileWriter truncates an existing file, so a previous export is overwritten.
				csvFile.createNewFile();
				FileWriter csvWriter = null;
				
				csvWriter = new FileWriter(csvFile);
				
				for (int i=0; i<headers.length; i++) {
					csvWriter.write(headers[i]);
					// The index 8 is written out as a number, assuming nine columns, so no comma
					// follows the last field.
					if (i!=8) csvWriter.write(',');
				}
				csvWriter.write(System.getProperty("line.separator"));
			
				if (LegacyAwizFile.getInstance().data!=null) {
					int numRows = LegacyAwizFile.getInstance().data.size();	
					
					for (int i=0; i<numRows; i++) {
						for (int j=0; j<LegacyAwizFile.NUMBER_OF_COLUMNS; j++) {
							if (((Object[]) LegacyAwizFile.getInstance().data.get(i))[j]!=null) {
								Object value = ((Object[]) LegacyAwizFile.getInstance().data.get(i))[j];
								// Dates use the default locale's SHORT date style, so the time of
								// day is dropped. Every other value is written with toString
								// inside double quotes, and a null cell leaves an empty field but
								// keeps its comma.
								if (value instanceof Date) {
									csvWriter.write("\""+dateFormatter.format((Date) value)+"\"");
								}
								else {
									csvWriter.write("\""+((Object[]) LegacyAwizFile.getInstance().data.get(i))[j].toString()+"\"");
								}
							}
							if (j!=8) csvWriter.write(',');
						}
						// Uses the platform line separator, so exports from different systems
						// differ in line endings.
						csvWriter.write(System.getProperty("line.separator"));
					}
				}
			
				// Closed on the success path only.
				csvWriter.close();
		 	} 
			catch (IOException ioe) {
				Log.log(Log.LMSG_ERROR, getInstance(), "IO ERROR on loadFile");
				return ERROR;
			} 
			catch (Exception e) {
				Log.log(Log.LMSG_ERROR, getInstance(), "EXCEPTION on saveFile");
				return ERROR;
			}
			Log.log(Log.LMSG_MESSAGE, getInstance(), LegacyAwizFile.getInstance().fileName+" saved to "+fPath);
			return OK;
		} 
		else {
			Log.log(Log.LMSG_ERROR, getInstance(), "AWIZFile path null");
			return ERROR;
		}
	}
}
