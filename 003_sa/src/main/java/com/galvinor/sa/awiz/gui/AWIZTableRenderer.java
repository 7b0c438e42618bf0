package com.galvinor.sa.awiz.gui;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the schedule's Doubles with exactly two fraction digits and its Dates in the locale's
 * short date format, right-aligned. Other values are shown as given.
 */
public class AWIZTableRenderer extends DefaultTableCellRenderer
{
	private NumberFormat formatter;
	private static DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);

	public AWIZTableRenderer()
	{
		super();
		formatter = NumberFormat.getInstance();
		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public void setValue(Object value)
	{
		if (value instanceof Double)
			value = formatter.format(((Double)value).doubleValue());
		else if (value instanceof Date)
			value = dateFormatter.format((Date)value);
		super.setValue(value);
	}
}
