package com.galvinor.sa.csic.gui;

import com.galvinor.sa.csic.Csic;
import com.galvinor.sa.csic.calculations.CsicRow;
import com.galvinor.sa.csic.printing.CsicPrintableTable;
import com.galvinor.sa.misc.gui.MultiLineHeaderRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table over a CsicTableModel with ten columns. The C_ indices, colWidths and the editor setup all
 * assume the model's column order.
 */
public class CsicTable extends JTable {

	private static Logger logger;

	private CsicTableModel model;

	private CsicTableCellRenderer renderer;
	
	private static int visibleRowHeight;
	private ArrayList rowsAmtDue;
	private ArrayList rowsAmtRec;
	
	// Parent view that is notified of changes to the calculation table.
	private CsicGui view;

	public static final int C_DATE       =  0;
	public static final int C_AMTDUE     =  1;
	public static final int C_DESC       =  2;
	public static final int C_NUMDAYS    =  3;
	public static final int C_INTRATE    =  4;
	public static final int C_CURINT     =  5;
	public static final int C_TOTALINT   =  6;
	public static final int C_PPAI       =  7;
	public static final int C_TUEP       =  8;
	public static final int C_BAL        =  9;

	/**
	 * Widths are indexed by the C_ constants; showColumn fixes a column to these values.
	 */
	private static final int[] colWidths = { 60, 74, 137, 35, 50,
												60, 66, 87, 92, 73};

	public static final String COL_DATE = "Date";
	public static final String COL_AMTDUE = "Amount Due\nor Payment\nReceived";
	public static final String COL_DESC = "Description";
	public static final String COL_NUMDAYS = "Days";
	public static final String COL_INTRATE = "Interest\nRate";
	public static final String COL_CURINT = "Current\nInterest\nAccrued";
	public static final String COL_TOTALINT = "Total\nInterest\nAccrued";
	public static final String COL_PPAI =
		"Portion\nApplied\nto Interest";
	public static final String COL_TUEP = "Portion\nApplied\nto Principal";
	public static final String COL_BAL = "Balance";

	public CsicTable() {

		this.logger = Logger.getLogger("com.galvinor.sa.csic");

		// The row height at construction is the height that hidden rows are restored to. It is
		// static, so it is shared by every table.
		visibleRowHeight = rowHeight;
		rowsAmtDue = new ArrayList();
		rowsAmtRec = new ArrayList();

		// Initialize the table model
		this.model = new CsicTableModel();
		setModel(this.model);

		this.renderer = new CsicTableCellRenderer();

		// Set the flags that determine which data elements in the
		// grid are selectable.
		setCellSelectionEnabled(true);

		setShowGrid(true);
		setGridColor(UIManager.getColor("Table.gridColor"));

		TableColumn column = null;
		TableColumnModel cModel = getColumnModel();
		MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();

		// Minimum widths are matched by header text, so a column whose model name differs from its
		// COL_ constant gets no minimum.
		for (int i = 0; i < this.getColumnCount(); i++) {
			column = cModel.getColumn(i);
			column.setHeaderRenderer(headerRenderer);

			String colName = this.getColumnName(i);
			if (colName.equals(CsicTable.COL_DATE)) {
				column.setMinWidth(60);
			}
			else if (colName.equals(CsicTable.COL_AMTDUE)) {
				column.setMinWidth(74);
			}
			else if (colName.equals(CsicTable.COL_DESC)) {
				column.setMinWidth(137);
			}
			else if (colName.equals(CsicTable.COL_NUMDAYS)) {
				column.setMinWidth(35);
			}
			else if (colName.equals(CsicTable.COL_INTRATE)) {
				column.setMinWidth(50);
			}
			else if (colName.equals(CsicTable.COL_CURINT)) {
				column.setMinWidth(60);
			}
			else if (colName.equals(CsicTable.COL_TOTALINT)) {
				column.setMinWidth(66);
			}
			else if (colName.equals(CsicTable.COL_PPAI)) {
				column.setMinWidth(87);
			}
			else if (colName.equals(CsicTable.COL_TUEP)) {
				column.setMinWidth(92);
			}
			else if (colName.equals(CsicTable.COL_BAL)) {
				column.setMinWidth(73);
			}
		}

		setCellRenderers();
		setCellEditors();
	}

	/*
	 * Returns the DataVector of the table as a vector of
	 * Object[] as it is strored combined with the Date
	 * objects for each row in a sorted order.
	 */
	public Vector getDataVector() {
		// This reorders the model's own row vector into CsicRow order, built from the Date in
		// column 0. Every call sorts the live data, not a copy.
		CsicRow[] rows = new CsicRow[this.model.getDataVector().size()];

		for (int i = 0; i < this.model.getDataVector().size(); i++) {
			rows[i] = new CsicRow((Object[])this.model.getDataVector().get(i),
				(Date)((Object[])this.model.getDataVector().get(i))[0]);
		}

		Arrays.sort(rows);

		this.model.getDataVector().clear();

		for (int i = 0; i < rows.length; i++) {
			CsicRow row = rows[i];
			this.model.getDataVector().add(i,row.getObjects());
		}
		return this.model.getDataVector();
	}

	/*
	 * Indicates if the data in the specified column is user
	 * editable: the amount column when the table model allows
	 * editing it, and the interest rate column.
	 */
	public boolean isColumnRangeEditable(int col) {

		// Editability of the amount column is taken from the model's answer for row 0. The rate
		// column is always editable.
		if (	((this.model.isCellEditable(0, col) == true) &&
					(col == this.C_AMTDUE)) ||
					(col == this.C_INTRATE)) {
			return true;
		}
		else
			return false;
	}

	/*
	 * Add a row to the table
	 */
	public void addRow() {
		int intEditingRow = getEditingRow();
		int intSelectedRow = getSelectedRow();
		int position, col;
		position = -1;
		// Column falls back from the selected column to the editing column to 0.
		col = getSelectedColumn() >= 0? getSelectedColumn() : getEditingColumn();
		col = col >= 0? col : 0;

		if (intEditingRow >= 0 || intSelectedRow >= 0) {
			// Cancel any active cell editing before changing the rows.
			if (getCellEditor() != null) {
				getCellEditor().cancelCellEditing();
			}

			clearSelection();

			// The row is inserted at the editing row, or else the first selected row; with
			// neither, position stays -1.
			position = intEditingRow >= 0? intEditingRow : intSelectedRow;
		}
		Double iRate = new Double(0);
		// The rate is copied from the row at the insert position only when position is above 0. A
		// null or non-Double cell leaves the rate at 0.
		if (position > 0) {
			Object obj = this.model.getValueAt(position, this.C_INTRATE);
			try {
				iRate = (Double)obj;
			}
			catch (java.lang.ClassCastException ccEx) {
				logger.log(Level.SEVERE, "Failed to cast table cell data object " +
					" from type (" + obj.getClass().getName() +
						") to the expected type (java.util.Double)",
							ccEx);
			}
			iRate = iRate == null? new Double(0) : iRate;
		}
		// Values must follow the C_ column order: today's date, zero amounts and days, and an
		// empty description.
		this.model.addRow(new Object[] {new Date(), new Double(0.0), "", new Integer(0),
				iRate, new Double(0.0), new Double(0.0), new Double(0.0),
					new Double(0.0), new Double(0.0)}, position);

		changeSelection(position, col, false, false);

		// Date editing starts only when the row went to a known position.
		if (col == this.C_DATE && position > -1) {
			editCellAt(position, col);
			this.getEditorComponent().requestFocus();
		}
	}

	/**
	 * Turn on/off whether rows with amount due values are shown
	 * on the table.
	 */
	public void setRowsDueVisible(boolean setVisible) {
		logger.log(Level.INFO, "setVisible=" + setVisible);

		// Hidden rows are kept at 1 pixel high, and their sorted indices are recorded. Showing
		// restores exactly those indices, so rows added or removed in between shift what gets
		// restored. Hiding twice records duplicates.
		if (setVisible == true) {
			for (int i = 0; i < this.rowsAmtDue.size(); i++) {
				int row = ((Integer)this.rowsAmtDue.get(i)).intValue();
				setRowHeight(row, this.visibleRowHeight);
			}
			this.rowsAmtDue.clear();
		} else {
			Vector rows = this.getDataVector();
			for (int i = 0; i < rows.size(); i++) {
				Object[] objs = (Object[])rows.get(i);
				Double amt = (Double)objs[C_AMTDUE];
				// Only positive amounts count as due; zero rows stay visible. The amount cell must
				// be a non-null Double.
				if (amt > 0) {
					this.rowsAmtDue.add(new Integer(i));
					setRowHeight(i, 1);
				}
			}
		}
	}

	/**
	 * Turn on/off whether rows with amounts on the C_AMTDUE column
	 * that are negative (which represent payments received) are shown
	 * on the table.
	 */
	public void setRowsReceivedVisible(boolean setVisible) {
		logger.log(Level.INFO, "setVisible=" + setVisible);

		if (setVisible == true) {
			for (int i = 0; i < this.rowsAmtRec.size(); i++) {
				int row = ((Integer)this.rowsAmtRec.get(i)).intValue();
				setRowHeight(row, this.visibleRowHeight);
			}
			this.rowsAmtRec.clear();
		} else {
			Vector rows = this.getDataVector();
			for (int i = 0; i < rows.size(); i++) {
				Object[] objs = (Object[])rows.get(i);
				Double amt = (Double)objs[C_AMTDUE];
				// Negative amounts are payments received.
				if (amt < 0) {
					this.rowsAmtRec.add(new Integer(i));
					setRowHeight(i, 1);
				}
			}
		}
	}

	public void removeRow() {
		int intEditingRow = getEditingRow();
		int intSelectedRow = getSelectedRow();
		int position = -1;

		if (intEditingRow >= 0 || intSelectedRow >= 0) {
			// Cancel any active cell editing before changing the rows.
			if (getCellEditor() != null) {
				getCellEditor().cancelCellEditing();
			}
			clearSelection();

			position = intEditingRow >= 0? intEditingRow : intSelectedRow;
			this.model.removeRow(position);

			// If the removed row was the last row in the table, the
			// new row to be selected is the new last row.
			position = position == getRowCount()? position - 1 : position;

			// When the table is now empty, nothing is selected.
			if (getRowCount() > 0)
				changeSelection(position, 0, false, false);
		}
	}

	public void insertValue(Double val) {
		int col = this.getSelectedColumn();
		// The selection is read before clearSelection so the values can still be written to those
		// rows.
		int[] intRows = getSelectedRows();
		int intEditingRow = getEditingRow();

		// Cancel any active cell editing before setting the values.
		if (getCellEditor() != null) {
			getCellEditor().cancelCellEditing();
		}
		clearSelection();

		// Only the amount and rate columns take the value; for any other column the edit is
		// cancelled and nothing is set.
		if (col == this.C_AMTDUE ||
			col == this.C_INTRATE) {
				if (intEditingRow >= 0) {
					this.setValueAt(val, intEditingRow, col);
				}

				for (int i = 0; i < intRows.length; i++) {
					this.setValueAt(val, intRows[i], col);
				}
		}
	}

	public void cancelTableEditing() {
		int intEditingRow = getEditingRow();
		if (intEditingRow >= 0) {
			if (getCellEditor() != null) {
				getCellEditor().cancelCellEditing();
			}
			clearSelection();
		}
	}

	/**
	 * Pass notification for a table change to the parent view.
	 */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);

		// The view is looked up lazily, since model events can arrive before it is available: the
		// window the table sits in, which the start-up Quick Schedule fills before Csic.getView() is
		// set. No notice is sent while it is still null, nor for the printed copy of the sheet.
		if (this.view == null) {
			this.view = (CsicGui) SwingUtilities.getAncestorOfClass(CsicGui.class, this);
		}

		if (this.view == null) {
			this.view = Csic.getView();
		}
		else if (!(this instanceof CsicPrintableTable)) {
			this.view.fileChanged();
		}
	}

	/**
	 * Hide the column specified by the index passed.
	 */
	public void hideColumn(int col) {
		this.getColumnModel().getColumn(col).setMaxWidth(0);
		this.getColumnModel().getColumn(col).setMinWidth(0);

		this.getTableHeader().getColumnModel().getColumn(col).setMaxWidth(0);
		this.getTableHeader().getColumnModel().getColumn(col).setMinWidth(0);
	}

	/**
	 * Show the column specified by the index passed.
	 */
	public void showColumn(int col) {
		// Setting min and max equal fixes the width, so a shown column cannot be resized.
		int wid = this.colWidths[col];
		this.getColumnModel().getColumn(col).setMaxWidth(wid);
		this.getColumnModel().getColumn(col).setMinWidth(wid);

		this.getTableHeader().getColumnModel().getColumn(col).setMaxWidth(wid);
		this.getTableHeader().getColumnModel().getColumn(col).setMinWidth(wid);
	}

	/**
	 * Iterates through the columns and sets them with the
	 * appropriate cell renderer.
	 */
	private void setCellRenderers() {
		// Description is left-aligned; every other column is right-aligned.
		CsicTableCellRenderer rRight = new CsicTableCellRenderer();
		CsicTableCellRenderer rLeft = new CsicTableCellRenderer(
			SwingConstants.LEFT);

		for (int i = 0; i < this.getColumnCount(); i++) {
			if (i == CsicTable.C_DESC) {
				this.getColumnModel().getColumn(i).setCellRenderer(rLeft);
			}
			else {
				this.getColumnModel().getColumn(i).setCellRenderer(rRight);
			}
		}
	}

	/**
	 * Iterates through the columns and sets them with the
	 * appropriate cell editor.
	 */
	private void setCellEditors() {
		getColumnModel().getColumn(C_DATE).setCellEditor(
			new CsicTableCellEditor(Date.class));

		getColumnModel().getColumn(C_AMTDUE).setCellEditor(
			new CsicTableCellEditor(Double.class));

		getColumnModel().getColumn(C_DESC).setCellEditor(
			new CsicTableCellEditor(String.class));

		getColumnModel().getColumn(C_NUMDAYS).setCellEditor(
			new CsicTableCellEditor(Integer.class));

		getColumnModel().getColumn(C_INTRATE).setCellEditor(
			new CsicTableCellEditor(Double.class));

		getColumnModel().getColumn(C_CURINT).setCellEditor(
			new CsicTableCellEditor(Double.class));

		getColumnModel().getColumn(C_TOTALINT).setCellEditor(
			new CsicTableCellEditor(Double.class));

		getColumnModel().getColumn(C_PPAI).setCellEditor(
			new CsicTableCellEditor(Double.class));

		getColumnModel().getColumn(C_TUEP).setCellEditor(
			new CsicTableCellEditor(Double.class));

		getColumnModel().getColumn(C_BAL).setCellEditor(
			new CsicTableCellEditor(Double.class));
	}

	/*
	 * Creates and returns a clone of this
	 * CsicTable.
	 */
	public Object clone() {
		CsicTable newTable = new CsicTable();
		// The clone shares this table's model, so edits in either table affect both. Its own
		// columns, with their renderers and editors, stay in place over the shared model.
		newTable.model = this.model;
		newTable.setAutoCreateColumnsFromModel(false);
		newTable.setModel(this.getModel());

		return newTable;
	}

	public Component prepareRenderer(TableCellRenderer renderer,
		int row, int col) {

		Component comp = super.prepareRenderer(renderer,row,col);

		// This sorts the rows again for each cell painted.
		Vector rows = this.getDataVector();
		Object[] objs = (Object[])rows.get(row);
		Double amt = (Double)objs[C_AMTDUE];

		// Shade every other unselected row.
		if (row%2 == 0 && isCellSelected(row, col) == false) {
			comp.setBackground(new Color(152, 251, 152));
		} else {
			comp.setBackground(Color.white);
		}

		return comp;
	}
}
