/*
 * Shows one account's register as a table in a fixed-size scroll pane, where each entry takes
 * three consecutive model rows: a main row (date, check number, payee, two Boolean flags, payment,
 * deposit, balance), a memo row (memo text and a category in column 2) and a third row with one
 * more text value in column 2. All three rows carry the record id in model column 8, which is
 * hidden from view; doRemoveRow and TPTableModel.setValueAt use that id to reach the database
 * through tpSQL. doAddRows(int, String) and doAddMultipleRows load a sub account's records,
 * doAddNewRow and doAddRows(Object[], ...) create new records, and updateAmount recomputes the
 * running balance on the main rows. The loading paths and doAddNewRow register the editable
 * category combo box as the editor of memo rows through a fresh RowEditorModel.
 */
package com.galvinor.sa.tp.gui;

import com.galvinor.sa.csic.gui.CsicTableCellEditor;
import com.galvinor.sa.tp.database.tpSQL;
import com.galvinor.sa.tp.file.TPFile;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class TPTable extends JScrollPane
{
	private JTableX      table;
	private TPTableModel tableModel;
	/**
	 * One right-aligned renderer shared by every column from 3 onward; columns 0 to 2 get their
	 * own instances in setCellRenderers.
	 */
	private TPTableRenderer tpCellRenderer = new TPTableRenderer();
	/**
	 * Stays null until doAddRows(int, String), doAddMultipleRows or doRemoveRow creates it;
	 * doAddNewRow and doAddRows(Object[], ...) use it without creating it, so one of those must
	 * run first.
	 */
	private tpSQL sql;
	
	/**
	 * Rebuilt on each load or new row; the one editable combo is shared by every memo-row editor
	 * registered in that call, so typed text outside the category list is also accepted.
	 */
	public JComboBox comboCategory;
	
	public String [] category = 
	{"Annual assessments", "Appraisal Fee", "Architectural Services",
    "Attorney's Fees", "Building Permit", "City Property Taxes", "Closing Fee",
	"Commission", "County Property Taxes", "Credit Report", 
	"Document Preparation", "Hazard Insurance", "Hazard Insurance Premium",
    "Inspection Fee", "Lender's Coverage", "Loan Discount", "Loan Origination Fee",
	"Mortgage Insurance", "Mortgage Insurance Application Fee",
	"Mortgage Insurance Premium", "Mortgage Broker Fee", "Notary Fees",
	"Owner's Coverage", "Pest Inspection", "Recording fees", "Survey", 
	"Title Examination", "Title Insurance", "Title Search"};
	
	public TrustProEventHandler tpEventHandler;
	
	public TPTable(TrustProEventHandler tpEventHandler)
	{
		this.tpEventHandler = tpEventHandler;
		// The event handler becomes a listener of the model, so it sees every insert, delete and
		// cell update.
		tableModel = new TPTableModel(this.tpEventHandler);
		// newTable reads tableModel, so the model has to be created on the line before.
		table      = newTable();
		
		setPreferredSize(new Dimension(595, 380));
		setMaximumSize(new Dimension(595, 380));
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		setBackground(new Color(192,192,192));
		table.getTableHeader().setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		getViewport().setBackground(Color.white);
		setViewportView(table);
	}
	
	public JTableX getTable()
	{
		return table;
	}
	
	// register column count
	private static int columnCount()
	{
		return TPFile.NUMBER_OF_COLUMNS;
	}
	
	// creats a table which uses the 'TPTableModel Class' for data
	// sets table characteristics
	// calls for cell renderers & editors
	public JTableX newTable()
	{
		JTableX table = new JTableX(tableModel);
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();

		Enumeration columns = table.getColumnModel().getColumns();
		while(columns.hasMoreElements())
		{
		 	((TableColumn)columns.nextElement()).setHeaderRenderer(renderer);
		}
		
		table.setCellSelectionEnabled(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		// initColumnWidth removes model column 8 before the renderers and editors are set, so
		// their getColumn indexes address the 8 visible columns.
		initColumnWidth(table);
		setCellRenderers(table);
		setCellEditors (table);
		
		table.setGridColor(new Color(192,192,192));
		table.setOpaque(true);
		return table;
	}
	
	// sets table column widths
	private final void initColumnWidth(JTableX table)
	{
		// Pixel widths of the 8 visible columns, kept fixed by AUTO_RESIZE_OFF and
		// setResizable(false); they total 570 against the pane's 595-pixel width, which always
		// shows a vertical scroll bar and never a horizontal one.
		int width[] = {62, 50, 165, 50, 47,
					   62, 62, 72};

		for (int i = 0; i < columnCount(); i++)
		{
			TableColumn col = table.getColumnModel().getColumn(i);
			col.setPreferredWidth(width[i]);
			col.setResizable(false);
		}
		
		// hides the database id column from view
		table.getColumnModel().removeColumn(table.getColumnModel().getColumn(8));
	}
	
	// shared renderer for all columns; the first three columns get
	// their own left aligned renderer.
	// TPTableRenderer.setValue formats Double values.
	public void setCellRenderers(JTableX table)
	{
		int cnt = 0;
		
		for (cnt = 0; cnt < columnCount(); cnt++)
		{
			// The shared renderer is right aligned by its constructor, which suits the numeric
			// columns.
			table.getColumnModel().getColumn(cnt).setCellRenderer(tpCellRenderer);
		}
		
		// Columns 0 to 2 need separate instances because calling setHorizontalAlignment on the
		// shared renderer would left-align every column.
		table.getColumnModel().getColumn(0).setCellRenderer(new TPTableRenderer());
		((TPTableRenderer) table.getColumnModel().getColumn(0).getCellRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
		
		table.getColumnModel().getColumn(1).setCellRenderer(new TPTableRenderer());
		((TPTableRenderer) table.getColumnModel().getColumn(1).getCellRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
		
		table.getColumnModel().getColumn(2).setCellRenderer(new TPTableRenderer());
		((TPTableRenderer) table.getColumnModel().getColumn(2).getCellRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
		
	}
	
	// sets a CsicTableCellEditor for the editable columns
	public void setCellEditors(JTableX table)
	{
		// Columns 3, 4 and 7 get no editor here; TPTableModel.isCellEditable never allows column
		// 7.
		table.getColumnModel().getColumn(0).setCellEditor(new CsicTableCellEditor(String.class));
		                 
		table.getColumnModel().getColumn(1).setCellEditor(new CsicTableCellEditor(String.class));
		                 
		table.getColumnModel().getColumn(2).setCellEditor(new CsicTableCellEditor(String.class));
		                 
		table.getColumnModel().getColumn(5).setCellEditor(new CsicTableCellEditor(Double.class));
		             
		table.getColumnModel().getColumn(6).setCellEditor(new CsicTableCellEditor(Double.class));
		                 
	}
	
	/**
	 * Creates a blank database record for sub account tranID and shows it as three rows with zero
	 * amounts; the id is taken from getMaxID, which is read as the id of the record just added.
	 * The balance is not recalculated here.
	 */
	public final void doAddNewRow(int tranID, String memoText)
	{
		RowEditorModel rm = new RowEditorModel();
		table.setRowEditorModel(rm);

		comboCategory = new JComboBox(category);
		comboCategory.setEditable(true);
		
		sql.addRegister(tranID, "", "", "", false, 0, 0);
		int maxID = sql.getMaxID("tblRegister");
		
		// The loop adds 1 to cnt and its body adds 2, so editors land on rows 1, 4, 7 and so on,
		// the memo rows: with 3 rows already shown, cnt 0 registers row 1 and cnt 3 registers row
		// 4, the memo row of the triple added below.
		for (int cnt = 0; cnt < table.getRowCount() + 1; cnt++) 
		{
			cnt +=2;
			rm.addEditorForRow(cnt - 1, new DefaultCellEditor(comboCategory));
		}
		
		// The main row holds Boolean false for both flags and Double zero amounts, matching the
		// classes that TPTableModel.getColumnClass reads from row 0.
		tableModel.addRow(new Object[]
		{"", "","", new Boolean(false), new Boolean(false),
		 new Double(0), new Double(0), new Double(0), new Integer(maxID)});
		 
		tableModel.addRow(new Object[]
		{memoText, "","", "", "",
		"", "", "", new Integer(maxID)});
		
		tableModel.addRow(new Object[]
		{"", "", "", "", "",
		"", "", "", new Integer(maxID)});
	}
	
	/**
	 * Replaces the table contents with the records of sub account tranID, three rows per record.
	 */
	public void doAddRows(int tranID, String memoText)
	{
		if (table != null)
		{ 
			// A pending edit is cancelled first, so it is dropped rather than written into a row
			// that removeAll discards.
			if (table.getCellEditor() != null)
			{
				table.getCellEditor().cancelCellEditing();
			}
			
			table.clearSelection();
		}
		
		tableModel.removeAll();
		
		RowEditorModel rm = new RowEditorModel();
		table.setRowEditorModel(rm);

		comboCategory = new JComboBox(category);
		comboCategory.setEditable(true);
		
		sql = new tpSQL();
		// getRegisterItem fills sql.tblRow with one Object[] per record.
		sql.getRegisterItem(tranID);

		int fetchSize = sql.tblRow.size();
		
		for (int cnt = 0; cnt < fetchSize; cnt++)
		{
		 // Runs before each record's rows are added: at cnt 1 the row count is 3, so rows 1 and 4
		 // are registered, covering the memo row about to be added.
		 for (int cnt2 = 0; cnt2 < table.getRowCount() + 1; cnt2++) 
		 {
		   cnt2 += 2;
		   rm.addEditorForRow(cnt2 - 1, new DefaultCellEditor(comboCategory));
		 }
				
		 // Record fields used: 0 id, 2 payee shown in column 2, 3 shown on the memo row, 4 date in
		 // column 0, 5 check number in column 1, 6 shown on the third row, 7 and 8 the two flags,
		 // 9 payment, 10 deposit.
		 Object [] tblData = (Object[]) sql.tblRow.elementAt(cnt);
		 
		 // Null fields (which getSelect reads as "") become "" for text fields 2 to 6 and "0" for 7
		 // to 10, so the Boolean and Double conversions below give false and 0.0. Field 0, the id,
		 // is not filled and must be present.
		 for (int c = 2; c  < 11; c++)
		 {
		   if (tblData[c] == null || tblData[c].equals(""))
		   	{ 
		     if (c <= 6)
		     	{
		     	 tblData[c] = "";
		     	}
		     	else
		     	{
		     	 tblData[c] = "0";
		     	}
		   	}
		 }
		  
		 // Boolean(String) yields true only for "true" in any case, so the "0" filler gives false;
		 // the balance starts at 0 and is not recalculated here.
		 tableModel.addRow(new Object[]
		  {tblData[4].toString(), tblData[5].toString(),
		   tblData[2].toString(), new Boolean(tblData[7].toString()), new Boolean(tblData[8].toString()),
		    new Double(tblData[9].toString()), new Double(tblData[10].toString()), new Double (0), new Integer(tblData[0].toString())});
		
		 tableModel.addRow(new Object []
		 {memoText, "", tblData[3].toString(), "", "", "", "", "", new Integer(tblData[0].toString())});
		 tableModel.addRow(new Object []
		 {"", "", tblData[6].toString(), "", "", "", "", "", new Integer(tblData[0].toString())});
		 
		}
	}
	
	/**
	 * Same loading as doAddRows(int, String), but the current rows are kept and the records are
	 * appended after them, followed by a full data-changed event.
	 */
	public void doAddMultipleRows(int tranID, String memoText)
	{
		if (table != null)
		{ 
			if (table.getCellEditor() != null)
			{
				table.getCellEditor().cancelCellEditing();
			}
			
			table.clearSelection();
		}
		
		RowEditorModel rm = new RowEditorModel();
		table.setRowEditorModel(rm);

		comboCategory = new JComboBox(category);
		comboCategory.setEditable(true);
		
		sql = new tpSQL();
		sql.getRegisterItem(tranID);

		int fetchSize = sql.tblRow.size();
		
		for (int cnt = 0; cnt < fetchSize; cnt++)
		{
		 // The loop starts from the current row count, so memo rows of rows kept from before are
		 // registered again in the new RowEditorModel.
		 for (int cnt2 = 0; cnt2 < table.getRowCount() + 1; cnt2++) 
		 {
		   cnt2 += 2;
		   rm.addEditorForRow(cnt2 - 1, new DefaultCellEditor(comboCategory));
		 }
				
		 Object [] tblData = (Object[]) sql.tblRow.elementAt(cnt);
		 
		 for (int c = 2; c  < 11; c++)
		 {
		   if (tblData[c] == null || tblData[c].equals(""))
		   	{ 
		     if (c <= 6)
		     	{
		     	 tblData[c] = "";
		     	}
		     	else
		     	{
		     	 tblData[c] = "0";
		     	}
		   	}
		 }
		  
		 tableModel.addRow(new Object[]
		  {tblData[4].toString(), tblData[5].toString(),
		   tblData[2].toString(), new Boolean(tblData[7].toString()), new Boolean(tblData[8].toString()),
		    new Double(tblData[9].toString()), new Double(tblData[10].toString()), new Double (0), new Integer(tblData[0].toString())});
		
		 tableModel.addRow(new Object []
		 {memoText, "", tblData[3].toString(), "", "", "", "", "", new Integer(tblData[0].toString())});
		 tableModel.addRow(new Object []
		 {"", "", tblData[6].toString(), "", "", "", "", "", new Integer(tblData[0].toString())});
		 
		}
		
		// Announces the whole changed table once, after the row inserts that addRow already fired
		// one at a time.
		tableModel.fireTableDataChanged();
	}

	// clears the table
	public void clearTable()
	{
		// An open editor is cancelled before the rows are removed, as in doAddRows.
		if (table != null)
		{ 
			if (table.getCellEditor() != null)
			{
				table.getCellEditor().cancelCellEditing();
			}
			
			table.clearSelection();
		}
		
		tableModel.removeAll();
		tableModel.fireTableDataChanged();
	}
	
	/**
	 * Adds an entry from values: 0 date, 1 category, 2 payee, 3 signed amount, 4 cleared marker
	 * (empty means not cleared). The record is saved through sql, which must already be set, under
	 * sub account tranID, and the rows carry the new record's id.
	 */
	public void doAddRows(Object [] values, int tranID, String memoText)
	{
		// Any non-empty cleared marker in values[4] counts as cleared.
		boolean clrFlag = true;
		int id; // the new record's id
		
		double signedAmount = 0;
		
		// On a non-numeric amount a dialog is shown and the method returns before anything is
		// saved or added.
		try
		{ signedAmount = (new Double(values[3].toString()));}
    	catch (NumberFormatException e)
    	{JOptionPane.showMessageDialog(null, "NUMERIC ERROR: Non numeric charactor in the amount field: " + values[3].toString() + ".",
									   "ERROR",  JOptionPane.ERROR_MESSAGE);
    	 return;}
    	
		if (values[4].toString().length() == 0)
		{
			clrFlag = false;
		}
		
		// A positive amount is saved as a deposit (last addRegister argument); zero or a negative
		// amount goes to the else branch as a payment.
		if (signedAmount > 0)
		{
			 sql.addRegister(tranID, values[2].toString(), values[1].toString(), values[0].toString(), clrFlag, 0, signedAmount);
			 id = sql.getMaxID("tblRegister");
			 
			tableModel.addRow(new Object[]
			{values[0].toString(), "", values[2].toString(), new Boolean(false), new Boolean(clrFlag),
			 new Double(0), new Double(signedAmount), new Double(0), new Integer(id)});
		}
		
		else
		{
			// strips the leading sign to get the payment amount
			String abs = new String();

			// Drops the first character of the text form: -25.5 gives "-25.5" and then "25.5"; an
			// amount of 0 gives "0.0", then ".0", which parses to 0.0.
			abs = String.valueOf(signedAmount).substring(1);
			
			double amount = new Double(abs);
			
			 sql.addRegister(tranID, values[2].toString(), values[1].toString(), values[0].toString(), clrFlag, amount, 0);
			 id = sql.getMaxID("tblRegister");
			 
			
			tableModel.addRow(new Object[]
			{values[0].toString(), "", values[2].toString(), new Boolean(false), new Boolean(clrFlag),
			 new Double(amount), new Double(0), new Double(0), new Integer(id)});
		}

		// The memo row shows the category from values[1] in column 2, where a loaded record shows
		// field 3.
		tableModel.addRow(new Object[]
		{memoText, "", values[1].toString(), "", "", "", "", "", new Integer(id)});

		tableModel.addRow(new Object[]
		{"", "", "", "", "", "", "", "", new Integer(id)});
		
		// Recomputes every running balance so the new main row gets its value in column 7.
		updateAmount();
	}
	
	/**
	 * index must be the main row of an entry; its id in column 8 selects the database record to
	 * delete.
	 */
	public void doRemoveRow(int index)
	{
		sql = new tpSQL();
		sql.RemoveRegister(new Integer(tableModel.getValueAt(index, 8).toString()));
	
		// Removes from the highest index down so the lower indexes stay valid: index 3 removes
		// rows 5, 4 and 3.
		for (int cnt = index + 2; cnt > index - 1; cnt--)
		{ 
			tableModel.removeRow(cnt);
		}
	} 

	public int getTableRows()
	{
		return table.getRowCount();
	}
	
	public Object getCellObject(int row, int column)
	{
		return tableModel.getValueAt(row, column);
	}
	
	public int selectedRow()
	{
		return table.getSelectedRow();
	}
	
	public int selectedCol()
	{
		return table.getSelectedColumn();
	}
	
	// empties the table model
	public void update()
	{
		// Clears the rows directly, without cancelling an open editor or touching the database.
		tableModel.tblData.removeAllElements();
		
		tableModel.fireTableDataChanged();
	}
	
	// a public update for the balance amount in the table
	public void updateAmount()
	{
		// Walks the main rows 0, 3, 6 and so on, adding deposit minus payment to the running
		// total: deposit 100 on row 0 gives 100, and a payment of 30 on row 3 gives 70.
		double last = 0;
		double value = 0;
		
		if (tableModel.getRowCount() != 0)
		{
			for (int cnt = 0; cnt < tableModel.getRowCount(); cnt +=3)
			{
				double deposit = new Double(tableModel.getValueAt(cnt, 6).toString());
				double payment = new Double(tableModel.getValueAt(cnt, 5).toString());
				
				value = deposit - payment;
				
				if (cnt == 0)
				{
					last = value;
					// setValueAt with column 7 changes only the cell, since TPTableModel writes to
					// the database only for columns below 7.
					tableModel.setValueAt(new Double(value),  cnt, 7);
					continue;
				}
	
				value = last + value;
				last = value;
				tableModel.setValueAt(new Double(value), cnt, 7);
			}
		}
	}
}
