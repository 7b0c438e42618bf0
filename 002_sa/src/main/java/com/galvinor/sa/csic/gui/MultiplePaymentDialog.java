/*
 * Shows a modal form for a series of payments: start and end dates, interest, payment amount, and
 * a week, month or year interval. On OK all four fields must be non-empty; dates are parsed in the
 * default locale's short style and numbers with Double. The results go to
 * Calculations.populateTable together with the data vector the caller supplied, and then the
 * dialog closes. A parse failure shows an error and leaves the dialog open for correction. Because
 * the dialog is modal and made visible at the end of the constructor, the constructor returns only
 * once the dialog is disposed.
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
import java.util.logging.Logger;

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

// *****************************************************************************
// ** This is the dialog that will enter multiple payments into the table
// *****************************************************************************

public class MultiplePaymentDialog extends JDialog implements ActionListener, WindowListener
{

    private static final Logger logger  = Logger.getLogger("MultiplePaymentDialog");

    private JButton             btnOk;
    private JButton             btnCancel;
    /**
     * The caller's Vector, kept by reference and handed to Calculations.populateTable on OK.
     */
    private Vector              data;
    private CsicFile            file;

    private JTextField          txtStartDate;
    private JTextField          txtEndDate;
    private JTextField          txtInterest;
    private JTextField          txtPaymentAmount;
    private JComboBox           obInterval;

    /**
     * Fixed dialog size, also used for the bounds of the content panel inside the layered pane.
     */
    private int                 width   = 400;
    private int                 height  = 200;

    // **************************************************************************
    // ** Class Constructor
    // **************************************************************************
    public MultiplePaymentDialog(JFrame gui, Vector dataVector, CsicFile file)
    {

        super(gui);

        btnOk = new JButton("   OK   ");
        btnCancel = new JButton("Cancel");
        this.file = file;
        this.data = dataVector;

        // Tab order is fixed by the inner policy class rather than by where components are placed.
        this.setFocusTraversalPolicy(new MultiplePaymentFocusPolicy());

        JPanel content = new JPanel();
        JPanel panel = new JPanel(new BorderLayout());
        JLayeredPane layeredPane = new JLayeredPane();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        initDialog(content, panel);

        JLabel startDate = new JLabel("Start Date: ");
        JLabel endDate = new JLabel("End Date: ");
        JLabel interest = new JLabel("Interest: ");
        JLabel paymentAmount = new JLabel("Payment Amount: ");

        // Labels sit right-aligned in grid column 1, rows 0 to 3.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(startDate, gridBagConstraints);
        gridBagConstraints.gridy = 1;
        panel.add(endDate, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        panel.add(interest, gridBagConstraints);
        gridBagConstraints.gridy = 3;
        panel.add(paymentAmount, gridBagConstraints);

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);

        // gridy is still 3 here, so "per" and the interval box land on the payment amount row, in
        // columns 3 and 4.
        gridBagConstraints.gridx = 3;
        panel.add(new JLabel("per"), gridBagConstraints);
        gridBagConstraints.gridx = 4;
        panel.add(obInterval = new JComboBox(new String[] { "Week",
                                                           "Month",
                                                           "Year" }), gridBagConstraints);
        // Index 1 preselects Month.
        obInterval.setSelectedIndex(1);

        // Text fields fill column 2 beside their labels, each eight columns wide.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        panel.add(txtStartDate = new JTextField(8), gridBagConstraints);
        gridBagConstraints.gridy = 1;
        panel.add(txtEndDate = new JTextField(8), gridBagConstraints);
        gridBagConstraints.gridy = 2;
        panel.add(txtInterest = new JTextField(8), gridBagConstraints);
        gridBagConstraints.gridy = 3;
        panel.add(txtPaymentAmount = new JTextField(8), gridBagConstraints);

        // The buttons go in row 5 under columns 1 and 2, with a 10-pixel top inset separating them
        // from the fields.
        gridBagConstraints.gridx = 1;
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

        btnOk.setOpaque(true);
        btnCancel.setOpaque(true);

        // JLayeredPane has no layout manager, so the content panel needs explicit bounds to be
        // visible.
        layeredPane.add(content, new Integer(1));
        content.setBounds(0, 0, width, height);
        getContentPane().add(layeredPane);
        // The dialog is modal, so this call blocks until dispose is called from a button.
        setVisible(true);

    }

    // **************************************************************************
    // ** Create the multiple payment dialog layout
    // **************************************************************************
    private void initDialog(JPanel content, JPanel panel)
    {

        // Called from the constructor before setVisible, so modality and size are in place when
        // the dialog first shows.
        this.setResizable(false);

        this.setSize(width, height);

        this.setTitle("Enter Multiple Payments");

        content.setOpaque(false);

        panel.setOpaque(false);

        setModal(true);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog using its fixed size; e.g. a 1920x1080 screen places it at (760,
        // 440).
        this.setLocation((screen.width - this.getWidth()) / 2, (screen.height - this.getHeight()) / 2);

        panel.setLayout(new GridBagLayout());

        panel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        content.add(panel, BorderLayout.CENTER);

    }

    // **************************************************************************
    // ** Button listener for dialog buttons
    // **************************************************************************
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof JButton)
        {
            // Buttons are told apart by their label text, so the OK label here must exactly match
            // the padded text given to btnOk.
            if (((JButton)e.getSource()).getText().equals("   OK   "))
            {
                if (this.validateMultiplePaymentDialog())
                {
                    DateFormat dFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                    try
                    {
                        java.util.Date startDate = null;
                        java.util.Date endDate = null;
                        Double interest = null;
                        Double paymentAmount = null;
                        int intPaymentFrequency;
                        String interval;

                        startDate = dFormat.parse(txtStartDate.getText());
                        endDate = dFormat.parse(txtEndDate.getText());
                        // new Double throws NumberFormatException for text such as 5% or 1,000,
                        // which is caught below.
                        interest = new Double(txtInterest.getText());
                        paymentAmount = new Double(txtPaymentAmount.getText());

                        // 0 = weekly, 1 = monthly, 2 = yearly
                        interval = obInterval.getSelectedItem().toString();
                        // The selected label maps to a CalculationParameters frequency; anything
                        // other than Week or Month counts as yearly.
                        if (interval.equals("Week"))
                            intPaymentFrequency = CalculationParameters.WEEKLY;
                        else if (interval.equals("Month"))
                            intPaymentFrequency = CalculationParameters.MONTHLY;
                        else
                            intPaymentFrequency = CalculationParameters.YEARLY;

                        if (startDate != null && endDate != null)
                        {
                            // The payment amount is passed as a negative, so 250 and -250 both
                            // become -250.0; the 0.0 and false arguments are fixed for every call
                            // from this dialog.
                            Calculations.populateTable(data, startDate, endDate, interest, -Math.abs(paymentAmount), 0.0, intPaymentFrequency, false);
                            // Disposing ends the modal wait, so the constructor returns to its
                            // caller.
                            this.dispose();
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(this, "Error, Please check your date formats.", "ERROR", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    catch (ParseException pe)
                    {
                        // DateFormat.parse throws rather than returning null for text it cannot
                        // read, so date errors arrive here.
                        JOptionPane.showMessageDialog(this, "Error, Please check your date formats.", "ERROR", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (NumberFormatException nfe)
                    {
                        JOptionPane.showMessageDialog(this, "Error, Please check your number formats.", "ERROR", JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    // Reached when any field is empty; the dialog stays open.
                    JOptionPane.showMessageDialog(this, "Please enter all information.", "ERROR", JOptionPane.ERROR_MESSAGE);
                }
            }
            else if (((JButton)e.getSource()).getText().equals("Cancel"))
            {
                // Cancel disposes the dialog without touching the data vector.
                this.dispose();
            }
        }
    }

    /**
     * Checks only that each of the four fields has text; a field of spaces passes here and then
     * fails parsing.
     */
    private boolean validateMultiplePaymentDialog()
    {
        if (this.notNullOrEmpty(this.txtStartDate.getText()) && this.notNullOrEmpty(this.txtEndDate.getText()) && this.notNullOrEmpty(this.txtPaymentAmount.getText()) && this.notNullOrEmpty(this.txtInterest.getText()))
            return true;
        else
            return false;
    }

    private boolean notNullOrEmpty(String in)
    {
        if (in != null && in.length() > 0)
            return true;
        else
            return false;
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosing(WindowEvent e)
    {
        this.dispose();
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    /**
     * Tab moves through Start Date, End Date, Interest, Payment Amount, interval, OK and Cancel,
     * then wraps to Start Date; Shift+Tab walks the same cycle backwards. Components not in this
     * list lead to Start Date in either direction.
     */
    public class MultiplePaymentFocusPolicy extends FocusTraversalPolicy
    {

        public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
        {
            if (aComponent.equals(txtStartDate))
                return txtEndDate;
            else if (aComponent.equals(txtEndDate))
                return txtInterest;
            else if (aComponent.equals(txtInterest))
                return txtPaymentAmount;
            else if (aComponent.equals(txtPaymentAmount))
                return obInterval;
            else if (aComponent.equals(obInterval))
                return btnOk;
            else if (aComponent.equals(btnOk))
                return btnCancel;
            else
                return txtStartDate;
        }

        public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
        {
            if (aComponent.equals(txtStartDate))
                return btnCancel;
            else if (aComponent.equals(txtEndDate))
                return txtStartDate;
            else if (aComponent.equals(txtInterest))
                return txtEndDate;
            else if (aComponent.equals(txtPaymentAmount))
                return txtInterest;
            else if (aComponent.equals(obInterval))
                return txtPaymentAmount;
            else if (aComponent.equals(btnOk))
                return obInterval;
            else if (aComponent.equals(btnCancel))
                return btnOk;
            else
                return txtStartDate;
        }

        /**
         * Start Date gets focus when the dialog opens.
         */
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return txtStartDate;
        }

        public Component getLastComponent(Container focusCycleRoot)
        {
            return btnCancel;
        }

        public Component getFirstComponent(Container focusCycleRoot)
        {
            return txtStartDate;
        }

    }

} // ** END MultiplePaymentDialog Class
