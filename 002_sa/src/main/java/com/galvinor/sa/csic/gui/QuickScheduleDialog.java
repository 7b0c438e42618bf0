/*
 * Shows a modal form that collects a start and finish date, an interest rate, an obligation amount
 * with its interval, and a starting balance, prefilled from values the CsicFile last stored. The
 * constructor lays out the form and then shows it, so it does not return until the dialog is
 * disposed. On Ok, actionPerformed checks and parses the inputs. Only when all of them parse does
 * it run Calculations.quickSchedule on the caller's data vector, write the entries back to the
 * file and close; otherwise an error box appears and the form stays open. The inner policy sets
 * the Tab order.
 */
package com.galvinor.sa.csic.gui;

import com.galvinor.sa.csic.calculations.CalculationParameters;
import com.galvinor.sa.csic.calculations.Calculations;
import com.galvinor.sa.csic.file.CsicFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class QuickScheduleDialog extends JDialog implements ActionListener, WindowListener {

    /**
     * Set and read only inside actionPerformed, from the parsed text of the matching fields.
     */
    private Date dateStartDate, dateFinishDate;

    private JTextField txtStartDate, txtFinishDate;

    /**
     * Boxed doubles parsed from the text fields on Ok; text such as "abc" makes parsing throw
     * NumberFormatException, which is reported as a number-format error.
     */
    private Double dblInterest, dblAmount, dblBalance;

    private JTextField txtInterest, txtAmount, txtBalance;

    /**
     * The labels double as identifiers: actionPerformed tells the buttons apart by comparing
     * getText() with these exact strings, padding spaces included, so changing a label here means
     * changing that comparison too.
     */
    private JButton btnOk = new JButton("   Ok   "), btnCancel = new JButton("Cancel");

    private CsicFile file;

    private JComboBox obInterval;

    /**
     * The same Vector object the caller passed in; it is handed on to Calculations.quickSchedule
     * when Ok succeeds.
     */
    private Vector data;

    /**
     * Used both for the dialog size and for the bounds of the content panel inside the layered
     * pane, so the two match.
     */
    private int width = 450;

    private int height = 250;

    /**
     * Private, so other classes must use the constructor below, which needs the owner frame, the
     * data and the file.
     */
    private QuickScheduleDialog() {

    }

    /**
     * file supplies the prefilled values and receives the entries after a successful Ok; it is
     * dereferenced while the fields are built, so a null file throws NullPointerException here.
     */
    public QuickScheduleDialog(JFrame gui, Vector dataVector, CsicFile file) {
        super(gui);

        this.file = file;

        this.data = dataVector;

        // The policy compares against the component fields, which are only assigned further down;
        // it is consulted when focus moves, by which time they are all set.
        FocusTraversalPolicy ftp = new customFocusPolicy();

        setFocusTraversalPolicy(ftp);

        setResizable(false);

        setSize(width, height);

        setTitle("Quick Schedule");

        JPanel content = new JPanel();

        JPanel panel = new JPanel(new BorderLayout());

        content.setOpaque(false);

        panel.setOpaque(false);

        JLayeredPane layeredPane = new JLayeredPane();

        setModal(true);

        // display dialog box center of screen
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        // Centers using the size set above; on a 1920x1080 screen the 450x250 dialog lands at
        // (735, 415).
        setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);

        panel.setLayout(new GridBagLayout());

        panel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        content.add(panel, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel startDate = new JLabel("Start Date: ");

        JLabel finishDate = new JLabel("Finish Date: ");

        JLabel interest = new JLabel("Interest: ");

        JLabel paymentAmount = new JLabel("Obligation Amount: ");

        JLabel startingBalance = new JLabel("Starting Balance: ");

        // First column, labels
        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        panel.add(startDate, gridBagConstraints);

        gridBagConstraints.gridy = 1;

        panel.add(finishDate, gridBagConstraints);

        gridBagConstraints.gridy = 2;

        panel.add(interest, gridBagConstraints);

        gridBagConstraints.gridy = 3;

        panel.add(paymentAmount, gridBagConstraints);

        gridBagConstraints.gridy = 4;

        panel.add(startingBalance, gridBagConstraints);

        // The constraints object is reused for every add and GridBagLayout keeps its own copy per
        // component, so each add takes whatever values were last set; this WEST anchor also
        // applies to the text fields below.
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        gridBagConstraints.insets = new Insets(0, 5, 0, 0);

        gridBagConstraints.gridy = 3;

        gridBagConstraints.gridx = 3;

        // Row 3 gets "per" and the interval box in columns 3 and 4, to the right of the obligation
        // amount field, so the row reads as an amount per interval.
        panel.add(new JLabel("per"), gridBagConstraints);

        gridBagConstraints.gridx = 4;

        // combo box for interval selection
        panel.add(obInterval = new JComboBox(new String[] { "Week", "Biweekly", "Month", "Bimonthly", "Year" }),
                gridBagConstraints);

        // The stored index must lie between -1 and 4; JComboBox.setSelectedIndex throws
        // IllegalArgumentException for anything outside that range.
        obInterval.setSelectedIndex(file.getQuickSchedObIntervalSelIndex());

        // text boxes
        gridBagConstraints.gridx = 2;

        gridBagConstraints.gridy = 0;

        // Replaces the 5-pixel left inset used on the interval row with a 2-pixel top gap, so the
        // fields sit directly against the label column.
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);

        // displays the last entered value. The user may change it if he likes
        // the start date
        panel.add(txtStartDate = new JTextField(file.getQuickSchedStartDate(), 8), gridBagConstraints);

        // finish date
        gridBagConstraints.gridy = 1;

        panel.add(txtFinishDate = new JTextField(file.getQuickSchedFinishDate(), 8), gridBagConstraints);

        // interest rate
        gridBagConstraints.gridy = 2;

        panel.add(txtInterest = new JTextField(file.getQuickSchedInterest(), 4), gridBagConstraints);

        // payment amount
        gridBagConstraints.gridy = 3;

        panel.add(txtAmount = new JTextField(file.getQuickSchedObligationAmt(), 8), gridBagConstraints);

        // starting balance
        gridBagConstraints.gridy = 4;

        panel.add(txtBalance = new JTextField(file.getQuickSchedStartingBal(), 8), gridBagConstraints);

        // Buttons
        gridBagConstraints.gridx = 1;

        // Ok and Cancel share row 5 at the boundary between columns 1 and 2: Ok is anchored right
        // in column 1 and Cancel left in column 2, each with a 1-pixel inset toward the other.
        gridBagConstraints.gridy = 5;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new Insets(10, 0, 0, 1);

        panel.add(btnOk, gridBagConstraints);

        gridBagConstraints.gridx = 2;

        gridBagConstraints.anchor = GridBagConstraints.WEST;

        gridBagConstraints.insets = new Insets(10, 1, 0, 0);

        panel.add(btnCancel, gridBagConstraints);

        btnOk.addActionListener(this);

        btnCancel.addActionListener(this);

        // The close box disposes the dialog, as Cancel does.
        addWindowListener(this);

        btnOk.setOpaque(true);

        btnCancel.setOpaque(true);

        // A JLayeredPane has no layout manager, so content only shows because setBounds below
        // gives it a position and size; without that call it stays zero-sized.
        layeredPane.add(content, new Integer(1));

        content.setBounds(0, 0, width, height);

        getContentPane().add(layeredPane);

        // Because the dialog is modal, this call blocks until Ok, Cancel or the close box disposes
        // it, so the caller resumes only after the dialog has closed, by which time a successful
        // Ok has already updated the file.
        setVisible(true);

    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) {
            if (((JButton) e.getSource()).getText().equals("   Ok   ")) {
                // Empty fields are caught here before any parsing; a field holding only spaces is
                // not empty and goes on to fail in parsing instead.
                if (!txtStartDate.getText().equals("") && !txtFinishDate.getText().equals("") &&
                        !txtInterest.getText().equals("") && !txtAmount.getText().equals("") &&
                        !txtBalance.getText().equals("")) {

                    // the date format
                    DateFormat dFormat = DateFormat.getDateInstance(DateFormat.SHORT);

                    try {

                        dateStartDate = dFormat.parse(txtStartDate.getText());

                        dateFinishDate = dFormat.parse(txtFinishDate.getText());

                        dblInterest = new Double(txtInterest.getText());

                        dblAmount = new Double(txtAmount.getText());

                        dblBalance = new Double(txtBalance.getText());

                        // Mapping goes by displayed text: any item other than the first four falls
                        // into the final else and becomes YEARLY, so renaming a combo item without
                        // updating these comparisons turns it into a yearly interval.
                        String interval = obInterval.getSelectedItem().toString();

                        int intPaymentFrequency;

                        if (interval.equals("Week")) {

                            intPaymentFrequency = CalculationParameters.WEEKLY;

                        } else if (interval.equals("Biweekly"))

                        {

                            intPaymentFrequency = CalculationParameters.BIWEEKLY;

                        } else if (interval.equals("Month"))

                        {

                            intPaymentFrequency = CalculationParameters.MONTHLY;

                        } else if (interval.equals("Bimonthly"))

                        {

                            intPaymentFrequency = CalculationParameters.BIMONTHLY;

                        } else // year

                        {

                            intPaymentFrequency = CalculationParameters.YEARLY;

                        }

                        if (dateStartDate != null && dateFinishDate != null) {

                            // The file is written only after quickSchedule returns normally; the
                            // start balance and all six stored entries are updated together below.
                            Calculations.quickSchedule(data, dateStartDate, dateFinishDate, dblInterest, dblAmount, dblBalance,
                                    intPaymentFrequency);

                            // refresh the starting balance from new insertion
                            file.setStartBalance(dblBalance);

                            // store the data for future use
                            file.setQuickSchedStartDate(txtStartDate.getText());

                            file.setQuickSchedFinishDate(txtFinishDate.getText());

                            file.setQuickSchedInterest(txtInterest.getText());

                            file.setQuickSchedObligationAmt(txtAmount.getText());

                            file.setQuickSchedStartingBal(txtBalance.getText());

                            file.setQuickSchedObIntervalSelIndex(obInterval.getSelectedIndex());

                            // Closing here ends the modal wait in the constructor; on every error
                            // path the dialog stays open with the user's text intact so it can be
                            // corrected.
                            this.dispose();

                        } else {
                            JOptionPane.showMessageDialog(this, "Error, Please check your date formats.", "ERROR", JOptionPane.ERROR_MESSAGE);
                        }

                    } catch (ParseException pe) {
                        JOptionPane.showMessageDialog(this, "Error, Please check your date formats.", "ERROR",
                                JOptionPane.ERROR_MESSAGE);
                    } catch (NumberFormatException nfe) {
                        JOptionPane.showMessageDialog(this, "Error, Please check your number formats.", "ERROR",
                                JOptionPane.ERROR_MESSAGE);
                    }

                } else {
                    JOptionPane.showMessageDialog(this, "Please enter all information.", "ERROR", JOptionPane.ERROR_MESSAGE);
                }

            } else if (((JButton) e.getSource()).getText().equals("Cancel")) {
                this.dispose();
            }
        }
    }

    public void windowClosing(WindowEvent e) {
        this.dispose();
    }

    /**
     * These remaining WindowListener methods have nothing to do but must exist because the class
     * implements the interface directly.
     */
    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * This class is to allow the user to traverse the component with the tab and shift+tab keys.
     */

    public class customFocusPolicy extends FocusTraversalPolicy {

        /**
         * Tab moves start date, finish date, interest, amount, interval, balance, Ok, Cancel;
         * Cancel and any unlisted component fall to the default and wrap to the start date.
         */
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {

            if (aComponent.equals(txtStartDate)) {

                return txtFinishDate;

            } else if (aComponent.equals(txtFinishDate)) {

                return txtInterest;

            } else if (aComponent.equals(txtInterest)) {

                return txtAmount;

            } else if (aComponent.equals(txtAmount)) {

                return obInterval;

            } else if (aComponent.equals(obInterval)) {

                return txtBalance;

            } else if (aComponent.equals(txtBalance)) {

                return btnOk;

            } else if (aComponent.equals(btnOk)) {

                return btnCancel;

            } else {

                return txtStartDate; // default

            }

        }

        /**
         * Exact reverse of getComponentAfter, with the start date stepping back to Cancel so
         * Shift+Tab also wraps; unlisted components go to the start date.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {

            if (aComponent.equals(txtStartDate)) {

                return btnCancel;

            } else if (aComponent.equals(txtFinishDate)) {

                return txtStartDate;

            } else if (aComponent.equals(txtInterest)) {

                return txtFinishDate;

            } else if (aComponent.equals(txtAmount)) {

                return txtInterest;

            } else if (aComponent.equals(obInterval)) {

                return txtAmount;

            } else if (aComponent.equals(txtBalance)) {

                return obInterval;

            } else if (aComponent.equals(btnOk)) {

                return txtBalance;

            } else if (aComponent.equals(btnCancel)) {

                return btnOk;

            } else {

                return txtStartDate; // default

            }

        }

        /**
         * The start date field receives focus first and begins the cycle, and Cancel ends it,
         * matching the wrap in the two methods above.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {

            return txtStartDate;

        }

        public Component getLastComponent(Container focusCycleRoot) {

            return btnCancel;

        }

        public Component getFirstComponent(Container focusCycleRoot) {

            return txtStartDate;

        }

    }

}
