/*
 * Pairs a table row's cell array with its date so rows can be sorted chronologically; compareTo
 * orders rows by date alone, ignoring the cells.
 */
package com.galvinor.sa.csic.calculations;

import java.util.Date;

public class CsicRow implements Comparable {
	
	private Object[] objects;
	private Date rowDate;
	
	public CsicRow(Object[] objects, Date rowDate) {
		// The array is kept by reference, so edits made through getObjects change this row.
		this.objects = objects;
		this.rowDate = rowDate;
	}
	
	public Date getRowDate() {
		return rowDate;
	}
	
	public Object[] getObjects() {
		return objects;
	}
	
	@Override
	public int compareTo(Object o) {
		if (!(o instanceof CsicRow)) {
			throw new ClassCastException("A CsicRow object expected.");
		}
		CsicRow row = (CsicRow) o;
		return rowDate.compareTo(row.getRowDate());
	}
	
	@Override
	public String toString() {
		return "CsicRow{" +
				"rowDate=" + rowDate +
				'}';
	}
}
