/*
 * Shows a modal form of nine case details taken from a CsicFile and writes them back when the user
 * confirms. The constructor copies the file's fields into text fields, lays them out on a grid,
 * and ends by showing the dialog, so it returns only after the dialog closes. Pressing Ok stores
 * every field into the file, and calls the parent view's fileChanged() only when some field
 * differs. Cancel discards the edits. The window's close button does nothing, so these two buttons
 * are the only way out.
 */
package com.galvinor.sa.csic.gui;

import com.galvinor.sa.csic.file.CsicFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/******************************************************************************
 * Dialog to show a form of case information elements to the user.
 *
 */
public class CaseInfoDialog extends JDialog implements ActionListener {
	private JButton btnOk = new JButton("   Ok   ");
	private JButton btnCancel = new JButton("Cancel");

	/**
	 * The str fields hold the values read from the file at construction and serve only as the
	 * starting text of the matching text fields.
	 */
	private String strClientName;
	private JTextField txtClientName;

	private String strReportTitle;
	private JTextField txtReportTitle;

	private String strCourt;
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

	/**
	 * Edited in place when Ok is pressed with changed values.
	 */
	private CsicFile file;

	private CsicGui view;

	/**
	 * Private constructor to prevent instantiation without a file.
	 */
	private CaseInfoDialog() {
	}

	/*
	 * Public constructor to display case elements from the
	 * CsicFile passed.
	 */
	public CaseInfoDialog(CsicGui gui, CsicFile csicFile) {
		super(gui);
		
		// Closing the window from its frame is ignored, so the dialog is dismissed only through
		// dispose() in actionPerformed.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		file = csicFile;
		this.view = gui;

		this.strClientName = this.file.clientName;
		this.strReportTitle = this.file.reportTitle;
		this.strCourt = this.file.court;
		this.strCaseNumber = this.file.caseNumber;
		this.strFirmName = this.file.firmName;
		this.strStreet = this.file.street;
		this.strCity = this.file.city;
		this.strState = this.file.state;
		this.strZip = this.file.zip;

		this.setTitle("Case Information");
		this.setSize(255, 280);
		this.setResizable(false);
		setModal(true);

		// Make sure the dialog gets placed in the center of the screen
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1024x768 screen this places the 255x280 dialog at (384, 244).
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);

		JPanel content = new JPanel();
		JPanel panel = new JPanel(new BorderLayout());
		content.setOpaque(false);
		panel.setOpaque(false);

		JLayeredPane layeredPane = new JLayeredPane();

		panel.setLayout(new GridBagLayout());
		panel.setBorder(new EmptyBorder(new Insets(8,5,5,5)));

		content.add(panel, BorderLayout.CENTER);

		// The constraints object...holds info for our gridbag layout
		GridBagConstraints constraints = new GridBagConstraints();

		// lables
		JLabel clientName = new JLabel("Client Name: ");
		JLabel reportTitle = new JLabel("Other: ");
		JLabel court = new JLabel("Court: ");
		JLabel caseNumber = new JLabel("Case No.: ");

		JLabel firmName = new JLabel("Firm Name: ");
		JLabel street = new JLabel("Street: ");
		JLabel city = new JLabel("City: ");
		JLabel state = new JLabel("State: ");
		JLabel zip = new JLabel("   Zip: ");

		// Add the case labels to the pane
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new Insets(2,0,0,0);
		constraints.anchor = GridBagConstraints.EAST;
		panel.add(clientName, constraints);
		constraints.gridy = 1;
		panel.add(reportTitle, constraints);
		constraints.gridy = 2;
		panel.add(court, constraints);
		constraints.gridy = 3;
		panel.add(caseNumber, constraints);
		constraints.gridy = 4;
		panel.add(firmName, constraints);
		constraints.gridy = 5;
		panel.add(street, constraints);
		constraints.gridy = 6;
		panel.add(city, constraints);

		// Row 7 packs four cells. With RELATIVE, each component goes right after the previous one,
		// so the state label, state field, zip label and zip field land in columns 1, 2, 3 and 4.
		constraints.gridy = 7;
		panel.add(state, constraints);
		constraints.gridx = constraints.RELATIVE;
		panel.add(txtState = new JTextField(strState, 3), constraints);
		constraints.gridx = constraints.RELATIVE;
		panel.add(zip, constraints);
		constraints.gridx = constraints.RELATIVE;
		panel.add(txtZip = new JTextField(strZip, 5), constraints);

		// Add the case fields to the pane
		constraints.gridx = 2;
		constraints.gridy = 0;
		// A width of three spans columns 2 to 4, the same cells used by the state and zip row, so
		// the long fields line up with it.
		constraints.gridwidth = 3;
		constraints.anchor = GridBagConstraints.WEST;
		panel.add(txtClientName = new JTextField(strClientName, 11), constraints);

		constraints.gridy = 1;
		panel.add(txtReportTitle = new JTextField(strReportTitle, 11), constraints);
		constraints.gridy = 2;
		panel.add(txtCourt = new JTextField(strCourt, 11), constraints);
		constraints.gridy = 3;
		panel.add(txtCaseNumber = new JTextField(strCaseNumber, 11), constraints);
		constraints.gridy = 4;
		// The firm and address fields are 14 columns wide, against 11 for the case fields above.
		panel.add(txtFirmName = new JTextField(strFirmName, 14), constraints);
		constraints.gridy = 5;
		panel.add(txtStreet = new JTextField(strStreet, 14), constraints);
		constraints.gridy = 6;
		panel.add(txtCity = new JTextField(strCity, 14), constraints);

		// Add the buttons
		constraints.gridy = 8;
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(10,0,0,1);
		panel.add(btnOk, constraints);
		constraints.gridx = 3;
		constraints.insets = new Insets(10,1,0,0);
		panel.add(btnCancel, constraints);

		btnOk.setOpaque(true);
		btnCancel.setOpaque(true);

		// Add the listeners
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		// A JLayeredPane has no layout manager, so the panel needs explicit bounds. Without
		// setBounds it would stay zero-sized and nothing would show.
		layeredPane.add(content, new Integer(1));
		content.setBounds(0, 0, 255, 280);

		this.getContentPane().add(layeredPane);

		// Because the dialog is modal, this call blocks until the dialog is disposed.
		setVisible(true);
	}

	/**
	 * The buttons are told apart by their label text, so the labels set on btnOk and btnCancel
	 * must match these strings exactly.
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getSource() instanceof JButton) {
			if (((JButton) event.getSource()).getText().equals("   Ok   ")) {
				// A field counts as changed when its text differs from the file's value. A null
				// value in the file compared with an empty text field also counts as changed,
				// because "".equals(null) is false.
				if (	!txtClientName.getText().equals(file.clientName) ||
						!txtReportTitle.getText().equals(file.reportTitle) ||
						!txtCourt.getText().equals(file.court) ||
						!txtCaseNumber.getText().equals(file.caseNumber) ||
						!txtFirmName.getText().equals(file.firmName) ||
						!txtStreet.getText().equals(file.street) ||
						!txtCity.getText().equals(file.city) ||
						!txtState.getText().equals(file.state) ||
						!txtZip.getText().equals(file.zip)) {

					// Store the edits and report the file as changed.
					file.clientName = txtClientName.getText();
					file.reportTitle = txtReportTitle.getText();
					file.court = txtCourt.getText();
					file.caseNumber = txtCaseNumber.getText();
					file.firmName = txtFirmName.getText();
					file.street = txtStreet.getText();
					file.city = txtCity.getText();
					file.state = txtState.getText();
					file.zip = txtZip.getText();
					// The parent view is notified only after all nine values are written back.
					this.view.fileChanged();
				}
				// Ok closes the dialog whether or not anything changed.
				dispose();
			}
			else if (((JButton) event.getSource()).getText().equals("Cancel")) {
				dispose();
			}
		}
	}

}
