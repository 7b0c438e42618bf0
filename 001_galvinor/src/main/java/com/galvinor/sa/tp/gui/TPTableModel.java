/*
 * Keeps the register rows as Object[] arrays of nine values in a Vector and writes each edit of
 * columns 0 to 6 to the database before changing the cell. Rows come in groups of three (main,
 * memo and third row); a row's position modulo 3 decides both which cells are editable and which
 * field index setValueAt passes to tpSQL.updateDB together with the record id held in column 8.
 * Row inserts, deletes and cell changes fire the matching AbstractTableModel events.
 */
package com.galvinor.sa.tp.gui;

import com.galvinor.sa.tp.database.tpSQL;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TPTableModel extends AbstractTableModel
{
	protected Vector  tblData;
	/**
	 * Nine headers, one per value in a row; the last is empty because it belongs to the id column
	 * that TPTable hides.
	 */
	protected String colHead[] =
	   {"<html><b>Date</b></html>", "<html><b>Check</b></html>\n<html><b>Number</b></html>",
	    "<html><b>Payee/Category/Memo</b></html>", "<html><b>Check</b></html>\n<html><b>Cleared</b></html>",	
		"<html><b>Print</b></html>\n<html><b>Check</b></html>", "<html><b>Payment</b></html>", 
		"<html><b>Deposit</b></html>", "<html><b>Balance</b></html>", ""};
	
	public TPTableModel(TableModelListener tme)
	{
		addTableModelListener(tme);
		tblData = new Vector();
	}
	
	public int getColumnCount()
	{
		return colHead.length;
	}
	
	public String getColumnName(int index)
	{
		return colHead[index];
	}
	
	public Class getColumnClass(int colIndex)
	{
		// The class is read from row 0, a main row, so columns 3 and 4 report Boolean and columns
		// 5 to 7 report Double.
		return getValueAt(0, colIndex).getClass();
	}

	public int getRowCount()
	{
		return tblData.size();
	}
	
	public void addRow(Object[] fillerData)
	{
		tblData.addElement(fillerData);
		fireTableRowsInserted(tblData.size() - 1, tblData.size() - 1);
	}

	public void removeRow(int index)
	{
		tblData.removeElementAt(index);
		fireTableRowsDeleted(index, index);
	}
	
	public Object getValueAt(int rowIndex, int colIndex)
	{
		Object[] fillerData = (Object[])tblData.elementAt(rowIndex);
		return fillerData[colIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int colIndex)
	{ 
	 // Main rows are editable in columns 0 to 6, and other rows only in column 2: row 3 column 5
	 // and row 4 column 2 are editable, while row 4 column 0 and row 0 column 7 are not.
	 if (((rowIndex == 0 || rowIndex % 3 == 0) || (colIndex == 2)) && (colIndex < 7))
	 { return true;}
	 
	 return false;
	}
	
	// after updating the database, the 'value' Object
	// is replaced, thereby updating the the table cells
	public void setValueAt(Object aValue, int rowIndex, int colIndex)
	{
		// The balance in column 7 and the id in column 8 skip the database and change only the
		// cell, which TPTable.updateAmount relies on.
		if (colIndex < 7)
		{
		tpSQL sql = new tpSQL();

		// Main rows pass the column index to updateDB; memo rows pass 7 and third rows pass 8,
		// each with the row's id. A database error is printed and leaves the cell as it was.
		if (rowIndex % 3 == 0)
		{
			try
			{ sql.updateDB(aValue, colIndex, getValueAt(rowIndex, 8));}
			
			catch (SQLException e)
			{ e.printStackTrace(); return; }
		}
		
		else if ((rowIndex - 1) % 3 == 0)
		{
			try
			{ sql.updateDB(aValue, 7, getValueAt(rowIndex, 8));}
			
			catch (SQLException e)
			{ e.printStackTrace(); return; }
		}
		
		else
		{
			try
			{ sql.updateDB(aValue, 8, getValueAt(rowIndex, 8));}
			
			catch (SQLException e)
			{ e.printStackTrace(); return; }
		}
		
		}
		
		Object[] fillerData = (Object[]) tblData.elementAt(rowIndex);
		
		// Only columns 0 to 7 are written; for column 8 the array is left as it was, yet the
		// update event is still fired.
		for (int cnt = 0; cnt < 8; cnt++)
		{
			if (cnt == colIndex)
			{
				fillerData[colIndex] = aValue;
			}
		}
		
		tblData.setElementAt(fillerData, rowIndex);
		fireTableCellUpdated(rowIndex, colIndex);
	}
	
	public void removeAll()
	{
		tblData.removeAllElements();
		fireTableDataChanged();
	}
}
