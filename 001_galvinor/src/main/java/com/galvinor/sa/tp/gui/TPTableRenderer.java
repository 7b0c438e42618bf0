/*
 * Paints register cells, showing Double values with exactly two decimal places and right aligned
 * unless an instance is set otherwise. Colors follow the three-row groups of TPTableModel: main
 * rows and column 2 are white, the remaining cells gray except column 0 of memo rows, and selected
 * cells take the look-and-feel selection colors only when the table reports them editable.
 */
package com.galvinor.sa.tp.gui;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/*
 * Class to format decimals
 * see method setValue(...)
 */
public class TPTableRenderer extends DefaultTableCellRenderer
{
	private NumberFormat formatter;						
	public Color highlightedColor = new Color(204,221,232);
	
	public TPTableRenderer() { 
		super();
		// Uses the default locale, so in an English locale 1234.5 shows as "1,234.50" and 0 as
		// "0.00".
		formatter = NumberFormat.getInstance();               
		formatter.setMinimumFractionDigits(2);              
		formatter.setMaximumFractionDigits(2);  
		setHorizontalAlignment(SwingConstants.RIGHT);
    }

	public void setValue(Object o) 
	{ 
		// Values other than Double, such as text and Boolean, pass to the superclass unchanged.
		if (o != null && o instanceof Double)
		{		           
		 Double d = (Double)o;       
		 o = formatter.format(d.doubleValue());        
		}	        
		super.setValue(o);
	}      

	public Component getTableCellRendererComponent(JTable table, Object value,
	boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		
		if (isSelected)
        {
           	// Selected cells the table does not allow editing keep the colors set by the
           	// superclass call.
           	if (table.isCellEditable(row, column))
           	{
           	 c.setForeground(UIManager.getColor("Table.selectionForeground"));
             c.setBackground(UIManager.getColor("Table.selectionBackground"));
           	}
        }
        
		else
		{
		if (row % 3 == 0 || column == 2)
		{
		 c.setForeground(Color.black);
		 c.setBackground(Color.white);
		}
		else
		{
		 c.setBackground(new Color(192,192,192));
		 
		 // Column 0 of a memo row holds the memo text, so it stays white among the gray cells.
		 if ((row - 1) % 3 == 0 && (column == 0))
		 {
		  c.setBackground(Color.white);
		 }
		 
		}
		}  
		
		return c;
	}
}
