/*
 * Builds and runs the main window of a child support interest calculator: a table of schedule
 * rows, a menu bar, a dockable toolbar and a two-part status bar. Every menu item and toolbar
 * button reports to one shared EventHandler, which matches the action command string and calls a
 * do... method or showDialog. The current CsicFile in `file` is the shared state: the table's data
 * vector is handed to it, its calculation settings are copied both ways with the
 * CalculationParameters singleton, and its changed flag drives the save prompt in doClose. The
 * constructor must build the menu bar before updateCalculationKey runs, because that method
 * selects radio items the menu bar creates. Window size, position and toolbar placement are read
 * from Csic properties at start-up and written back by close().
 */
package com.galvinor.sa.csic.gui;

import com.galvinor.sa.csic.Csic;
import com.galvinor.sa.csic.calculations.CalculationParameters;
import com.galvinor.sa.csic.calculations.Calculations;
import com.galvinor.sa.csic.file.Csic2005File;
import com.galvinor.sa.csic.file.Csic2005FileFilter;
import com.galvinor.sa.csic.file.CsicCsvFileFilter;
import com.galvinor.sa.csic.file.CsicFile;
import com.galvinor.sa.csic.file.CsicFileFilter;
import com.galvinor.sa.csic.file.CsicLegacyFile;
import com.galvinor.sa.csic.file.CsicLegacyTffFileFilter;
import com.galvinor.sa.csic.printing.CsicPrintableTable;
import com.galvinor.sa.csic.printing.PageSender;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

/**
 * Main frame; the worksheet data lives in one Vector owned by the table model and shared by
 * reference with whichever CsicFile is current, so loading, editing and calculating all act on the
 * same rows.
 */
public class CsicGui extends JFrame {
	/**
	 * Static, but assigned in the constructor, so it must not be used before the first CsicGui is
	 * built.
	 */
	private static Logger logger;

	protected JPanel mainPane;
	protected JPanel statusPane;
	
	protected EventHandler evtHandler;
	
	protected CsicTable csicTable;
	protected JScrollPane csicScrollPane;
	
	protected JLabel statusLabel;
	protected JLabel calcParamsLabel;
	protected JToolBar toolBar;
	
	/**
	 * Codes passed to showDialog; D_CASEINFO also doubles as that method's default branch, so an
	 * unknown code opens the case information dialog.
	 */
	protected final static int D_QUICKSCHEDULE = 0;
	protected final static int D_SUMMARY = 1;
	protected final static int D_CASEINFO = 2;
	protected static final String TITLE = "Child Support Interest Calculator";
	protected final static int D_MULTIPLEPAYMENT = 3;	
	/**
	 * The worksheet being edited; doNew and doOpen replace it, and every replacement is given the
	 * table's data vector so both keep pointing at the same rows.
	 */
	protected CsicFile file;
	/**
	 * Set only by doExport, to a CSV writer that is handed the current worksheet's rows.
	 */
	protected CsicFile csvFile;
	
	/**
	 * Kept as fields so updateCalculationKey can select the item that matches the file's settings
	 * after a load, a new sheet or a menu change.
	 */
	private JRadioButtonMenuItem jmPaySimple;
	private JRadioButtonMenuItem jmPayCompAnn;
	private JRadioButtonMenuItem jmPayCompSemiAnn;
	private JRadioButtonMenuItem jmPayCompQuart;
	private JRadioButtonMenuItem jmPayCompMonthly;
	private JRadioButtonMenuItem jmPayCompDaily;
	private JRadioButtonMenuItem jmCalcDiyAct;
	private JRadioButtonMenuItem jmCalcDiy365;
	private JRadioButtonMenuItem jmCalcDiy360;
	private JRadioButtonMenuItem jmCalcDimAct;
	private JRadioButtonMenuItem jmCalcDim30;
	private JRadioButtonMenuItem jmCalcPfInt;
	private JRadioButtonMenuItem jmCalcPfPrinc;
	private JRadioButtonMenuItem jmCalcIfPrinc;
	private JRadioButtonMenuItem jmCalcPfPay;
	
	
	/**
	 * The steps run in order: frame setup, look and feel, size and position, menus and toolbar,
	 * table, status bar, then showing the window; only after that are the file and table linked
	 * and the file loaded or the quick schedule shown.
	 */
	public CsicGui(CsicFile cfile) {
		logger = Logger.getLogger("com.galvinor.sa.csic");
		
		// We handle window closing so we can prompt to save the file before quitting, so prevent
		// the default action
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		// Uses the argument because the `file` field is assigned on the next line.
		updateTitle(cfile.getName());
		
		file = cfile;
		
		// Set the current system look and feel
		try {
			// Set before any component is created so the menus, table and toolbar all pick up the
			// platform look; a failure only logs a warning and keeps the default look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			getContentPane().setBackground(UIManager.getColor("Panel.background"));
		} catch(Exception e) {
			logger.log(Level.WARNING, "Failed to get the system Look and Feel!", e);
		}
		
		// Size and position the window
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Without saved properties the window takes 85% of the screen width and 70% of its height;
		// on a 1920x1080 screen that is 1632x756.
		int wid = Csic.getIntProperty("window.width", (int)(screen.width * 0.85));
		int height = Csic.getIntProperty("window.height", (int)(screen.height * 0.7));
		setSize(wid, height);
		// Default position centres the window: (1920 - 1632) / 2 = 144 and (1080 - 756) / 2 = 162
		// for the example above.
		int x = Csic.getIntProperty("window.x", (screen.width - getWidth()) / 2);
		int y = Csic.getIntProperty("window.y", (screen.height - getHeight()) / 2);
		setLocation(x, y);
		
		// The icon is loaded from the classpath, so it must be packaged at this resource path.
		ImageIcon appIcon = new ImageIcon(getClass().getResource("/com/galvinor/sa/csic/gui/grphx/app-icon.png"));
		setIconImage(appIcon.getImage()); 
		
		// Create the main panel for the GUI and set it up
		evtHandler = new EventHandler();
		// mainPane holds the toolbar and the table in a BorderLayout; the content pane stacks it
		// above the status pane vertically.
		mainPane = new JPanel();
		mainPane.setLayout(new BorderLayout());
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		// makeToolBar adds the toolbar to mainPane, so mainPane must already exist here, and
		// makeMenuBar must run before updateCalculationKey further down.
		makeMenuBar();
		makeToolBar();
		// The 1-pixel top and 2-pixel left empty border set here is what close() relies on to
		// recognise a toolbar docked at North (x=2, y=1) or West (x=2).
		mainPane.setMinimumSize(new Dimension(200, 50));
		mainPane.setBorder(BorderFactory.createEmptyBorder(1, 2, 0, 2));
		mainPane.setBackground(UIManager.getColor("Panel.background"));
		// Add the table to the main panel
		mainPane.add((this.csicScrollPane = new JScrollPane((this.csicTable = new CsicTable()), 
											   			    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
											   			    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS)), 
					BorderLayout.CENTER);
		// Paints the area of the viewport below the last row white instead of the panel colour.
		this.csicScrollPane.getViewport().setBackground(Color.WHITE);
		// Turn off automatic resizing so the columns are a constant width and we can scroll
		this.csicTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Column dragging is switched off so the columns stay in the fixed order the C_... indexes
		// used by setColumnVisible refer to.
		this.csicTable.getTableHeader().setReorderingAllowed(false);
		getContentPane().add(mainPane);
		
		// Create the status pane
		statusPane = new JPanel();
		// The status bar is held to 25 pixels high so the table gets the rest of the vertical
		// space.
		statusPane.setPreferredSize(new Dimension(mainPane.getPreferredSize().width, 25));
		statusPane.setMaximumSize(new Dimension(mainPane.getMaximumSize().height, 25));
		statusPane.setLayout(new BorderLayout());
		// Add the components to the pane
		statusPane.add((statusLabel = new JLabel("Ready")), BorderLayout.WEST);
		// A matte border in the panel's own colour works as 5 pixels of left padding; the
		// calculation label gets the same on its right.
		statusLabel.setBorder(new MatteBorder(0, 5, 0, 0, statusPane.getBackground()));
		statusPane.add((calcParamsLabel = new JLabel()), BorderLayout.EAST);
		calcParamsLabel.setBorder(new MatteBorder(0, 0, 0, 5, statusPane.getBackground()));
		// Fills the calculation key and selects the matching radio items; this needs the menu
		// fields created by makeMenuBar above.
		updateCalculationKey();
		// Add the status pane to the GUI
		getContentPane().add(statusPane);
		
		// Set up the event handlers
		addWindowListener(this.evtHandler);
		
		// Show the window
		setVisible(true);
		
		// The file writes into the table's own vector, so loading fills the table without copying
		// rows.
		cfile.setDataVector(csicTable.getDataVector());
		// A new file starts with the quick schedule dialog; an existing one is loaded from disk.
		if (cfile.isNew()) {
			showDialog(D_QUICKSCHEDULE);
		} else {
			openFile();
		}
		
	}
	
	
	/**
	 * One instance serves as both the window listener (closing) and the action listener for every
	 * menu item and toolbar button, dispatching on the action command.
	 */
	class EventHandler extends WindowAdapter implements ActionListener {

		// WindowListener Interface
		///////////////////////////
		public void windowClosing(WindowEvent evt) {
			// Prompt for save if this file has changed
			doExit();
		}


		// ActionListener Interface
		///////////////////////////
		public void actionPerformed(ActionEvent evt) {
			// The source type decides which dispatcher runs, because toolbar buttons support only
			// a subset of the menu commands.
			Object eventSource = evt.getSource();
			String actionCmd = evt.getActionCommand();
			
			// Check-box and radio items are JMenuItem subclasses, so they also go through
			// handleJMenuItem.
			if (eventSource instanceof JMenuItem)						// Menu item
				handleJMenuItem((JMenuItem)eventSource);
			else if (eventSource instanceof JButton)					// Toolbar button
				handleJButton(actionCmd);

		}

		/**
		 * Commands are grouped by prefix: "view.cols." and "view.rows." come from the Hide check
		 * boxes, and "calc." or "payments." come from the calculation radio items that
		 * changeCalculation handles.
		 */
		private void handleJMenuItem(JMenuItem menuItem) {
			String cmd = menuItem.getActionCommand();
			if (cmd.equals("file.new"))									// File->New
				doNew();
			else if (cmd.equals("file.open"))							// File->Open
				doOpen();
			else if (cmd.equals("file.print"))							// File->Print
				doPrint();
			else if (cmd.equals("file.save"))							// File->Save
				doSave();
			else if (cmd.equals("file.saveas"))							// File->Save As
				doSaveAs();
			else if (cmd.equals("file.export"))							// File->Export
				doExport();
			else if (cmd.equals("file.exit"))							// File->Exit
				doExit();
			else if (cmd.equals("edit.caseinfo"))						// Edit->Case Information
				showDialog(D_CASEINFO);
			else if (cmd.equals("edit.delrow"))							// Edit->Delete Row
				doRemoveRow();
			else if (cmd.equals("help.about"))							// Help->About...
				new CsicAboutDialog(CsicGui.this, "About " + TITLE);
			else if (cmd.startsWith("view.cols.")) {					// View Columns
				// The items sit under "Hide Columns", so a checked item means the column is
				// hidden; the state is negated to get visibility.
				boolean visible = !(((JCheckBoxMenuItem)menuItem).getState());
				setColumnVisible(cmd, visible);
			} 
			else if (cmd.startsWith("view.rows.")) {					// View Rows
				// Same inversion as for columns; any row command other than "view.rows.hidedue"
				// toggles the payments-received rows.
				boolean visible = !(((JCheckBoxMenuItem)menuItem).getState());
				if (cmd.equals("view.rows.hidedue"))
					csicTable.setRowsDueVisible(visible);
				else
					csicTable.setRowsReceivedVisible(visible);
			}
			else if (cmd.equals("tools.calculate"))						// Tools->Calculate
				doCalculate();
			else if (cmd.startsWith("calc.") || cmd.startsWith("payments."))
				changeCalculation(cmd);									// changed picked value for calculation (year, days, interest, etc.
			else if (cmd.equals("insert.row"))							// Insert->Row
				doAddRow();
			else if (cmd.equals("insert.values"))						// Insert->Values
				doInsertValue();
			else if (cmd.equals("insert.multiplepayments"))				// Insert->Multiple Payments
				showDialog(D_MULTIPLEPAYMENT);
			else if (cmd.equals("tools.summary"))						// Tools->Summary
				showDialog(D_SUMMARY);
			else if (cmd.equals("tools.quicksched"))					// Tools->Quick Schedule
				showDialog(D_QUICKSCHEDULE);
			else if (cmd.equals("tools.calculator"))					// Tools->Calculator
				doCalculator();
		}
		
		/**
		 * Buttons carry no state, so unlike menu items nothing is read from the source; view,
		 * calculation, new, save-as and exit have no toolbar equivalent.
		 */
		private void handleJButton(String cmd) {
			if (cmd.equals("file.open"))								// File->Open
				doOpen();
			else if (cmd.equals("file.print"))					// File->Print
				doPrint();
			else if (cmd.equals("file.save"))							// File->Save
				doSave();
			else if (cmd.equals("file.export"))							// File->Export
				doExport();
			else if (cmd.equals("edit.caseinfo"))						// Edit->Case Information
				showDialog(D_CASEINFO);
			else if (cmd.equals("edit.delrow"))							// Edit->Delete Row
				doRemoveRow();
			else if (cmd.equals("insert.row"))							// Insert->Row
				doAddRow();	
			else if (cmd.equals("insert.values"))						// Insert->Values
				doInsertValue();
			else if (cmd.equals("insert.multiplepayments"))				// Insert->Multiple Payments
				showDialog(D_MULTIPLEPAYMENT);
			else if (cmd.equals("tools.calculate"))						// Tools->Calculate
				doCalculate();
			else if (cmd.equals("tools.summary"))						// Tools->Summary
				showDialog(D_SUMMARY);
			else if (cmd.equals("tools.quicksched"))					// Tools->Quick Schedule
				showDialog(D_QUICKSCHEDULE);
			else if (cmd.equals("tools.calculator"))					// Tools->Calculator
				doCalculator();
		}
		
	};
	
	/**
	 * Close the parent frame--save the size and position of the frame as properties.
	 *
	 */
	public void close() {
		// Hide the frame during the closing process
		setVisible(false);
		
		// Save the size of the frame
		Dimension dim = getSize();
		// Size and position are stored so the constructor can restore them at the next start.
		Csic.setIntProperty("window.width", dim.width);
		Csic.setIntProperty("window.height", dim.height);
		
		// Save the location of the frame
		Csic.setIntProperty("window.x", getX());
		Csic.setIntProperty("window.y", getY());
		
		// A docked toolbar is a child of mainPane; when it has been dragged out into its own
		// floating window it is not, and its position is then left unsaved.
		Component comps[] = mainPane.getComponents();
		// Starts as true and is cleared only when a JToolBar is found among mainPane's children.
		boolean floating = true;
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JToolBar) {
				floating = false;
				break;
			}
		}
		if (!floating) {
			// Save the location of the toolbar if it is in the frame
			int tbX = toolBar.getX();
			int tbO = toolBar.getOrientation();
			final int horz = SwingConstants.HORIZONTAL;
			final int vert = SwingConstants.VERTICAL;
			String toolBarPosition = null;
			// Works out the docking side from the toolbar's coordinates and orientation, using
			// mainPane's empty border: a horizontal bar at (2, 1) is North, a vertical bar at x=2
			// is West, any other horizontal bar is South, any other vertical bar is East. For
			// example, a horizontal bar at (2, 600) is saved as South.
			if (tbX == 2 && toolBar.getY() == 1 && tbO == horz) {
				toolBarPosition = "North";
			} else if (tbX == 2 && tbO == vert) {
				toolBarPosition = "West";
			} else if (tbO == horz) {
				toolBarPosition = "South";
			} else if (tbO == vert) {
				toolBarPosition = "East";
			}
			// Set the property
			Csic.setProperty("toolbar.position", toolBarPosition);
			// Set the orientation property
			Csic.setIntProperty("toolbar.orientation", toolBar.getOrientation());
		}
	}
	
	/**
	 * Sets the text in the status bar.
	 * @param message the message to display in the status bar
	 */
	public void statusMessage(final String message) {
		// Swing components should be changed only on the event dispatch thread, so calls from any
		// other thread are queued with invokeLater.
		if (SwingUtilities.isEventDispatchThread())
			statusLabel.setText(message);
		else {
			// Copied into a final local so the anonymous Runnable can capture it.
			final JLabel statusLabel = this.statusLabel;
			SwingUtilities.invokeLater(
					new Runnable() { public void run() { statusLabel.setText(message); } }
				);
		}
	}
	
	/**
	 * Sets the mouse cursor to an hourglass, or other wait icon.  Make sure to use
	 * showDefaultCursor() when done.
	 */
	public void showWaitCursor() {
		// Pair with showDefaultCursor; the do... methods that call this restore the default cursor
		// on their normal and error paths.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Sets the mouse cursor to the default arrow icon.
	 */
	public void showDefaultCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Updates the menu items and changes the calculation parameters.
	 * @param parameter the property key representing the parameter to change
	 */
	protected void changeCalculation(String parameter) {
		// Each branch writes the same value to both the open file, so it is saved, and the shared
		// CalculationParameters, so the next calculation uses it; the chained assignment keeps the
		// two equal.
		CalculationParameters cp = CalculationParameters.getInstance();
		if (parameter.equals("calc.year.actual"))				// Days/year: Actual
			file.daysInYear = cp.daysInYear = CalculationParameters.ACTUAL;
		else if (parameter.equals("calc.year.365"))				// Days/year: 365
			file.daysInYear = cp.daysInYear = 365;
		else if (parameter.equals("calc.year.360"))				// Days/year: 360
			file.daysInYear = cp.daysInYear = 360;
		else if (parameter.equals("calc.month.actual"))			// Days/month: Actual
			file.daysInMonth = cp.daysInMonth = CalculationParameters.ACTUAL;
		else if (parameter.equals("calc.month.30"))				// Days/month: 30
			file.daysInMonth = cp.daysInMonth = 30;
		else if (parameter.equals("calc.changepayment.interest"))		// Formula: Interest->Principal
			file.pFormula = cp.paymentFormula = CalculationParameters.INTEREST_1ST_PRINCIPAL_2ND;
		else if (parameter.equals("calc.changepayment.principal"))		// Formula: Principal->Interest
			file.pFormula = cp.paymentFormula = CalculationParameters.PRINCIPAL_1ST_INTEREST_2ND;
		else if (parameter.equals("calc.changeinterest.principal"))		// Formula: Principal
			file.iFormula = cp.interestFormula = CalculationParameters.LATE_PAYMENT_AND_PRINCIPAL;
		else if (parameter.equals("calc.changeinterest.payments"))		// Formula: Sum Payments
			file.iFormula = cp.interestFormula = CalculationParameters.LATE_PAYMENT_ONLY;
		else if (parameter.equals("payments.simple"))					// Type: Simple
			file.interestType = cp.interestType = CalculationParameters.SIMPLE_INTEREST;
		else if (parameter.equals("payments.compound.annual"))			// Type: Annually
			file.interestType = cp.interestType = CalculationParameters.ANNUAL_COMPOUND;
		else if (parameter.equals("payments.compound.semiannual"))		// Type: Semi-annually
			file.interestType = cp.interestType = CalculationParameters.SEMI_ANNUAL_COMPOUND;
		else if (parameter.equals("payments.compound.quarterly"))		// Type: Quarterly
			file.interestType = cp.interestType = CalculationParameters.QUARTERLY_COMPOUND;
		else if (parameter.equals("payments.compound.monthly"))			// Type: Monthly
			file.interestType = cp.interestType = CalculationParameters.MONTHLY_COMPOUND;
		else if (parameter.equals("payments.compound.daily"))			// Type: Daily
			file.interestType = cp.interestType = CalculationParameters.DAILY_COMPOUND;
		// Refreshes the status bar key and radio selections to match the file fields just changed.
		updateCalculationKey();
		// Any calculation change marks the worksheet modified, so doClose will prompt to save it.
		fileChanged();
	}
	
	/**
	 * Update the calculation key.
	 */
	protected void updateCalculationKey() {
		// Builds the status bar key from the file's settings and selects the matching radio items;
		// for monthly compounding, 365 days, actual month days and interest first the key reads
		// "IT=CM, Y=365, M=Act, PF=Int". The interest formula is not shown in the key.
		String itype, diy, dim, pformula;

		// Set the interest type
		switch (file.interestType) {
		case CalculationParameters.SEMI_ANNUAL_COMPOUND:	itype = "CS";	jmPayCompSemiAnn.setSelected(true);		break;
		case CalculationParameters.ANNUAL_COMPOUND:	itype = "CA";	jmPayCompAnn.setSelected(true);			break;
		case CalculationParameters.QUARTERLY_COMPOUND:	itype = "CQ";	jmPayCompQuart.setSelected(true);		break;
		case CalculationParameters.MONTHLY_COMPOUND:	itype = "CM";	jmPayCompMonthly.setSelected(true);		break;
		case CalculationParameters.DAILY_COMPOUND:	itype = "CD";	jmPayCompDaily.setSelected(true);		break;
		case CalculationParameters.SIMPLE_INTEREST:
		// Any interest type without its own case is shown as simple ("S") and selects the Simple
		// item.
		default:	itype = "S";
			jmPaySimple.setSelected(true);
			break;
		}

		// Set the days in year
		switch (file.daysInYear) {
		case 365:		diy = "365"; 	jmCalcDiy365.setSelected(true);		break;
		case 360:		diy = "360";	jmCalcDiy360.setSelected(true);		break;
		case CalculationParameters.ACTUAL:	diy = "Act";
			jmCalcDiyAct.setSelected(true);
			break;
		// An unrecognised days-in-year value is shown as "Act" but, unlike the ACTUAL case,
		// selects no item, leaving the previous selection.
		default: diy = "Act";
			break;
		}			
			
		// Set days in month (actual/30)
		switch (file.daysInMonth) {
		case 30: dim = "30";
			jmCalcDim30.setSelected(true);
			break;
		case CalculationParameters.ACTUAL:
		// Any value other than 30 is shown and selected as actual days in month.
		default: dim = "Act";
			jmCalcDimAct.setSelected(true);			
			break;
		}

		// Set the payment formula
		switch (file.pFormula) {
		case CalculationParameters.INTEREST_1ST_PRINCIPAL_2ND: pformula = "Int";	jmCalcPfInt.setSelected(true);	break;
		case CalculationParameters.PRINCIPAL_1ST_INTEREST_2ND:
		// Any payment formula other than interest-first is treated as principal-first.
		default: pformula = "Princ";
			jmCalcPfPrinc.setSelected(true);	
			break;
		}
		
		final String calcKey = "IT=" + itype + ", Y=" + diy + ", M=" + dim + ", PF=" + pformula;
		// Same thread handling as statusMessage, since this runs from the constructor and from
		// menu handlers.
		if (SwingUtilities.isEventDispatchThread())
			calcParamsLabel.setText(calcKey);
		else {
			final JLabel calcParamsLabel= this.calcParamsLabel;
			SwingUtilities.invokeLater(
					new Runnable() { public void run() { calcParamsLabel.setText(calcKey); } }
				);
		}
	}
	
	/**
	 * Loads the current file into the table.
	 * @return true if successful; false otherwise 
	 */
	protected boolean openFile() {
		// Loads `file` into the shared data vector, then refreshes the table, status key and
		// title; returns false if load threw an IOException after showing an error dialog.
		boolean success = false;
		showWaitCursor();
		statusMessage("Loading file, please wait...");
		
		try {
			// load fills the vector passed earlier through setDataVector.
			file.load();
			success = true;
		} catch (IOException ioEx) {
			logger.log(Level.SEVERE, "Failed to open the file: " + file.getFile().toString() + " !", ioEx);
			JOptionPane.showMessageDialog(this, "Could not open file '" + file.getName() + "'!", 
					"Open Failed", JOptionPane.ERROR_MESSAGE);
			success = false;
		}
		
		( (CsicTableModel) csicTable.getModel() ).fireTableDataChanged();
		// Cleared on both success and failure, so a freshly loaded or failed worksheet does not
		// prompt to save.
		file.setChanged(false);

		// Set the calculation key
		updateCalculationKey();

		// Set the calculation type
		CalculationParameters cp = CalculationParameters.getInstance();
		// Copies the loaded settings into the shared parameters so later calculations follow this
		// file rather than the previous one.
		cp.daysInYear = file.daysInYear;
		cp.daysInMonth = file.daysInMonth;
		cp.paymentFormula = file.pFormula;
		cp.interestFormula = file.iFormula;
		cp.interestType = file.interestType;		
		
		// Set the file title
		updateTitle(file.getName());

		showDefaultCursor();
		statusMessage("Ready");

		return success;
	}
	
	/** 
	 * Update the title of this frame.
	 * @param message
	 */
	protected void updateTitle(final String message) {
		// Title is "Child Support Interest Calculator - " followed by the message; same thread
		// handling as statusMessage.
		if (SwingUtilities.isEventDispatchThread())
			setTitle(TITLE + " - " + message);
		else {
			final JFrame frame = this;
			SwingUtilities.invokeLater(
					new Runnable() { public void run() { frame.setTitle(TITLE + " - " + message); } }
				);
		}
	}
	
	/**
	 * Make the menu bar for the GUI.
	 */
	protected void makeMenuBar() {
		JMenu menu;
		JMenu subMenu;
		JMenuItem menuItem;
		ButtonGroup btnGroup;
    	// The platform's menu shortcut modifier, so accelerators use the usual key for the system
    	// the program runs on.
    	int cmdKey = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		
    	// Create the MenuBar
		JMenuBar menuBar = new JMenuBar();
		
		// File Menu
		menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		menuBar.add(menu);
			menuItem = new JMenuItem("New");
			menuItem.setMnemonic(KeyEvent.VK_N);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, cmdKey));
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("file.new");
			menu.add(menuItem);
			menuItem = new JMenuItem("Open");
			menuItem.setMnemonic(KeyEvent.VK_O);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, cmdKey));
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("file.open");
			menu.add(menuItem);
			menu.addSeparator();
			menuItem = new JMenuItem("Save");
			menuItem.setMnemonic(KeyEvent.VK_S);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, cmdKey));
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("file.save");
			menu.add(menuItem);
			menuItem = new JMenuItem("Save As...");
			menuItem.setMnemonic(KeyEvent.VK_A);
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("file.saveas");
			menu.add(menuItem);
			menuItem = new JMenuItem("Export As CSV...");
			menuItem.setMnemonic(KeyEvent.VK_R);
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("file.export");
			menu.add(menuItem);
			menu.addSeparator();
			menuItem = new JMenuItem("Print...");
			menuItem.setMnemonic(KeyEvent.VK_P);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, cmdKey));
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("file.print");
			menu.add(menuItem);
			menu.addSeparator();
			menuItem = new JMenuItem("Exit");
			menuItem.setMnemonic(KeyEvent.VK_X);
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("file.exit");
			menu.add(menuItem);
			
    	// Edit Menu
		menu = new JMenu("Edit");
		menu.setMnemonic(KeyEvent.VK_E);
		menuBar.add(menu);
			menuItem = new JMenuItem("Case Information");
			menuItem.addActionListener(evtHandler);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, cmdKey));
			menuItem.setActionCommand("edit.caseinfo");
			menu.add(menuItem);
			menu.addSeparator();
			menuItem = new JMenuItem("Delete Row");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("edit.delrow");
			menu.add(menuItem);
			
		// View Menu
		menu = new JMenu("View");
		menu.setMnemonic(KeyEvent.VK_V);
		menuBar.add(menu);
			subMenu = new JMenu("Hide Columns");
			menu.add(subMenu);
				// Column titles may contain line breaks for the two-line table header; they are
				// replaced with spaces for the single-line menu labels.
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_DATE.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.date");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_AMTDUE.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.amtdue");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_DESC.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.desc");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_NUMDAYS.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.numdays");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_INTRATE.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.intrate");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_CURINT.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.curint");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_TOTALINT.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.totalint");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_PPAI.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.ppai");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_TUEP.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.tuep");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem(CsicTable.COL_BAL.replaceAll("\n", " "));
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.cols.bal");
				subMenu.add(menuItem);
				menuItem.addActionListener(evtHandler);
				subMenu.add(menuItem);
				
			subMenu = new JMenu("Hide Rows");
			menu.add(subMenu);
				// This group is never given the row items, so the two row check boxes toggle
				// independently.
				btnGroup = new ButtonGroup();
				menuItem = new JCheckBoxMenuItem("Hide Amount Due Row");
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.rows.hidedue");
				subMenu.add(menuItem);
				menuItem = new JCheckBoxMenuItem("Hide Payments Received Row");
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("view.rows.hidereceived");
				subMenu.add(menuItem);
					
		// Insert Menu
		menu = new JMenu("Insert");
		menu.setMnemonic(KeyEvent.VK_I);
		menuBar.add(menu);
			menuItem = new JMenuItem("Values");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("insert.values");
			menu.add(menuItem);
			menuItem = new JMenuItem("Row");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("insert.row");
			menu.add(menuItem);
			menuItem = new JMenuItem("Multiple Rows");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("insert.multiplepayments");
			menu.add(menuItem);
		
		// Payments Menu
		menu = new JMenu("Payments");
		menu.setMnemonic(KeyEvent.VK_Y);
		menuBar.add(menu);
			// One group spans Simple and all items in the Compound submenu, so choosing any
			// interest type deselects the others.
			btnGroup = new ButtonGroup();
			menuItem = jmPaySimple = new JRadioButtonMenuItem("Simple");
			menuItem.setMnemonic(KeyEvent.VK_S);
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("payments.simple");
			btnGroup.add(menuItem);
			menu.add(menuItem);
			
			subMenu = new JMenu("Compound");
			menu.add(subMenu);
			menuItem = jmPayCompAnn = new JRadioButtonMenuItem("Annual");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("payments.compound.annual");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			menuItem = jmPayCompSemiAnn = new JRadioButtonMenuItem("Semi-Annual");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("payments.compound.semiannual");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			menuItem = jmPayCompQuart = new JRadioButtonMenuItem("Quarterly");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("payments.compound.quarterly");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			menuItem = jmPayCompMonthly = new JRadioButtonMenuItem("Monthly");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("payments.compound.monthly");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			menuItem = jmPayCompDaily = new JRadioButtonMenuItem("Daily");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("payments.compound.daily");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
				
		// Calculations menu
		menu = new JMenu("Calculation");
		menu.setMnemonic(KeyEvent.VK_C);
		menuBar.add(menu);
			subMenu = new JMenu("Days in Year");
			menu.add(subMenu);
			btnGroup = new ButtonGroup();
			menuItem = jmCalcDiyAct = new JRadioButtonMenuItem("Actual (365 and Leap Year)");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("calc.year.actual");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			menuItem = jmCalcDiy365 = new JRadioButtonMenuItem("365");
			// Start-up default only; updateCalculationKey reselects from the file's values right
			// after the menu is built.
			menuItem.setSelected(true);
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("calc.year.365");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			
			menuItem = jmCalcDiy360 = new JRadioButtonMenuItem("360");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("calc.year.360");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);

			subMenu = new JMenu("Days in Month");
			menu.add(subMenu);
			btnGroup = new ButtonGroup();			
			menuItem = jmCalcDimAct = new JRadioButtonMenuItem("Actual");
			menuItem.setSelected(true);
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("calc.month.actual");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			menuItem = jmCalcDim30 = new JRadioButtonMenuItem("30 Days in Month");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("calc.month.30");
			btnGroup.add(menuItem);
			subMenu.add(menuItem);
			
			menu.addSeparator();

			subMenu = new JMenu("Change Payment Formula");
			menu.add(subMenu);
				btnGroup = new ButtonGroup();
				
				menuItem = jmCalcPfInt = new JRadioButtonMenuItem("Interest (1st) -> Principal (2nd)");
				menuItem.setSelected(true);
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("calc.changepayment.interest");
				btnGroup.add(menuItem);
				subMenu.add(menuItem);
				menuItem = jmCalcPfPrinc = new JRadioButtonMenuItem("Principal (1st) -> Interest (2nd)");
				menuItem.addActionListener(evtHandler);
				menuItem.setActionCommand("calc.changepayment.principal");
				btnGroup.add(menuItem);
				subMenu.add(menuItem);
				
			menu.addSeparator();

		// Tools menu
		menu = new JMenu("Tools");
		menu.setMnemonic(KeyEvent.VK_T);
		menuBar.add(menu);
			menuItem = new JMenuItem("Calculate");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("tools.calculate");
			menuItem.setMnemonic(KeyEvent.VK_A);
			// Shift is added so these shortcuts do not clash with Copy, Save and similar keys on
			// the same letters.
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, cmdKey | KeyEvent.SHIFT_MASK));
			menu.add(menuItem);
			menuItem = new JMenuItem("Summary...");
			menuItem.addActionListener(evtHandler);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, cmdKey | KeyEvent.SHIFT_MASK));
			menuItem.setActionCommand("tools.summary");
			menu.add(menuItem);
			menuItem = new JMenuItem("Quick Schedule");
			menuItem.addActionListener(evtHandler);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, cmdKey | KeyEvent.SHIFT_MASK));
			menuItem.setActionCommand("tools.quicksched");
			menu.add(menuItem);
			menuItem = new JMenuItem("Launch Calculator...");
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("tools.calculator");
			menuItem.setMnemonic(KeyEvent.VK_L);
			menu.add(menuItem);
			
		// Help menu
		menu = new JMenu("Help");
		menu.setMnemonic(KeyEvent.VK_H);
		menuBar.add(menu);
			menuItem = new JMenuItem("About " + TITLE);
			menuItem.setMnemonic(KeyEvent.VK_A);
			menuItem.addActionListener(evtHandler);
			menuItem.setActionCommand("help.about");
			menu.add(menuItem);

		// Add the menubar to the GUI
		this.setJMenuBar(menuBar);
			
			
	}
	
	/**
	 * Make the toolbar for the GUI.
	 */
	protected void makeToolBar() {
		// Every button reports to evtHandler with a command string that handleJButton recognises.
		toolBar = new JToolBar("Worksheet Toolbar");

		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/open.jpg", "file.open", "Open File", "Open"));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/save.jpg", "file.save", "Save File", "Save"));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/print.jpg", "file.print", "Print File", "Print"));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/export.jpg", "file.export", "Export File", "Export"));
		toolBar.addSeparator();
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/calculate.jpg", "tools.calculate", "Calculate", "Calculate"));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/sum-info.jpg", "tools.summary", "Summary Information", "Sum. Info."));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/addrow.jpg", "insert.row", "Add Row", "Add Row"));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/deleterow.jpg", "edit.delrow", "Delete Row", "Del. Row"));
		
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/insert.jpg", "insert.values", "Insert Values", "Insert"));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/automate.jpg", "tools.quicksched", "Quick Schedule", "Auto"));
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/calculator.jpg", "tools.calculator", "Launch Calculator", "Calculator"));
		// Reuses the add-row image for the multiple-rows button.
		toolBar.add(makeToolBarButton("/com/galvinor/sa/csic/gui/grphx/addrow.jpg", "insert.multiplepayments", 
				"Add Multiple Rows", "Add Multiple"));

		// Orientation and docking side come from the values close() saved; without them the bar is
		// horizontal at North.
		toolBar.setOrientation(Csic.getIntProperty("toolbar.orientation", SwingConstants.HORIZONTAL));
		mainPane.add(toolBar, Csic.getProperty("toolbar.position", "North"));
	}
		
	/**
	 * Builds a flat, borderless button; when the image resource is missing, the alt text is shown
	 * instead and a warning is logged, so the button stays usable.
	 */
	protected JButton makeToolBarButton(String image, String actionCmd, String toolTip, String alt) {
		JButton button = new JButton();
		button.setActionCommand(actionCmd);
		button.setToolTipText(toolTip);
		button.setContentAreaFilled(false);
		button.setBorder(BorderFactory.createEmptyBorder());
		button.addActionListener(evtHandler);
		
		URL imgUrl = CsicGui.class.getResource(image);
		if (imgUrl != null) {
			button.setIcon(new ImageIcon(imgUrl));
		} else {
			logger.log(Level.WARNING, "Failed to load class resource (image): " + image + " !");
			button.setText(alt);
		}
		return button;
	}
	
	/**
	 * Shows the desired dialog.
	 * @param dlg the desired dialog
	 */
	protected void showDialog(int dlg) {
		// The two dialogs that add rows are followed by doCalculate, which runs as soon as the
		// dialog's constructor returns and recalculates the table with the added rows.
		switch (dlg) {
		case D_QUICKSCHEDULE:
			new QuickScheduleDialog(this, csicTable.getDataVector(), file);
			doCalculate();
			break;
		case D_SUMMARY:
			new SummaryInfoDialog(this, file);
			break;
		case D_MULTIPLEPAYMENT:
			new MultiplePaymentDialog(this, csicTable.getDataVector(), file);
			doCalculate();
			break;
		case D_CASEINFO:
		default:
			new CaseInfoDialog(this, file);
			break;
		}
	}
	
	/**
	 * Adds a row to the end of the table.
	 */
	protected void doAddRow() {
		// Delegates to the table, which updates the shared vector the file also holds.
		csicTable.addRow();
	}
	
	/**
	 * Removes the currently selected row.
	 */
	protected void doRemoveRow() {
		csicTable.removeRow();
	}
	
	/**
	 * Insert a single value into the currently selected column.
	 * This will overwrite any existing value at that postion.
	 */
	protected boolean doInsertValue() {
		// Returns false without prompting when the selected column is not editable or more than
		// one column is selected; otherwise returns true even if the user cancels or enters text
		// that is not a number.
		if (!csicTable.isColumnRangeEditable(csicTable.getSelectedColumn()) || 
			 csicTable.getSelectedColumnCount() > 1)
			return false;
		// Returns null when the dialog is cancelled, which skips the insert.
		String amt = JOptionPane.showInputDialog(this,"Enter New Amount: ", "Insert Value",
				JOptionPane.QUESTION_MESSAGE);
		if (amt != null)
			try {
				// Input such as "12.5" becomes 12.5 and is written into the selection; "abc"
				// throws NumberFormatException and is reported in a warning dialog instead.
				csicTable.insertValue(Double.valueOf(amt));
			} catch (NumberFormatException nfe) {
				amt = "\"" + amt + "\" is not a valid " +
						" entry for this column!";
				JOptionPane.showMessageDialog(this, amt, "Invalid Entry", JOptionPane.WARNING_MESSAGE);
			}
		return true;
	}
	
	/**
	 * Create a new worksheet
	 */
	protected void doNew() {
		// Stops if the user cancels the save prompt or a chosen save does not complete.
		if (!doClose())
			return;
		// The vector is cleared in place rather than replaced because the table model holds this
		// instance.
		Vector v = csicTable.getDataVector();
		v.clear();
		// Marked new, so the first Save goes through Save As to pick a real file name.
		file = new Csic2005File("Untitled.csic", true);
		file.setDataVector(v);
		// The new sheet is calculated, so also saved, with the current calculation settings.
		CalculationParameters cp = CalculationParameters.getInstance();
		file.daysInYear = cp.daysInYear;
		file.daysInMonth = cp.daysInMonth;
		file.pFormula = cp.paymentFormula;
		file.iFormula = cp.interestFormula;
		file.interestType = cp.interestType;
		( (CsicTableModel) csicTable.getModel() ).fireTableDataChanged();
		// A blank sheet starts unmodified, so closing it right away does not prompt.
		file.setChanged(false);
		
		// Set the interface stuff
		updateTitle(file.getName());
		statusMessage("Ready");
		// Like start-up with a new file, a new sheet opens the quick schedule dialog straight
		// away.
		showDialog(D_QUICKSCHEDULE);
	}
	
	/**
	 * Closes the current worksheet, first prompting to save it if it has changed
	 * @return true if the file was closed; false if the user decided not to close it
	 */
	protected boolean doClose() {
		// Unchanged files close without asking.
		if (!file.hasChanged())
			return true;
			
		// Ask if changes should be saved
		int choice = JOptionPane.showConfirmDialog(
				this, "This file has unsaved changes. " +
				"Do you want to save the changes?",
				"File Has Changed", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);
		
		boolean closed;
		// Closing the dialog with the window's close button gives a value that falls to the
		// default branch and is treated as Cancel.
		switch (choice) {
		case JOptionPane.YES_OPTION:			// Save, then close
			doSave();
			closed = !file.hasChanged();	// false when the save was cancelled or failed
			break;
		case JOptionPane.NO_OPTION:				// No save, close
			closed = true;
			break;
		case JOptionPane.CANCEL_OPTION:			// No save, no close
		default:
			closed = false;
			break;
		}
		return closed;
	}
	
	/**
	 * Opens a file by asking the user for the filename and path.
	 */
	protected void doOpen() {
		// Unsaved changes are dealt with before the chooser opens, because the current file is
		// replaced below.
		if (!doClose())				// If the user selects cancel, don't open anything
			return;
		
		// Open a file dialog to get the filename/path
		showWaitCursor();
		JFileChooser ch = new JFileChooser();
		ch.setMultiSelectionEnabled(false);
		// Only the legacy .tff and current .csic filters are offered, so the chosen filter always
		// names the file class to load with.
		ch.setAcceptAllFileFilterUsed(false);
		ch.addChoosableFileFilter(new CsicLegacyTffFileFilter());
		ch.addChoosableFileFilter(new Csic2005FileFilter());
		ch.setSelectedFile(file.getFile());
		int choice = ch.showOpenDialog(this);
		showDefaultCursor();
		if (choice != JFileChooser.APPROVE_OPTION)				// If user didn't choose a file, cancel
			return;
		
		// The filter active when the user approved decides the file format; its class name is
		// loaded by reflection and must have a no-argument constructor.
		CsicFileFilter filter = ((CsicFileFilter)ch.getFileFilter());
		
		try {
			file = (CsicFile)Class.forName(filter.getFileClassName()).newInstance();
		}catch (Exception ex) {
			logger.log(Level.SEVERE, "Failed to create CsicFile associated with the filter: " + 
					filter.getClass().getName() + " !", ex);
			showDefaultCursor();
			JOptionPane.showMessageDialog(this, "Could not open file '" + file.getName() + "'!", 
					"Open Failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The shared vector is emptied and handed to the new file object so load fills the table
		// directly.
		Vector v = csicTable.getDataVector();
		v.clear();
		file.setDataVector(v);
		// Not new, so a later Save writes back to this path without asking.
		file.setNew(false);
		file.setFile(ch.getSelectedFile());
		// Any cell still being edited is cancelled so its value is not written into the rows of
		// the newly loaded file.
		csicTable.cancelTableEditing();
		// On a failed load the error dialog has already been shown by openFile, so nothing more
		// happens.
		if (!openFile())
			return;
		// Check if the file was opened from the list of old formats
		if (file instanceof CsicLegacyFile) {
			String issues[] = ((CsicLegacyFile)file).getIssues();
			String formatWarning = "The file you have opened is old. It is highly recommended that you save this file\n" +
			"in the new format using File > Save As.";
			File fFile = file.getFile();
			String fileName = fFile.toString();
			int dot;
			// A name without any dot keeps its full text unchanged.
			if ((dot = fileName.lastIndexOf('.')) != -1)
				fileName = fileName.substring(0,dot) + ".csic";
			file = null;
			file = new Csic2005File(fileName, true);
			file.interestType = CalculationParameters.getInstance().interestType; // the one setting a .tff holds
			file.setDataVector(csicTable.getDataVector());
			// Recalculates the imported rows with the current parameters, since the totals are
			// rebuilt rather than read from the old file.
			doCalculate();
			(( (CsicTableModel) csicTable.getModel() )).fireTableDataChanged();
			// Each issue reported by the legacy reader is added as its own indented line of the
			// warning.
			if (issues != null) {
				formatWarning += " Please be aware of the following issues when using this format:";
				for (int iCnt = 0; iCnt < issues.length; iCnt++)
					formatWarning += "\n  - " + issues[iCnt];
			}
			JOptionPane.showMessageDialog(this, formatWarning, "File Format Warning", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Prints the file, asking the user to choose a printer first.
	 */
	protected void doPrint() {
		// The outer vector is cloned so the print table has its own row list; Vector.clone is
		// shallow, so the row objects themselves are shared with the worksheet.
		Vector dataVector = ( (CsicTableModel) csicTable.getModel() ).getDataVector();
		Vector newDataVector = (Vector)dataVector.clone();
		CsicPrintableTable newTable = new CsicPrintableTable();
		((CsicTableModel)newTable.getModel()).setDataVector(newDataVector);
		// The file is passed too, presumably for case details and totals on the printed pages.
		PageSender.print(newTable, file);
	}
	
	/**
	 * Save a worksheet to disk.
	 */
	protected void doSave() {
		// A file that has never been saved has no real path, so Save becomes Save As, which marks
		// it not new and calls back here.
		if (file.isNew()) {
			doSaveAs();
			return;
		}
		
		showWaitCursor();
		statusMessage("Saving, please wait...");
		
		// Save the file
		try {
			file.save();
			showDefaultCursor();
			// Resets the title to the bare name, removing the " (modified)" suffix fileChanged
			// added.
			updateTitle(file.getName());
		} catch (IOException ioEx) {
			logger.log(Level.SEVERE, "Failed to write the file: " + file.getFile().toString() + " !", ioEx);
			showDefaultCursor();
			JOptionPane.showMessageDialog(this, "Could not write file '" + file.getName() + "'!", 
					"Save Failed", JOptionPane.ERROR_MESSAGE);
		}
		// Runs on both the success and failure paths.
		statusMessage("Ready");
	}
	
	/**
	 * Save a worksheet to disk with a new file name.
	 */
	protected void doSaveAs() {
		// Get filename
		showWaitCursor();
		// Only the .csic filter is offered, since saving always writes the current format.
		JFileChooser ch = new JFileChooser();
		ch.setAcceptAllFileFilterUsed(false);
		ch.addChoosableFileFilter(new Csic2005FileFilter());
		ch.setSelectedFile(file.getFile());
		ch.setMultiSelectionEnabled(false);
		int choice = ch.showSaveDialog(this);
		showDefaultCursor();
		if (choice == JFileChooser.APPROVE_OPTION) {
			File chosenFile = ch.getSelectedFile();
			
			String chosenName = chosenFile.getName();
			// Appends the extension when it is missing: "case" becomes "case.csic" and "case.txt"
			// becomes "case.txt.csic".
			if (!chosenName.endsWith(".csic")) {
				chosenFile = new File(chosenFile.getParent(), chosenFile.getName() + ".csic");
			}
			// Check if the file already exists
			if (chosenFile.exists()) {
				// Ask if the filename should be replaced
				int choice2 = JOptionPane.showConfirmDialog(this, 
													 		"The file " + chosenFile.getName() + " already exists. Are you sure you want to overwrite it?", 
													 		"File Exists", 
													 		JOptionPane.YES_NO_OPTION, 
													 		JOptionPane.WARNING_MESSAGE);
				// Cancelling here returns before the file's path or new flag change, so the
				// worksheet still points at its old path.
				if (choice2 != JOptionPane.YES_OPTION)	// No, or the dialog closed
					return;
			}
			// Must come before doSave, otherwise doSave would see a new file and open Save As
			// again.
			file.setNew(false);
			file.setFile(chosenFile);
			doSave();
		}
	}
	
	/**
	 * Saves a worksheet as CSV (comma-separated values).
	 */
	protected void doExport() {
		// Exports a copy of the rows as CSV without changing the current file, its path or its
		// changed flag.
		showWaitCursor();
		JFileChooser ch = new JFileChooser();
		ch.setAcceptAllFileFilterUsed(false);
		ch.addChoosableFileFilter(new CsicCsvFileFilter());
		// Suggests a name from the worksheet: "case.csic" loses its five-character extension and
		// becomes "case.csv", while "notes" becomes "notes.csv".
		if (file.getName().endsWith(".csic"))
			ch.setSelectedFile(new File(file.getName().substring(0, file.getName().length() - 5) + ".csv"));
		else
			ch.setSelectedFile(new File(file.getName() + ".csv"));
		ch.setMultiSelectionEnabled(false);
		int choice = ch.showSaveDialog(this);
		showDefaultCursor();
		if (choice == JFileChooser.APPROVE_OPTION) {
			File chosenFile = ch.getSelectedFile();
			// Check if the file already exists
			if (chosenFile.exists()) {
				// Ask if the filename should be replaced
				int choice2 = JOptionPane.showConfirmDialog(this, 
													 		"The file " + chosenFile.getName() + " already exists. Are you sure you want to overwrite it?", 
													 		"File Exists", 
													 		JOptionPane.YES_NO_OPTION, 
													 		JOptionPane.WARNING_MESSAGE);
				if (choice2 != JOptionPane.YES_OPTION)	// No, or the dialog closed
					return;
			}
			showWaitCursor();
			statusMessage("Saving, please wait...");
			try {
				// The CSV writer is loaded by class name and needs a no-argument constructor.
				csvFile = ( (CsicFile)Class.forName("com.galvinor.sa.csic.file.CsicCsvFile").newInstance() );
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "Failed to create CsicFile associated with the filter CsicCsvFileFilter!", ex);
				JOptionPane.showMessageDialog(this, "Could not open file '" + csvFile.getName() + "'!", 
						"Open Failed", JOptionPane.ERROR_MESSAGE);
			}
			// Shares the worksheet's rows, so the export writes the values from the last
			// calculation, not recalculated ones.
			csvFile.setDataVector(file.getDataVector());
			csvFile.setFile(ch.getSelectedFile());
			// Save the file
			try {
				csvFile.save();
			} catch (IOException ioEx) {
				logger.log(Level.SEVERE, "Failed to write the file: " + csvFile.getFile().toString() + " !", ioEx);
				JOptionPane.showMessageDialog(this, "Could not write file '" + csvFile.getName() + "'!", 
						"Save Failed", JOptionPane.ERROR_MESSAGE);
			}
			
			statusMessage("Ready");
			showDefaultCursor();
		}
	}
	
	/**
	 * Quits out of the application.
	 */
	protected void doExit() {
		// Check if the user wants to save the file
		if (doClose())
			Csic.exit();			// Exit the program
	}
	
	/**
	 * Sets the specified column's visibility.
	 * @param name the column name (property value)
	 * @param visible whether or not the column is visible
	 */
	protected void setColumnVisible(String name, boolean visible) {
		// Maps a "view.cols." command to a table column index; any name not matched falls through
		// to the balance column.
		int col;
		if (name.equals("view.cols.date"))
			col = CsicTable.C_DATE;
		else if (name.equals("view.cols.amtdue"))
			col = CsicTable.C_AMTDUE;
		else if (name.equals("view.cols.desc"))
			col = CsicTable.C_DESC;
		else if (name.equals("view.cols.numdays"))
			col = CsicTable.C_NUMDAYS;
		else if (name.equals("view.cols.intrate"))
			col = CsicTable.C_INTRATE;
		else if (name.equals("view.cols.curint"))
			col = CsicTable.C_CURINT;
		else if (name.equals("view.cols.totalint"))
			col = CsicTable.C_TOTALINT;
		else if (name.equals("view.cols.ppai"))
			col = CsicTable.C_PPAI;
		else if (name.equals("view.cols.tuep"))
			col = CsicTable.C_TUEP;
		else
			col = CsicTable.C_BAL;
		
		// Hiding and showing go through the table, which keeps its own state for each column.
		if (visible)
			csicTable.showColumn(col);
		else
			csicTable.hideColumn(col);
	}
	
	/**
	 * Recalculates the interest and payments/totals.
	 */
	protected void doCalculate() {
		// Calculations.calculate updates the rows in the shared vector, then its singleton's
		// running totals are copied into the file so the summary, print and save paths see them.
		statusMessage("Calculating, please wait...");
		Calculations.calculate(csicTable.getDataVector(), file);

		// The totals are read from the singleton, so they reflect only the calculate call just
		// made.
		file.paymentTotal =
			Calculations.getInstance().TotalPaymentsMade;
		file.totalInterestEarned = 
			Calculations.getInstance().TotalInterestOwed;
		file.totalInterestPaid =
			Calculations.getInstance().TotalInterestPaid;
		file.totalPrincipalPaid = 
			Calculations.getInstance().TotalPrincipalPaid;
		file.TotalPrincipalOwed = 
			Calculations.getInstance().TotalPrincipalOwed;
		file.unpaidAccrued =
			Calculations.getInstance().UnpaidAccruedInterest;
		file.totalAmount =
			Calculations.getInstance().TotalOwed;
		( (CsicTableModel)csicTable.getModel() ).fireTableDataChanged();
		// Reset after the table has been told its data changed.
		statusMessage("Ready");
	}
	
	/**
	 * Attempts to launch the system calculator.
	 */
	protected void doCalculator() {
		showWaitCursor();
		statusMessage("Launching calculator, please wait...");
                try {
                    // Starts a program named "calc" found through the system path; if none can be
                    // started, an IOException leads to the error dialog below.
                    Runtime.getRuntime().exec("calc");
                } catch (IOException ioEx) {
                    logger.log(Level.SEVERE, "Failed to open calculator!", ioEx);
                    JOptionPane.showMessageDialog(this, "Calculator application not found.", "Program Not Found",
                        JOptionPane.ERROR_MESSAGE);
                }
		// Restored whether or not the launch worked.
		showDefaultCursor();
		statusMessage("Ready");
	}
	
	/*
	 * Set the appropriate GUI elements and data members to respond to a changed file.
	 */
	void fileChanged() {
		// Package-private so other classes in this package, such as the table or dialogs, can flag
		// edits; sets the flag that doClose checks and adds " (modified)" to the title.
		file.setChanged(true);
		updateTitle(file.getName() + " (modified)");
	}
		
}
