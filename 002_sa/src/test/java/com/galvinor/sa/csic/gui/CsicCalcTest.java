package com.galvinor.sa.csic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.csic.calculations.CalculationParameters;
import com.galvinor.sa.csic.calculations.Calculations;
import com.galvinor.sa.csic.file.Csic2005File;

import java.awt.Window;
import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class CsicCalcTest extends GuiSupport {

	@BeforeClass
	public static void start() throws Exception {
		startGui();
	}

	private static Object cell(int row, int col) throws Exception {
		return edt(() -> gui.csicTable.getValueAt(row, col));
	}

	/** C7: simple interest, interest paid first; charges are no principal paid. */
	@Test
	public void calculate() throws Exception {
		newSheet();
		edt(() -> { gui.csicTable.setValueAt(-800.0, 2, 1); return null; });
		menu("tools.calculate");
		waitUntil(() -> gui.file.paymentTotal == 800);
		// Mar 1: 7.64 + 9.21 interest accrued on 1500 and 2000, the rest of 800 goes to principal
		assertEquals(-16.85, (Double) cell(2, 7), 0.005);
		assertEquals(-783.15, (Double) cell(2, 8), 0.005);
		assertEquals(1723.05, (Double) cell(3, 9), 0.005);
		assertEquals(783.15, gui.file.totalPrincipalPaid, 0.005);
		assertEquals(16.85, gui.file.totalInterestPaid, 0.005);
	}

	/** C7: a row whose date cell holds empty text (a fresh String, as an editor gives) is left out. */
	@Test
	public void calculateSkipsBlankDate() throws Exception {
		Vector<Object[]> rows = new Vector<>();
		rows.add(new Object[] { new Date(121, 0, 1), 1000.0, "", 0, 6.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
		rows.add(new Object[] { new String(""), -100.0, "", 0, 6.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
		rows.add(new Object[] { new Date(121, 0, 11), -100.0, "", 0, 6.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
		Calculations.calculate(rows, new Csic2005File());
		assertEquals(0, rows.get(1)[3]);
		assertEquals(10, rows.get(2)[3]);
	}

	/** C8: the summary shows every total, each field wide enough to read. */
	@Test
	public void summary() throws Exception {
		newSheet();
		menu("tools.summary");
		Window w = window("Summary Information");
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		double[] totals = { gui.file.paymentTotal, gui.file.totalInterestPaid, gui.file.totalPrincipalPaid,
				gui.file.totalAmount, gui.file.TotalPrincipalOwed, gui.file.totalInterestEarned };
		List<JTextField> fields = edt(() -> find(w, JTextField.class));
		for (int i = 0; i < totals.length; i++) {
			assertEquals(nf.format(totals[i]), fields.get(i).getText());
			assertTrue(fields.get(i).getWidth() >= fields.get(i).getPreferredSize().width);
		}
		press(w, "Ok");
		waitUntil(() -> !w.isShowing());
	}

	/** C9 with 30-day months: a schedule from the 31st keeps one row per month, February on the 28th. */
	@Test
	public void quickScheduleFrom31st() throws Exception {
		menu("calc.month.30");
		menu("tools.quicksched");
		quickSchedule(date(2021, 1, 31), date(2021, 5, 31));
		waitUntil(() -> gui.csicTable.getRowCount() == 5);
		int[][] days = { { 0, 31 }, { 1, 28 }, { 2, 30 }, { 3, 30 }, { 4, 30 } };
		for (int i = 0; i < 5; i++)
			assertEquals(new GregorianCalendar(2021, days[i][0], days[i][1]).getTime(), cell(i, 0));
		menu("calc.month.actual");
	}

	/** C10: Multiple Rows enters each payment as money received (negative). */
	@Test
	public void multiplePayments() throws Exception {
		newSheet();
		menu("insert.multiplepayments");
		Window w = window("Enter Multiple Payments");
		fill(w, date(2021, 1, 15), date(2021, 3, 15), "6", "200");
		press(w, "OK");
		waitUntil(() -> gui.csicTable.getRowCount() == 7);
		for (int i = 0; i < 7; i++)
			assertEquals(((Date) cell(i, 0)).getDate() == 15 ? -200.0 : 500.0, cell(i, 1));
		assertEquals(600, gui.file.paymentTotal, 0);
	}

	/** C13: the Payments and Calculation menus set the parameters, the file and the status key; a new sheet keeps them. */
	@Test
	public void calculationSettings() throws Exception {
		for (String cmd : new String[] { "payments.compound.monthly", "calc.year.360", "calc.month.30", "calc.changepayment.principal" })
			menu(cmd);
		waitUntil(() -> gui.calcParamsLabel.getText().equals("IT=CM, Y=360, M=30, PF=Princ"));
		CalculationParameters cp = CalculationParameters.getInstance();
		assertEquals("12 360 30 1", cp.interestType + " " + cp.daysInYear + " " + cp.daysInMonth + " " + cp.paymentFormula);
		assertEquals("12 360 30 1", gui.file.interestType + " " + gui.file.daysInYear + " " + gui.file.daysInMonth + " " + gui.file.pFormula);
		assertTrue(gui.getTitle().endsWith("(modified)"));
		newSheet();
		assertEquals("12 360 30 1", gui.file.interestType + " " + gui.file.daysInYear + " " + gui.file.daysInMonth + " " + gui.file.pFormula);
		for (String cmd : new String[] { "payments.simple", "calc.year.365", "calc.month.actual", "calc.changepayment.interest" })
			menu(cmd);
		waitUntil(() -> gui.calcParamsLabel.getText().equals("IT=S, Y=365, M=Act, PF=Int"));
	}
}
