package com.galvinor.sa.awiz.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal calendar for picking a date: the arrows step through the months, a day button picks that
 * day and closes the dialog, and Cancel (or closing the window) picks nothing.
 */
public class DateChooser extends JDialog implements ActionListener
{
	private Calendar month = Calendar.getInstance();
	private Date selected;
	private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private JPanel days = new JPanel(new GridLayout(0, 7));

	public DateChooser(Frame owner, String title)
	{
		super(owner, title, true);
		JPanel top = new JPanel(new BorderLayout());
		top.add(button("<", "previous"), BorderLayout.WEST);
		top.add(monthLabel, BorderLayout.CENTER);
		top.add(button(">", "next"), BorderLayout.EAST);
		JPanel bottom = new JPanel();
		bottom.add(button("Cancel", "cancel"));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(days, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Shows the month of the given date and waits for the user's pick.
	 * @return the picked date, or null when the user cancelled
	 */
	public Date select(Date date)
	{
		selected = null;
		month.setTime(date);
		showMonth();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return selected;
	}

	private JButton button(String text, String command)
	{
		JButton button = new JButton(text);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	private void showMonth()
	{
		month.set(Calendar.DAY_OF_MONTH, 1);
		monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
		days.removeAll();
		String[] names = { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };
		for (int i = 0; i < names.length; i++)
			days.add(new JLabel(names[i], SwingConstants.CENTER));
		for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++)
			days.add(new JLabel());
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++)
			days.add(button(String.valueOf(day), "day"));
		days.revalidate();
		days.repaint();
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (command.equals("previous") || command.equals("next"))
		{
			month.add(Calendar.MONTH, command.equals("next") ? 1 : -1);
			showMonth();
			pack();
			return;
		}
		if (command.equals("day"))
		{
			// The picked day at midnight, as a typed date would be.
			selected = new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH),
					Integer.parseInt(((JButton)e.getSource()).getText())).getTime();
		}
		dispose();
	}
}
