/*
 * Builds Swing panels laid out to line up with preprinted check stock or a ledger page, then hands
 * them to printer utilities. printSingle makes one panel per check row and printMultiple packs up
 * to three checks into each panel. Both fetch rows through tpSQL.getRegisterPrint and read columns
 * 0, 2, 4 and 9 of each row, along with payTo, Left, Top and Between from the TPFile singleton.
 * printLedger builds a single table panel from tpSQL.getRegisterItem with a running balance. Every
 * builder ends in a PrintComponents overload, which lays each panel out in a throwaway frame
 * before printing it. All working state sits in static fields that every call overwrites, so
 * overlapping calls would share them.
 */
package com.galvinor.sa.tp.printing;

import com.galvinor.sa.tp.database.tpSQL;
import com.galvinor.sa.tp.file.TPFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PageSender {

	/** Prevent instantiation.  All interaction shall be through the public methods */
	private PageSender () { }

	/**
	 * page is the panel being built and pages holds the finished panels; the builders fill them
	 * and PrintComponents reads them back.
	 */
	private static JPanel page;
	private static Component[] pages;

	private static JLabel Date;
	private static JLabel Name;
	private static JLabel Memo;
	private static JLabel Amount;
	/**
	 * One shared blank label, added by printLedger as the spacer row between the header and the
	 * first transaction.
	 */
	private static JLabel Empty = new JLabel(" ");
	private static tpSQL sql = new tpSQL();

	/**
	 * Shared formatter whose fraction digits each public method sets to exactly 2 before use, so
	 * amounts always show cents.
	 */
	private static NumberFormat formatter = NumberFormat.getInstance();
	private static String strAmount;
	private static Vector vReg;
	private static Object[] objRow;

	/**
	 * Builds one panel per row returned for TransactionID. In each panel the date sits top right,
	 * the name and star-padded figure are on row 2, the amount in words spans row 3, and an
	 * optional pay-to block fills rows 4 to 6.
	 */
	public static void printSingle(int TransactionID) {
		Font font = new Font("Times New Roman", Font.PLAIN, 12);

		/*** Get transactions for checks to print ***/
		sql.getRegisterPrint(TransactionID);
		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);
		// The register rows are copied because the getPayee lookups inside the loop are also read
		// back from sql.tblRow.
		vReg = new Vector(sql.tblRow);
		// With no rows the user is told and nothing is printed, so PrintComponents never sees an
		// empty array.
		if (vReg.size() == 0) {
			JOptionPane.showMessageDialog(null, "No check is selected for printing.", "Print Check", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		pages = new Component[vReg.size()];

		for (int i = 0; i < vReg.size(); i++) {
			//*** Setup the container that will hold all the information ***/
			objRow = (Object[]) vReg.elementAt(i);
			page = new JPanel();
			page.setLayout(new GridBagLayout());
			page.setBackground(Color.WHITE);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;

			//*** Place the 3 columns spaces that will place everything ***/
			gbc.gridy = 0;
			gbc.gridx = 0;
			// Three invisible labels fix the column widths through ipadx (54, 414 and 72 pixels of
			// padding), so every later field lands in a fixed horizontal position.
			gbc.ipadx = 54;
			JLabel ColPlacer1 = new JLabel(" ");
			page.add(ColPlacer1, gbc);
			gbc.gridx = 1;
			gbc.ipadx = 414;
			JLabel ColPlacer2 = new JLabel(" ");
			page.add(ColPlacer2, gbc);
			gbc.gridx = 2;
			gbc.ipadx = 72;
			JLabel ColPlacer3 = new JLabel(" ");
			page.add(ColPlacer3, gbc);
			//*** Print value for date ***/
			gbc.gridy = 1;
			gbc.gridx = 2;
			Date = new JLabel(objRow[4].toString());
			page.add(Date, gbc);
			Date.setFont(font);
			//*** Print value for name ***/
			gbc.gridy = 2;
			// The 20-pixel top inset stays in gbc for the name and figure on row 2, which pushes
			// them below the date.
			gbc.insets = new Insets(20, 0, 0, 0);
			// payTo decides where the name appears. Any value other than 2 puts it here on row 2,
			// and any value above 1 also repeats it in the pay-to block, so 2 prints it only there
			// and 3 prints it in both places.
			if (TPFile.getInstance().payTo != 2) {
				gbc.gridx = 1;
				Name = new JLabel(objRow[2].toString());
				page.add(Name, gbc);
				Name.setFont(font);
			}
			//*** Print value for amount ***/
			gbc.gridx = 2;
			// EAST stays set for the figure and stays in effect until the pay-to block or the
			// words row switches back to WEST.
			gbc.anchor = GridBagConstraints.EAST;
			strAmount = formatter.format(new Double(objRow[9].toString()));
			// Stars are prepended up to 12 characters, so 1234.5 formatted with comma grouping as
			// "1,234.50" becomes "****1,234.50". Strings already 12 characters or longer are left
			// as they are.
			if (strAmount.length() < 12) {
				for (int j = strAmount.length(); j < 12; j++)
					strAmount = "*" + strAmount;
			}
			Amount = new JLabel(strAmount);
			page.add(Amount, gbc);
			Amount.setFont(font);
			//*** Pay to the order of ***/
			if (TPFile.getInstance().payTo > 1) {
				gbc.insets = new Insets(11, 0, 0, 0);
				gbc.anchor = GridBagConstraints.WEST;
				gbc.gridy = 4;
				gbc.gridx = 1;
				Name = new JLabel(objRow[2].toString());
				page.add(Name, gbc);
				Name.setFont(font);

				//*** Get and print information for pay to the order of  ***/
				sql.getPayee(new Integer(objRow[0].toString()));
				// Only exactly one payee row fills the address lines: column 1 goes on row 5 and
				// columns 2, 3 and 4 are joined as "a, b c" on row 6. Zero or several rows give
				// blank labels instead.
				if (sql.tblRow.size() == 1) {
					Object[] objPayee = (Object[])sql.tblRow.elementAt(0);
					gbc.insets = new Insets(0, 0, 0, 0);
					gbc.gridy = 5;
					gbc.gridx = 1;
					page.add(new JLabel(objPayee[1].toString()), gbc);
					gbc.gridy = 6;
					page.add(new JLabel(objPayee[2].toString()+ ", " + objPayee[3].toString() + " " + objPayee[4].toString()), gbc);
				}
				else {
					gbc.insets = new Insets(0, 0, 0, 0);
					gbc.gridy = 5;
					gbc.gridx = 1;
					page.add(new JLabel(" "), gbc);
					gbc.gridy = 6;
					page.add(new JLabel(" "), gbc);
				}
			}
			//*** print amount on line 3 ***/
			gbc.insets = new Insets(11, 0, 0, 0);
			gbc.gridy = 3;
			gbc.gridx = 0;
			gbc.gridwidth = 3;
			gbc.anchor = GridBagConstraints.WEST;
			strAmount = NumberToWord(new Double(objRow[9].toString()));
			page.add(Amount = new JLabel(strAmount), gbc);
			Amount.setFont(font);

			pages[i] = page;
		}

		// Single checks are offset 20 points further than the configured margins, while
		// printMultiple uses Left and Top unchanged.
		PrintComponents(pages, TPFile.getInstance().Left + 20, TPFile.getInstance().Top + 20, vReg.size());
	}

	/**
	 * Packs rows i, i+1 and i+2 into one panel. The first check uses grid rows 1 to 6, the second
	 * rows 7 to 12 and the third rows 13 to 18, each with the same internal order as in
	 * printSingle.
	 */
	public static void printMultiple(int TransactionID) {

		Font font = new Font("Times New Roman", Font.PLAIN, 12);
		int Count = 0;
		//*** Get transactions for checks to print ***/
		sql.getRegisterPrint(TransactionID);
		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);
		vReg = new Vector(sql.tblRow);
		if (vReg.size() == 0) {
			JOptionPane.showMessageDialog(null, "No check is selected for printing.", "Print Check", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		//*** if divisible by 3, no need to print and extra page ***/
		if (vReg.size() % 3 == 0)
			pages = new Component[vReg.size() / 3];
		else
			pages = new Component[vReg.size() / 3 + 1];

		// pages has ceil(n/3) slots: 7 rows give 7/3 = 2 plus one for the remainder, so 3 panels
		// built at i = 0, 3 and 6.
		for (int i = 0; i < vReg.size(); i += 3) {
			objRow = (Object[]) vReg.elementAt(i);
			page = new JPanel(new GridBagLayout());
			page.setBackground(Color.white);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.SOUTHWEST;

			//*** Place the 3 columns spaces that will place everything ***/
			gbc.gridy = 0;
			gbc.gridx = 0;
			gbc.ipadx = 54;
			JLabel ColPlacer1 = new JLabel(" ");
			page.add(ColPlacer1, gbc);
			gbc.gridx = 1;
			gbc.ipadx = 414;
			JLabel ColPlacer2 = new JLabel(" ");
			page.add(ColPlacer2, gbc);
			gbc.gridx = 2;
			gbc.ipadx = 72;
			JLabel ColPlacer3 = new JLabel(" ");
			page.add(ColPlacer3, gbc);
			//*** print first check on page  ***/
			gbc.gridy = 1;
			gbc.gridx = 2;
			Date = new JLabel(objRow[4].toString());
			page.add(Date, gbc);
			Date.setFont(font);
			gbc.gridy = 2;
			gbc.insets = new Insets(20, 0, 0, 0);
			if (TPFile.getInstance().payTo != 2) {
				gbc.gridx = 1;
				Name = new JLabel(objRow[2].toString());
				page.add(Name, gbc);
				Name.setFont(font);
			}
			gbc.gridx = 2;
			gbc.anchor = GridBagConstraints.EAST;
			strAmount = formatter.format(new Double(objRow[9].toString()));
			if (strAmount.length() < 12) {
				for (int j = strAmount.length(); j < 12; j++)
					strAmount = "*" + strAmount;
			}
			Amount = new JLabel(strAmount);
			page.add(Amount, gbc);
			Amount.setFont(font);
			//*** pay to the order of ***/
			if (TPFile.getInstance().payTo > 1) {
				gbc.insets = new Insets(11, 0, 0, 0);
				gbc.anchor = GridBagConstraints.WEST;
				gbc.gridy = 4;
				gbc.gridx = 1;
				Name = new JLabel(objRow[2].toString());
				page.add(Name, gbc);
				Name.setFont(font);

				sql.getPayee(new Integer(objRow[0].toString()));
				if (sql.tblRow.size() == 1) {
					Object[] objPayee = (Object[]) sql.tblRow.elementAt(0);
					gbc.insets = new Insets(0, 0, 0, 0);
					gbc.gridy = 5;
					gbc.gridx = 1;
					page.add(new JLabel(objPayee[1].toString()), gbc);
					gbc.gridy = 6;
					page.add(new JLabel(objPayee[2].toString() + ", " + objPayee[3].toString() + " " + objPayee[4].toString()), gbc);
				}
				else {
					gbc.insets = new Insets(0, 0, 0, 0);
					gbc.gridy = 5;
					gbc.gridx = 1;
					page.add(new JLabel(" "), gbc);
					gbc.gridy = 6;
					page.add(new JLabel(" "), gbc);
				}
			}
			else {
				gbc.insets = new Insets(11, 0, 0, 0);
				gbc.gridy = 4;
				gbc.gridx = 1;
				page.add(new JLabel(" "), gbc);
				gbc.insets = new Insets(0, 0, 0, 0);
				gbc.gridy = 5;
				page.add(new JLabel(" "), gbc);
				gbc.gridy = 6;
				page.add(new JLabel(" "), gbc);
			}
			gbc.insets = new Insets(11, 0, 0, 0);
			gbc.gridy = 3;
			gbc.gridx = 0;
			gbc.gridwidth = 3;
			gbc.anchor = GridBagConstraints.WEST;
			strAmount = NumberToWord(new Double(objRow[9].toString()));
			page.add(Amount = new JLabel(strAmount), gbc);
			Amount.setFont(font);
			//*** print second check ***/
			if (i + 1 < vReg.size()) {
				objRow = (Object[]) vReg.elementAt(i + 1);
				// The gap before the next check is 30 points plus Between truncated to an int, so
				// a Between of 12.7 gives a top inset of 42.
				gbc.insets = new Insets(30 + (new Double(TPFile.getInstance().Between)).intValue(), 0, 0, 0);
				gbc.gridy = 7;
				gbc.gridx = 2;
				Date = new JLabel(objRow[4].toString());
				page.add(Date, gbc);
				Date.setFont(font);
				gbc.gridy = 8;
				gbc.insets = new Insets(20, 0, 0, 0);
				if (TPFile.getInstance().payTo != 2) {
					gbc.gridx = 1;
					Name = new JLabel(objRow[2].toString());
					page.add(Name, gbc);
					Name.setFont(font);
				}
				gbc.gridx = 2;
				gbc.anchor = GridBagConstraints.EAST;
				strAmount = formatter.format(new Double(objRow[9].toString()));
				if (strAmount.length() < 12) {
					for (int j = strAmount.length(); j < 12; j++)
						strAmount = "*" + strAmount;
				}
				Amount = new JLabel(strAmount);
				page.add(Amount, gbc);
				Amount.setFont(font);
				if (TPFile.getInstance().payTo > 1) {
					gbc.insets = new Insets(11, 0, 0, 0);
					gbc.anchor = GridBagConstraints.WEST;
					gbc.gridy = 10;
					gbc.gridx = 1;
					Name = new JLabel(objRow[2].toString());
					page.add(Name, gbc);
					Name.setFont(font);

					sql.getPayee(new Integer(objRow[0].toString()));
					if (sql.tblRow.size() == 1) {
						Object[] objPayee = (Object[]) sql.tblRow.elementAt(0);
						gbc.insets = new Insets(0, 0, 0, 0);
						gbc.gridy = 11;
						page.add(new JLabel(objPayee[1].toString()), gbc);
						gbc.gridy = 12;
						page.add(new JLabel(objPayee[2].toString() + ", " + objPayee[3].toString() + " " + objPayee[4].toString()), gbc);
					}
					else {
						gbc.insets = new Insets(0, 0, 0, 0);
						gbc.gridy = 11;
						page.add(new JLabel(" "), gbc);
						gbc.gridy = 12;
						page.add(new JLabel(" "), gbc);
					}
				}
				else {
					gbc.insets = new Insets(11, 0, 0, 0);
					gbc.gridy = 10;
					gbc.gridx = 1;
					page.add(new JLabel(" "), gbc);
					gbc.insets = new Insets(0, 0, 0, 0);
					gbc.gridy = 11;
					page.add(new JLabel(" "), gbc);
					gbc.gridy = 12;
					page.add(new JLabel(" "), gbc);
				}
				gbc.insets = new Insets(11, 0, 0, 0);
				gbc.gridy = 9;
				gbc.gridx = 0;
				gbc.gridwidth = 3;
				gbc.anchor = GridBagConstraints.WEST;
				strAmount = NumberToWord(new Double(objRow[9].toString()));
				page.add(Amount = new JLabel(strAmount), gbc);
				Amount.setFont(font);
			}
			//*** print third check ***/
			if (i + 2 < vReg.size()) {
				objRow = (Object[]) vReg.elementAt(i + 2);
				gbc.insets = new Insets(30 + (new Double(TPFile.getInstance().Between)).intValue(), 0, 0, 0);
				gbc.gridy = 13;
				gbc.gridx = 2;
				Date = new JLabel(objRow[4].toString());
				page.add(Date, gbc);
				Date.setFont(font);
				gbc.gridy = 14;
				gbc.insets = new Insets(20, 0, 0, 0);
				if (TPFile.getInstance().payTo != 2) {
					gbc.gridx = 1;
					Name = new JLabel(objRow[2].toString());
					page.add(Name, gbc);
					Name.setFont(font);
				}
				gbc.gridx = 2;
				gbc.anchor = GridBagConstraints.EAST;
				strAmount = formatter.format(new Double(objRow[9].toString()));
				if (strAmount.length() < 12) {
					for (int j = strAmount.length(); j < 12; j++)
						strAmount = "*" + strAmount;
				}
				Amount = new JLabel(strAmount);
				page.add(Amount, gbc);
				Amount.setFont(font);
				if (TPFile.getInstance().payTo > 1) {
					gbc.insets = new Insets(11, 0, 0, 0);
					gbc.anchor = GridBagConstraints.WEST;
					gbc.gridy = 16;
					gbc.gridx = 1;
					Name = new JLabel(objRow[2].toString());
					page.add(Name, gbc);
					Name.setFont(font);

					sql.getPayee(new Integer(objRow[0].toString()));
					if (sql.tblRow.size() == 1) {
						Object[] objPayee = (Object[])sql.tblRow.elementAt(0);
						gbc.insets = new Insets(0, 0, 0, 0);
						gbc.gridy = 17;
						page.add(new JLabel(objPayee[1].toString()), gbc);
						gbc.gridy = 18;
						page.add(new JLabel(objPayee[2].toString()+ ", " + objPayee[3].toString() + " " + objPayee[4].toString()), gbc);
					}
					else {
						gbc.insets = new Insets(0, 0, 0, 0);
						gbc.gridy = 17;
						page.add(new JLabel(" "), gbc);
						gbc.gridy = 18;
						page.add(new JLabel(" "), gbc);
					}
				}
				else {
					gbc.insets = new Insets(11, 0, 0, 0);
					gbc.gridy = 16;
					gbc.gridx = 1;
					page.add(new JLabel(" "), gbc);
					gbc.insets = new Insets(0, 0, 0, 0);
					gbc.gridy = 17;
					page.add(new JLabel(" "), gbc);
					gbc.gridy = 18;
					page.add(new JLabel(" "), gbc);
				}
				gbc.insets = new Insets(11, 0, 0, 0);
				gbc.gridy = 15;
				gbc.gridx = 0;
				gbc.gridwidth = 3;
				gbc.anchor = GridBagConstraints.WEST;
				strAmount = NumberToWord(new Double(objRow[9].toString()));
				page.add(Amount = new JLabel(strAmount), gbc);
				Amount.setFont(font);
			}
			// Count ends equal to pages.length, because each loop pass fills exactly one panel.
			pages[Count++] = page;
		}
		PrintComponents(pages, TPFile.getInstance().Left, TPFile.getInstance().Top, Count);
	}

	/**
	 * Prints every register item for BankAcctID on one panel: a bold header on row 0, a blank
	 * spacer on row 1, then one row per transaction starting at grid row 2.
	 */
	public static void printLedger(int BankAcctID) {
		page = new JPanel();
		Font fontb = new Font("Times New Roman", Font.BOLD, 10);
		Font font = new Font("Times New Roman", Font.PLAIN, 10);
		page.setLayout(new GridBagLayout());
		page.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		page.setBackground(Color.WHITE);
		GridBagConstraints gbc = new GridBagConstraints();

		//*** Print columns header ***/
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.ipadx = 75 ;
		JLabel Category = new JLabel("Category");
		page.add(Category, gbc);
		Category.setFont(fontb);
		gbc.gridx = 1;
		gbc.ipadx = 20;
		gbc.anchor = GridBagConstraints.CENTER;
		Date = new JLabel("Date");
		page.add(Date, gbc);
		Date.setFont(fontb);
		gbc.gridx = 2;
		gbc.ipadx = 75;
		gbc.anchor = GridBagConstraints.WEST;
		Name = new JLabel("Name");
		page.add(Name, gbc);
		Name.setFont(fontb);
		gbc.gridx = 3;
		gbc.ipadx = 110;
		Memo = new JLabel("Memo");
		page.add(Memo, gbc);
		Memo.setFont(fontb);
		// The pre-increment moves gridx from 3 to 4, and each later use steps one more column,
		// reaching 6 for Balance.
		gbc.gridx = ++gbc.gridx;
		gbc.ipadx = 20;
		gbc.anchor = GridBagConstraints.EAST;
		JLabel CheckNumber = new JLabel("Check Number");
		page.add(CheckNumber, gbc);
		CheckNumber.setFont(fontb);
		gbc.gridx = ++gbc.gridx;
		gbc.ipadx = 15;
		Amount = new JLabel("Amount");
		page.add(Amount, gbc);
		Amount.setFont(fontb);
		gbc.gridx = ++gbc.gridx;
		JLabel Balance = new JLabel("Balance");
		page.add(Balance, gbc);
		Balance.setFont(fontb);
		// *** Place Space to start transactions ***//
		gbc.gridy = 1;
		gbc.gridx = 0;
		page.add(Empty, gbc);

		// *** Get transactions ***/
		sql.getRegisterItem(BankAcctID);

		double PrevBalance = 0;
		double Total = 0;

		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);

		// sql.tblRow is read directly here because no other query runs inside this loop.
		for (int i = 0; i < sql.tblRow.size(); i++) {
			objRow = (Object[]) sql.tblRow.elementAt(i);
			//*** Check for null value and replace with empty values ***/
			for (int j = 2; j < 11; j++) {
				// Columns 2-6 are text, so a null (read as "") becomes "". Columns 7-10 are parsed
				// as numbers below, so a null becomes "0".
				if (objRow[j] == null || objRow[j].equals("")) {
					if (j <= 6)
						objRow[j] = "";
					else
						objRow[j] = "0";
				}
				//*** ensure length of text do not exceed the maximum width ***/
				if ((j == 2 || j==3) && objRow[j].toString().length() > 25)
					objRow[j] = objRow[j].toString().substring(0, 22) + "...";
				if (j == 6 && objRow[j].toString().length() > 35)
					objRow[j] = objRow[j].toString().substring(0, 32) + "...";
			}
			//*** Column 1 is the category ***/
			gbc.gridy = i + 2;
			gbc.gridx = 0;
			gbc.anchor = GridBagConstraints.WEST;
			Category = new JLabel(objRow[3].toString());
			page.add(Category, gbc);
			Category.setFont(font);
			//*** Column 2 is the date ***/
			gbc.gridx = 1;
			Date = new JLabel(objRow[4].toString());
			page.add(Date, gbc);
			Date.setFont(font);
			//*** Column 3 is the name ***/
			gbc.gridx = 2;
			Name = new JLabel(objRow[2].toString());
			page.add(Name, gbc);
			Name.setFont(font);
			//*** Column 4 is the memo ***/
			gbc.gridx = 3;
			Memo = new JLabel(objRow[6].toString());
			page.add(Memo, gbc);
			Memo.setFont(font);
			//*** Column 5 is the reference or check number ***/
			gbc.gridx = ++gbc.gridx;
			gbc.anchor = GridBagConstraints.EAST;
			JLabel Number = new JLabel(objRow[5].toString());
			page.add(Number, gbc);
			Number.setFont(font);
			//*** Column 6 is the deposit or expense ***/
			if (new Double(objRow[9].toString()).doubleValue() == 0) {
				gbc.gridx = ++gbc.gridx;
				gbc.anchor = GridBagConstraints.EAST;
				Amount = new JLabel(formatter.format(new Double(objRow[10].toString())));
				page.add(Amount, gbc);
				Amount.setFont(font);
			}
			else {
				gbc.gridx = ++gbc.gridx;
				gbc.anchor = GridBagConstraints.EAST;
				Amount = new JLabel("-"+formatter.format(new Double(objRow[9].toString())));
				page.add(Amount, gbc);
				Amount.setFont(font);
			}
			// The running balance starts at zero and adds column 10 minus column 9 for each row,
			// so rows (100, 0) and then (0, 30) show balances 100.00 and 70.00.
			Total = new Double(objRow[10].toString()).doubleValue() - new Double(objRow[9].toString()).doubleValue();
			if (i != 0)
				Total = PrevBalance + Total;
			PrevBalance = Total;
			//*** Column 7 is the balance ***/
			gbc.gridx = ++gbc.gridx;
			JLabel BalanceAmount = new JLabel(formatter.format(new Double(Total)));
			page.add(BalanceAmount, gbc);
			BalanceAmount.setFont(font);
		}
		PrintComponents(page);
	}
	/**
	 * Renders each of the first icount panels in a temporary frame, then gives the whole array and
	 * the margins to CheckPrinterUtility.
	 */
	private static void PrintComponents(Component[] ComponentArray, double dbleft, double dbtop, int icount){
		int PageHeight, PageWidth;
		double LeftMargin;
		double TopMargin;

		PageHeight = 828; // 11"*72
		PageWidth = 612; // 8-1/2"*72

		//*** Get margins and convert into Integer ***/
		LeftMargin = dbleft;
		TopMargin = dbtop;
		// Margins are truncated to whole points, so 36.9 becomes 36.
		int iLeftMargin = (int)LeftMargin;
		int iTopMargin = (int)TopMargin;

		//*** Place the data in the correct position ***/
		for (int j=0; j<icount; j++) {
			// Showing the frame makes the panel displayable and lays it out, giving each label a
			// real size before printing; the frame is then hidden and disposed.
			page = (JPanel) ComponentArray[j];
			page.setVisible(true);
			JFrame frame = new JFrame();
			frame.getContentPane().add(page);
			frame.setSize(PageWidth, PageHeight);
			frame.getContentPane().setLayout(new FlowLayout());
			frame.setVisible(true);
			frame.setVisible(false);
			frame.dispose();
		}
		//*** Print the pages ***/
		CheckPrinterUtility printer = new CheckPrinterUtility(ComponentArray, iLeftMargin, iTopMargin);
		printer.print();
	}

	/**
	 * Same layout pass for the single ledger panel, which is printed through PrinterUtility
	 * without margins.
	 */
	private static void PrintComponents(JPanel page) {
		int PageHeight, PageWidth;

		PageHeight = 828;
		PageWidth = 612;

		//*** Place the data in the correct position ***/
		page.setVisible(true);
		JFrame frame = new JFrame();
		frame.getContentPane().add(page);
		frame.setSize(PageWidth ,PageHeight );
		frame.getContentPane().setLayout(new FlowLayout());
		frame.setVisible(true);
		frame.setVisible(false);
		frame.dispose();

		//*** Print the page ***/
		PrinterUtility print1 = new PrinterUtility(page);
		print1.print();
	}

	/**
	 * Spells an amount the way the check's words line needs it, for example 1234.57 becomes "One
	 * Thousand Two Hundred Thirty Four & 57/100" padded with stars to 80 characters.
	 */
	private static String NumberToWord(double dblNumber) {
		String[] strUnits = {"", "One ", "Two ", "Three ", "Four ", "Five ", "Six ", "Seven ", "Eight ", "Nine ", "Ten ", "Eleven ", "Twelve ", "Thirteen ", "Fourteen ", "Fifteen ", "Sixteen ", "Seventeen ", "Eighteen ", "Nineteen "};
		String[] strTens = {"", "Ten ", "Twenty ", "Thirty ", "Forty ", "Fifty ", "Sixty ", "Seventy ", "Eighty ", "Ninety "};
		String[] strNumCategories = {"", "Thousand ", "Million ", "Billion "};

		String strWord = "";
		String strTemp="";
		int iIndex = 0;
		int iCategory = 0;
		// Cents come from the rounded value before the loop truncates it: 1234.57 times 100 rounds
		// to 123457, and 123457 % 100 gives 57.
		int iCents = (int)(Math.round(dblNumber*100) % 100);

		//*** Read from right to left, grab every three decimal places and make into a word ***/
		while (dblNumber >= 1) {
			strTemp = "";
			// Each pass takes the lowest three digits. For 1234.57 the first pass reads 234 with
			// scale index 0, then dividing by 1000 leaves 1, which reads "One Thousand ".
			iIndex = (int)(dblNumber%1000);
			if((iIndex/100)>0) {
				strTemp=strUnits[iIndex/100]+"Hundred ";
				iIndex=iIndex%100;
			}
			// Values up to 19 come straight from strUnits, such as 15 giving "Fifteen ", while
			// larger ones combine tens and units, such as 40 giving "Forty " plus an empty unit.
			if (iIndex > 19)
				strTemp=strTemp+ strTens[iIndex/10] + strUnits[iIndex%10];
			else
				strTemp=strTemp+strUnits[iIndex];
			// A group of zero gets no scale word, so 1000000 reads "One Million".
			strWord = strTemp+(strTemp.length() > 0 ? strNumCategories[iCategory] : "")+strWord;
			iCategory++;
			dblNumber = (int)(dblNumber/1000);
		}
		// "& " appears only when the loop produced words; amounts below 1 skip the loop, so 0.05
		// starts directly with "05/100".
		if(strWord !="") strWord = strWord + "& ";

		//*** Add zero before cents if necessary and pad with * up to a fixed width ***/
		if(iCents < 10)
			strWord = strWord+"0" + new Integer(iCents).toString() + "/100";
		else
			strWord = strWord + new Integer(iCents).toString() + "/100";

		// Stars are appended up to 80 characters to fill the line, and longer text is returned
		// unchanged.
		if(strWord.length() < 80) {
			for (int j = strWord.length() ; j < 80 ;j++)
				strWord = strWord +"*";
		}
		return strWord;
	}
}
