/*
 * Drives the amortization program in-process and checks what it shows, saves, opens, prints and
 * exports. Awiz.main runs once per class, so every test shares one main window and the
 * LegacyAwizFile singleton; tests that need a loan enter it afresh through loan() instead of
 * relying on an earlier test. Clicks run on the event thread through edt(), and a modal dialog
 * blocks that call until it closes, so each test queues its replies with answer() before the click
 * that opens the dialog. Printing is checked by rendering pages onto white images and scanning
 * pixels.
 */
package com.galvinor.sa.awiz;

import static org.junit.Assert.*;

import com.galvinor.sa.awiz.calculations.CalculationParameters;
import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.sa.awiz.file.LegacyFileAdapter;
import com.galvinor.sa.awiz.gui.AmortizationWizardGUI;
import com.galvinor.sa.awiz.print.AwizFilePrintRenderer;
import com.galvinor.sa.awiz.print.DefaultAwizFilePrintRendererConfiguration;
import com.galvinor.sa.awiz.printing.PrinterUtility;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.*;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** Drives AWIZ as started by Awiz.main: buttons and menu items are clicked, dialogs answered. */
public class AwizTest {
	/**
	 * A new folder for each test, so files written by one test never reach another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Applies to each test; a dialog that answer() never finds would otherwise block its click
	 * forever.
	 */
	@Rule public Timeout timeout = Timeout.seconds(60);

	static final Date JAN1 = new GregorianCalendar(2026, 0, 1).getTime(), FEB1 = new GregorianCalendar(2026, 1, 1).getTime();
	static AmortizationWizardGUI gui;
	static LegacyAwizFile file;
	/**
	 * Text of the last option-pane dialog that press() answered; volatile because press() writes
	 * it on the event thread while the test thread reads it.
	 */
	static volatile String message;

	@BeforeClass
	public static void start() {
		// Builds and shows the main window; the frame is then found among all open frames, since
		// main returns nothing.
		Awiz.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f instanceof AmortizationWizardGUI) gui = (AmortizationWizardGUI) f;
		// The same singleton the window reads and writes, so assertions on file see what the
		// window did.
		file = LegacyAwizFile.getInstance();
	}

	@Test
	public void startShowsTheMainWindow() {
		assertTrue(gui.isShowing());
		assertEquals("Amortization Wizard", gui.getTitle());
	}

	@Test
	public void opensPropertiesAndLegacyFiles() throws Exception {
		File awz = tmp.newFile("q.awz"), tff = tmp.newFile("old.tff");
		String d = JAN1.toString(), e = FEB1.toString();
		// A saved case in properties form: the loan settings, then numRows rows written by row(),
		// each cell keyed by its column and row.
		Files.writeString(awz.toPath(), "interestType=0\ndaysInYear=365\ndaysInMonth=0\nprincipalAmount=20000\n"
				+ "paymentAmount=1500\ninterestRate=8\nloanLength=4\nloanLengthUnit=0\npaymentFrequency=2\nballoon=false\n"
				+ "balloonStart=0\ncontractDate=" + d + "\nstartDate=" + e + "\npropertyTaxes=0\npropertyInsurance=0\n"
				+ "propertyPaymentsOther=0\npropertyMinimumRent=0\nnumRows=2\n" + row(0, 0, d, 0, "", 8, 0, 0, 0, 20000)
				+ row(1, 1, e, 1500, "", 8, 0, 0, 0, 0));
		// Queued before the click, because Open waits in its file chooser until press() picks the
		// file.
		answer(awz);
		click("Open");
		assertEquals("Quarterly", gui.paymentIntervalComboBox.getSelectedItem());
		assertEquals(2, file.paymentFrequency);
		assertEquals(20000, num(gui.loanAmountTF), 0);
		assertEquals(2, file.data.size());
		// Interest of row 1 over the 31 days between the two dates at 8% on a 365-day year: 20000
		// * 0.08 * 31 / 365 = 135.89.
		assertEquals(20000 * 0.08 * 31 / 365, cell(1, 5), 0.001);

		// A legacy case: one quoted value per line, CRLF line ends, amounts with "$" and thousands
		// commas.
		Files.writeString(tff.toPath(), String.join("\r\n", "3", "\"$12,000.00\"", "\"$1,051.00\"", "\"7.50\"", "\"1\"",
				"\"Annually\"", "\"03/01/2005\"", "\"04/01/2005\"", "\"0\"", "\"03/01/2005\"", "\"\"", "\"\"", "\"7.50\"",
				"\"\"", "\"\"", "\"\"", "\"12,000.00\"", "\"1\"", "\"04/01/2005\"", "\"1,051.00\"", "\"first payment\"",
				"\"7.50\"", "\"76.44\"", "\"76.44\"", "\"974.56\"", "\"11,025.44\"", ""));
		// The file is picked in the chooser, then the next dialog that opens is closed with OK.
		answer(tff, "OK");
		click("Open");
		assertEquals("Annually", gui.paymentIntervalComboBox.getSelectedItem());
		assertEquals(12000, num(gui.loanAmountTF), 0);
		assertEquals(2, file.data.size());
		assertEquals("first payment", ((Object[]) file.data.get(1))[3]);
		// The balance read from the legacy row: 12,000.00 less 974.56 principal gives 11,025.44;
		// its 76.44 interest matches 12000 * 0.075 * 31 / 365.
		assertEquals(11025.44, cell(1, 8), 0);
	}

	@Test
	public void savesAndReopensTheCase() throws Exception {
		loan(20000, 8, 4, "Biweekly");
		File saved = new File(tmp.getRoot(), "saved.awz");
		int rows = file.data.size();
		answer(saved);
		click("Save");
		// Moves the interval away from Biweekly, so the assertion after reopening shows the saved
		// value coming back.
		edt(() -> gui.paymentIntervalComboBox.setSelectedIndex(0));
		answer(saved);
		click("Open");
		assertEquals("Biweekly", gui.paymentIntervalComboBox.getSelectedItem());
		assertEquals(5, file.paymentFrequency);
		assertEquals(20000, num(gui.loanAmountTF), 0);
		assertEquals(rows, file.data.size());

		// Saved text, compared later to prove that the refused save leaves the file untouched.
		String kept = Files.readString(saved.toPath());
		edt(() -> gui.contractDateTF.setValue(null));
		answer("OK");
		click("Amortize"); // refused for the missing date, which the case is left without
		// Two steps: the file chooser gets the path, then the error dialog of the failing save is
		// closed.
		answer(saved, "OK");
		click("Save"); // fails
		assertEquals(kept, Files.readString(saved.toPath()));
		// Leaves a complete case with a contract date for any test that runs after this one.
		edt(() -> gui.contractDateTF.setValue(JAN1));
		click("Amortize");
	}

	@Test
	public void calculatesSavesAndReopensInAnyTimeZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // CET, a name Date.parse does not know
		try {
			loan(20000, 8, 4, "Monthly"); // calculates the payment from the date fields
			// 20000 at 8% over 48 monthly payments gives 488.30, the same as in any other zone.
			assertEquals(488.30, num(gui.paymentAmountTF), 0);
			File saved = new File(tmp.getRoot(), "cet.awz");
			int rows = file.data.size();
			answer(saved);
			click("Save");
			edt(() -> gui.loanAmountTF.setValue(1.0));
			answer(saved);
			click("Open");
			assertEquals(20000, num(gui.loanAmountTF), 0);
			assertEquals(JAN1, gui.contractDateTF.getValue());
			assertEquals(rows, file.data.size());
		} finally {
			// Restored in finally, since the default zone is global to the JVM and every later
			// test would inherit Berlin.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void exportsTheScheduleAsCsv() throws Exception {
		loan(10000, 0, 1, "Monthly");
		answer(new File(tmp.getRoot(), "loan"));
		click("Export as CSV...");
		List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "loan.csv").toPath());
		// One header line, the row-0 opening line and twelve payment lines: 10000 over one year at
		// 0% is 12 payments.
		assertEquals(14, lines.size());
		assertTrue(lines.get(0).startsWith("#,Date,Payment Amount,"));
		// Payment 1 of 10000 / 12 at 0% interest; the whole line is shown if the match fails.
		assertTrue(lines.get(2), lines.get(2).matches("\"1\",\"[^\"]+\",\"833.33\",\"\",\"0.0\",.*"));
	}

	@Test
	public void calculatesPaymentLoanAmountRateLengthAndRent() throws Exception {
		loan(50000, 6, 30, "Monthly");
		// 50000 at 6% over 360 monthly payments.
		assertEquals(299.80, num(gui.paymentAmountTF), 0);
		edt(() -> { gui.txtPropTaxes.setValue(2400.0); gui.txtPropInsurance.setValue(1200.0); });
		click("Calculate Payment Amount");
		// Taxes and insurance of 2400 + 1200 a year are 300 a month, plus the 299.80 payment:
		// 599.80.
		assertEquals(599.80, num(gui.txtRent), 0.001);
		edt(() -> gui.paymentIntervalComboBox.setSelectedItem("Quarterly"));
		click("Calculate Payment Amount"); // a month's rent carries a third of a quarterly payment
		assertEquals(300 + num(gui.paymentAmountTF) / 3, num(gui.txtRent), 0.001);
		edt(() -> { gui.paymentIntervalComboBox.setSelectedItem("Monthly"); gui.txtPropTaxes.setValue(0.0);
			gui.txtPropInsurance.setValue(0.0); });
		click("Calculate Payment Amount");
		click("Calculate Loan Amount");
		// Tolerance of 5, since solving back from the rounded 299.80 payment gives only an
		// approximate amount.
		assertEquals(50000, num(gui.loanAmountTF), 5);
		click("Calculate Interest Rate");
		assertEquals(6, num(gui.interestRateTF), 0);
		click("Calculate Loan Length"); // 360 payments of 299.80 leave a few dollars of the first, 31-day month's interest
		// The 361st payment stretches the length to 361 / 12 = 30.083 years.
		assertEquals(361 / 12.0, num(gui.loanLengthTF), 0.001);
	}

	@Test
	public void compoundInterestIsSolvedAndAnImpossibleRateIsReported() throws Exception {
		loan(50000, 6, 30, "Monthly");
		// Set directly on the parameters singleton, not through a menu; the finally block puts
		// back 0 so other tests keep simple interest.
		CalculationParameters.getInstance().interestType = 4; // quarterly compounding, as a saved case may hold
		try {
			click("Calculate Payment Amount");
			double payment = num(gui.paymentAmountTF);
			// Below the simple-interest 299.80 and above 290.
			assertTrue(payment > 290 && payment < 299.80);
			edt(() -> gui.loanAmountTF.setValue(0.0));
			click("Calculate Loan Amount");
			assertEquals(50000, num(gui.loanAmountTF), 5);
			edt(() -> gui.interestRateTF.setValue(0.0));
			click("Calculate Interest Rate");
			assertEquals(6, num(gui.interestRateTF), 0);
		} finally {
			CalculationParameters.getInstance().interestType = 0;
		}
		edt(() -> gui.paymentAmountTF.setValue(50000.0)); // would take a rate far above 100%
		answer("OK");
		click("Calculate Interest Rate");
		// Exact text of the error dialog, captured by press() before it clicked OK.
		assertEquals("ERROR: No interest rate from -100% to 100% gives this payment amount.", message);
		assertEquals(0, num(gui.interestRateTF), 0);
	}

	@Test
	public void biweeklyLengthAndLargePaymentsComeOutRight() throws Exception {
		loan(50000, 6, 8, "Biweekly");
		click("Calculate Loan Length");
		// 192 biweekly payments are 192 / 26 = 7.385 years.
		assertEquals(192 * 12.0 / 26 / 12, num(gui.loanLengthTF), 0.001);
		edt(() -> { gui.paymentIntervalComboBox.setSelectedItem("Monthly"); gui.loanAmountTF.setValue(1000000.0);
			gui.loanLengthTF.setValue(5); gui.paymentAmountTF.setValue(21474.84); });
		click("Calculate Interest Rate");
		// A payment of 21474.84 on 1,000,000 over 60 months solves to a rate of 10.46%.
		assertEquals(10.46, num(gui.interestRateTF), 0.001);
		edt(() -> { gui.paymentIntervalComboBox.setSelectedItem("Annually"); gui.loanAmountTF.setValue(3e7);
			gui.loanLengthTF.setValue(1); });
		click("Calculate Payment Amount");
		assertTrue(num(gui.paymentAmountTF) > 2.9e7);
	}

	@Test
	public void amortizesAndRecalculates() throws Exception {
		loan(50000, 6, 30, "Monthly");
		// 360 payments plus the opening row 0.
		assertEquals(361, file.data.size());
		assertEquals(1, gui.mainTabbedPane.getSelectedIndex());
		assertEquals(0, cell(360, 8), 0);
		edt(() -> gui.getTable().getTable().setValueAt(9.0, 1, 4));
		click("Recalculate Schedule");
		// Row 1 after its rate was set to 9%: 50000 * 0.09 * 31 / 365 = 382.19 interest.
		assertEquals(50000 * 0.09 * 31 / 365, cell(1, 6), 0.001);
		loan(1000, 15, 8, "Monthly"); // its last balance comes out a hair below zero
		assertEquals(97, file.data.size());
		// The final balance is shown as exactly zero, not a small negative.
		assertEquals(0, cell(96, 8), 0);
	}

	@Test
	public void tracksAnExtraPayment() throws Exception {
		loan(50000, 6, 30, "Monthly");
		double balanceAfter300 = cell(300, 8);
		// 300 payments made run past the shorter schedule that 500 extra a month gives
		edt(() -> { gui.numPaymentsMadeTF.setValue(300); gui.extraPmtTF.setValue(500.0); });
		click("Track");
		// Principal paid without extra is the loan less the balance after payment 300 of the plain
		// schedule.
		assertEquals(50000 - balanceAfter300, num(gui.principalPaidTF), 0.001);
		assertEquals(50000, num(gui.principalPaidWithExtraTF), 0.01);
		assertEquals(0, num(gui.remainingBalanceTF), 0.001);
		assertTrue(num(gui.interestPaidDifferenceTF) > 0);
	}

	@Test
	public void insertsValuesAndEditsCells() throws Exception {
		loan(50000, 6, 30, "Monthly");
		JTable t = gui.getTable().getTable();
		// Selects rows 1 to 3 of the rate column, which Value then fills.
		edt(() -> { t.setColumnSelectionInterval(4, 4); t.setRowSelectionInterval(1, 3); });
		// The dialog's first text field gets 9 before OK is pressed.
		answer("OK=9");
		click("Value");
		for (int r = 1; r <= 3; r++) assertEquals(9, cell(r, 4), 0);
		assertEquals(50000 * 0.09 * 31 / 365, cell(1, 6), 0.001);
		edt(() -> {
			t.editCellAt(2, 2);
			((JTextField) t.getEditorComponent()).setText("1000");
			t.getCellEditor().stopCellEditing();
			t.editCellAt(2, 3);
			((JTextField) t.getEditorComponent()).setText("late");
			t.getCellEditor().stopCellEditing();
		});
		assertEquals(1000.0, ((Object[]) file.data.get(2))[2]);
		assertEquals("late", ((Object[]) file.data.get(2))[3]);
		int rows = t.getRowCount();
		edt(() -> gui.getTable().doAddRows(new Object[] { null, "2/1/56", 100, "added", null, 6, 0, 0, 0, 0 }));
		assertEquals(rows + 1, t.getRowCount());
		// The added row's number is 0, whatever row number it was given.
		assertEquals(0, t.getValueAt(rows, 0));
		edt(() -> file.data.remove(rows)); // its date is text, which the next calculation cannot take
	}

	@Test
	public void dateButtonsPickADayAndCancelKeepsTheField() throws Exception {
		edt(() -> gui.firstPaymentDateTF.setValue(FEB1));
		Calendar now = Calendar.getInstance();
		answer("15");
		click("cntrtDateBtn");
		// Day 15 of the current month, so the chooser is expected to open on today's month here.
		assertEquals(new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 15).getTime(),
				gui.contractDateTF.getValue());
		// Cancel leaves the chooser with no pick, and the field keeps FEB1.
		answer("Cancel");
		click("firstPaymentDateBtn");
		assertEquals(FEB1, gui.firstPaymentDateTF.getValue());
	}

	@Test
	public void slidersAndSettingsFillTheFields() throws Exception {
		loan(50000, 6, 30, "Monthly");
		edt(() -> { slider("LoanAmount").setValue(120000); slider("NumberOfPaymentsMade").setValue(12);
			slider("ExtraPmt").setValue(25); });
		assertEquals(120000, num(gui.loanAmountTF), 0);
		assertEquals(12, num(gui.numPaymentsMadeTF), 0);
		assertEquals(25, num(gui.extraPmtTF), 0);
		// Switching the length unit converts the field: 30 years become 360 months.
		click("months");
		assertEquals(1, file.loanLengthUnit);
		assertEquals(360, num(gui.loanLengthTF), 0);
		edt(() -> slider("LoanLength").setValue(48));
		assertEquals(48, num(gui.loanLengthTF), 0);
		click("years");
		assertEquals(0, file.loanLengthUnit);
		assertEquals(30, num(gui.loanLengthTF), 0);
		click("Balloon ?");
		assertTrue(file.balloon && gui.balloonTF.isEnabled());
		click("Balloon ?");
		assertFalse(file.balloon || gui.balloonTF.isEnabled());
		edt(() -> gui.paymentIntervalComboBox.setSelectedItem("Semi-Annually"));
		assertEquals(3, file.paymentFrequency);
		CalculationParameters p = CalculationParameters.getInstance();
		click("360 (and 30 day months)");
		assertTrue(p.daysInYear == 360 && p.daysInMonth == 30 && gui.dim30Item.isSelected());
		click("Actual");
		assertTrue(p.daysInYear == 0 && p.daysInMonth == 0 && gui.diyActualItem.isSelected());
		click("365");
		assertTrue(p.daysInYear == 365 && gui.dimActualItem.isSelected());
	}

	@Test
	public void printsTheScheduleWithoutRepeatsAndTheRateTableAtTheMargin() throws Exception {
		loan(50000, 6, 10, "Monthly");
		file.court = null; // as after opening a file without case information
		PageFormat pf = new PageFormat();
		Printable schedule = new AwizFilePrintRenderer(new LegacyFileAdapter(file),
				new DefaultAwizFilePrintRendererConfiguration(gui.getTable().getTable()), pf);
		List<BufferedImage> pages = new ArrayList<>();
		// Prints pages from 0 upward until the renderer reports no such page.
		for (BufferedImage p; (p = page(schedule, pf, pages.size())) != null;) pages.add(p);
		assertTrue(pages.size() > 1);
		for (int i = 1; i < pages.size(); i++) // the last row number of a page is not the next page's first
			assertNotEquals(rowNumber(pages.get(i - 1), true), rowNumber(pages.get(i), false));

		DefaultAwizFilePrintRendererConfiguration config = new DefaultAwizFilePrintRendererConfiguration(gui.getTable().getTable());
		int balanceX = 72, ink = 0;
		// Adds the widths of columns 0 to 7 to the left edge 72, giving the x where the balance
		// column starts.
		for (int c = 0; c < 8; c++) balanceX += config.getColumnWidth(c);
		List<?> rows = new ArrayList<>(file.data.subList(1, file.data.size()));
		// Keeps only row 0; the removed rows are added back right after printing, so later tests
		// see the full schedule.
		file.data.setSize(1); // a schedule of one row: its balance prints on the first row's line
		BufferedImage one = page(new AwizFilePrintRenderer(new LegacyFileAdapter(file), config, pf), pf, 0);
		file.data.addAll(rows);
		// Scans the seven pixel rows up to y = 145 from the balance column to the right edge at 72
		// + 468; any non-white pixel counts as ink.
		for (int y = 72 + 73 - 7; y <= 72 + 73; y++)
			for (int x = balanceX; x < 72 + 468; x++) ink += one.getRGB(x, y) == 0xffffffff ? 0 : 1;
		assertTrue(ink > 0);

		JPanel black = new JPanel();
		black.setBackground(Color.BLACK);
		black.setSize(800, 100);
		PrinterUtility table = new PrinterUtility(black);
		table.scaleComponent(pf);
		table.calculatePages(pf);
		// An 800-wide panel is scaled down to the 468-point width: black spans x 72 to 539, that
		// is 72 + 468 - 1.
		assertArrayEquals(new int[] { 72, 72, 539 }, inkBox(page(table, pf, 0)));
		black.setSize(300, 100); // reused for a narrower component: printed at full size
		table.scaleComponent(pf);
		table.calculatePages(pf);
		// A 300-wide panel keeps its size: black ends at 72 + 300 - 1 = 371.
		assertArrayEquals(new int[] { 72, 72, 371 }, inkBox(page(table, pf, 0)));
	}

	@Test
	public void printedRowsStayAboveThePageBottom() throws Exception {
		loan(50000, 6, 30, "Monthly");
		PageFormat pf = new PageFormat();
		Paper paper = pf.getPaper();
		paper.setImageableArea(72, 72, 468, 645); // rows are 10 high: the last one lands at its foot
		pf.setPaper(paper);
		Printable schedule = new AwizFilePrintRenderer(new LegacyFileAdapter(file),
				new DefaultAwizFilePrintRendererConfiguration(gui.getTable().getTable()), pf);
		BufferedImage img;
		// Every pixel from the foot of the imageable area, y = 717, down to the edge of the page
		// must stay white on each page.
		for (int i = 0; (img = page(schedule, pf, i)) != null; i++)
			for (int y = 72 + 645; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++)
					assertEquals("page " + i + " y " + y, 0xffffffff, img.getRGB(x, y));
	}

	@Test
	public void rateTableTabFollowsTheLoan() throws Exception {
		loan(50000, 6, 30, "Monthly");
		assertEquals("Interest Rate Table", gui.mainTabbedPane.getTitleAt(2));
		List<String> texts = new ArrayList<>();
		for (JLabel l : all((Container) gui.mainTabbedPane.getComponentAt(2), JLabel.class)) texts.add(l.getText());
		// The cell after the 6.00% label must hold an amount of 299.78.
		assertTrue(texts.get(texts.indexOf("6.00%") + 1).contains("$</left><right>299.78<"));
	}

	@Test
	public void otherVersionsLauncherStartsTheLog() throws Exception {
		// Runs another JVM on the same classpath with the temporary folder as working directory,
		// so the log file is looked for there.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "com.galvinor.sa.awiz.gui.awiz").directory(tmp.getRoot())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			File log = new File(tmp.getRoot(), "logFile.txt");
			// Polls up to 200 times, 50 ms apart, about 10 seconds in all.
			for (int i = 0; i < 200 && !log.exists(); i++) Thread.sleep(50);
			assertTrue(log.exists());
		} finally {
			p.destroy();
			p.waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void caseInformationAboutAndExit() throws Exception {
		answer("Ok=IL,62701,Circuit Court,CV-9,Doe LLP,1 Main St,Springfield");
		click("Case Information");
		assertEquals("Circuit Court|CV-9|Doe LLP|1 Main St|Springfield|IL|62701", String.join("|", file.court,
				file.caseNumber, file.firmName, file.street, file.city, file.state, file.zip));
		answer("OK");
		click("About Amortization Wizard");
		assertEquals("Amortization Wizard version 2009.1.0", message);
		int[] status = { -1 };
		// Allows all permissions but turns exit into an exception, so the exit status can be read
		// without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {}
			public void checkExit(int s) { status[0] = s; throw new SecurityException(); }
		});
		try {
			// The SecurityException thrown on exit comes back out of invokeAndWait wrapped in
			// InvocationTargetException, so reaching fail() means exit was never called.
			click("Exit");
			fail();
		} catch (InvocationTargetException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
	}

	// ---- helpers

	/** Enters a loan on the Calculations tab, calculates its payment and amortizes it. */
	static void loan(double amount, double rate, int years, String interval) throws Exception {
		// Resets the year basis and length unit to years, which tests such as the settings test
		// change.
		click("365");
		click("years");
		edt(() -> { gui.contractDateTF.setValue(JAN1); gui.firstPaymentDateTF.setValue(FEB1); gui.loanAmountTF.setValue(amount);
			gui.interestRateTF.setValue(rate); gui.loanLengthTF.setValue(years); gui.paymentIntervalComboBox.setSelectedItem(interval); });
		click("Calculate Payment Amount");
		click("Amortize");
	}

	static String row(int i, Object... v) {
		String s = "";
		// Writes columns 0 to 8 of row i as column<j>row<i>=value lines; only the first nine
		// values are read.
		for (int j = 0; j < 9; j++) s += "column" + j + "row" + i + "=" + v[j] + "\n";
		return s;
	}

	static double cell(int row, int col) {
		return ((Number) ((Object[]) file.data.get(row))[col]).doubleValue();
	}

	static double num(JFormattedTextField f) {
		return ((Number) f.getValue()).doubleValue();
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void click(String command) throws Exception {
		AbstractButton b = button(gui, command);
		edt(b::doClick);
	}

	static AbstractButton button(Container c, String name) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (name.equals(b.getActionCommand()) || name.equals(String.valueOf(b.getText()).trim())) return b;
		throw new AssertionError("no button " + name);
	}

	static JSlider slider(String name) {
		for (JSlider s : all(gui, JSlider.class)) if (name.equals(s.getName())) return s;
		throw new AssertionError(name);
	}

	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A JMenu keeps its items in its popup, not as children, so its menu components are walked
		// instead.
		for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(all((Container) k, type));
		}
		return found;
	}

	/**
	 * Answers the next dialogs in turn from another thread: a File is picked in a file chooser, "Button=a,b" fills the
	 * dialog's text fields with a, b and presses Button.
	 */
	static void answer(Object... steps) {
		// Runs off the event thread, since the dialog it answers is opened by a click that blocks
		// until the dialog closes.
		Thread t = new Thread(() -> {
			for (Object step : steps) {
				Window dialog = null;
				// Polls every 20 ms until some JDialog is showing; when several are showing, the
				// last in Window.getWindows() is used.
				while (dialog == null) {
					for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog = w;
					pause();
				}
				Window d = dialog;
				// Answers on the event thread, then waits for that dialog to close before looking
				// for the next one.
				SwingUtilities.invokeLater(() -> press(d, step));
				while (d.isShowing()) pause();
			}
		});
		// A daemon, so a thread still waiting for a dialog that never opened does not keep the JVM
		// alive.
		t.setDaemon(true);
		t.start();
	}

	static void press(Window d, Object step) {
		List<JOptionPane> panes = all(d, JOptionPane.class);
		// Records the message before answering, for tests that check error or about texts.
		if (!panes.isEmpty()) message = String.valueOf(panes.get(0).getMessage());
		if (step instanceof File) {
			JFileChooser chooser = all(d, JFileChooser.class).get(0);
			chooser.setSelectedFile((File) step);
			chooser.approveSelection();
			return;
		}
		String[] s = ((String) step).split("=");
		List<JTextField> fields = all(d, JTextField.class);
		// Values after "=" go into the dialog's text fields in the order all() finds them; a step
		// without "=" fills none.
		for (int i = 0; s.length > 1 && i < s[1].split(",").length; i++) fields.get(i).setText(s[1].split(",")[i]);
		// Finds the button by command or label, e.g. "OK" or "15" in the date chooser.
		button(d, s[0]).doClick();
	}

	static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Prints one page on a white image; null when there is no such page. */
	static BufferedImage page(Printable p, PageFormat pf, int index) throws Exception {
		// One pixel per point of the page format.
		BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		// The image is returned only when the printable reports that the page exists.
		return p.print(g, pf, index) == Printable.PAGE_EXISTS ? img : null;
	}

	/** The left, top and right edges of the black on a printed page. */
	static int[] inkBox(BufferedImage img) {
		// Starting values of 999 for the minimum edges and 0 for the right edge; they are returned
		// unchanged when the page has no black.
		int minX = 999, minY = 999, maxX = 0;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (img.getRGB(x, y) == 0xff000000) { minX = Math.min(minX, x); minY = Math.min(minY, y); maxX = Math.max(maxX, x); }
		return new int[] { minX, minY, maxX };
	}

	/** The ink of the first or last line of text in the "#" column of a printed page. */
	static String rowNumber(BufferedImage img, boolean last) {
		String ink = "";
		for (int k = 0; k < img.getHeight(); k++) {
			int y = last ? img.getHeight() - 1 - k : k;
			String line = "";
			// The x range from 72 to 93 covers the "#" column; black pixels become '#', all others
			// '.'.
			for (int x = 72; x < 94; x++) line += img.getRGB(x, y) == 0xff000000 ? '#' : '.';
			// Rows are added to the picture in page order, whether scanning down from the top or
			// up from the bottom; the first blank row after ink ends the scan.
			if (line.contains("#")) ink = last ? line + "\n" + ink : ink + line + "\n";
			else if (!ink.isEmpty()) break;
		}
		return ink;
	}
}
