/*
 * Holds the table rows as Object arrays in a Vector, one array per row, indexed by column in the
 * order of colHead. Rows are added, removed and edited through methods that fire the matching
 * table events. getDataVector exposes the live Vector, so other code can change rows directly
 * without any event.
 */
package com.galvinor.sa.csic.gui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CsicTableModel extends AbstractTableModel
{

    /**
     * The array length sets the column count; the headers include newline characters between
     * words.
     */
    protected static final String[] colHead = { "Date",
                                                "Amount Due\nor Payment\nReceived",
                                                "Description",
                                                "Days",
                                                "Interest\nRate",
                                                "Current\nInterest\nAccrued",
                                                "Total\nInterest\nAccrued",
                                                "Portion\nApplied\nto Interest",
                                                "Portion\nApplied\nto Principal",
                                                "Balance" };

    protected Vector            tableData = new Vector();

    public int getColumnCount()
    {
        return colHead.length;
    }

    public String getColumnName(int i)
    {

        return colHead[i];

    }

    public Class getColumnClass(int colType)
    {

        // The column type comes from row 0, so an empty table throws here; a null in row 0 gives
        // Object.
        Object value = getValueAt(0, colType);
        return value == null ? super.getColumnClass(colType) : value.getClass();

    }

    public int getRowCount()
    {
        return tableData.size();
    }

    /**
     * An intPos of -1 appends; any other value inserts at that index, shifting later rows down,
     * and must lie within 0 to the row count.
     */
    public void addRow(Object[] obj, int intPos)
    {
        if (intPos == -1)
        {
            tableData.addElement(obj);
            fireTableRowsInserted(tableData.size() - 1, tableData.size() - 1);
        }
        else
        {
            tableData.insertElementAt(obj, intPos);
            fireTableRowsInserted(intPos, intPos);
        }
    }

    public void removeRow(int pos)
    {

        tableData.removeElementAt(pos);
        fireTableRowsDeleted(pos, pos);

    }

    public Object getValueAt(int row, int col)
    {

        Object[] o = (Object[])tableData.elementAt(row);
        return o[col];

    }

    public Vector getDataVector()
    {
        return this.tableData;
    }

    /**
     * Replaces the backing Vector without firing an event; each element must be an Object[]
     * because getValueAt casts it.
     */
    public void setDataVector(Vector data)
    {
        this.tableData = data;
    }

    /**
     * Only the first three columns and the interest rate column are editable.
     */
    public boolean isCellEditable(int row, int col)
    {

        // Columns 0, 1, 2 and 4 are Date, Amount Due, Description and Interest Rate.
        if ((col > -1 && col < 3) || col == 4)
            return true;
        else
            return false;

    }

    /**
     * Stores the value only in column col and fires a cell update only when it differs by equals
     * from the old one. Writing an equal value, e.g. the same Double, therefore leaves listeners
     * unnotified.
     */
    public void setValueAt(Object obj, int row, int col)
    {

        boolean valueChanged = false;

        Object[] objRow = (Object[])tableData.elementAt(row);

        for (int i = 0; i < colHead.length; i++)
        {
            if (i == col)
            {
                if (objRow[col] == null)
                {
                    objRow[col] = obj;
                    valueChanged = true;
                }
                else if (!objRow[col].equals(obj))
                {
                    objRow[col] = obj;
                    valueChanged = true;
                }
            }
        }
        tableData.setElementAt(objRow, row);
        if (valueChanged)
            fireTableCellUpdated(row, col);

    }

}
