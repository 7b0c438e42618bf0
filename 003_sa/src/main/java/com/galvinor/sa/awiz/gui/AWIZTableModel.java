package com.galvinor.sa.awiz.gui;

import com.galvinor.sa.awiz.file.LegacyAwizFile;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are the Object[] arrays stored in LegacyAwizFile's data Vector.
 */
public class AWIZTableModel extends AbstractTableModel
{
	// This Vector stores the data for the table as Object arrays
	protected Vector tblData;

	// An array containing column header names
	protected String[] colHead =
	{ "\n #", "\n Date", "Payment \n Amount", "\n Transaction Description", "Interest \n Rate", "Interest \n Paid", "Total \n Interest", "Principal \n Paid", "\n Balance" };

	// constructor
	public AWIZTableModel(TableModelListener tml)
	{
		// Creates the shared Vector if it does not exist yet, so the file and the table always
		// point to the same storage.
		addTableModelListener(tml);
		if (LegacyAwizFile.getInstance().data == null)
		{
			LegacyAwizFile.getInstance().data = new Vector();
		}
		// This is the same Vector, not a copy. Every add, remove or edit here changes the shared
		// file data directly.
		tblData = LegacyAwizFile.getInstance().data;
	}

	/*
	 * GETCOLUMNCOUNT is a method part of the implementation of the
	 * TableModel interface returns the number of columns in the model
	 */

	public int getColumnCount()
	{
		return colHead.length;
	}

	/*
	 * GETCOLUMNNAME is a method of the implementation of the TableModel
	 * interface returns the name of the given column
	 */

	public String getColumnName(int column)
	{
		return colHead[column];
	}

	/*
	 * GETCOLUMNCLASS is a method of the implementation of the TableModel
	 * interface returns the Class type of a column, in this case simply
	 * that of the first row
	 */

	public Class getColumnClass(int colType)
	{
		// The class comes from row 0, so at least one row must exist. On an empty model, elementAt
		// throws.
		return getValueAt(0, colType).getClass();
	}

	/*
	 * GETROWCOUNT is a method of the implementation of the TableModel
	 * interface returns the number of rows in the model
	 */

	public int getRowCount()
	{
		return tblData.size();
	}

	/*
	 * ADDROW is a method that adds a row to the model where rows are
	 * objects inherently saved by a vector
	 */

	public void addRow(Object[] obj, int intPos)
	{
		// Any position other than -1 must be between 0 and the row count, or insertElementAt
		// throws.
		if (intPos == -1)
		{
			tblData.addElement(obj);
			fireTableRowsInserted(tblData.size() - 1, tblData.size() - 1);
		} else
		{
			tblData.insertElementAt(obj, intPos);
			fireTableRowsInserted(intPos, intPos);
		}
	}

	/*
	 * REMOVEROW is a method that simply removes the row corresponding to
	 * the passed index, inherently done by the vector
	 */

	public void removeRow(int pos)
	{
		tblData.removeElementAt(pos);
		fireTableRowsDeleted(pos, pos);
	}

	/*
	 * GETVALUEAT is a method of the implementation of the TableModel
	 * interface returns the value of a cell corresponding to the passed
	 * row and column at which it is located
	 */
	public Object getValueAt(int row, int col)
	{
		// Each row must be an Object[] holding at least as many entries as the requested column
		// index.
		Object[] o = (Object[]) tblData.elementAt(row);
		return o[col];
	}

	/*
	 * ISCELLEDITABLE is a method of the implementation of the TableModel
	 * interface, for every cell, is queried as to if it is editable,
	 * which depends on the column of the cell
	 */
	public boolean isCellEditable(int row, int col)
	{
		// Only columns 1 to 4 (date, payment, description, interest rate) can be edited. The row
		// number and the computed columns are read-only.
		if (col > 0 && col < 5) return true;
		else return false;
	}

	/*
	 * SETVALUEAT is a method of the implementation of the TableModel
	 * interface, applicable to a cell at a given row and col, has an
	 * object [obj] of specifics which can be edited there
	 */

	public void setValueAt(Object obj, int row, int col)
	{
		Object[] objRow = (Object[]) tblData.elementAt(row);

		// The loop does no more than store obj at col. The value is stored as given, with no type
		// conversion, into the shared row array.
		for (int i = 0; i < LegacyAwizFile.NUMBER_OF_COLUMNS; i++)
			if (i == col) objRow[col] = obj;

		tblData.setElementAt(objRow, row);
		fireTableCellUpdated(row, col);
	}

}
