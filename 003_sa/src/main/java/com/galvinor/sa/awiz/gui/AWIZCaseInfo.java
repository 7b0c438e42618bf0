/*
 * A modal dialog that edits the seven case and address fields of the shared LegacyAwizFile. The
 * constructor copies the current values into text fields, lays them out on a grid and shows
 * itself. Because the dialog is modal, the caller is blocked until it is disposed. Ok writes all
 * the fields back to the shared record only when none of them is empty; otherwise it shows an
 * error and stays open. Cancel, or closing the window, leaves the record unchanged.
 */
package com.galvinor.sa.awiz.gui;

import com.galvinor.sa.awiz.file.LegacyAwizFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class AWIZCaseInfo extends JDialog implements ActionListener, WindowListener
{
	// buttons
	private JButton btnOk = new JButton("   Ok   ");
	/**
	 * actionPerformed tells the two buttons apart by comparing their text, so a change to either
	 * label must also be made in the string comparison there.
	 */
	private JButton btnCancel = new JButton("Cancel");

	// case information values and the fields editing them
	private String strCourt;
	/**
	 * The str values are read once at construction and only serve to fill the text fields.
	 */
	private JTextField txtCourt;
	
	private String strCaseNumber;
	private JTextField txtCaseNumber;
	
	private String strFirmName;
	private JTextField txtFirmName;
	
	private String strStreet;
	private JTextField txtStreet;
	
	private String strCity;
	private JTextField txtCity;
	
	private String strState;
	private JTextField txtState;
	
	private String strZip;
	private JTextField txtZip;

	// private default constructor:: do nothing
	private AWIZCaseInfo()
	{}

	/**
	 * Passing the frame to super makes it the owner of the dialog.
	 */
	public AWIZCaseInfo(JFrame gui)
	{
		super(gui);

		// instantiate the JTextFields with the values
		// found in AWIZFile instance

		strCourt = LegacyAwizFile.getInstance().court;
		// Each read goes through getInstance, which returns the same shared object every time.
		strCaseNumber = LegacyAwizFile.getInstance().caseNumber;
		strFirmName = LegacyAwizFile.getInstance().firmName;
		strStreet = LegacyAwizFile.getInstance().street;
		strCity = LegacyAwizFile.getInstance().city;
		strState = LegacyAwizFile.getInstance().state;
		strZip = LegacyAwizFile.getInstance().zip;

		// basic set-up and construction of the components
		setTitle("Case Information");
		setSize(255, 255);
		setResizable(false);
		// Because of modal mode, the setVisible(true) call at the end of the constructor does not
		// return until dispose is called.
		setModal(true);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog; on a screen 1920 pixels wide, x is (1920 - 255) / 2 = 832.
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);

		JPanel content = new JPanel();
		JPanel p = new JPanel(new BorderLayout());

		// transparent stuff
		content.setOpaque(false);
		p.setOpaque(false);
		JLayeredPane layeredPane = new JLayeredPane();

		p.setLayout(new GridBagLayout());
		p.setBorder(new EmptyBorder(new Insets(8, 5, 5, 5)));
		content.add(p, BorderLayout.CENTER);

		GridBagConstraints c = new GridBagConstraints();

		// construction of all the necessary components
		JLabel court = new JLabel("");
		JLabel caseNumber = new JLabel("");
		JLabel firmName = new JLabel("Firm Name: ");
		JLabel street = new JLabel("Street: ");
		JLabel city = new JLabel("City: ");
		JLabel state = new JLabel("State: ");
		JLabel zip = new JLabel("    Zip: ");

		// Labels go in column 1, right-aligned, on rows 0 to 5.
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;

		p.add(court, c);
		c.gridy = 1;
		p.add(caseNumber, c);
		c.gridy = 2;
		p.add(firmName, c);
		c.gridy = 3;
		p.add(street, c);
		c.gridy = 4;
		p.add(city, c);
		c.gridy = 5;
		p.add(state, c);
		// RELATIVE places the state field, the Zip label and the zip field one after another, to
		// the right of the State label on row 5.
		c.gridx = GridBagConstraints.RELATIVE;
		p.add(txtState = new JTextField(strState, 3), c);
		c.gridx = GridBagConstraints.RELATIVE;
		p.add(zip, c);
		c.gridx = GridBagConstraints.RELATIVE;
		p.add(txtZip = new JTextField(strZip, 5), c);
		// The first five text fields start at column 2 and span three cells, left-aligned; this
		// gridwidth stays in effect for every later add.
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.WEST;
		p.add(txtCourt = new JTextField(strCourt, 11), c);
		c.gridy = 1;
		p.add(txtCaseNumber = new JTextField(strCaseNumber, 11), c);
		c.gridy = 2;
		p.add(txtFirmName = new JTextField(strFirmName, 14), c);
		c.gridy = 3;
		p.add(txtStreet = new JTextField(strStreet, 14), c);
		c.gridy = 4;
		p.add(txtCity = new JTextField(strCity, 14), c);
		// The buttons sit on row 6, with a 10-pixel gap above them.
		c.gridy = 6;
		c.gridx = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(10, 0, 0, 1);
		p.add(btnOk, c);
		c.gridx = 3;
		c.insets = new Insets(10, 1, 0, 0);
		p.add(btnCancel, c);

		btnOk.setOpaque(true);
		btnCancel.setOpaque(true);

		// add a listener to the buttons
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		// add content to the window
		layeredPane.add(content, new Integer(1));
		content.setBounds(0, 0, 255, 225);
		getContentPane().add(layeredPane);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only button presses are handled; any other event source is ignored.
		if (e.getSource() instanceof JButton)
		{
			// If the button pressed was the ok button
			if (((JButton) e.getSource()).getText().equals("   Ok   "))
			{
				// if all fields are satisfied
				if (!txtCourt.getText().equals("") && !txtCaseNumber.getText().equals("") && !txtFirmName.getText().equals("") && !txtStreet.getText().equals("") && !txtCity.getText().equals("") && !txtState.getText().equals("") && !txtZip.getText().equals(""))
				{
					// stores information in AWIZFile instance for later
					// reference
					LegacyAwizFile.getInstance().court = txtCourt.getText();
					// All seven fields are written together only after the non-empty check passes,
					// so a half-filled form never reaches the record.
					LegacyAwizFile.getInstance().caseNumber = txtCaseNumber.getText();
					LegacyAwizFile.getInstance().firmName = txtFirmName.getText();
					LegacyAwizFile.getInstance().street = txtStreet.getText();
					LegacyAwizFile.getInstance().city = txtCity.getText();
					LegacyAwizFile.getInstance().state = txtState.getText();
					LegacyAwizFile.getInstance().zip = txtZip.getText();
					// Disposing closes the dialog and lets the blocked setVisible call in the
					// caller return.
					dispose();
				} else
				{
					// display and error message prohibiting the submission of
					// incomple information
					
					JOptionPane.showMessageDialog(this, "Please enter all information.", "ERROR", JOptionPane.ERROR_MESSAGE);
				}
			}
			// fi the button pressed was ye olde cancel button
			else if (((JButton) e.getSource()).getText().equals("Cancel"))
			{
				// Closes the dialog without writing anything back.
				dispose();
			}
		}
	}

	// METHODS - as WindowListener

	// when the window is closing, dispose of this gui
	public void windowClosing(WindowEvent e)
	{
		// Closes the dialog without saving, in the same way as Cancel.
		dispose();
	}

	/**
	 * The remaining WindowListener methods are empty because the interface requires them.
	 */
	public void windowActivated(WindowEvent e)
	{}

	public void windowClosed(WindowEvent e)
	{}

	public void windowDeactivated(WindowEvent e)
	{}

	public void windowDeiconified(WindowEvent e)
	{}

	public void windowIconified(WindowEvent e)
	{}

	public void windowOpened(WindowEvent e)
	{}
}
