package com.galvinor.sa.awiz.gui;

import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.sa.csic.gui.CsicTableCellEditor;
import com.galvinor.sa.tp.gui.MultiLineHeaderRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Scrollable view of the schedule table. Its model is backed directly by LegacyAwizFile's data
 * Vector.
 */
public class AWIZTable extends JScrollPane
{
	private JTable table;
	private AWIZTableModel tableModel;
	private AWIZTableRenderer awizCellRenderer = new AWIZTableRenderer();
	public AmortizationWizardEventHandler awizEventHandler;

	// constructor
	public AWIZTable(AmortizationWizardEventHandler awizEH)
	{
		awizEventHandler = awizEH;

		// Registers the event handler as a listener, so every row insert, delete or cell change
		// reaches it.
		tableModel = new AWIZTableModel(awizEventHandler);
		table = newTable();

		// Fixed 780x350 size. Widths are fixed as well, so nothing relies on resize behavior.
		setPreferredSize(new Dimension(780, 350));
		setMinimumSize(new Dimension(780, 350));
		setMaximumSize(new Dimension(780, 350));
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
		table.getTableHeader().setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		getViewport().setBackground(Color.WHITE);

		setViewportView(table);
	}

	// returns the table -- bad programming practice
	public JTable getTable()
	{
		return table;
	}

	// creates a new JTable with multi-line headers, fixed column widths,
	// and the table's renderers and editors, and returns it
	public JTable newTable()
	{
		// Every column gets the shared multi-line renderer, so the newlines in the header names
		// become separate lines.
		JTable new_table = new JTable(tableModel);
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		Enumeration enumer = new_table.getColumnModel().getColumns();

		while (enumer.hasMoreElements())
			((TableColumn) enumer.nextElement()).setHeaderRenderer(renderer);

		// Column positions are fixed because the renderers, editors and insertValue address
		// columns by index.
		new_table.getTableHeader().setReorderingAllowed(false);
		new_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		initColumnWidth(new_table);
		setCellRenderers(new_table);
		setCellEditors(new_table);
		new_table.setOpaque(false);

		return new_table;
	}

	// INITCOLUMNWIDTH -- IS A METHOD
	// sets initial column widths, used when we construct the table
	private void initColumnWidth(JTable the_table)
	{
		TableColumn col = null;
		// These widths total 755 pixels. That fits the 780-pixel pane next to the always-visible
		// vertical scroll bar, because horizontal scrolling is off.
		int[] colWidth =
		{ 40, 65, 65, 165, 65, 85, 85, 85, 100 };

		// NUMBER_OF_COLUMNS must stay equal to the model's column count, or getColumn throws.
		for (int cnt = 0; cnt < LegacyAwizFile.NUMBER_OF_COLUMNS; cnt++)
		{
			col = the_table.getColumnModel().getColumn(cnt);
			col.setPreferredWidth(colWidth[cnt]);
			col.setResizable(false);
		}
	}

	/*
	 * SETCELLRENDERERS -- IS A METHOD sets the cell renderers for each
	 * column so that the values there have the appropriate rendering
	 */
	public void setCellRenderers(JTable the_table)
	{
		for (int i = 0; i < LegacyAwizFile.NUMBER_OF_COLUMNS; i++)
			the_table.getColumnModel().getColumn(i).setCellRenderer(awizCellRenderer);

		// Column 3 gets its own renderer instance. Left-aligning the shared instance would
		// left-align every column.
		the_table.getColumnModel().getColumn(3).setCellRenderer(new AWIZTableRenderer());
		((AWIZTableRenderer) the_table.getColumnModel().getColumn(3).getCellRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
	}

	/*
	 * SETCELLEDITORS -- IS A METHOD sets the cell editors for each column
	 * so that the values there have the appropriate editing
	 */
	public void setCellEditors(JTable the_table)
	{
		// Editor types follow the column order: row number, date, payment, description, then five
		// numeric columns.
		the_table.getColumnModel().getColumn(0).setCellEditor(new CsicTableCellEditor(Integer.class));
		the_table.getColumnModel().getColumn(1).setCellEditor(new CsicTableCellEditor(Date.class));
		the_table.getColumnModel().getColumn(2).setCellEditor(new CsicTableCellEditor(Double.class));
		the_table.getColumnModel().getColumn(3).setCellEditor(new CsicTableCellEditor(String.class));
		the_table.getColumnModel().getColumn(4).setCellEditor(new CsicTableCellEditor(Double.class));
		the_table.getColumnModel().getColumn(5).setCellEditor(new CsicTableCellEditor(Double.class));
		the_table.getColumnModel().getColumn(6).setCellEditor(new CsicTableCellEditor(Double.class));
		the_table.getColumnModel().getColumn(7).setCellEditor(new CsicTableCellEditor(Double.class));
		the_table.getColumnModel().getColumn(8).setCellEditor(new CsicTableCellEditor(Double.class));
	}

	// Inserts a value down a column
	public void insertValue(Double val)
	{
		// Selection and editing row are captured first, because cancelling the edit and clearing
		// the selection below reset them.
		int col = table.getSelectedColumn();
		int[] intRows = table.getSelectedRows();
		int intEditingRow = table.getEditingRow();

		if (table.getCellEditor() != null)
			table.getCellEditor().cancelCellEditing();

		table.clearSelection();

		// if the column to be edited is the payment amount or interest rate
		if (col == 2 || col == 4)
		{
			// Only column 2 (payment amount) and column 4 (interest rate) are filled. A selection
			// in any other column changes nothing.
			if (intEditingRow >= 0)
				table.setValueAt(val, intEditingRow, col);

			for (int i = 0; i < intRows.length; i++)
				table.setValueAt(val, intRows[i], col);
		}
	}

	// ADDNEWROW is a method
	// adds a row to the data model and, theretofore to the table itself,
	// with initial content of the empty cell for table column [date]
	public void doAddNewRow()
	{
		// The new row goes in before the row being edited, otherwise before the selected row,
		// otherwise at the end.
		int intEditingRow = table.getEditingRow();
		int intSelectedRow = table.getSelectedRow();

		// if there is a selected row while a cell is being edited; add a
		// row
		if (intEditingRow >= 0)
		{
			if (table.getCellEditor() != null)
				table.getCellEditor().cancelCellEditing();

			table.clearSelection();

			// Blank row: row number 0, empty date and description, zero amounts.
			tableModel.addRow(new Object[]
			{ (new Integer(0)), "", (new Double(0)), "", (new Double(0.00)), (new Double(0.00)), (new Double(0.00)), (new Double(0.00)), (new Double(0.00)) }, intEditingRow);
		}
		// if there is a selected cell, but no cell is being edited; add
		// a row
		else if (intSelectedRow >= 0)
		{
			if (table.getCellEditor() != null)
				table.getCellEditor().cancelCellEditing();

			table.clearSelection();

			tableModel.addRow(new Object[]
			{ (new Integer(0)), "", (new Double(0)), "", (new Double(0.00)), (new Double(0.00)), (new Double(0.00)), (new Double(0.00)), (new Double(0.00)) }, intSelectedRow);
		}
		// if there is no cell selected, and none being edited; add a row
		else
		{
			// -1 tells the model to append.
			tableModel.addRow(new Object[]
			{ (new Integer(0)), "", (new Double(0)), "", (new Double(0.00)), (new Double(0.00)), (new Double(0.00)), (new Double(0.00)), (new Double(0.00)) }, -1);
		}
	}

	// ADDROWS is a method
	// adds a row given as an object array into the data model, and,
	// theretofore, to the table itself
	public void doAddRows(Object[] rowData)
	{
		// rowData must have at least ten entries. Null becomes empty, and empty becomes "0" except
		// in the description slot.
		for (int i = 0; i < rowData.length; i++)
		{
			if (rowData[i] == null)
			{
				rowData[i] = "";
			}
			// An empty row number becomes 0, as doAddNewRow numbers a blank row, so the Integer
			// parse below does not throw.
			if ("".equals(rowData[i]) && i != 3)
			{
				rowData[i] = "0";
			}
		}

		// Entries 0 to 3 fill columns 0 to 3. Entry 4 is not read, and entries 5 to 9 fill columns
		// 4 to 8. Any non-numeric text in a parsed slot throws.
		tableModel.addRow(new Object[]
		{ new Integer((rowData[0]).toString()), (rowData[1]).toString(), new Double((rowData[2].toString())), (rowData[3]).toString(), new Double((rowData[5].toString())), new Double((rowData[6].toString())), new Double((rowData[7].toString())), new Double((rowData[8].toString())), new Double((rowData[9].toString())) }, -1);

	}

	// REMOVEROW --
	// removes the selected row from the data model and, theretofore,
	// from the table
	public void doRemoveRow()
	{
		// The editing row takes priority over the selected row. With neither present, nothing is
		// removed.
		int intEditingRow = table.getEditingRow();
		int intSelectedRow = table.getSelectedRow();

		// if there is a editing row
		if (intEditingRow >= 0)
		{
			if (table.getCellEditor() != null)
				table.getCellEditor().cancelCellEditing();

			table.clearSelection();

			tableModel.removeRow(intEditingRow);
		} else if (intSelectedRow >= 0)
		{
			if (table.getCellEditor() != null)
				table.getCellEditor().cancelCellEditing();

			table.clearSelection();

			tableModel.removeRow(intSelectedRow);
		}
	}

	// UPDATE is a method
	// cancels any editing and refreshes the table from the data model
	public void update()
	{
		// Any edit in progress is dropped without being saved before the view reloads.
		table.clearSelection();
		if (table.getCellEditor() != null)
			table.getCellEditor().cancelCellEditing();

		tableModel.fireTableDataChanged();
	}

}
