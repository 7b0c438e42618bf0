/*
 * Renders table cells with doubles shown to exactly two fraction digits and dates in the default
 * locale's short style, right-aligned unless another alignment is given. Unselected rows whose
 * amount-due column holds a negative value, like the payments entered through
 * MultiplePaymentDialog, get a light blue background. Selected cells take the selection colors
 * only when the cell is editable.
 */
package com.galvinor.sa.csic.gui;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class CsicTableCellRenderer extends DefaultTableCellRenderer
{

    private NumberFormat    formatter;
    private static DateFormat date_formatter = DateFormat.getDateInstance(DateFormat.SHORT);

    public CsicTableCellRenderer()
    {

        super();
        this.formatter = NumberFormat.getInstance();
        this.formatter.setMinimumFractionDigits(2);
        this.formatter.setMaximumFractionDigits(2);

        // by default align a table cell to the right
        setHorizontalAlignment(RIGHT);

    }

    public CsicTableCellRenderer(int align)
    {

        this();
        setHorizontalAlignment(align);

    }

    /**
     * In a US locale a Double 1234.5 shows as 1,234.50; values of other types pass to the
     * superclass unchanged.
     */
    public void setValue(Object value)
    {
        if (value != null && value instanceof Double)
        {
            Double dbl_val = (Double)value;
            value = formatter.format(dbl_val.doubleValue());
        }
        else if (value != null && value instanceof Date)
        {
            Date dt_val = (Date)value;
            value = date_formatter.format(dt_val);
        }
        else if (value != null && value instanceof String)
        {
        }
        super.setValue(value);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {

        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (isSelected)
        {
            if (table.isCellEditable(row, column))
            {
                c.setForeground(UIManager.getColor("Table.selectionForeground"));
                c.setBackground(UIManager.getColor("Table.selectionBackground"));
            }
        }
        else
        {
            // Reads the amount from column CsicTable.C_AMTDUE of the same row and casts it to
            // Double, so that cell must hold a non-null Double in every row.
            double payment = ((Double)table.getValueAt(row, CsicTable.C_AMTDUE)).doubleValue();
            if (payment < 0)
            {
                c.setForeground(UIManager.getColor("Table.foreground"));
                c.setBackground(new Color(204, 221, 232));
            }
            else
            {
                c.setForeground(UIManager.getColor("Table.foreground"));
                c.setBackground(UIManager.getColor("Table.background"));
            }
        }

        return c;

    }

}
