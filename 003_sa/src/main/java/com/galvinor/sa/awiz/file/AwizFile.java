package com.galvinor.sa.awiz.file;

import java.util.List;
import java.util.Map;

/**
 * Interface so that AWIZ data sets with compatible features can be pushed through the system.
 */
public interface AwizFile {
	
	/**
	 * Allowed values of getLoanLengthUnit(); they match LegacyAwizFile.YEARS and MONTHS.
	 */
	int YEARS = 0;
	int MONTHS = 1;

	AwizCaseInformation getCaseInformation();

	/**
	 * Raw list of schedule rows, each one Object[] in table column order.
	 */
	List getScheduleData();

	void setCaseInformation(AwizCaseInformation caseInformation);

	double getLoanPaymentAmount();

	double getLoanPrincipalAmount();

	double getLoanInterestRate();

	double getLoanLength();

	int getLoanLengthUnit();
	
	Map<Integer, Double> getInterestPayments();
	
	Map<Integer, Double> getPrincipalPayments();

}
