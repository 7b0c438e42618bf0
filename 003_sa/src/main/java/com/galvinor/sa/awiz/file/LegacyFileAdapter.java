/*
 * Takes a snapshot of a LegacyAwizFile when it is constructed and serves that snapshot through the
 * AwizFile interface. The row list is copied, but the row arrays themselves are shared. The case
 * fields are gathered into one AwizCaseInformation, so later changes to the legacy fields are not
 * seen here. After construction, only the case information can be replaced.
 */
package com.galvinor.sa.awiz.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Translates between the hardcoded LegacyAwizFiles and the AwizFile interface, used to decouple
 * the GUI elements from the original code.
 */
public class LegacyFileAdapter implements AwizFile {
	
	private AwizCaseInformation caseInfo;
	private ArrayList data = new ArrayList();
	private double loanPaymentAmount;
	private double loanPrincipalAmount;
	private double loanInterestRate;
	private double loanLength;
	private int loanLengthUnit;
	private Map<Integer, Double> interestPayments;
	private Map<Integer, Double> principalPayments;
	
	public LegacyFileAdapter(LegacyAwizFile lfile) {
		// lfile.data must be non-null, because addAll throws NullPointerException on null.
		data.addAll(lfile.data);
		caseInfo = new AwizCaseInformation(lfile.court, lfile.caseNumber, lfile.firmName, lfile.street, lfile.city, lfile.state, lfile.zip);
		loanPaymentAmount = lfile.paymentAmount;
		loanPrincipalAmount = lfile.principalAmount;
		loanInterestRate = lfile.interestRate;
		loanLength = lfile.loanLength;
		loanLengthUnit = lfile.loanLengthUnit;
		// These maps are copies made by YearlyTotals, fixed at the moment of construction.
		interestPayments = lfile.getInterestPayments();
		principalPayments = lfile.getPrincipalPayments();
	}
	
	public AwizCaseInformation getCaseInformation() {
		return caseInfo;
	}

	public List getScheduleData() {
		// Returns a new list on each call, so adding or removing rows in the result leaves the
		// adapter's rows unchanged.
		return new ArrayList(data);
	}

	public void setCaseInformation(AwizCaseInformation caseInfo) {
		this.caseInfo = caseInfo;
	}

	public double getLoanPaymentAmount() {
		return loanPaymentAmount;
	}

	public double getLoanPrincipalAmount() {
		return loanPrincipalAmount;
	}

	public double getLoanInterestRate() {
		return loanInterestRate;
	}

	public double getLoanLength() {
		return loanLength;
	}

	public int getLoanLengthUnit() {
		return loanLengthUnit;
	}

	public Map<Integer, Double> getInterestPayments() {
		return interestPayments;
	}

	public Map<Integer, Double> getPrincipalPayments() {
		return principalPayments;
	}
}
