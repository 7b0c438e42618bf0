/*
 * Shows a non-modal, read-only summary of a CsicFile's totals: amounts paid in one titled group
 * and amounts owed in another, each formatted to two decimals in non-editable text fields, with an
 * Ok button that disposes the dialog. All values are read from the file's fields once, in the
 * constructor, so the dialog shows a snapshot and does not follow later changes to the file's
 * totals.
 */
package com.galvinor.sa.csic.gui;

import com.galvinor.sa.csic.file.CsicFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class SummaryInfoDialog extends JDialog {

    /**
     * Private, so a summary can only be built through the constructor that takes the owner and the
     * file.
     */
    private SummaryInfoDialog() {
    }

    public SummaryInfoDialog(CsicGui gui, CsicFile file) {
        super(gui);

        // The close box releases the dialog just as Ok does, so no window listener is needed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        setResizable(false);

        setSize(290, 270);

        setTitle("Summary Information");

        // Non-modal, so show() at the end returns at once and the user can keep working in the
        // main window while the summary stays open.
        setModal(false);

        // display dialog box center of screen
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        // The position is computed from the 290x270 size set above, before pack() changes the
        // size; on a 1920x1080 screen the top-left lands at (815, 405), so after pack the dialog
        // is only roughly centered.
        setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);

        JPanel content = new JPanel();
        JPanel topContent = new JPanel();
        JPanel bottomContent = new JPanel();

        JButton btnOk;

        Border lineBorder = BorderFactory.createLineBorder(Color.BLACK);

        // A 10-pixel bottom gap inside each titled border, shared by both groups.
        Border bInsets = new EmptyBorder(new Insets(0, 0, 10, 0));

        JTextField txtPayment, txtInterestEarned, txtInterestPaid, txtPrincipalPaid, txtAmount, txtTotalPrincipalOwed;

        GridBagConstraints constraints = new GridBagConstraints();

        content.setBounds(0, 0, 250, 250);

        content.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        // BoxLayout stacks the Paid group, the Owed group and the button row top to bottom in the
        // order they are added.
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        // Left column labels
        JLabel paymentTotal = new JLabel("Total Payments Made: ");

        JLabel totalInterestPaid = new JLabel("Interest Paid: ");

        JLabel totalPrincipalPaid = new JLabel("Principal Paid: ");

        JLabel totalAmount = new JLabel("Total Amount Owed: ");

        JLabel TotalPrincipalOwed = new JLabel("Principal Owed: ");

        JLabel totalInterestOwed = new JLabel("  Total Interest Accrued: ");

        btnOk = new JButton(" Ok ");

        // Default-locale formatting fixed at exactly two decimals, so in an English locale 1234.5
        // shows as 1,234.50 and 7 as 7.00; the separators follow the locale.
        NumberFormat formatter = NumberFormat.getInstance();

        formatter.setMinimumFractionDigits(2);

        formatter.setMaximumFractionDigits(2);

        String strPayment = formatter.format(file.paymentTotal);

        String strInterestEarned = formatter.format(file.totalInterestEarned);

        String strInterestPaid = formatter.format(file.totalInterestPaid);

        String strPrincipalPaid = formatter.format(file.totalPrincipalPaid);

        String strTotalPrincipalOwed = formatter.format(file.TotalPrincipalOwed);

        String strTotalInterestOwed = formatter.format(file.unpaidAccrued);

        String strAmount = formatter.format(file.totalAmount);

        // three text boxes in each panel
        txtPayment = new JTextField(strPayment, 10);

        txtInterestEarned = new JTextField(strInterestEarned, 10);

        txtInterestPaid = new JTextField(strInterestPaid, 10);

        txtPrincipalPaid = new JTextField(strPrincipalPaid, 10);

        txtTotalPrincipalOwed = new JTextField(strTotalPrincipalOwed, 10);

        txtAmount = new JTextField(strAmount, 10);

        TitledBorder topTitle = BorderFactory.createTitledBorder(lineBorder, "Paid");

        topTitle.setTitleJustification(TitledBorder.LEFT);

        topTitle.setTitleFont(new Font("Default", Font.BOLD, 10));

        topContent.setLayout(new GridBagLayout());

        topContent.setBorder(BorderFactory.createCompoundBorder(topTitle, bInsets));

        content.add(topContent);

        // Labels go right-aligned in column 1 and values left-aligned in column 2, rows 0 to 2, so
        // each value sits beside its label.
        constraints.gridx = 1;

        constraints.gridy = 0;

        constraints.insets = new Insets(2, 0, 0, 0);

        constraints.anchor = GridBagConstraints.EAST;

        topContent.add(paymentTotal, constraints);

        constraints.gridy = 1;

        topContent.add(totalInterestPaid, constraints);

        constraints.gridy = 2;

        topContent.add(totalPrincipalPaid, constraints);

        constraints.gridx = 2;

        constraints.gridy = 0;

        constraints.anchor = GridBagConstraints.WEST;

        topContent.add(txtPayment = new JTextField(strPayment, 10), constraints);

        txtPayment.setEditable(false);

        constraints.gridy = 1;

        topContent.add(txtInterestPaid = new JTextField(strInterestPaid, 10), constraints);

        txtInterestPaid.setEditable(false);

        constraints.gridy = 2;

        topContent.add(txtPrincipalPaid = new JTextField(strPrincipalPaid, 10), constraints);

        txtPrincipalPaid.setEditable(false);

        // bottom Panel

        TitledBorder bottomTitle = BorderFactory.createTitledBorder(lineBorder, "Owed");

        bottomTitle.setTitleJustification(TitledBorder.LEFT);

        bottomTitle.setTitleFont(new Font("Default", Font.BOLD, 10));

        bottomContent.setLayout(new GridBagLayout());

        bottomContent.setBorder(BorderFactory.createCompoundBorder(bottomTitle, bInsets));

        content.add(bottomContent);

        // The same constraints object is reused, so every value the Paid group changed is reset
        // here before the Owed group is laid out in its own panel.
        constraints.gridx = 1;

        constraints.gridy = 0;

        constraints.insets = new Insets(2, 0, 0, 0);

        constraints.anchor = GridBagConstraints.EAST;

        bottomContent.add(totalAmount, constraints);

        constraints.gridy = 1;

        bottomContent.add(TotalPrincipalOwed, constraints);

        constraints.gridy = 2;

        bottomContent.add(totalInterestOwed, constraints);

        constraints.gridx = 2;

        constraints.gridy = 0;

        constraints.anchor = GridBagConstraints.WEST;

        bottomContent.add(txtAmount = new JTextField(strAmount, 10), constraints);

        txtAmount.setEditable(false);

        constraints.gridy = 1;

        bottomContent.add(txtTotalPrincipalOwed = new JTextField(strTotalPrincipalOwed, 10), constraints);

        txtTotalPrincipalOwed.setEditable(false);

        constraints.gridy = 2;

        // The row labelled Total Interest Accrued shows the file's totalInterestEarned value.
        bottomContent.add(txtInterestEarned = new JTextField(strInterestEarned, 10), constraints);

        txtInterestEarned.setEditable(false);

        // Buttons
        JPanel btnPanel = new JPanel(new BorderLayout());

        btnPanel.setBorder(new EmptyBorder(new Insets(5, 0, 0, 0)));

        // EAST in a BorderLayout keeps Ok at the right edge at its preferred size.
        btnPanel.add(btnOk, BorderLayout.EAST);

        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        content.add(btnPanel);

        getContentPane().add(content);
        pack(); // sized to its contents: with wider fonts the fixed size squeezed the fields to nothing

        show();

    }

}
