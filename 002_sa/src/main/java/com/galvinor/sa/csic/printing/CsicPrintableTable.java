package com.galvinor.sa.csic.printing;

import com.galvinor.sa.csic.gui.CsicTable;

/**
 * The paper copy of a worksheet: a CsicTable that cannot be edited. Filling it is not a change to
 * the worksheet.
 */
public class CsicPrintableTable extends CsicTable {

	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
