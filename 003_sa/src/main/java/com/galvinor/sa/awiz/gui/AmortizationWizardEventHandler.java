/*
 * Turns Swing events from the Amortization Wizard window into changes to two shared singletons,
 * LegacyAwizFile for loan data and CalculationParameters for interest and day-count settings, and
 * then has Calculations and the GUI recompute and redraw. actionPerformed sorts each event by the
 * class of its source. Menu items are told apart by their displayed text and buttons by their
 * action command, and a label or command that matches no branch does nothing. The calculate
 * buttons copy window fields into LegacyAwizFile, call one Calculations method, and read the
 * result back from the same singleton into a field. Opening a file runs the other way: DataIO
 * fills the singletons, and updateMenuItems and updateTextBoxes copy them back into the window.
 */
package com.galvinor.sa.awiz.gui;

import com.galvinor.sa.awiz.calculations.CalculationParameters;
import com.galvinor.sa.awiz.calculations.Calculations;
import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.sa.awiz.file.LegacyFileAdapter;
import com.galvinor.sa.awiz.io.DataIO;
import com.galvinor.sa.awiz.print.AwizFilePrintRenderer;
import com.galvinor.sa.awiz.print.DefaultAwizFilePrintRendererConfiguration;
import com.galvinor.sa.awiz.printing.PageSender;
import com.galvinor.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Date;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.RepaintManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * One instance serves as window, action and table model listener for a single
 * AmortizationWizardGUI. It keeps no loan state of its own and fetches the singletons through
 * getInstance each time it needs them.
 */
public class AmortizationWizardEventHandler implements WindowListener, ActionListener, TableModelListener {

  /**
   * The window whose public fields (text fields, menu items, slider, tabbed pane) most methods
   * here read and set directly.
   */
  private AmortizationWizardGUI awizGUI;

  /**
   * Private, so a handler can only be built through the public constructor with a GUI, since most
   * methods dereference awizGUI.
   */
  @SuppressWarnings("unused")
  private AmortizationWizardEventHandler() {
  }

  /**
   * Constructor.
   *
   * @param gui the gui
   */
  public AmortizationWizardEventHandler(final AmortizationWizardGUI gui) {
    this.awizGUI = gui;
  }

  /**
   * Handles when the user closes the window.
   */
  public void windowClosing(final WindowEvent e) {
    // The log stream is closed before System.exit, because exit does not return and nothing after
    // it runs. The exit status is always 0.
    Log.log(Log.LMSG_MESSAGE, this, "Exiting Program");
    Log.closeStream();
    System.exit(0);
  }

  /**
   * Handles when the window is opened.
   */
  public void windowOpened(final WindowEvent e) {

  }

  /**
   * Handles when the window is closed.
   */
  public void windowClosed(final WindowEvent e) {

  }

  /**
   * Handles when the window is activated.
   */
  public void windowActivated(final WindowEvent e) {

  }

  /**
   * Handles when the window is deactivated.
   */
  public void windowDeactivated(final WindowEvent e) {

  }

  /**
   * Handles when the window is iconified.
   */
  public void windowIconified(final WindowEvent e) {

  }

  /**
   * Handles when the window is de-iconified.
   */
  public void windowDeiconified(final WindowEvent e) {

  }

  /**
   * Dispatches on the runtime class of the source with separate if statements. JMenuItem, JButton,
   * JRadioButton, JCheckBox and JComboBox do not extend one another in Swing, so one event reaches
   * at most one branch.
   */
  public void actionPerformed(final ActionEvent e) {
    if (e.getSource() instanceof JMenuItem
        || e.getSource() instanceof JRadioButtonMenuItem) {
      menuHandler(e);
    }
    if (e.getSource() instanceof JButton) {
      buttonHandler(e);
    }
    // Standalone radio buttons set the loan length unit by their exact text. Radio items inside
    // menus are JMenuItems and went to menuHandler above.
    if (e.getSource() instanceof JRadioButton) {
      if (((JRadioButton) e.getSource()).getText().equals("years")) {
        LegacyAwizFile.getInstance().loanLengthUnit = LegacyAwizFile.YEARS;
        // The slider js2 is given the new range and moved to its top, 30 years or 360 months. A
        // length chosen earlier in the other unit is replaced, not converted: a slider at 15 in
        // years jumps to 360 when months is picked, not to 180.
        this.awizGUI.js2.setMinimum(0);
        this.awizGUI.js2.setMaximum(30);
        this.awizGUI.js2.setValue(30);
      } else if (((JRadioButton) e.getSource()).getText().equals("months")) {
        LegacyAwizFile.getInstance().loanLengthUnit = LegacyAwizFile.MONTHS;
        this.awizGUI.js2.setMinimum(0);
        this.awizGUI.js2.setMaximum(360);
        this.awizGUI.js2.setValue(360);
      }
    }
    // Any JCheckBox source is read as the balloon option. Selected turns balloon on and enables
    // the balloon field, and cleared turns both off.
    if (e.getSource() instanceof JCheckBox) {
      if (((JCheckBox) e.getSource()).isSelected()) {
        LegacyAwizFile.getInstance().balloon = true;
        this.awizGUI.balloonTF.setEnabled(true);
      } else if (!((JCheckBox) e.getSource()).isSelected()) {
        LegacyAwizFile.getInstance().balloon = false;
        this.awizGUI.balloonTF.setEnabled(false);
      }
    }
    if (e.getSource() instanceof JComboBox) {
      // The frequency codes 0 to 6 are matched by label, not by combo box position. A label not
      // listed here leaves the previous frequency in place.
      if (((javax.swing.JComboBox) e.getSource()).getSelectedItem().toString().equals("Monthly")) {
        LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.MONTHLY;
      } else if (((javax.swing.JComboBox) e.getSource()).getSelectedItem().toString().equals("Bimonthly")) {
        LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.BIMONTHLY;
      } else if (((javax.swing.JComboBox) e.getSource()).getSelectedItem().toString().equals("Quarterly")) {
        LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.QUARTERLY;
      } else if (((javax.swing.JComboBox) e.getSource()).getSelectedItem().toString().equals("Semi-Annually")) {
        LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.SEMIANNUALLY;
      } else if (((javax.swing.JComboBox) e.getSource()).getSelectedItem().toString().equals("Annually")) {
        LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.ANNUALLY;
      } else if (((javax.swing.JComboBox) e.getSource()).getSelectedItem().toString().equals("Biweekly")) {
        LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.BIWEEKLY;
      } else if (((javax.swing.JComboBox) e.getSource()).getSelectedItem().toString().equals("1st & 15th")) {
        LegacyAwizFile.getInstance().paymentFrequency = LegacyAwizFile.FIRSTANDFIFTEENTH;
      }
    }
  }

  /**
   * Left empty, so edits to the table model start no recalculation here; the schedule is
   * recomputed only through calculateTable.
   */
  public void tableChanged(final TableModelEvent e) {
  }

  /**
   * Menu items are matched by displayed text, tested in order, and the first match wins. The
   * interest-type items "Quarterly" and "Monthly" share labels with payment-frequency choices, but
   * those choices come from the combo box and are handled in actionPerformed, not here.
   */
  private void menuHandler(final java.awt.event.ActionEvent e) {
    if (((JMenuItem) e.getSource()).getText().equals("Open")) {
      Log.log(Log.LMSG_MESSAGE, this, "Opening File");
      openFile();
    } else if (((JMenuItem) e.getSource()).getText().equals("Save")) {
      Log.log(Log.LMSG_MESSAGE, this, "Saving File");
      saveFile();
    } else if (((JMenuItem) e.getSource()).getText()
        .equals("Print Amortization Schedule")) {
      Log.log(Log.LMSG_MESSAGE, this, "Printing Amortization Schedule");
      printASTable();
    } else if (((JMenuItem) e.getSource()).getText()
        .equals("Print Interest Rate Table")) {
      Log.log(Log.LMSG_MESSAGE, this, "Printing Interest Rate Table");
      printIRTable();
    } else if (((JMenuItem) e.getSource()).getText().equals(
        "Case Information")) {
      Log.log(Log.LMSG_MESSAGE, this, "Showing Case Information");
      new AWIZCaseInfo(this.awizGUI);
    } else if (((JMenuItem) e.getSource()).getText().equals("Exit")) {
      Log.log(Log.LMSG_MESSAGE, this, "Exiting Program");
      Log.closeStream();
      System.exit(0);
    } else if (((JMenuItem) e.getSource()).getText().equals("Value")) {
      Log.log(Log.LMSG_MESSAGE, this, "Insert Value");
      doInsertValue();
    } else if (((JMenuItem) e.getSource()).getText().equals("Simple Interest")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Interest Type to Simple Interest");
      // Each interest-type item writes its code into CalculationParameters and recalculates at
      // once, so the schedule follows the checked item; no day-count setting is touched.
      CalculationParameters.getInstance().interestType = CalculationParameters.SIMPLE_INTEREST;
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals("Annual")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Interest Type to Annual Compound Interest");
      CalculationParameters.getInstance().interestType = CalculationParameters.ANNUAL_COMPOUND;
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals("Semi-Annual")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Interest Type to Semi-Annual Compound Interest");
      CalculationParameters.getInstance().interestType = CalculationParameters.SEMI_ANNUAL_COMPOUND;
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals("Quarterly")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Interest Type to Quarterly Compound Interest");
      CalculationParameters.getInstance().interestType = CalculationParameters.QUARTERLY_COMPOUND;
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals("Monthly")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Interest Type to Monthly Compound Interest");
      CalculationParameters.getInstance().interestType = CalculationParameters.MONTHLY_COMPOUND;
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals("Daily")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Interest Type to Daily Compound Interest");
      CalculationParameters.getInstance().interestType = CalculationParameters.DAILY_COMPOUND;
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals("365")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Year to 365");
      // A 365-day year also sets days in month to actual and checks that item, so the two menus
      // agree. Only the 360-day year is paired with 30-day months.
      CalculationParameters.getInstance().daysInYear = 365;
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Month to Actual");
      CalculationParameters.getInstance().daysInMonth = CalculationParameters.ACTUAL;
      this.awizGUI.dimActualItem.setSelected(true);
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals(
        "360 (and 30 day months)")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Year to 360");
      // A 360-day year forces 30-day months, the pairing its label names, and checks the 30-day
      // month item before recalculating.
      CalculationParameters.getInstance().daysInYear = 360;
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Month to 30");
      CalculationParameters.getInstance().daysInMonth = 30;
      this.awizGUI.dim30Item.setSelected(true);
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals(
        "Actual (365 and leap year)")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Year to Actual");
      CalculationParameters.getInstance().daysInYear = CalculationParameters.ACTUAL;
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Month to Actual");
      CalculationParameters.getInstance().daysInMonth = CalculationParameters.ACTUAL;
      this.awizGUI.dimActualItem.setSelected(true);
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals("Actual")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Month to Actual");
      // Actual months move the year to actual only if it was 360, because 360 is tied to 30-day
      // months. So 360/30 becomes actual/actual, while 365/actual stays 365/actual.
      CalculationParameters.getInstance().daysInMonth = CalculationParameters.ACTUAL;
      if (CalculationParameters.getInstance().daysInYear == 360) {
        Log.log(Log.LMSG_MESSAGE, this, "Set Days in Year to Actual");
        CalculationParameters.getInstance().daysInYear = CalculationParameters.ACTUAL;
        this.awizGUI.diyActualItem.setSelected(true);
      }
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals(
        "30 (and 360 day year)")) {
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Month to 30");
      // Mirrors the 360-day year item: 30-day months force a 360-day year whatever the year
      // setting was.
      CalculationParameters.getInstance().daysInMonth = 30;
      Log.log(Log.LMSG_MESSAGE, this, "Set Days in Year to 360");
      CalculationParameters.getInstance().daysInYear = 360;
      this.awizGUI.diy360Item.setSelected(true);
      calculateTable();
    } else if (((JMenuItem) e.getSource()).getText().equals(
        "About Amortization Wizard")) {
      // The version shown comes from the GUI's version field.
      JOptionPane.showMessageDialog(this.awizGUI,
          "Amortization Wizard version " + this.awizGUI.version,
          "About Amortization Wizard", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Buttons are matched by action command, not text, so a button's visible label may differ from
   * the command tested here. A command with no branch is ignored.
   */
  private void buttonHandler(final java.awt.event.ActionEvent e) {
    if (((JButton) e.getSource()).getActionCommand().equals(
        "Recalculate Schedule")) {
      calculateTable();
    } else if (((JButton) e.getSource()).getActionCommand().equals(
        "Insert Values")) {
      doInsertValue();
    } else if (((JButton) e.getSource()).getActionCommand().equals(
        "Calculate Loan Amount")) {
      try {
        // The date fields hold Dates, copied here. A field with no value makes getTime throw. That
        // NullPointerException, or any other one inside this block, is caught below and shown as
        // the missing-dates message.
        LegacyAwizFile.getInstance().contractDate = new Date(((Date) this.awizGUI.contractDateTF.getValue()).getTime());
        LegacyAwizFile.getInstance().startDate = new Date(((Date) this.awizGUI.firstPaymentDateTF.getValue()).getTime());
        // after() is false when both dates are equal, so a first payment on the contract date is
        // accepted. Only a contract date strictly later than the first payment date is refused.
        if (!LegacyAwizFile.getInstance().contractDate.after(LegacyAwizFile.getInstance().startDate)) {
          // Only the three known values are copied. principalAmount keeps whatever the shared file
          // held until calculateLoanAmount overwrites it.
          LegacyAwizFile.getInstance().paymentAmount =
              Double.parseDouble(this.awizGUI.paymentAmountTF.getValue().toString());
          LegacyAwizFile.getInstance().interestRate =
              Double.parseDouble(this.awizGUI.interestRateTF.getValue().toString());
          LegacyAwizFile.getInstance().loanLength =
              Double.parseDouble(this.awizGUI.loanLengthTF.getValue().toString());
          Calculations.calculateLoanAmount();
          // The result is taken from principalAmount in the shared file after the call, not from a
          // return value.
          this.awizGUI.loanAmountTF.setValue(new Double(
              LegacyAwizFile.getInstance().principalAmount));
        } else {
          JOptionPane
              .showMessageDialog(this.awizGUI,
                  "First payment date cannot be before contract start date.");
        }
      } catch (NullPointerException npe) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "Please fill in contract start and first payment dates.");
      }
    } else if (((JButton) e.getSource()).getActionCommand().equals(
        "Calculate Payment Amount")) {
      try {
        LegacyAwizFile.getInstance().contractDate =
            new Date(((Date) this.awizGUI.contractDateTF.getValue()).getTime());
        LegacyAwizFile.getInstance().startDate =
            new Date(((Date) this.awizGUI.firstPaymentDateTF.getValue()).getTime());
        if (!LegacyAwizFile.getInstance().contractDate.after(
            LegacyAwizFile.getInstance().startDate)) {
          // Same pattern as the loan amount button, with loan amount, rate and length as inputs
          // and paymentAmount as the output read back below.
          LegacyAwizFile.getInstance().principalAmount =
              Double.parseDouble(this.awizGUI.loanAmountTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().interestRate =
              Double.parseDouble(this.awizGUI.interestRateTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().loanLength =
              Double.parseDouble(this.awizGUI.loanLengthTF.getValue()
                  .toString());
          Calculations.calculatePaymentAmount();
          this.awizGUI.paymentAmountTF.setValue(new Double(
              LegacyAwizFile.getInstance().paymentAmount));

          // Each chained assignment stores the parsed property cost in the shared file and keeps a
          // local copy for the rent sum. In this file only this button reads these three fields.
          double dTaxes = LegacyAwizFile.getInstance().propertyTaxes = Double.parseDouble(this.awizGUI.txtPropTaxes.getValue()
              .toString());
          double dInsurance = LegacyAwizFile.getInstance().propertyInsurance = Double.parseDouble(this.awizGUI.txtPropInsurance.getValue()
              .toString());
          double dOther = LegacyAwizFile.getInstance().propertyPaymentsOther = Double.parseDouble(this.awizGUI.txtPropOther.getValue()
              .toString());
          // The three property costs are treated as yearly sums and spread over 12 months, then
          // added to the monthly share of the payment just computed (the payment divided by the
          // months of one payment period). This must run after calculatePaymentAmount. For
          // example, taxes 2400 and insurance 1200 with no other costs give 300, and with a 1000
          // monthly payment the minimum rent is 1300; a 3000 quarterly payment gives the same.
          double minRent = LegacyAwizFile.getInstance().propertyMinimumRent = (dTaxes + dInsurance + dOther)
              / 12.0 + LegacyAwizFile.getInstance().paymentAmount / (12 * Calculations.calcT());
          // The minimum rent is stored in the shared file as well as shown, and updateTextBoxes
          // restores the field from that stored value after a file load.
          this.awizGUI.txtRent.setValue(new Double(minRent));

        } else {
          JOptionPane
              .showMessageDialog(this.awizGUI,
                  "First payment date cannot be before contract start date.");
        }
      } catch (NullPointerException npe) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "Please fill in contract start and first payment dates.");
      }
    } else if (((JButton) e.getSource()).getActionCommand().equals(
        "Calculate Interest Rate")) {
      try {
        LegacyAwizFile.getInstance().contractDate =
            new Date(((Date) this.awizGUI.contractDateTF.getValue()).getTime());
        LegacyAwizFile.getInstance().startDate =
            new Date(((Date) this.awizGUI.firstPaymentDateTF.getValue()).getTime());
        if (!LegacyAwizFile.getInstance().contractDate.after(
            LegacyAwizFile.getInstance().startDate)) {
          LegacyAwizFile.getInstance().principalAmount =
              Double.parseDouble(this.awizGUI.loanAmountTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().paymentAmount =
              Double.parseDouble(this.awizGUI.paymentAmountTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().loanLength =
              Double.parseDouble(this.awizGUI.loanLengthTF.getValue()
                  .toString());
          // The search writes its result to interestRate in the shared file, and the check below
          // compares it with the sentinel before it is shown.
          Calculations.calculateInterestRate();
          // INFINITE_LOOP marks a payment that no rate in the search range gives. As for the loan
          // length, 0.0 is shown instead.
          if (LegacyAwizFile.getInstance().interestRate == Calculations.INFINITE_LOOP) {
            JOptionPane
                .showMessageDialog(this.awizGUI,
                    "ERROR: No interest rate from -100% to 100% gives this payment amount.",
                    "ERROR", JOptionPane.ERROR_MESSAGE);
            // Zeroing the rate keeps the sentinel out of the field and out of any later
            // calculation that reads interestRate from the shared file.
            LegacyAwizFile.getInstance().interestRate = 0.0;
          }
          this.awizGUI.interestRateTF.setValue(new Double(
              LegacyAwizFile.getInstance().interestRate));
        } else {
          JOptionPane
              .showMessageDialog(this.awizGUI,
                  "First payment date cannot be before contract start date.");
        }
      } catch (NullPointerException npe) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "Please fill in contract start and first payment dates.");
      }
    } else if (((JButton) e.getSource()).getActionCommand().equals(
        "Calculate Loan Length")) {
      try {
        LegacyAwizFile.getInstance().contractDate =
            new Date(((Date) this.awizGUI.contractDateTF.getValue()).getTime());
        LegacyAwizFile.getInstance().startDate =
            new Date(((Date) this.awizGUI.firstPaymentDateTF.getValue()).getTime());
        if (!LegacyAwizFile.getInstance().contractDate.after(
            LegacyAwizFile.getInstance().startDate)) {
          LegacyAwizFile.getInstance().principalAmount =
              Double.parseDouble(this.awizGUI.loanAmountTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().paymentAmount =
              Double.parseDouble(this.awizGUI.paymentAmountTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().interestRate =
              Double.parseDouble(this.awizGUI.interestRateTF.getValue()
                  .toString());
          // The result lands in loanLength in the shared file. Here INFINITE_LOOP means the
          // payment never retires the balance.
          Calculations.calculateLoanLength();
          if (LegacyAwizFile.getInstance().loanLength == Calculations.INFINITE_LOOP) {
            JOptionPane
                .showMessageDialog(this.awizGUI,
                    "ERROR: Payment amount too small, the loan will never be paid off.",
                    "ERROR", JOptionPane.ERROR_MESSAGE);
            LegacyAwizFile.getInstance().loanLength = 0.0;
          }
          this.awizGUI.loanLengthTF.setValue(new Double(
              LegacyAwizFile.getInstance().loanLength));
        } else {
          JOptionPane
              .showMessageDialog(this.awizGUI,
                  "First payment date cannot be before contract start date.");
        }
      } catch (NullPointerException npe) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "Please fill in contract start and first payment dates.");
      }
    } else if (((JButton) e.getSource()).getActionCommand()
        .equals("Amortize")) {
      try {
        // Unlike the other calculate buttons, these field values are taken as they are rather than
        // copied, so both fields must hold Date objects.
        LegacyAwizFile.getInstance().contractDate =
            (Date) this.awizGUI.contractDateTF.getValue();
        LegacyAwizFile.getInstance().startDate =
            (Date) this.awizGUI.firstPaymentDateTF.getValue();
        if (!LegacyAwizFile.getInstance().contractDate.after(
            LegacyAwizFile.getInstance().startDate)) {
          LegacyAwizFile.getInstance().principalAmount =
              Double.parseDouble(this.awizGUI.loanAmountTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().paymentAmount =
              Double.parseDouble(this.awizGUI.paymentAmountTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().interestRate =
              Double.parseDouble(this.awizGUI.interestRateTF.getValue()
                  .toString());
          LegacyAwizFile.getInstance().loanLength =
              Double.parseDouble(this.awizGUI.loanLengthTF.getValue()
                  .toString());
          // balloonStart is parsed as an int even when the balloon box is cleared, so the balloon
          // field must hold a whole number for Amortize to go on.
          LegacyAwizFile.getInstance().balloonStart =
              Integer.parseInt(this.awizGUI.balloonTF.getValue().toString());
          // amortize builds the schedule from the values above. calculateTable then runs
          // Calculations.calculate and redraws before the view switches to tab index 1.
          Calculations.amortize();
          calculateTable();
          this.awizGUI.mainTabbedPane.setSelectedIndex(1);
        } else {
          JOptionPane
              .showMessageDialog(this.awizGUI,
                  "First payment date cannot be before contract start date.");
        }
      } catch (NullPointerException npe) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "Please fill in contract start and first payment dates.");
      }
    } else if (((JButton) e.getSource()).getActionCommand().equals("Track")) {
      // Track builds two schedules from the shared file, one with the typed payment and one with
      // the extra payment added, and compares their totals after the same number of payments. It
      // reads no dates, rate, length or loan amount, so it uses whatever the shared file already
      // holds from an earlier calculation or file load.
      LegacyAwizFile.getInstance().paymentAmount =
          Double.parseDouble(this.awizGUI.paymentAmountTF.getValue().toString());
      Calculations.amortize();
      calculateTable();

      // The extra payment is read after the first schedule is built, so that schedule never
      // includes it.
      LegacyAwizFile.getInstance().extraPayment =
          Double.parseDouble(this.awizGUI.extraPmtTF.getValue().toString());

      // An empty schedule skips the whole comparison and leaves the tracker fields as they were.
      if (LegacyAwizFile.getInstance().data.size() > 0) {
        int numPayments = Integer.parseInt(this.awizGUI.numPaymentsMadeTF.getValue().toString());
        if (numPayments < 0) {
          numPayments = 0;
        }
        // The payment count is clamped to the range 0 to size minus one, so it indexes an
        // existing row of this first schedule. Only an upper clamp is written back to the field. For example, with 360
        // rows an entry of 400 becomes 359, but an entry of -5 becomes 0 silently.
        if (numPayments >= LegacyAwizFile.getInstance().data.size()) {
          numPayments = LegacyAwizFile.getInstance().data.size() - 1;
          this.awizGUI.numPaymentsMadeTF.setValue(new Integer(numPayments));
        }
        // These base totals must be taken here, before the amortize below rebuilds the schedule
        // with the extra payment.
        double principalPaidWithNOExtraPmt = Calculations.principalPaid(numPayments);
        double interestPaidWithNOExtraPmt = Calculations.interestPaid(numPayments);
        this.awizGUI.principalPaidTF.setValue(principalPaidWithNOExtraPmt);
        this.awizGUI.interestPaidTF.setValue(interestPaidWithNOExtraPmt);

        // The field is parsed again rather than reusing the shared value, so the extra is added
        // once to the typed payment: 1000 plus 200 extra gives 1200. paymentAmount in the shared
        // file is left at this sum after Track ends.
        LegacyAwizFile.getInstance().paymentAmount =
            Double.parseDouble(this.awizGUI.paymentAmountTF.getValue()
                .toString())
                + LegacyAwizFile.getInstance().extraPayment;
        Calculations.amortize();
        calculateTable();

        // These totals come from the second, extra-payment schedule. They must be read before
        // anything rebuilds it. That schedule can be shorter, so the count is clamped to it too.
        numPayments = Math.min(numPayments, LegacyAwizFile.getInstance().data.size() - 1);
        double principalPaidWithExtraPmt = Calculations.principalPaid(numPayments);
        double interestPaidWithExtraPmt = Calculations.interestPaid(numPayments);

        this.awizGUI.principalPaidWithExtraTF.setValue(principalPaidWithExtraPmt);
        this.awizGUI.interestPaidWithExtraTF.setValue(interestPaidWithExtraPmt);

        // Each difference is ordered as gain from paying extra, so higher principal and lower
        // interest both come out positive. For example, principal of 12000 against 10000 gives
        // 2000, and interest of 26000 against 30000 gives 4000.
        double principalDifference = principalPaidWithExtraPmt - principalPaidWithNOExtraPmt;
        double interestDifference = interestPaidWithNOExtraPmt - interestPaidWithExtraPmt;

        this.awizGUI.principalPaidDifferenceTF.setValue(principalDifference);
        this.awizGUI.interestPaidDifferenceTF.setValue(interestDifference);

        // Column 8 of a schedule row holds the remaining balance.
        this.awizGUI.remainingBalanceTF.setValue(new Double(
            ((Object[]) LegacyAwizFile.getInstance().data.get(numPayments))[8]
                .toString()));
      }
    } else if (((JButton) e.getSource()).getActionCommand().equals("Open")) {
      Log.log(Log.LMSG_MESSAGE, this, "Opening File");
      openFile();
    } else if (((JButton) e.getSource()).getActionCommand().equals("Save")) {
      Log.log(Log.LMSG_MESSAGE, this, "Saving File");
      saveFile();
    } else if (((JButton) e.getSource()).getActionCommand().equals(
        "Print Schedule")) {
      Log.log(Log.LMSG_MESSAGE, this, "Printing Amortization Schedule");
      printASTable();
    } else if (((JButton) e.getSource()).getActionCommand().equals(
        "Print Table")) {
      Log.log(Log.LMSG_MESSAGE, this, "Printing Interest Rate Table");
      printIRTable();
    }
  }

  /**
   * Prompts only when the selected column of the schedule table is 2, for an amount, or 4, for a
   * rate, and passes the parsed number to the table's insertValue. The schedule is recalculated at
   * the end in every case, including cancel, bad input, or no selection, where getSelectedColumn
   * returns -1.
   */
  private void doInsertValue() {
    Log.log(Log.LMSG_MESSAGE, this, "Inserting Values");
    if (this.awizGUI.getTable().getTable().getSelectedColumn() == 2) {
      String res = JOptionPane.showInputDialog("Enter New Amount: ");
      // A null result means the dialog was cancelled, and no insert or message follows.
      // Double.valueOf accepts text such as "5" or "5.25" and rejects text such as "5%".
      if (res != null) {
        try {
          this.awizGUI.getTable().insertValue(Double.valueOf(res));
        } catch (NumberFormatException nfe) {
          res = "Input: '" + res + "' is not a valid entry!";
          // The error dialog has a null parent, so Swing centres it on the screen rather than on
          // the window.
          JOptionPane.showMessageDialog(null, res);
        }
      }
    } else if (this.awizGUI.getTable().getTable().getSelectedColumn() == 4) {
      String res = JOptionPane.showInputDialog("Enter New Rate: ");
      if (res != null) {
        try {
          this.awizGUI.getTable().insertValue(Double.valueOf(res));
        } catch (NumberFormatException nfe) {
          res = "Input: '" + res + "' is not a valid entry!";
          JOptionPane.showMessageDialog(null, res);
        }
      }
    }
    calculateTable();
  }

  /**
   * Loads a chosen file through DataIO, using the old loader for names ending in "tff". On success
   * it copies the loaded singletons back into the menus and fields.
   */
  private void openFile() {
    JFileChooser fileChooser;
    // Sets the default directory to the last used directory to save and open files.
    if (LegacyAwizFile.getInstance().saveDirectory != null) {
      fileChooser = new JFileChooser(LegacyAwizFile.getInstance().saveDirectory);
    } else {
      fileChooser = new JFileChooser();
    }
    int returnVal = fileChooser.showOpenDialog(this.awizGUI);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File fileToOpen = fileChooser.getSelectedFile();
      // The directory is remembered as soon as a file is approved, before loading, so even a
      // failed load changes where the next open or save dialog starts.
      LegacyAwizFile.getInstance().saveDirectory = fileChooser.getCurrentDirectory().getPath();
      int loadResponse = DataIO.INVALID_FILE;
      // Gets the file extension so .tff files can be loaded properly.
      String fileName = fileToOpen.getName();
      String fileExtension = "";
      // The last three characters are compared case-insensitively with no check for a dot:
      // "loan.TFF" gives "tff". A name shorter than three characters keeps the empty extension and
      // goes to the newer loader.
      if (fileName.length() >= 3) {
        fileExtension = fileName.substring(fileName.length() - 3, fileName.length())
            .toLowerCase();
      }
      if (fileExtension.equals("tff")) {
        loadResponse = DataIO.loadOldFile(fileToOpen.getPath());
      } else {
        loadResponse = DataIO.loadFile(fileToOpen.getPath());
      }
      // Menus and text boxes are refreshed from the loaded singletons before the table. A load
      // result other than the four codes tested here shows no message.
      if (loadResponse == DataIO.OK) {
        Log.log(Log.LMSG_MESSAGE, this, "File Successfully Loaded");
        updateMenuItems();
        updateTextBoxes();
        if (fileExtension.equals("tff")) {
          JOptionPane
              .showMessageDialog(
                  this.awizGUI,
                  "This is an old Amortization Wizard save file.\n"
                      + "Options such as Days in the Month, Days in the Year,\n"
                      + "and whether the loan is in months or years were not\n"
                      + "previously saved.  Please check to see if all of this\n"
                      + "information is correct before re-calculating or saving.",
                  "", JOptionPane.INFORMATION_MESSAGE);
          // Old files are only redrawn with updateTable. calculateTable is not run, so nothing is
          // recomputed until the user asks for it.
          this.awizGUI.updateTable();
        } else {
          // Newer files are recalculated with the loaded settings and then redrawn.
          calculateTable();
        }
      } else if (loadResponse == DataIO.INVALID_FILE) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "ERROR: Invalid File.", "ERROR", JOptionPane.ERROR_MESSAGE);
      } else if (loadResponse == DataIO.FILE_NOT_FOUND) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "ERROR: File Not Found.", "ERROR", JOptionPane.ERROR_MESSAGE);
      } else if (loadResponse == DataIO.ERROR) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "ERROR: An Unknown Error Occured.", "ERROR",
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * DataIO.saveFile takes no path, so the chosen name, full path and directory are stored in the
   * shared file before the call. Only the OK and ERROR results are handled; any other result shows
   * nothing.
   */
  private void saveFile() {
    JFileChooser fileChooser;
    // Sets the default directory to the last used directory to save and open files.
    if (LegacyAwizFile.getInstance().saveDirectory != null) {
      fileChooser = new JFileChooser(LegacyAwizFile.getInstance().saveDirectory);
    } else {
      fileChooser = new JFileChooser();
    }
    int returnVal = fileChooser.showSaveDialog(this.awizGUI);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File fileToSave = fileChooser.getSelectedFile();
      // fileName gets only the last part of the path, and filePath gets the whole path.
      LegacyAwizFile.getInstance().fileName = fileToSave.getName();
      LegacyAwizFile.getInstance().filePath = fileToSave.getPath();
      LegacyAwizFile.getInstance().saveDirectory = fileChooser.getCurrentDirectory().getPath();
      int saveResponse = DataIO.saveFile();
      if (saveResponse == DataIO.OK) {
        Log.log(Log.LMSG_MESSAGE, this, "File Successfully Saved");
      } else if (saveResponse == DataIO.ERROR) {
        JOptionPane.showMessageDialog(this.awizGUI,
            "ERROR: An Unknown Error Occured.", "ERROR",
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  /**
   * Prints an amortization table.
   */
  private void printASTable() {
    // Builds a renderer over the shared loan data, wrapped in LegacyFileAdapter, with a
    // configuration made from the schedule JTable, and prints it with the default page format.
    PrinterJob job = PrinterJob.getPrinterJob();
    PageFormat pageFormat = job.defaultPage();
    AwizFilePrintRenderer awr = new AwizFilePrintRenderer(
        new LegacyFileAdapter(LegacyAwizFile.getInstance()), 
        new DefaultAwizFilePrintRendererConfiguration(this.awizGUI.getTable().getTable()),
        pageFormat);
    job.setPrintable(awr, pageFormat);
    HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
    // printDialog returns false when the user cancels, and then nothing is printed. The attribute
    // set carries the dialog's choices into print.
    if (job.printDialog(attr)) {
      // Double buffering is switched off on the renderer's repaint manager while printing, and the
      // earlier setting is put back in finally, so a PrinterException or any other exception still
      // restores it.
      RepaintManager currentManager = RepaintManager.currentManager(awr);
      boolean db = currentManager.isDoubleBufferingEnabled();
      try {
        currentManager.setDoubleBufferingEnabled(false);
        job.print(attr);
      } catch (PrinterException e) {
        // A printer failure is only written to standard error, and the user sees no dialog.
        e.printStackTrace();
      } finally {
        currentManager.setDoubleBufferingEnabled(db);
      }
    }
  }

  private void createPDFASTable() {
    PrinterJob job = PrinterJob.getPrinterJob();
    PageFormat pageFormat = job.defaultPage();
    AwizFilePrintRenderer awr = new AwizFilePrintRenderer(new LegacyFileAdapter(LegacyAwizFile.getInstance()), 
        new DefaultAwizFilePrintRendererConfiguration(this.awizGUI.getTable().getTable()),
        pageFormat);
    
    job.setPrintable(awr, pageFormat);
    HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
    if (job.printDialog(attr)) {
      RepaintManager currentManager = RepaintManager.currentManager(awr);
      boolean db = currentManager.isDoubleBufferingEnabled();
      try {
        currentManager.setDoubleBufferingEnabled(false);
        job.print(attr);
      } catch (PrinterException e) {
        e.printStackTrace();
      } finally {
        currentManager.setDoubleBufferingEnabled(db);
      }
    }
  }

  /**
   * Prints the Interest Rate table.
   */
  private void printIRTable() {
    // Hands PageSender the object returned by InterestRateTable.getCopy().
    PageSender.printIRTable(InterestRateTable.getCopy());
  }

  /**
   * Recomputes from the current singletons and then redraws. Every menu setting change and several
   * buttons go through here, so both steps always run together and in this order.
   */
  private void calculateTable() {
    Calculations.calculate();
    this.awizGUI.updateTable();
  }

  /**
   * Updates the menu items (radio buttons) so that they properly reflect the values loaded from
   * a file or input by the user.
   */
  public void updateMenuItems() {
    // Interest type.
    if (CalculationParameters.getInstance().interestType == CalculationParameters.SIMPLE_INTEREST) {
      // Each of the three groups is matched on its own. A value that matches no item leaves that
      // group's selection as it was, for example a days-in-month value other than actual or 30.
      this.awizGUI.simpleInterestItem.setSelected(true);
    } else if (CalculationParameters.getInstance().interestType == CalculationParameters.ANNUAL_COMPOUND) {
      this.awizGUI.annualItem.setSelected(true);
    } else if (CalculationParameters.getInstance().interestType == CalculationParameters.SEMI_ANNUAL_COMPOUND) {
      this.awizGUI.semiannualItem.setSelected(true);
    } else if (CalculationParameters.getInstance().interestType == CalculationParameters.QUARTERLY_COMPOUND) {
      this.awizGUI.quarterlyItem.setSelected(true);
    } else if (CalculationParameters.getInstance().interestType == CalculationParameters.MONTHLY_COMPOUND) {
      this.awizGUI.monthlyItem.setSelected(true);
    } else if (CalculationParameters.getInstance().interestType == CalculationParameters.DAILY_COMPOUND) {
      this.awizGUI.dailyItem.setSelected(true);
    }
    // Days in year.
    if (CalculationParameters.getInstance().daysInYear == CalculationParameters.ACTUAL) {
      this.awizGUI.diyActualItem.setSelected(true);
    } else if (CalculationParameters.getInstance().daysInYear == 365) {
      this.awizGUI.diy365Item.setSelected(true);
    } else if (CalculationParameters.getInstance().daysInYear == 360) {
      this.awizGUI.diy360Item.setSelected(true);
    }
    // Days in month
    if (CalculationParameters.getInstance().daysInMonth == CalculationParameters.ACTUAL) {
      this.awizGUI.dimActualItem.setSelected(true);
    } else if (CalculationParameters.getInstance().daysInMonth == 30) {
      this.awizGUI.dim30Item.setSelected(true);
    }
  }

  /**
   * Updates the main text boxes (loan amount, interest rate, etc) so that they properly reflect the
   * values loaded from a file or input by the user.
   */
  public void updateTextBoxes() {
    // Numbers are wrapped in Double and Integer objects. The button handlers later read these
    // values back with toString and parse them.
    this.awizGUI.loanAmountTF.setValue(new Double(LegacyAwizFile.getInstance().principalAmount));
    this.awizGUI.paymentAmountTF.setValue(new Double(LegacyAwizFile.getInstance().paymentAmount));
    this.awizGUI.interestRateTF.setValue(new Double(LegacyAwizFile.getInstance().interestRate));
    this.awizGUI.loanLengthTF.setValue(new Double(LegacyAwizFile.getInstance().loanLength));
    this.awizGUI.balloonTF.setValue(new Integer(LegacyAwizFile.getInstance().balloonStart));
    this.awizGUI.balloonCheckBox.setSelected(LegacyAwizFile.getInstance().balloon);
    
    // The frequency code is mapped to the combo box position of its label.
    if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.MONTHLY) {
    // Combo positions differ from the label order tested in actionPerformed: Monthly 0, Bimonthly
    // 1, Biweekly 2, 1st & 15th 3, Quarterly 4, Semi-Annually 5, Annually 6. An unknown code
    // leaves the selection unchanged.
    this.awizGUI.paymentIntervalComboBox.setSelectedIndex(0);
    } else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIMONTHLY) {
    this.awizGUI.paymentIntervalComboBox.setSelectedIndex(1);
    } else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.QUARTERLY) {
    this.awizGUI.paymentIntervalComboBox.setSelectedIndex(4);
    } else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.SEMIANNUALLY) {
      this.awizGUI.paymentIntervalComboBox.setSelectedIndex(5);
    } else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.ANNUALLY) {
      this.awizGUI.paymentIntervalComboBox.setSelectedIndex(6);
    } else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.BIWEEKLY) {
      this.awizGUI.paymentIntervalComboBox.setSelectedIndex(2);
    } else if (LegacyAwizFile.getInstance().paymentFrequency == LegacyAwizFile.FIRSTANDFIFTEENTH) {
      this.awizGUI.paymentIntervalComboBox.setSelectedIndex(3);
    }
    
    this.awizGUI.txtPropTaxes.setValue(new Double(LegacyAwizFile.getInstance().propertyTaxes));
    this.awizGUI.txtPropInsurance.setValue(new Double(LegacyAwizFile.getInstance().propertyInsurance));
    this.awizGUI.txtPropOther.setValue(new Double(LegacyAwizFile.getInstance().propertyPaymentsOther));
    this.awizGUI.txtRent.setValue(new Double(LegacyAwizFile.getInstance().propertyMinimumRent));
    
    // A unit code other than years or months leaves both radio buttons as they were.
    if (LegacyAwizFile.getInstance().loanLengthUnit == LegacyAwizFile.YEARS) {
      this.awizGUI.yearsRadioButton.setSelected(true);
    } else if (LegacyAwizFile.getInstance().loanLengthUnit == LegacyAwizFile.MONTHS) {
      this.awizGUI.monthsRadioButton.setSelected(true);
    }
    // The stored dates go back into the date fields. A null date leaves a field without a value,
    // and the calculate buttons then show the missing-dates message.
    this.awizGUI.contractDateTF.setValue(LegacyAwizFile.getInstance().contractDate);
    this.awizGUI.firstPaymentDateTF.setValue(LegacyAwizFile.getInstance().startDate);
    // Set the tracker values back to zero.
    this.awizGUI.numPaymentsMadeTF.setValue(new Integer(0));
    this.awizGUI.remainingBalanceTF.setValue(new Double(0.0));
    this.awizGUI.interestPaidTF.setValue(new Double(0.0));
    this.awizGUI.principalPaidTF.setValue(new Double(0.0));
  }
}
