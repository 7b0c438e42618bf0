/*
 * Builds an off-screen page from a CsicTable and its CsicFile and sends it to PrinterUtility for
 * printing. The page stacks four parts vertically on a white panel: a header of client, title,
 * court and address labels, the table's header row, the table body, and a footer of totals. The
 * totals come from running the Calculations singleton over the table's data vector, and the footer
 * then reads that singleton's fields. The page is sized from the table header's width and the sum
 * of the parts' preferred heights, then laid out in a packed JFrame that is never made visible.
 */
package com.galvinor.sa.csic.printing;

import com.galvinor.sa.csic.calculations.Calculations;
import com.galvinor.sa.csic.file.CsicFile;
import com.galvinor.sa.csic.gui.CsicTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The PageSender is an uninstantiable class responsible for sending the appropriately formatted 
 * 	CsicTable to the PrinterUtility class and PrinterJob.
 * @see PrinterUtility
 */
public class PageSender {
	private static NumberFormat formatter = NumberFormat.getInstance();
	private PageSender(){
		//this class is uninstantiable
	}
	/**
	 * Every CsicFile string field read here must be non-null, since isEmpty is called on each one.
	 * Adding the table and its header to the page removes them from whatever container held them
	 * before.
	 */
	public static void print(CsicTable csicTable, CsicFile csicFile){
		JPanel page = new JPanel();
			BoxLayout pageBoxLayout = new BoxLayout(page,BoxLayout.Y_AXIS);
		page.setLayout(pageBoxLayout);			
			page.setAlignmentX(Component.CENTER_ALIGNMENT);
			page.setBackground(Color.WHITE);
			
		JPanel header = new JPanel(new GridLayout(0,1));
			header.setAlignmentX(Component.CENTER_ALIGNMENT);
			header.setOpaque(false);
			header.setPreferredSize(new Dimension(841, 180));
			header.setSize(new Dimension(841, 180));
			
		JPanel titlePanel = new JPanel();
			BoxLayout titleBoxLayout = new BoxLayout(titlePanel,BoxLayout.X_AXIS);
		titlePanel.setLayout(titleBoxLayout);
			titlePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			titlePanel.setOpaque(false);
			
		JPanel courtPanel = new JPanel(new GridLayout(0,1));
			courtPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			courtPanel.setOpaque(false);
			
		JPanel addressPanel = new JPanel(new GridLayout(0,1));
			addressPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			addressPanel.setOpaque(false);
			
		JPanel caseInfoPanel = new JPanel(new GridLayout(0,2));
			caseInfoPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			caseInfoPanel.setOpaque(false);
			
			if(!csicFile.clientName.isEmpty()) {
				JLabel name = new JLabel("Client: "+csicFile.clientName);
					name.setHorizontalTextPosition(SwingConstants.CENTER);
					name.setAlignmentX(Component.CENTER_ALIGNMENT);
					name.setFont(new Font("Sans-Serif", Font.PLAIN, 16));
				header.add(name);
			}
			
			if(!csicFile.reportTitle.isEmpty()) {
				JLabel title = new JLabel(""+csicFile.reportTitle);
					title.setHorizontalTextPosition(SwingConstants.CENTER);
					title.setAlignmentX(Component.CENTER_ALIGNMENT);
					title.setFont(new Font("Sans-Serif", Font.PLAIN, 16));
				header.add(title);
			}
				
			if(!csicFile.court.isEmpty())
			courtPanel.add(new JLabel("Court: "+csicFile.court));
			
			if(!csicFile.caseNumber.isEmpty())
			courtPanel.add(new JLabel("Case Number: "+csicFile.caseNumber));
			
			if(!csicFile.firmName.isEmpty())
			addressPanel.add(new JLabel("Firm Name: "+csicFile.firmName));
			
			if(!csicFile.street.isEmpty())
			addressPanel.add(new JLabel(csicFile.street));
			
			// Separators are added only before state and zip. A file with only state and zip
			// therefore gives a leading comma, such as ", ST, 12345". If all three are empty, an
			// empty label is still added and keeps its grid row.
			String cityStateZip = "";
			if(!csicFile.city.isEmpty())
			cityStateZip += csicFile.city;
			
			if(!csicFile.state.isEmpty())
			cityStateZip +=", "+csicFile.state;
			
			if(!csicFile.zip.isEmpty())
			cityStateZip += ", "+csicFile.zip;
			
			addressPanel.add(new JLabel(cityStateZip));
			
		caseInfoPanel.add(courtPanel);
		caseInfoPanel.add(addressPanel);
		
		header.add(titlePanel);
		header.add(caseInfoPanel);
			header.add(new JLabel(""));
		
		csicTable.getTableHeader().setReorderingAllowed(false);
		csicTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		csicTable.setOpaque(false);
		
			// This must run before the footer is built, because the labels below read the totals
			// this call leaves in the singleton.
			Calculations.getInstance().calculate(csicTable.getDataVector(), csicFile);
		JPanel footer = new JPanel(new GridLayout(0,4));
			footer.setAlignmentX(Component.CENTER_ALIGNMENT);
			footer.setOpaque(false);
			formatter.setMinimumFractionDigits(2);
			formatter.setMaximumFractionDigits(2);
				// Four blank labels fill the first row of the four-column grid as a spacer. The
				// seven label and value pairs that follow fill two pairs per row.
				footer.add(new JLabel(""));	footer.add(new JLabel(""));footer.add(new JLabel(""));footer.add(new JLabel(""));
			footer.add(new JLabel("Total Payments:"));	
				footer.add(new JLabel(formatter.format(Calculations.getInstance().TotalPaymentsMade)));
			footer.add(new JLabel("Principal Balance:"));	
				footer.add(new JLabel(formatter.format(Calculations.getInstance().TotalPrincipalOwed)));
			footer.add(new JLabel("Total Interest Accrued:"));
				footer.add(new JLabel(formatter.format(Calculations.getInstance().TotalInterestOwed)));
			footer.add(new JLabel("Unpaid Accrued Interest:"));
				footer.add(new JLabel(formatter.format(Calculations.getInstance().UnpaidAccruedInterest)));
			footer.add(new JLabel("Total Interest Paid:"));
				footer.add(new JLabel(formatter.format(Calculations.getInstance().TotalInterestPaid)));
			footer.add(new JLabel("Total Principal Paid:"));
				footer.add(new JLabel(formatter.format(Calculations.getInstance().TotalPrincipalPaid)));
			footer.add(new JLabel("Total Amount Due:"));
				footer.add(new JLabel(formatter.format(Calculations.getInstance().TotalOwed)));
		
		header.setVisible(true);
		csicTable.setVisible(true);
		csicTable.getTableHeader().setVisible(true);
		footer.setVisible(true);
		
			// The page width follows the table header, so the header and footer stretch to the
			// table's width. The height adds the header's fixed 180 to the preferred heights of
			// the other three parts.
			int pageWidth = csicTable.getTableHeader().getPreferredSize().width;
			int pageHeight = header.getPreferredSize().height + csicTable.getPreferredSize().height + csicTable.getTableHeader().getPreferredSize().height + footer.getPreferredSize().height;
		
		page.add(header);		
		page.add(csicTable.getTableHeader());
		page.add(csicTable);
		page.add(footer);
		
		header.setPreferredSize(new Dimension(pageWidth,180));
		header.setSize(new Dimension(pageWidth,180));
		
		page.setPreferredSize(new Dimension(pageWidth, pageHeight));
		page.setSize(pageWidth, pageHeight);
		page.setVisible(true);
			JScrollPane pageScrollPane = new JScrollPane();
				pageScrollPane.setViewportView(page);
				pageScrollPane.setVisible(true);
			// Packing lays out the page so it has real bounds. PrinterUtility reads getWidth and
			// getHeight from those bounds to choose its scale and page count.
			JFrame printScreen = new JFrame();
				printScreen.setContentPane(pageScrollPane);
				printScreen.pack();
				printScreen.setSize(pageWidth, pageHeight);
				
		// PrinterUtility runs the dialog and job on a new thread, so this method returns before
		// printing finishes.
		PrinterUtility printer = new PrinterUtility(page);
		printer.print();
	}
}
