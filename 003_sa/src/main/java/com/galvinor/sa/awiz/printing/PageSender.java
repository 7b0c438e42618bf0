/*
 * Builds an off-screen Swing page from the shared LegacyAwizFile instance and hands it to
 * PrinterUtility, which asks for a printer and prints on its own thread. printASTable stacks the
 * case header, the given schedule table with its header, the loan footer and a per-year interest
 * and principal table. printIRTable wraps a single given panel. Both methods size the page from
 * the preferred sizes of its parts and pack it in a frame that is never shown, so the page has
 * real dimensions before it is printed.
 */
package com.galvinor.sa.awiz.printing;

import com.galvinor.sa.awiz.file.LegacyAwizFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class PageSender {

    /**
     * Shared by every call, and printASTable resets it to exactly two fraction digits before using
     * it.
     */
    private static NumberFormat formatter = NumberFormat.getInstance();

    private PageSender(){
    }

    /**
     * Reads every case and loan field from LegacyAwizFile.getInstance(), so that instance must
     * hold the case to print before this method is called.
     */
    public static void printASTable(JTable awizTable){
        JPanel page = new JPanel();
        BoxLayout pageBoxLayout = new BoxLayout(page, BoxLayout.Y_AXIS);
        page.setLayout(pageBoxLayout);
        page.setBackground(Color.WHITE);

        //create the header panel
        JPanel header = new JPanel(new GridLayout(0,1));
        header.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        header.setOpaque(false);
        JPanel courtPanel = new JPanel(new GridLayout(0,2));
        courtPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        courtPanel.setOpaque(false);
        JPanel casePanel = new JPanel(new GridLayout(0,2));
        casePanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        casePanel.setOpaque(false);

        header.add(new JLabel(LegacyAwizFile.getInstance().court));
        // Concatenating an empty string turns the case number into text, whatever its type.
        header.add(new JLabel(LegacyAwizFile.getInstance().caseNumber + ""));
        header.add(new JLabel(""));
        if(LegacyAwizFile.getInstance().firmName != null){
            header.add(new JLabel(LegacyAwizFile.getInstance().firmName));
        }
        if(LegacyAwizFile.getInstance().street != null){
            header.add(new JLabel(LegacyAwizFile.getInstance().street));
        }

        // Each present part is appended with a ', ' before it after the city: city A, state B and
        // zip 1 give 'A, B, 1'.
        String cityStateZip = "";
        if(LegacyAwizFile.getInstance().city != null){
            cityStateZip = cityStateZip + LegacyAwizFile.getInstance().city;
        }
        if(LegacyAwizFile.getInstance().state != null){
            cityStateZip = cityStateZip + ", " + LegacyAwizFile.getInstance().state;
        }
        if(LegacyAwizFile.getInstance().zip != null){
            cityStateZip = cityStateZip + ", " + LegacyAwizFile.getInstance().zip;
        }
        header.add(new JLabel(cityStateZip));
        header.add(new JLabel(""));
        header.add(new JLabel(""));

        //create the main table
        JTable table = awizTable;

        //create the summary panel
        JPanel footer = new JPanel(new GridLayout(0,4));
        footer.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        footer.setOpaque(false);

        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);

        String loanLengthUnitString = "";
        // Units other than MONTHS or YEARS leave the label empty, so only the number prints.
        if (LegacyAwizFile.getInstance().loanLengthUnit == LegacyAwizFile.MONTHS){
            loanLengthUnitString = "month(s)";
        } else if (LegacyAwizFile.getInstance().loanLengthUnit == LegacyAwizFile.YEARS) {
            loanLengthUnitString = "year(s)";
        }

        // The footer fills its four-column grid row by row: a blank row, then loan length and
        // principal, then payment and rate, then another blank row.
        footer.add(new JLabel(""));
        footer.add(new JLabel(""));
        footer.add(new JLabel(""));
        footer.add(new JLabel(""));

        footer.add(new JLabel("Loan Length:"));
        // The integer format drops any fraction of the loan length; money values get a literal '$'
        // and two decimals rather than a locale currency format.
        footer.add(new JLabel(NumberFormat.getIntegerInstance().format(LegacyAwizFile.getInstance().loanLength) + " " + loanLengthUnitString));
        footer.add(new JLabel("Loan Principal:"));
        footer.add(new JLabel("$"+ formatter.format(LegacyAwizFile.getInstance().principalAmount)));

        footer.add(new JLabel("Payment Amount:"));
        footer.add(new JLabel("$"+ formatter.format(LegacyAwizFile.getInstance().paymentAmount)));
        footer.add(new JLabel("Interest Rate:"));
        footer.add(new JLabel(formatter.format(LegacyAwizFile.getInstance().interestRate) + "%"));

        footer.add(new JLabel(""));
        footer.add(new JLabel(""));
        footer.add(new JLabel(""));
        footer.add(new JLabel(""));

        //create the IR Panel
        JPanel sumPnl = new JPanel();
        BoxLayout sumPnlBoxLayout = new BoxLayout(sumPnl, BoxLayout.Y_AXIS);
        sumPnl.setLayout(sumPnlBoxLayout);

        // Year totals use a default-format instance, not the two-digit static formatter.
        NumberFormat floatFormatter = NumberFormat.getInstance();
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();

        Map<Integer, Double> interestPayments = LegacyAwizFile.getInstance().getInterestPayments();
        Map<Integer, Double> principalPayments = LegacyAwizFile.getInstance().getPrincipalPayments();

        // p1 is an empty 350 by 30 panel added last, so it leaves blank space at the bottom and
        // its height counts toward the page height.
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        p1.setPreferredSize(new Dimension(350,30));


        Vector tblData = new Vector();
        Vector colNames = new Vector();

        colNames.add("Year");
        colNames.add("Interest Paid");
        colNames.add("Principal Paid");

        // One row per year key in the interest map, with the principal looked up by the same year.
        for (Integer year : interestPayments.keySet()) {
            Vector rowData = new Vector();
            String sYearInterest = floatFormatter.format(interestPayments.get(year));
            String sYearPrincipal = floatFormatter.format(principalPayments.get(year));

            rowData.add(year);
            rowData.add("$"+sYearInterest);
            rowData.add("$"+sYearPrincipal);

            tblData.add(rowData);
        }

        JTable tbl = new JTable(tblData, colNames);

        // The yearly table and its header are fixed at 480 wide, so the BoxLayout neither
        // stretches nor shrinks them.
        tbl.setPreferredSize(new Dimension(480,350));
        tbl.setMinimumSize(new Dimension(480,350));
        tbl.setMaximumSize(new Dimension(480,350));
        tbl.setCellSelectionEnabled(false);

        TableColumn column = null;
        // Covers the three columns named above: year gets a preferred width of 30 and each amount
        // column 50.
        for (int i = 0; i < 3; i++) {
            column = tbl.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setPreferredWidth(30);
            } else {
                column.setPreferredWidth(50);
            }
        }

        JTableHeader tblHeader = tbl.getTableHeader();
        tblHeader.setPreferredSize(new Dimension(480, 20));
        tblHeader.setMinimumSize(new Dimension(480, 20));
        tblHeader.setMaximumSize(new Dimension(480, 20));
        tblHeader.setResizingAllowed(false);



        //Main Table
        header.setVisible(true);
        table.setVisible(true);
        table.getTableHeader().setVisible(true);
        footer.setVisible(true);

        //calculate the preferred dimension for the sended page
        int pageWidth = table.getTableHeader().getPreferredSize().width;
        int pageHeight =  header.getPreferredSize().height + table.getPreferredSize().height + table.getTableHeader().getPreferredSize().height + footer.getPreferredSize().height
                + tbl.getTableHeader().getPreferredSize().height + tbl.getPreferredSize().height + p1.getPreferredSize().height;

        page.setPreferredSize(new Dimension(pageWidth, pageHeight));
        page.setVisible(true);
        page.add(header);
        // A JTable shows its header only through an enclosing scroll pane, so the header is added
        // as its own row above the table. Adding either one moves it out of any container it was
        // in, since a Swing component has a single parent.
        page.add(table.getTableHeader());
        page.add(table);
        page.add(footer);
        page.add(tblHeader);
        page.add(tbl);
        page.add(p1);
        page.setPreferredSize(new Dimension(pageWidth, pageHeight));
        // PrinterUtility scales by getWidth and counts pages by getHeight, so this size decides
        // the output: a page 1000 wide on a printable area 500 wide prints at half scale.
        page.setSize(pageWidth, pageHeight);

        JScrollPane pageScrollPane = new JScrollPane();
        pageScrollPane.setViewportView(page);

        //Printing....
        JFrame printScreen = new JFrame();
        printScreen.getContentPane().add(pageScrollPane);
        // pack() makes the frame displayable and lays out page, so page has real sizes when
        // PrinterUtility reads them. The frame itself is never shown, and is disposed once page
        // is laid out, so no window is left behind by each print.
        printScreen.pack();

        printScreen.setSize(pageWidth, pageHeight);
        printScreen.dispose();

        // print shows the dialog and prints on a new thread, so this method returns before
        // printing finishes.
        PrinterUtility printer = new PrinterUtility(page);
        printer.print();

    }



    /**
     * The given panel is moved into the new page, which takes exactly its preferred size, so the
     * panel leaves any window that showed it.
     */
    public static void printIRTable(JPanel irTable){

        JPanel page = new JPanel();
        BoxLayout pageBoxLayout = new BoxLayout(page, BoxLayout.Y_AXIS);
        page.setLayout(pageBoxLayout);
        page.setBackground(Color.WHITE);

        irTable.setVisible(true);

        //calculate the preferred dimension for the sended page
        int pageWidth = irTable.getPreferredSize().width;
        int pageHeight =  irTable.getPreferredSize().height;

        page.setPreferredSize(new Dimension(pageWidth, pageHeight));
        page.setVisible(true);
        page.add(irTable);
        page.setPreferredSize(new Dimension(pageWidth, pageHeight));
        page.setSize(pageWidth, pageHeight);

        JScrollPane pageScrollPane = new JScrollPane();
        pageScrollPane.setViewportView(page);

        //Printing....
        JFrame printScreen = new JFrame();
        printScreen.getContentPane().add(pageScrollPane);
        // Lays the page out as in printASTable; the frame is disposed without ever being shown.
        printScreen.pack();

        printScreen.setSize(pageWidth, pageHeight);
        printScreen.dispose();

        PrinterUtility printer = new PrinterUtility(page);
        printer.print();



    }


}
