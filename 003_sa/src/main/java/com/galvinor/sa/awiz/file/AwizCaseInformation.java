/*
 * Holds seven case fields, set only by the constructor. Each getter passes its field through text,
 * so a null field is returned as "".
 */
package com.galvinor.sa.awiz.file;

/**
 * The case details printed at the head of a schedule. A field never filled reads as "".
 */
public class AwizCaseInformation {

	private String courtName, caseNumber, firmName, street, city, state, zip;

	public AwizCaseInformation(String courtName, String caseNumber, String firmName, String street,
			String city, String state, String zip) {
		this.courtName = courtName;
		this.caseNumber = caseNumber;
		this.firmName = firmName;
		this.street = street;
		this.city = city;
		this.state = state;
		this.zip = zip;
	}

	/**
	 * Maps null to "" and returns any other value, including "", unchanged.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	public String getCourtName() { return text(courtName); }

	public String getCaseNumber() { return text(caseNumber); }

	public String getFirmName() { return text(firmName); }

	public String getStreet() { return text(street); }

	public String getCity() { return text(city); }

	public String getState() { return text(state); }

	public String getZip() { return text(zip); }
}
