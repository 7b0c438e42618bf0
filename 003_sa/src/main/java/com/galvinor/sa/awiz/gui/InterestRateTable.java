/*
 * Lays out a five-column grid of rate/payment cells from a vector that Calculations.interestTable
 * fills. Each cell pairs a rate derived from its position, in half-percent steps, with the payment
 * value stored at that position. getInstance hands out one shared panel, getCopy builds an
 * independent one, and update rebuilds the shared grid in place from freshly calculated values.
 */
package com.galvinor.sa.awiz.gui;

import com.galvinor.sa.awiz.calculations.Calculations;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class InterestRateTable extends JPanel {
	/**
	 * Created lazily by getInstance; getCopy never stores its panel here.
	 */
	private static InterestRateTable irTable;
	
	/**
	 * Refilled by Calculations.interestTable on every rebuild and read as Double values only.
	 */
	private Vector irVector = new Vector();
	private JPanel tablePanel = new JPanel();	
	private NumberFormat formatter = NumberFormat.getInstance();
		
	private InterestRateTable() {
		setOpaque(false);
		setAlignmentX(JComponent.CENTER_ALIGNMENT);
		setAlignmentY(JComponent.CENTER_ALIGNMENT);
		makeTable(tablePanel);
		
		add(tablePanel);
	}
	
	public static InterestRateTable getInstance() {
		if (irTable==null) {
			irTable = new InterestRateTable();
		}
		return irTable;
	}	
		
	private void makeTable(JPanel thePanel) {
		// Both the rate text and the payment text use this formatter, so each shows exactly two
		// decimals, e.g. 7.5 becomes "7.50".
		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);
		
		// Clearing the old cells and values first lets update rebuild without appending a second
		// grid or mixing in stale values.
		thePanel.removeAll();
		thePanel.setLayout(new GridLayout(0,5));
		thePanel.setOpaque(false);
		thePanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		thePanel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		irVector.removeAllElements();
		Calculations.interestTable(irVector);

		// The vector is read column by column: with n = size/5 rows, cell (i, j) shows index i +
		// n*j. For 40 values n is 8, so row 1, column 2 reads index 17 and its rate label is 17 *
		// 0.5 = 8.50%. Values past the last whole multiple of five are not shown.
		for (int i=0; i<irVector.size()/5; i++) {
			for (int j=0; j<5; j++) {
				JPanel cellPanel = new JPanel(); 
				cellPanel.setBorder(BorderFactory.createEtchedBorder()); 

				// Even rows (0, 2, 4, …) get the light blue background in all five columns; odd
				// rows keep the panel default.
				if (j==0 && i%2==0) cellPanel.setBackground(new Color(194, 215, 245));
				if (j==1 && i%2==0) cellPanel.setBackground(new Color(194, 215, 245));
				if (j==2 && i%2==0) cellPanel.setBackground(new Color(194, 215, 245));
				if (j==3 && i%2==0) cellPanel.setBackground(new Color(194, 215, 245));
				if (j==4 && i%2==0) cellPanel.setBackground(new Color(194, 215, 245));
				
				BoxLayout cellPanelBoxLayout = new BoxLayout(cellPanel, BoxLayout.X_AXIS);
				cellPanel.setLayout(cellPanelBoxLayout);
					
				JLabel rateLabel = new JLabel(formatter.format((i+(irVector.size()/5)*j)*.5)+"%");
				JLabel paymentLabel = new JLabel("<html><left>$</left><right>"+formatter.format((Double) irVector.get(i+(irVector.size()/5)*j))+"</right></html>");				
				rateLabel.setPreferredSize(new Dimension(60,18));
				paymentLabel.setPreferredSize(new Dimension(90,18));
				cellPanel.setPreferredSize(new Dimension(150,18));
				rateLabel.setOpaque(false);
				paymentLabel.setOpaque(false);
				rateLabel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
				paymentLabel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
				rateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				paymentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				rateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
				paymentLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
				cellPanel.add(rateLabel);
				cellPanel.add(paymentLabel);
				
				thePanel.add(cellPanel);
			}
		}
	}
	
	public void update() {
		makeTable(tablePanel);
	}
	
	public static InterestRateTable getCopy() {
		return new InterestRateTable();
	}
}
