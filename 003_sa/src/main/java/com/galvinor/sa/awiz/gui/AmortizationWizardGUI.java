/*
 * Builds and shows the main window of a loan amortization tool: a menu bar, a toolbar and a
 * bottom-tabbed pane holding a calculations form, the amortization schedule table and an interest
 * rate table. Most buttons, menu items and radio choices send their actions to one shared
 * AmortizationWizardEventHandler, which gets this frame during field initialization and can reach
 * the public fields declared here. Three inner listeners act locally: CSV export records the
 * chosen file on the LegacyAwizFile singleton and calls DataIO, the date buttons fill the two date
 * fields, and the sliders copy their values into matching text fields. The constructor builds
 * everything in a fixed order and makes the frame visible as its last step.
 */
package com.galvinor.sa.awiz.gui;

import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.sa.awiz.io.DataIO;
import com.galvinor.util.Log;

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
import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * <b>Description:</b><br>
 * This class represents the application frame.
 */
public class AmortizationWizardGUI extends JFrame {
	/**
	 * Public, so code holding the frame can reach the tabs; it is created in makeTabbedPane and
	 * stays null until the constructor reaches that call.
	 */
	public JTabbedPane mainTabbedPane;
	/**
	 * Holds the whole calculations form on one layer. A JLayeredPane has no layout manager, so
	 * makeCalculationsPanel gives its child explicit bounds.
	 */
	private JLayeredPane calculationsLayeredPane;
	private JPanel amortizationSchedulePanel;
	private JPanel interestRateTablePanel;
	private JPanel backgroundPanel;
	/**
	 * Built in makeToolBar and then placed at the west edge of toolBarPanel by the constructor.
	 */
	protected JToolBar toolBar;
	protected JPanel toolBarPanel;
	private JMenuBar menuBar;
	private JPanel buttonPanel;
	/**
	 * Schedule table, built with the shared event handler; makeAmortizationSchedulePanel adds this
	 * reference to its tab.
	 */
	private AWIZTable awizTable;
	/**
	 * Loaded from the classpath during field initialization. The ImageIcon URL constructor needs a
	 * non-null URL, so the frame can only be built if this resource is present.
	 */
	private ImageIcon applicationIcon = new ImageIcon( AmortizationWizardGUI
	  .class.getResource("/com/galvinor/sa/awiz/gui/grphx/app-icon.png"));
	/**
	 * Single handler shared by the menus, toolbar, calculate buttons and window events. It is
	 * created with this frame before the constructor body runs, so at that moment every component
	 * field below is still null; any use of them during its own construction would see null.
	 */
	private AmortizationWizardEventHandler awizEventHandler =
	  new AmortizationWizardEventHandler(this);
	/**
	 * Menu radio items kept as public fields so their selection can be read from outside. The
	 * interest items and the two day-count sets each sit in their own ButtonGroup, which allows
	 * one selection per group.
	 */
	public JRadioButtonMenuItem simpleInterestItem;
	public JRadioButtonMenuItem annualItem;
	public JRadioButtonMenuItem semiannualItem;
	public JRadioButtonMenuItem quarterlyItem;
	public JRadioButtonMenuItem monthlyItem;
	public JRadioButtonMenuItem dailyItem;
	public JRadioButtonMenuItem diy365Item;
	public JRadioButtonMenuItem diy360Item;
	public JRadioButtonMenuItem diyActualItem;
	public JRadioButtonMenuItem dimActualItem;
	public JRadioButtonMenuItem dim30Item;

	//Components Of CalculationsPanel
	public JFormattedTextField loanAmountTF;
        public JFormattedTextField paymentAmountTF;
        public JFormattedTextField interestRateTF;
	public JFormattedTextField loanLengthTF;
	public JComboBox paymentIntervalComboBox;
	public JRadioButton yearsRadioButton;
	public JRadioButton monthsRadioButton;
	public JCheckBox balloonCheckBox;
	public JFormattedTextField balloonTF;
	public JFormattedTextField contractDateTF;
	public JFormattedTextField firstPaymentDateTF;
	public JFormattedTextField numPaymentsMadeTF;
    public JFormattedTextField remainingBalanceTF;
    public JFormattedTextField interestPaidTF;
    public JFormattedTextField principalPaidTF;
	public JFormattedTextField extraPmtTF;
	public JFormattedTextField txtPropTaxes;
	public JFormattedTextField txtPropInsurance;
	public JFormattedTextField txtPropOther;
	public JFormattedTextField txtRent;
	public JFormattedTextField principalPaidWithExtraTF;
	public JFormattedTextField principalPaidDifferenceTF;
	public JFormattedTextField interestPaidWithExtraTF;
	public JFormattedTextField interestPaidDifferenceTF;
        /**
         * The money fields use two formats: the currency format while a field is not being edited
         * and the plain number format while it is. In a US locale, 50000 displays as $50,000.00
         * but edits as 50,000.
         */
        private NumberFormat amountDisplayFormat = NumberFormat.getCurrencyInstance();
        private NumberFormat amountEditFormat = NumberFormat.getInstance();
        /**
         * One factory used by every money field; the constructor installs its display and edit
         * formatters before makeCalculationsPanel creates any field with it.
         */
        private DefaultFormatterFactory formatter = new DefaultFormatterFactory();
         /**
          * Set to exactly two decimals in the constructor, so a rate of 6.5 shows as 6.50 and
          * 6.789 as 6.79.
          */
         private NumberFormat interestFormatter = NumberFormat.getInstance();
        /**
         * Short, locale-dependent date style used by both date fields.
         */
        private DateFormat date_formatter = DateFormat.getDateInstance(DateFormat.SHORT);
	/**
	 * Maps keys to listeners that a menu item and a toolbar button share. It is filled in the
	 * constructor before makeMenuBar and makeToolBar look entries up; a missing key returns null
	 * and the control would get no export listener.
	 */
	private HashMap actionMap = new HashMap();
	public String version;

	/**
	 * Loan-length slider, kept as a field unlike the other sliders; makeCalculationsPanel chooses
	 * its range from the unit radio buttons.
	 */
	public JSlider js2;
	/**
		 * Constructor: AmortizationWizardGUI
		 * <p>
		 * Constructs the frame and initializes all related variables.
		 */
    public AmortizationWizardGUI(String awizVersion) {
    	// Sets the window title. The JFrame exists before the look-and-feel change below, but
    	// every child component is created after it and so picks that change up.
    	super("Amortization Wizard");

    	this.version = awizVersion;
                
                
    	//Initialize the application look-and-feel with Nimbus.
    	try {
        // Must run before components are built, because each Swing component takes its UI delegate
        // from the look-and-feel that is current when it is created.
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");



    	}
    	//If Nimbus is unavailable, keep the current look-and-feel.
    	catch (Exception ex) {}
        // Configures the shared money factory; every money field built later in
        // makeCalculationsPanel relies on these two formatters already being set.
        formatter.setDisplayFormatter(new NumberFormatter(amountDisplayFormat));
        formatter.setEditFormatter(new NumberFormatter(amountEditFormat));
        //INPUT VALUE Interest Rate Formatter
        interestFormatter.setMinimumFractionDigits(2);
        interestFormatter.setMaximumFractionDigits(2);

	//Register the actions we will use for the menu bar here
	this.actionMap.put("file.export.csv", this.new ExportCsvAction());

    	//get contentPanel from frame
    	getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

    	// Becomes the frame's main area; it is transparent and has no border, so only the tabbed
    	// pane inside it shows.
    	JScrollPane mainScrollPane = new JScrollPane();
		mainScrollPane.setAlignmentY(JScrollPane.TOP_ALIGNMENT);
		mainScrollPane.setOpaque(false);
    	mainScrollPane.setBorder(BorderFactory.createEmptyBorder());
    	JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setAlignmentX(CENTER_ALIGNMENT);
		mainPanel.setOpaque(false);

		//Set the frame icon
    	setIconImage(applicationIcon.getImage());

      //Initialize the menu bar and tool bar
    	this.makeMenuBar();
        // Like makeMenuBar before it, this fetches the export listener from actionMap, so both
        // calls must stay after that registration.
        this.makeToolBar();

        // The 45-pixel height is used for minimum, preferred and maximum size, which stops the
        // content pane's vertical BoxLayout from stretching the toolbar strip; its width may still
        // grow to 2048.
        toolBarPanel = new JPanel();
        toolBarPanel.setMinimumSize(new Dimension(1024,45));
        toolBarPanel.setPreferredSize(new Dimension(1024,45));
        toolBarPanel.setMaximumSize(new Dimension(2048,45));
        toolBarPanel.setBorder(BorderFactory.createEmptyBorder(1,2,0,2));
        toolBarPanel.setLayout(new BorderLayout());
        // The toolbar keeps to the left edge; the empty border leaves 1 pixel above and 2 at each
        // side.
        toolBarPanel.add(toolBar,BorderLayout.WEST);

    	// Created before makeTabbedPane, because the schedule tab adds this table to its panel;
    	// reversing the two calls would add a null component.
    	this.awizTable = new AWIZTable(this.awizEventHandler);

    	//Initialize the main tabbed pane
    	this.makeTabbedPane();

		//Add the event handler
    	this.addWindowListener(this.awizEventHandler);
		//Set the menu bar
        this.setJMenuBar(this.menuBar);

    	//add toolbar panel and scroll pane to frame
        getContentPane().add(this.toolBarPanel, BorderLayout.NORTH);
		mainPanel.add(this.mainTabbedPane, BorderLayout.CENTER);
		mainPanel.setPreferredSize(new Dimension(780,410));
		mainPanel.setMaximumSize(new Dimension(780,410));
		mainScrollPane.setViewportView(this.mainTabbedPane);
		mainScrollPane.setOpaque(false);
    	// The content pane uses a vertical BoxLayout, which ignores the NORTH constraint given to
    	// the toolbar panel. The toolbar sits on top only because it was added first, and the
    	// scroll pane takes the rest.
    	getContentPane().add(mainScrollPane);

    	//Set the default size for the frame
    	this.setSize(960,550);

    	// The window can be resized; the tabbed pane scrolls when the viewport is smaller than its
    	// 780 by 410 preferred size.
    	this.setResizable(true);

    	//Display the frame in the center of the screen
    	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    	// Centers the frame on the default screen. For example, on a 1920x1080 screen: x = (1920 −
    	// 960) / 2 = 480 and y = (1080 − 550) / 2 = 265. A screen smaller than the frame gives
    	// negative coordinates.
    	this.setLocation((screen.width-this.getWidth())/2,(screen.height-this.getHeight())/2);

    	// Runs last, so the frame is shown only after every component and listener is in place.
    	setVisible(true);
    }

    //=========================================================================
  //Public Methods ==========================================================
  //=========================================================================

  public AWIZTable getTable() {
  	// Returns the schedule table created in the constructor; it is null only if called during
  	// construction before that point.
  	return this.awizTable;
  }

  //=========================================================================
  //Private Methods =========================================================
  //=========================================================================

	//=========================================================================
  	//Initialize the bar menu =================================================
  	//=========================================================================
	private void makeMenuBar() {
		// Builds the File, Insert, Calculations and Help menus. Items without an explicit action
		// command report their label text, so the handler sees strings such as "Open" or "Exit",
		// and renaming a label changes the command it receives.
		this.menuBar = new JMenuBar();
		this.menuBar.setBackground(new java.awt.Color(211,211,211));

		//The "File" menu
		JMenu fileMenu = new JMenu("File");
			// Open and Save send the same command strings as the toolbar buttons of those names,
			// so both routes reach the handler with identical commands.
			JMenuItem menuItem = new JMenuItem("Open");
			menuItem.addActionListener(this.awizEventHandler);
		fileMenu.add(menuItem);
			menuItem = new JMenuItem("Save");
			menuItem.addActionListener(this.awizEventHandler);
		fileMenu.add(menuItem);
			menuItem = new JMenuItem("Export as CSV...");
			// Export goes only to the ExportCsvAction, not to the shared handler.
			menuItem.addActionListener((ActionListener)this.actionMap.get("file.export.csv"));
		fileMenu.add(menuItem);
		fileMenu.addSeparator();
			// These labels differ from the toolbar commands "Print Schedule" and "Print Table", so
			// the handler receives two different strings for each kind of print.
			menuItem = new JMenuItem("Print Amortization Schedule");
			menuItem.addActionListener(this.awizEventHandler);
		fileMenu.add(menuItem);
			menuItem = new JMenuItem("Print Interest Rate Table");
			menuItem.addActionListener(this.awizEventHandler);
		fileMenu.add(menuItem);
		fileMenu.addSeparator();
			menuItem = new JMenuItem("Case Information");
			menuItem.addActionListener(this.awizEventHandler);
		fileMenu.add(menuItem);
		fileMenu.addSeparator();
			menuItem = new JMenuItem("Exit");
			menuItem.addActionListener(this.awizEventHandler);
		fileMenu.add(menuItem);

		//The "Insert" menu
		JMenu insertMenu = new JMenu("Insert");
	    	// Sends the command "Value", while the toolbar's insert button sends "Insert Values".
	    	menuItem = new JMenuItem("Value");
	    	menuItem.addActionListener(this.awizEventHandler);
	    insertMenu.add(menuItem);

		//The "Interest" menu (built but not added to the menu bar)
		JMenu interestMenu = new JMenu("Interest");
			// One ButtonGroup spans the simple item and all five compound items even though they
			// sit in different menus, so choosing any one of them clears the rest.
			ButtonGroup interestButtonGroup = new ButtonGroup();
			this.simpleInterestItem = new JRadioButtonMenuItem("Simple Interest");
			this.simpleInterestItem.addActionListener(this.awizEventHandler);
			JMenu compoundMenu = new JMenu("Compound");
				this.annualItem = new JRadioButtonMenuItem("Annual");
				this.semiannualItem = new JRadioButtonMenuItem("Semi-Annual");
				this.quarterlyItem = new JRadioButtonMenuItem("Quarterly");
				this.monthlyItem = new JRadioButtonMenuItem("Monthly");
				this.dailyItem = new JRadioButtonMenuItem("Daily");
				this.annualItem.addActionListener(this.awizEventHandler);
				this.semiannualItem.addActionListener(this.awizEventHandler);
				this.quarterlyItem.addActionListener(this.awizEventHandler);
				this.monthlyItem.addActionListener(this.awizEventHandler);
				this.dailyItem.addActionListener(this.awizEventHandler);

			interestButtonGroup.add(this.simpleInterestItem);
			interestButtonGroup.add(this.annualItem);
			interestButtonGroup.add(this.semiannualItem);
			interestButtonGroup.add(this.quarterlyItem);
			interestButtonGroup.add(this.monthlyItem);
			interestButtonGroup.add(this.dailyItem);

			compoundMenu.add(this.annualItem);
			compoundMenu.add(this.semiannualItem);
			compoundMenu.add(this.quarterlyItem);
			compoundMenu.add(this.monthlyItem);
			compoundMenu.add(this.dailyItem);

			// Simple interest is the starting choice.
			this.simpleInterestItem.setSelected(true);

			interestMenu.add(this.simpleInterestItem);
			interestMenu.add(compoundMenu);

		//The "Calculations" menu
		JMenu calculationsMenu = new JMenu("Calculations");
			JMenu daysInYearMenu = new JMenu("Days In Year");
				// Days-in-year choices; 365 starts selected.
				ButtonGroup diyButtonGroup = new ButtonGroup();
				this.diy365Item = new JRadioButtonMenuItem("365");
				this.diy360Item = new JRadioButtonMenuItem("360 (and 30 day months)");
				this.diyActualItem = new JRadioButtonMenuItem("Actual (365 and leap year)");
				this.diy365Item.addActionListener(this.awizEventHandler);
				this.diy360Item.addActionListener(this.awizEventHandler);
				this.diyActualItem.addActionListener(this.awizEventHandler);
				diyButtonGroup.add(this.diy365Item);
				diyButtonGroup.add(this.diy360Item);
				diyButtonGroup.add(this.diyActualItem);
				this.diy365Item.setSelected(true);
				daysInYearMenu.add(this.diy365Item);
				daysInYearMenu.add(this.diy360Item);
				daysInYearMenu.add(this.diyActualItem);
			JMenu daysInMonthMenu = new JMenu("Days In Month");
				// A group separate from days-in-year; each group holds one selection, independent
				// of the other.
				ButtonGroup dimButtonGroup = new ButtonGroup();
				this.dimActualItem = new JRadioButtonMenuItem("Actual");
				this.dim30Item = new JRadioButtonMenuItem("30 (and 360 day year)");
				this.dimActualItem.addActionListener(this.awizEventHandler);
				this.dim30Item.addActionListener(this.awizEventHandler);
				dimButtonGroup.add(this.dimActualItem);
				dimButtonGroup.add(this.dim30Item);
				this.dimActualItem.setSelected(true);
				daysInMonthMenu.add(this.dimActualItem);
				daysInMonthMenu.add(this.dim30Item);
			calculationsMenu.add(daysInYearMenu);
			calculationsMenu.add(daysInMonthMenu);

		//The "Help" menu
		JMenu helpMenu = new JMenu("Help");
			JMenuItem aboutItem = new JMenuItem("About Amortization Wizard");
			aboutItem.addActionListener(this.awizEventHandler);
		helpMenu.add(aboutItem);

		this.menuBar.add(fileMenu);
		this.menuBar.add(insertMenu);
		this.menuBar.add(calculationsMenu);
		this.menuBar.add(helpMenu);
	}

	 /**
  * Initialize Toolbar
  */
 private void makeToolBar() {
 	// Every button comes from makeToolBarButton and so already reports to the shared handler with
 	// its action command; the print image is reused for both print buttons.
 	this.toolBar = new JToolBar("Toolbar");
 		this.toolBar.add(this.makeToolBarButton("/com/galvinor/sa/awiz/gui/grphx/open.jpg",
 		  "Open", "Open File", "Open"));
 		this.toolBar.add(this.makeToolBarButton("/com/galvinor/sa/awiz/gui/grphx/save.jpg",
 		  "Save", "Save File", "Save"));
 		this.toolBar.add(this.makeToolBarButton("/com/galvinor/sa/awiz/gui/grphx/calculate.jpg",
 		  "Recalculate Schedule", "Recalculate Schedule", "Recalculate"));
 		this.toolBar.add(this.makeToolBarButton("/com/galvinor/sa/awiz/gui/grphx/print.jpg",
 		  "Print Schedule", "Print Amortization Schedule", "Print Schedule"));
 		this.toolBar.add(this.makeToolBarButton("/com/galvinor/sa/awiz/gui/grphx/print.jpg",
 		  "Print Table", "Print Interest Rate Table", "Print Table"));
 		// The export button gets a second listener, the ExportCsvAction, on top of the shared
 		// handler, so one click notifies both; the handler sees the command "Export".
 		JButton button = this.makeToolBarButton("/com/galvinor/sa/awiz/gui/grphx/export.jpg",
 		  "Export", "Export File", "Export");
 			button.addActionListener((ActionListener)this.actionMap.get("file.export.csv"));
 		this.toolBar.add(button);


 		this.toolBar.add(this.makeToolBarButton("/com/galvinor/sa/awiz/gui/grphx/insert.jpg",
 		  "Insert Values","Insert Value","Insert Value"));

 	this.toolBar.setOrientation(SwingConstants.HORIZONTAL);
 }

	/**
	 * Create a button for the tool bar. If the image cannot be found,
	 * the alternate text is shown instead.
	 */
	protected JButton makeToolBarButton(String image, String actionCmd,
	  String toolTip, String alt) {

		// The button is drawn flat, with no filled content area and no border, so only the icon or
		// fallback text shows. Every button gets the shared handler, which tells them apart by
		// actionCmd.
		JButton button = new JButton();
			button.setActionCommand(actionCmd);
			button.setToolTipText(toolTip);
			button.setContentAreaFilled(false);
			button.setBorder(BorderFactory.createEmptyBorder());
			button.addActionListener(this.awizEventHandler);

		//Get the image
		URL imgUrl = AmortizationWizardGUI.class.getResource(image);
		// getResource returns null when the image is missing from the classpath; the button then
		// shows the alt text, for example "Open", instead of an icon.
		if (imgUrl != null){
			button.setIcon(new ImageIcon(imgUrl));
		}
		else {
			button.setText(alt);
		}
		return(button);
	}

	//=========================================================================
  	//Initialize the main tabbed pane =========================================
  	//=========================================================================
	private void makeTabbedPane() {
		// Tabs are drawn along the bottom edge.
		this.mainTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		this.mainTabbedPane.setOpaque(false);
    	// The scroll pane uses this preferred size to decide when scroll bars appear.
    	this.mainTabbedPane.setPreferredSize(new Dimension(780,410));
    	this.mainTabbedPane.setMaximumSize(new Dimension(780,410));

		// Each builder sets a panel field, so all three must run before addTab reads those fields.
		// Tab indices follow the addTab order: 0 Calculations, 1 Amortization Schedule, 2 Interest
		// Rate Table.
		this.makeCalculationsPanel();
    	this.makeAmortizationSchedulePanel();
    	this.makeInterestRateTablePanel();

		this.mainTabbedPane.addTab("Calculations",this.calculationsLayeredPane);
		this.mainTabbedPane.addTab("Amortization Schedule",this.amortizationSchedulePanel);
		this.mainTabbedPane.addTab("Interest Rate Table", this.interestRateTablePanel);
	}

	/**
	 * Builds three columns side by side on the Calculations tab: payment calculations, payment
	 * tracking and the rental panel, each a vertical BoxLayout with an etched border. It creates
	 * the public form fields and wires up the calculate buttons, sliders and date buttons.
	 */
	public void makeCalculationsPanel() {
		  this.calculationsLayeredPane = new JLayeredPane();
      JPanel calculationsPanel = new JPanel();
      JPanel paymentCalculationsPanel = new JPanel();
  	  JPanel amortizationPanel = new JPanel();
  	  JPanel paymentTrackingPanel = new JPanel();

      BoxLayout calculationsPanelBoxLayout = new BoxLayout(calculationsPanel,BoxLayout.X_AXIS);
      BoxLayout paymentCalculationsPanelBoxLayout = new BoxLayout(paymentCalculationsPanel,BoxLayout.Y_AXIS);
      BoxLayout amortizationPanelBoxLayout = new BoxLayout(amortizationPanel,BoxLayout.Y_AXIS);
      BoxLayout paymentTrackingPanelBoxLayout = new BoxLayout(paymentTrackingPanel,BoxLayout.Y_AXIS);


      calculationsPanel.setLayout(calculationsPanelBoxLayout);
      paymentCalculationsPanel.setLayout(paymentCalculationsPanelBoxLayout);
      amortizationPanel.setLayout(amortizationPanelBoxLayout);
      paymentTrackingPanel.setLayout(paymentTrackingPanelBoxLayout);

      calculationsPanel.setOpaque(false);
      paymentCalculationsPanel.setOpaque(false);
      amortizationPanel.setOpaque(false);
      paymentTrackingPanel.setOpaque(false);

      calculationsPanel.setBorder(BorderFactory.createEmptyBorder());
      paymentCalculationsPanel.setBorder(BorderFactory.createEtchedBorder());
      amortizationPanel.setBorder(BorderFactory.createEtchedBorder());
      paymentTrackingPanel.setBorder(BorderFactory.createEtchedBorder());

      // The column widths add up to 350 + 320 + 160 = 830, less than the 940 bounds set at the
      // end. BoxLayout therefore gives the spare width to the calculations column and the glue
      // between the columns; the frame starts wide enough to show all 940.
      this.calculationsLayeredPane.setPreferredSize(new Dimension(900,400));
      calculationsPanel.setPreferredSize(new Dimension(800,400));
      paymentCalculationsPanel.setPreferredSize(new Dimension(350,400));
      paymentTrackingPanel.setPreferredSize(new Dimension(320,400));
      amortizationPanel.setPreferredSize(new Dimension(160,400));
      calculationsPanel.setAlignmentX(CENTER_ALIGNMENT);


      //JFormattedTextField Initializations
      this.contractDateTF = new JFormattedTextField(this.date_formatter);
      // Both date fields use the one DateFormat instance and start with no value until a date
      // button or other code fills them.
      this.firstPaymentDateTF = new JFormattedTextField(this.date_formatter);
	  // Money fields get the shared currency factory, the rate field gets the two-decimal format,
	  // and the length field gets an integer format.
	  this.loanAmountTF = new JFormattedTextField(this.formatter);
      this.paymentAmountTF = new JFormattedTextField(this.formatter);
      this.interestRateTF = new JFormattedTextField(this.interestFormatter);
      this.loanLengthTF = new JFormattedTextField(NumberFormat.getIntegerInstance());
      // Seven interval choices; Monthly, at index 0, starts selected because a JComboBox selects
      // its first item.
      this.paymentIntervalComboBox = new JComboBox(new Object[] {"Monthly",
        "Bimonthly", "Biweekly", "1st & 15th", "Quarterly", "Semi-Annually",
        "Annually"});
      this.paymentIntervalComboBox.setFont(new Font("AvantGard", Font.PLAIN, 12));

      // The loan amount starts at 50000, matching the loan-amount slider's initial value; the
      // payment and rate come from the LegacyAwizFile singleton's current values.
      this.loanAmountTF.setValue(new Double(50000));
      this.paymentAmountTF.setValue(new Double(LegacyAwizFile.getInstance().paymentAmount));
      this.interestRateTF.setValue(new Double(LegacyAwizFile.getInstance().interestRate));
      this.loanLengthTF.setValue(new Double(LegacyAwizFile.getInstance().loanLength));
      // The integer 30 replaces any earlier value and matches the loan-length slider's starting
      // value of 30.
      this.loanLengthTF.setValue(new Integer(30));

      this.contractDateTF.setPreferredSize(new Dimension(100,26));
      this.firstPaymentDateTF.setPreferredSize(new Dimension(100,26));
      this.loanAmountTF.setPreferredSize(new Dimension(100,26));
      this.paymentAmountTF.setPreferredSize(new Dimension(100,26));
      this.interestRateTF.setPreferredSize(new Dimension(100,26));
      // Narrower than the other fields, since it shares a cell with the unit buttons.
      this.loanLengthTF.setPreferredSize(new Dimension(40,26));
      this.paymentIntervalComboBox.setPreferredSize(new Dimension(100,26));

      this.contractDateTF.setHorizontalAlignment(SwingConstants.RIGHT);
      this.firstPaymentDateTF.setHorizontalAlignment(SwingConstants.RIGHT);
      this.loanAmountTF.setHorizontalAlignment(SwingConstants.RIGHT);
      this.paymentAmountTF.setHorizontalAlignment(SwingConstants.RIGHT);
      this.interestRateTF.setHorizontalAlignment(SwingConstants.RIGHT);
      this.loanLengthTF.setHorizontalAlignment(SwingConstants.RIGHT);

      // Years and months are exclusive through one ButtonGroup, and both report clicks to the
      // shared handler.
      this.yearsRadioButton = new JRadioButton("years");
      this.yearsRadioButton.setFont(new Font("AvantGard", Font.PLAIN, 12));
      this.monthsRadioButton = new JRadioButton("months");
      this.monthsRadioButton.setFont(new Font("AvantGard", Font.PLAIN, 12));
      ButtonGroup loanLengthUnitButtonGroup = new ButtonGroup();
      loanLengthUnitButtonGroup.add(this.yearsRadioButton);
      loanLengthUnitButtonGroup.add(this.monthsRadioButton);

      // Years is selected before the loan-length slider is created, so the range check there sees
      // this selection.
      this.yearsRadioButton.setSelected(true);
      this.yearsRadioButton.setOpaque(false);
      this.monthsRadioButton.setOpaque(false);
      // Stacks years above months next to the length field.
      JPanel loanLengthUnitPanel = new JPanel();
      BoxLayout loanLengthUnitPanelBoxLayout = new BoxLayout(loanLengthUnitPanel,BoxLayout.Y_AXIS);
      loanLengthUnitPanel.setLayout(loanLengthUnitPanelBoxLayout);
      loanLengthUnitPanel.add(this.yearsRadioButton);
      loanLengthUnitPanel.add(this.monthsRadioButton);
      loanLengthUnitPanel.setOpaque(false);
      this.yearsRadioButton.setOpaque(false);
      this.monthsRadioButton.setOpaque(false);

      //Calculation Buttons For Calculations Panel Text Fields
      JButton loanAmountCalculateButton = new JButton(new ImageIcon(AmortizationWizardGUI
        .class.getResource("/com/galvinor/sa/awiz/gui/grphx/calc.png")));
      // Each calculate button loads the same icon separately. There is no text fallback as in
      // makeToolBarButton, so these resources must be present.
      JButton paymentAmountCalculateButton = new JButton(new ImageIcon(AmortizationWizardGUI
        .class.getResource("/com/galvinor/sa/awiz/gui/grphx/calc.png")));
      JButton interestRateCalculateButton = new JButton(new ImageIcon(AmortizationWizardGUI
        .class.getResource("/com/galvinor/sa/awiz/gui/grphx/calc.png")));
      JButton loanLengthCalculateButton = new JButton(new ImageIcon(AmortizationWizardGUI
        .class.getResource("/com/galvinor/sa/awiz/gui/grphx/calc.png")));


      // The handler keys on these action commands; the tooltips show the same text.
      loanAmountCalculateButton.setActionCommand("Calculate Loan Amount");
      paymentAmountCalculateButton.setActionCommand("Calculate Payment Amount");
      interestRateCalculateButton.setActionCommand("Calculate Interest Rate");
      loanLengthCalculateButton.setActionCommand("Calculate Loan Length");

      loanAmountCalculateButton.setToolTipText("Calculate Loan Amount");
      paymentAmountCalculateButton.setToolTipText("Calculate Payment Amount");
      interestRateCalculateButton.setToolTipText("Calculate Interest Rate");
      loanLengthCalculateButton.setToolTipText("Calculate Loan Length");

      loanAmountCalculateButton.setPreferredSize(new Dimension(22,22));
      paymentAmountCalculateButton.setPreferredSize(new Dimension(22,22));
      interestRateCalculateButton.setPreferredSize(new Dimension(22,22));
      loanLengthCalculateButton.setPreferredSize(new Dimension(22,22));

      //calculationsPanel ActionListeners
      loanAmountCalculateButton.addActionListener(this.awizEventHandler);
      paymentAmountCalculateButton.addActionListener(this.awizEventHandler);
      interestRateCalculateButton.addActionListener(this.awizEventHandler);
      loanLengthCalculateButton.addActionListener(this.awizEventHandler);

      // The interval combo and the unit buttons also report to the handler, so it learns of an
      // interval or unit change as soon as it happens.
      this.paymentIntervalComboBox.addActionListener(this.awizEventHandler);
      this.yearsRadioButton.addActionListener(this.awizEventHandler);
      this.monthsRadioButton.addActionListener(this.awizEventHandler);

      //calculationsPanel Labels
      JLabel contractDateLabel = new JLabel("Contract Date  ");
      contractDateLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel firstPaymentDateLabel = new JLabel("First Payment Date  ");
      firstPaymentDateLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      // Section heading; it is set to 20 points below rather than the 12 used by the field labels.
      JLabel paymentCalculationsLabel = new JLabel("Calculations  ");
      JLabel loanAmountLabel = new JLabel("Loan Amount  ");
      loanAmountLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel paymentAmountLabel = new JLabel("Payment Amount  ");
      paymentAmountLabel.setFont(new Font("AvantGard", Font.BOLD, 12));
      JLabel interestRateLabel = new JLabel("Interest Rate(%)  ");
      interestRateLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel loanLengthLabel = new JLabel("Loan Length  ");
      loanLengthLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel paymentIntervalLabel = new JLabel("Payment Interval  ");
      paymentIntervalLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));

      paymentCalculationsLabel.setAlignmentX(CENTER_ALIGNMENT);
      paymentCalculationsLabel.setFont(new Font("AvantGard", Font.PLAIN, 20));


      //Payment Calculations Panel Main Panel
      JPanel content = new JPanel();
      // p holds the form grid. content wraps it with its default FlowLayout, which ignores the
      // BorderLayout.CENTER constraint given below and centres p at its preferred size.
      JPanel p = new JPanel();
      content.setOpaque(false);
      p.setOpaque(false);
      p.setLayout(new GridBagLayout());
      p.setBorder(new EmptyBorder(new Insets(8,5,5,5)));
      content.add(p, BorderLayout.CENTER);

      //Label Constraints for calculationsPanel;
      GridBagConstraints c = new GridBagConstraints();
      // c is reused for every cell and changed between adds. GridBagLayout copies the constraints
      // on each add, so later changes never affect cells already placed, but gridwidth, anchor and
      // fill carry over to every later add until they are reset.
      c.insets = new Insets(10,0,0,0);
      // A weighty of 1 on every cell spreads any extra height evenly over the rows.
      c.weighty = 1;

      //Payment Calculations Panel Label Constraints
      c.gridx = 0;
      // Labels fill column 0, one per row from 0 to 6, in the same order as the fields placed in
      // column 2.
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;

      p.add(contractDateLabel, c);
      c.gridy = 1;
      p.add(firstPaymentDateLabel, c);
      c.gridy = 2;
      p.add(loanAmountLabel, c);
      c.gridy = 3;
      p.add(loanLengthLabel, c);
      c.gridy = 4;
      p.add(interestRateLabel, c);
      c.gridy = 5;
     p.add(paymentAmountLabel, c);
      c.gridy = 6;
      p.add(paymentIntervalLabel, c);


      //Payment Calculations Panel Text Field Constraints
      c.gridx = 2;
      c.gridy = 0;
      // Fields start at column 2 and span three columns; gridwidth stays 3 for the helper controls
      // placed at column 6 further down.
      c.gridwidth = 3;
      c.anchor = GridBagConstraints.WEST;
      p.add(this.contractDateTF, c);

      c.gridy = 1;
      p.add(this.firstPaymentDateTF, c);

      c.gridy = 2;
      p.add(this.loanAmountTF, c);

      c.gridy = 3;
      // Loan length and its unit buttons share one cell through a small FlowLayout panel.
      JPanel lp = new JPanel();
      lp.add(this.loanLengthTF);
      lp.add(loanLengthUnitPanel);
      p.add(lp, c);

      c.gridy = 4;
      p.add(this.interestRateTF, c);

      c.gridy = 5;
      p.add(this.paymentAmountTF, c);

      c.gridy = 6;
      p.add(this.paymentIntervalComboBox, c);

      // Column 6 holds the helper controls for rows 0 to 5: date pickers, sliders and calculate
      // buttons. The HORIZONTAL fill set here stays on for everything added afterwards, including
      // the balloon row.
      c.gridx = 6;
      c.gridy = 0;
      c.fill = GridBagConstraints.HORIZONTAL;
      // Each date button gets its own DateBtnListener; the action command, not the button object,
      // tells the listener which field to fill.
      JButton cntrtDateBtn = new JButton(new ImageIcon(AmortizationWizardGUI.class.getResource("/com/galvinor/sa/awiz/gui/grphx/cal.gif")));
      cntrtDateBtn.setPreferredSize(new Dimension(20, 23));
      cntrtDateBtn.addActionListener(this.new DateBtnListener());
      cntrtDateBtn.setActionCommand("cntrtDateBtn");
      cntrtDateBtn.setToolTipText("Select Contract Date");
      p.add(cntrtDateBtn, c);

      c.gridy = 1;
      JButton firstPaymentDateBtn = new JButton(new ImageIcon(AmortizationWizardGUI.class.getResource("/com/galvinor/sa/awiz/gui/grphx/cal.gif")));
      firstPaymentDateBtn.setPreferredSize(new Dimension(20, 23));
      firstPaymentDateBtn.addActionListener(this.new DateBtnListener());
      firstPaymentDateBtn.setActionCommand("firstPaymentDateBtn");
      firstPaymentDateBtn.setToolTipText("Select First Payment Date");
      p.add(firstPaymentDateBtn, c);

      c.gridy = 2;
      JPanel pnl = new JPanel();
      // Range 0 to 500000 with 50000 preselected, the same as the field's start value. The
      // listener is added after construction, so the initial value fires nothing; each later move
      // writes the slider's whole-dollar value into loanAmountTF.
      JSlider js = new JSlider(SwingConstants.HORIZONTAL, 0, 500000, 50000);
      js.setName("LoanAmount");
      js.addChangeListener(this.new SliderListener());
      js.setPreferredSize(new java.awt.Dimension(65, 22));
      pnl.add(js);
      pnl.add(loanAmountCalculateButton);
      p.add(pnl, c);

      c.gridy = 3;
      JPanel pnl2 = new JPanel();
      // Years is selected at this point, so the 0 to 30 range with 30 preselected is built; the 0
      // to 360 range is used only if months is selected when this runs.
      if (this.yearsRadioButton.isSelected()) {
        this.js2 = new JSlider(SwingConstants.HORIZONTAL, 0, 30, 30);
      } else {
        this.js2 = new JSlider(SwingConstants.HORIZONTAL, 0, 360, 360);
      }
      this.js2.setFont(new java.awt.Font("AvantGard", Font.PLAIN, 12));
      this.js2.setName("LoanLength");
      this.js2.addChangeListener(this.new SliderListener());
      this.js2.setPreferredSize(new java.awt.Dimension(65, 22));
      pnl2.add(this.js2);
      pnl2.add(loanLengthCalculateButton);
      p.add(pnl2, c);

      // The rate and payment rows have only a calculate button and no slider.
      c.gridy = 4;
      p.add(interestRateCalculateButton, c);

      c.gridy = 5;
      p.add(paymentAmountCalculateButton, c);

      //Payment Calculations Panel Balloon Check Box Constraints
      c.gridx = 9;
      c.gridy = 2;
      // A gridwidth of 2 applies to the balloon-row cells added below.
      c.gridwidth = 2;
      // The balloon option starts unticked with its label to the left of the box; clicks go to the
      // shared handler.
      this.balloonCheckBox = new JCheckBox("Balloon ? ", false);
      this.balloonCheckBox.setFont(new Font("AvantGard", Font.PLAIN, 12));
      this.balloonCheckBox.setHorizontalTextPosition(JCheckBox.LEFT);
      this.balloonCheckBox.setOpaque(false);
      this.balloonCheckBox.addActionListener(this.awizEventHandler);
      this.balloonCheckBox.setAlignmentX(CENTER_ALIGNMENT);

      JLabel balloonPaymentsLabel = new JLabel(" (after payment #)");
      balloonPaymentsLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      balloonPaymentsLabel.setAlignmentX(CENTER_ALIGNMENT);
      // Payment number after which the balloon applies, read from the LegacyAwizFile singleton. It
      // starts disabled, matching the unticked box, and its maximum size equals its preferred
      // size.
      this.balloonTF = new JFormattedTextField(NumberFormat.getIntegerInstance());
      this.balloonTF.setValue(new Integer(LegacyAwizFile.getInstance().balloonStart));
      this.balloonTF.setEnabled(false);
      this.balloonTF.setPreferredSize(new java.awt.Dimension(100, 26));
      this.balloonTF.setMaximumSize(this.balloonTF.getPreferredSize());
      this.balloonTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.balloonCheckBox.setAlignmentX(CENTER_ALIGNMENT);

      // Balloon row 7: checkbox in column 0, field from column 2 and label from column 5, using
      // the gridwidth 2, west anchor and horizontal fill carried over from earlier adds.
      c.gridy = 7;
      c.gridx = 0;
      c.anchor = GridBagConstraints.WEST;
      p.add(this.balloonCheckBox, c);
      c.gridx = 1;
      c.gridx = 2;
      p.add(this.balloonTF, c);
      c.gridx = 5;
      p.add(balloonPaymentsLabel, c);


      //Payment Calculations Component Assembly
      paymentCalculationsPanel.add(paymentCalculationsLabel);
      // Vertical glue above and below the form takes up spare height, so the heading, the form and
      // the Amortize button spread over the column.
      paymentCalculationsPanel.add(Box.createVerticalGlue());
      paymentCalculationsPanel.add(content);

      // Amortize carries its own command and goes to the shared handler.
      JButton amortizeButton = new JButton("Amortize");
      amortizeButton.setFont(new Font("AvantGard", Font.PLAIN, 12));
      amortizeButton.setActionCommand("Amortize");
      amortizeButton.addActionListener(this.awizEventHandler);
      amortizeButton.setAlignmentX(CENTER_ALIGNMENT);
      paymentCalculationsPanel.add(Box.createVerticalGlue());
      paymentCalculationsPanel.add(amortizeButton);

      // The third column is headed Rental and holds the annual cost fields and the minimum monthly
      // rent.
      JLabel amortizationLabel = new JLabel("Rental");
      amortizationLabel.setAlignmentX(CENTER_ALIGNMENT);
      amortizationLabel.setFont(new Font("AvantGard", Font.PLAIN, 18));
      amortizationPanel.add(amortizationLabel);
      amortizationPanel.add(Box.createVerticalGlue());

      JLabel lblTaxes = new JLabel("Annual Taxes ");
      lblTaxes.setFont(new Font("AvantGard", Font.PLAIN, 12));
      lblTaxes.setAlignmentX(CENTER_ALIGNMENT);
      amortizationPanel.add(lblTaxes);


      // Annual cost fields start at 0.00. Equal preferred, maximum and minimum sizes fix them at
      // 100 by 26, so the vertical BoxLayout cannot stretch them.
      this.txtPropTaxes = new JFormattedTextField(this.formatter);
      this.txtPropTaxes.setValue(new Double(0.00));
      this.txtPropTaxes.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.txtPropTaxes.setPreferredSize(new Dimension(100,26));
      this.txtPropTaxes.setMaximumSize(this.txtPropTaxes.getPreferredSize());
      this.txtPropTaxes.setMinimumSize(this.txtPropTaxes.getPreferredSize());
      amortizationPanel.add(this.txtPropTaxes);

      amortizationPanel.add(Box.createRigidArea(new Dimension(0, 8)));


      JLabel lblInsurance = new JLabel("Annual Insurance ", JLabel.LEADING);
      lblInsurance.setFont(new Font("AvantGard", Font.PLAIN, 12));
      lblInsurance.setAlignmentX(CENTER_ALIGNMENT);
      amortizationPanel.add(lblInsurance);

      this.txtPropInsurance = new JFormattedTextField(this.formatter);
      this.txtPropInsurance.setValue(new Double(0.00));
      this.txtPropInsurance.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.txtPropInsurance.setPreferredSize(new Dimension(100,26));
      // Takes its size from the taxes field, which is also 100 by 26.
      this.txtPropInsurance.setMaximumSize(this.txtPropTaxes.getPreferredSize());
      this.txtPropInsurance.setMinimumSize(this.txtPropTaxes.getPreferredSize());
      amortizationPanel.add(this.txtPropInsurance);

      amortizationPanel.add(Box.createRigidArea(new Dimension(0, 8)));

      JLabel lblOther = new JLabel("Other Annual Payments ", JLabel.LEADING);
      lblOther.setFont(new Font("AvantGard", Font.PLAIN, 12));
      lblOther.setAlignmentX(CENTER_ALIGNMENT);
      amortizationPanel.add(lblOther);

      this.txtPropOther = new JFormattedTextField(this.formatter);
      this.txtPropOther.setValue(new Double(0.00));
      this.txtPropOther.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.txtPropOther.setPreferredSize(new Dimension(100,26));
      this.txtPropOther.setMaximumSize(this.txtPropOther.getPreferredSize());
      this.txtPropOther.setMinimumSize(this.txtPropOther.getPreferredSize());
      amortizationPanel.add(this.txtPropOther);

      amortizationPanel.add(Box.createRigidArea(new Dimension(0, 8)));

      JLabel lblRent = new JLabel("Minimum Monthly Rent");
      lblRent.setFont(new Font("AvantGard", Font.PLAIN, 12));
      lblRent.setAlignmentX(CENTER_ALIGNMENT);
      amortizationPanel.add(lblRent);

      // Read-only, so the user cannot type a rent; it starts at 0.00.
      this.txtRent = new JFormattedTextField(this.formatter);
      this.txtRent.setValue(new Double(0.00));
      this.txtRent.setEditable(false);
      this.txtRent.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.txtRent.setPreferredSize(new Dimension(100,26));
      this.txtRent.setMaximumSize(this.txtRent.getPreferredSize());
      this.txtRent.setMinimumSize(this.txtRent.getPreferredSize());
      amortizationPanel.add(this.txtRent);

      amortizationPanel.add(Box.createVerticalGlue());

      // Calculate Rent sends the same command as the payment-amount calculate button, so the
      // handler cannot tell the two apart by command.
      JButton calcMinRent = new JButton("Calculate Rent");
      calcMinRent.setFont(new Font("AvantGard", Font.PLAIN, 12));
      calcMinRent.setActionCommand("Calculate Payment Amount");
      calcMinRent.addActionListener(this.awizEventHandler);
      calcMinRent.setAlignmentX(CENTER_ALIGNMENT);

      amortizationPanel.add(calcMinRent);

      //Payment Tracking
      this.numPaymentsMadeTF = new JFormattedTextField(NumberFormat.getIntegerInstance());
      // Tracking outputs: every field here except the payment count is read-only and uses the
      // shared currency factory.
      this.remainingBalanceTF = new JFormattedTextField(this.formatter);
      this.interestPaidTF = new JFormattedTextField(this.formatter);
      this.principalPaidTF = new JFormattedTextField(this.formatter);
      this.principalPaidWithExtraTF = new JFormattedTextField(this.formatter);
      this.principalPaidDifferenceTF = new JFormattedTextField(this.formatter);
      this.interestPaidWithExtraTF = new JFormattedTextField(this.formatter);
      this.interestPaidDifferenceTF = new JFormattedTextField(this.formatter);

      this.remainingBalanceTF.setEditable(false);
      this.interestPaidTF.setEditable(false);
      this.principalPaidTF.setEditable(false);
      this.principalPaidWithExtraTF.setEditable(false);
      this.principalPaidDifferenceTF.setEditable(false);
      this.interestPaidWithExtraTF.setEditable(false);
      this.interestPaidDifferenceTF.setEditable(false);

      // All start at zero. Some hold Integer and some Double; the number formatters display
      // either.
      this.numPaymentsMadeTF.setValue(new Integer(0));
      this.remainingBalanceTF.setValue(new Double(0));
      this.interestPaidTF.setValue(new Double(0));
      this.principalPaidTF.setValue(new Double(0));
      this.principalPaidWithExtraTF.setValue(new Integer(0));
      this.principalPaidDifferenceTF.setValue(new Integer(0));
      this.interestPaidWithExtraTF.setValue(new Integer(0));
      this.interestPaidDifferenceTF.setValue(new Integer(0));

      this.numPaymentsMadeTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.remainingBalanceTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.interestPaidTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.principalPaidTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.principalPaidWithExtraTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.principalPaidDifferenceTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.interestPaidWithExtraTF.setHorizontalAlignment(JFormattedTextField.RIGHT);
      this.interestPaidDifferenceTF.setHorizontalAlignment(JFormattedTextField.RIGHT);

      // Equal preferred, maximum and minimum sizes keep these fields from stretching inside their
      // BoxLayout panels.
      this.numPaymentsMadeTF.setPreferredSize(new Dimension(45,26));
      this.remainingBalanceTF.setPreferredSize(new Dimension(120,26));
      this.interestPaidTF.setPreferredSize(new Dimension(120,26));
      this.principalPaidTF.setPreferredSize(new Dimension(120,26));

      this.numPaymentsMadeTF.setMaximumSize(new Dimension(45,26));
      this.remainingBalanceTF.setMaximumSize(new Dimension(120,26));
      this.interestPaidTF.setMaximumSize(new Dimension(120,26));
      this.principalPaidTF.setMaximumSize(new Dimension(120,26));

      this.numPaymentsMadeTF.setMinimumSize(new Dimension(45,26));
      this.remainingBalanceTF.setMinimumSize(new Dimension(120,26));
      this.interestPaidTF.setMinimumSize(new Dimension(120,26));
      this.principalPaidTF.setMinimumSize(new Dimension(120,26));

      this.principalPaidWithExtraTF.setPreferredSize(new Dimension(120,26));
      this.principalPaidDifferenceTF.setPreferredSize(new Dimension(120,26));
      this.interestPaidWithExtraTF.setPreferredSize(new Dimension(120,26));
      this.interestPaidDifferenceTF.setPreferredSize(new Dimension(120,26));

      this.principalPaidWithExtraTF.setMaximumSize(new Dimension(120,26));
      this.principalPaidDifferenceTF.setMaximumSize(new Dimension(120,26));
      this.interestPaidWithExtraTF.setMaximumSize(new Dimension(120,26));
      this.interestPaidDifferenceTF.setMaximumSize(new Dimension(120,26));

      this.principalPaidWithExtraTF.setMinimumSize(new Dimension(120,26));
      this.principalPaidDifferenceTF.setMinimumSize(new Dimension(120,26));
      this.interestPaidWithExtraTF.setMinimumSize(new Dimension(120,26));
      this.interestPaidDifferenceTF.setMinimumSize(new Dimension(120,26));

      // Track has its own command and goes to the shared handler.
      JButton trackButton = new JButton("Track");
      trackButton.setFont(new Font("AvantGard", Font.PLAIN, 12));
      trackButton.setActionCommand("Track");
      trackButton.addActionListener(this.awizEventHandler);
      trackButton.setAlignmentX(CENTER_ALIGNMENT);

      //Jlabels For Payment Tracking Tab
      JLabel paymentTrackingLabel = new JLabel("Payment Tracking");
      paymentTrackingLabel.setFont(new Font("AvantGard", Font.PLAIN, 18));
      JLabel numPaymentsMadeLabel = new JLabel("Number of Payments Made?");
      JLabel remainingBalanceLabel = new JLabel("Remaining Balance");
      remainingBalanceLabel.setFont(new Font("AvantGard", Font.BOLD, 12));
      JLabel principalPaidLabel = new JLabel("Without Extra Payment");
      principalPaidLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel principalPaidWithExtraLbl = new JLabel("With Extra Payment");
      principalPaidWithExtraLbl.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel principalPaidDifferenceLbl = new JLabel("Difference");
      principalPaidDifferenceLbl.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel interestPaidLabel = new JLabel("Without Extra Payment");
      interestPaidLabel.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel interestPaidWithExtraLbl = new JLabel("With Extra Payment");
      interestPaidWithExtraLbl.setFont(new Font("AvantGard", Font.PLAIN, 12));
      JLabel interestPaidDifferenceLbl = new JLabel("Difference");
      interestPaidDifferenceLbl.setFont(new Font("AvantGard", Font.PLAIN, 12));

      paymentTrackingLabel.setAlignmentX(CENTER_ALIGNMENT);
      numPaymentsMadeLabel.setAlignmentX(CENTER_ALIGNMENT);
      remainingBalanceLabel.setAlignmentX(CENTER_ALIGNMENT);
      interestPaidLabel.setAlignmentX(CENTER_ALIGNMENT);
      principalPaidLabel.setAlignmentX(CENTER_ALIGNMENT);
      principalPaidWithExtraLbl.setAlignmentX(CENTER_ALIGNMENT);
      principalPaidDifferenceLbl.setAlignmentX(CENTER_ALIGNMENT);
      interestPaidWithExtraLbl.setAlignmentX(CENTER_ALIGNMENT);
      interestPaidDifferenceLbl.setAlignmentX(CENTER_ALIGNMENT);


      paymentTrackingLabel.setFont(new Font("AvantGard", Font.PLAIN, 18));
      paymentTrackingPanel.add(paymentTrackingLabel);
      // Payment count row: the integer field plus a 0 to 360 slider that writes its value into it,
      // framed by a lowered etched titled border.
      JPanel pnl3 = new JPanel();
      javax.swing.border.Border loweredetched1 = BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED);
      javax.swing.border.TitledBorder paymentsMadeTitle = BorderFactory.createTitledBorder(loweredetched1, "Number of Payments Made?");
      paymentsMadeTitle.setTitleJustification(javax.swing.border.TitledBorder.LEFT);
      paymentsMadeTitle.setTitlePosition(javax.swing.border.TitledBorder.TOP);
      pnl3.setBorder(paymentsMadeTitle);
      pnl3.setPreferredSize(new java.awt.Dimension(280, 60));
      pnl3.setMaximumSize(new java.awt.Dimension(280, 60));
      // Starts at 0 like the field; moving it sets numPaymentsMadeTF through SliderListener.
      JSlider js3 = new JSlider(SwingConstants.HORIZONTAL, 0, 360, 0);
      js3.setName("NumberOfPaymentsMade");
      js3.addChangeListener(this.new SliderListener());
      js3.setPreferredSize(new java.awt.Dimension(155, 22));
      pnl3.add(this.numPaymentsMadeTF);
      pnl3.add(js3);
      paymentTrackingPanel.add(pnl3);

      JPanel extraPmtPnl = new JPanel();
      javax.swing.border.Border loweredetched = BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED);
      javax.swing.border.TitledBorder extraPmtTitle = BorderFactory.createTitledBorder(loweredetched, "Extra Payments");
      extraPmtTitle.setTitleJustification(javax.swing.border.TitledBorder.LEFT);
      extraPmtTitle.setTitlePosition(javax.swing.border.TitledBorder.TOP);
      extraPmtPnl.setBorder(extraPmtTitle);
      extraPmtPnl.setPreferredSize(new java.awt.Dimension(280, 60));
      extraPmtPnl.setMaximumSize(new java.awt.Dimension(280, 60));
      JLabel addLbl = new JLabel("Add ");

      // The extra payment starts at 0. It can be typed, or set by the slider below, which gives
      // only whole amounts from 0 to 100.
      this.extraPmtTF = new JFormattedTextField(this.formatter);
      this.extraPmtTF.setPreferredSize(new java.awt.Dimension(55, 23));
      this.extraPmtTF.setValue(new Double(0));
      // This local variable shadows the field of the same name, so this.paymentIntervalComboBox
      // still refers to the calculations-column combo; this one offers only Monthly.
      JComboBox paymentIntervalComboBox = new JComboBox(new Object[] {"Monthly"});
      paymentIntervalComboBox.setFont(new Font("AvantGard", Font.PLAIN, 12));

      JSlider js4 = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);
      js4.setPreferredSize(new java.awt.Dimension(85, 22));
      js4.setName("ExtraPmt");
      js4.addChangeListener(this.new SliderListener());
      extraPmtPnl.add(addLbl);
      extraPmtPnl.add(this.extraPmtTF);
      extraPmtPnl.add(js4);
      extraPmtPnl.add(paymentIntervalComboBox);
      paymentTrackingPanel.add(extraPmtPnl);

      // Summary layout: remaining balance on top, then principal and interest side by side, each
      // showing without-extra, with-extra and difference values. One gray line border object is
      // used by the summary title and both inner titles.
      JPanel summaryPnl = new JPanel();
      javax.swing.border.Border grayLineBorder = BorderFactory.createLineBorder(Color.GRAY, 1);
      javax.swing.border.TitledBorder summaryTitle = BorderFactory.createTitledBorder(grayLineBorder, "Summary");
      summaryTitle.setTitleColor(Color.BLACK);
      summaryTitle.setTitleJustification(javax.swing.border.TitledBorder.CENTER);
      summaryTitle.setTitlePosition(javax.swing.border.TitledBorder.TOP);
      summaryPnl.setBorder(summaryTitle);
      BoxLayout summaryPanelBoxLayout = new BoxLayout(summaryPnl,BoxLayout.Y_AXIS);
      summaryPnl.setLayout(summaryPanelBoxLayout);
      summaryPnl.setPreferredSize(new java.awt.Dimension(316, 205));
      summaryPnl.setMaximumSize(new java.awt.Dimension(316, 205));
      JPanel remainingBalPnl = new JPanel();
      BoxLayout remainingBalPnlBoxLayout = new BoxLayout(remainingBalPnl,BoxLayout.X_AXIS);
      remainingBalPnl.setLayout(remainingBalPnlBoxLayout);
      remainingBalPnl.add(remainingBalanceLabel);
      remainingBalPnl.add(this.remainingBalanceTF);
      summaryPnl.add(remainingBalPnl);

      JPanel principalInterestPnl = new JPanel();
      BoxLayout principalInterestPnlBoxLayout = new BoxLayout(principalInterestPnl,BoxLayout.X_AXIS);
      principalInterestPnl.setLayout(principalInterestPnlBoxLayout);

      JPanel principalPnl = new JPanel();
      BoxLayout principalPnlBoxLayout = new BoxLayout(principalPnl,BoxLayout.Y_AXIS);
      principalPnl.setLayout(principalPnlBoxLayout);
      javax.swing.border.TitledBorder principalPnlTitle = BorderFactory.createTitledBorder(grayLineBorder,"Principal Paid");
      principalPnlTitle.setTitleColor(Color.black);
      principalPnlTitle.setTitleJustification(javax.swing.border.TitledBorder.LEFT);
      principalPnlTitle.setTitlePosition(javax.swing.border.TitledBorder.TOP);
      // A null font name gives Java's default font at 12 points.
      principalPnlTitle.setTitleFont(new Font(null, Font.PLAIN, 12));

      principalPnl.setBorder(principalPnlTitle);
      principalPnl.add(principalPaidLabel);
      principalPnl.add(this.principalPaidTF);
      principalPnl.add(principalPaidWithExtraLbl);
      principalPnl.add(this.principalPaidWithExtraTF);
      principalPnl.add(principalPaidDifferenceLbl);
      principalPnl.add(this.principalPaidDifferenceTF);
      principalInterestPnl.add(principalPnl);

      JPanel interestPnl = new JPanel();
      BoxLayout interestPnlBoxLayout = new BoxLayout(interestPnl,BoxLayout.Y_AXIS);
      interestPnl.setLayout(interestPnlBoxLayout);
      javax.swing.border.TitledBorder interestPnlTitle = BorderFactory.createTitledBorder(grayLineBorder, "Interest Paid");
      interestPnlTitle.setTitleColor(Color.BLACK);
      interestPnlTitle.setTitleJustification(javax.swing.border.TitledBorder.LEFT);
      interestPnlTitle.setTitlePosition(javax.swing.border.TitledBorder.TOP);
      interestPnlTitle.setTitleFont(new Font(null, Font.PLAIN, 12));

      interestPnl.setBorder(interestPnlTitle);
      interestPnl.add(interestPaidLabel);
      interestPnl.add(this.interestPaidTF);
      interestPnl.add(interestPaidWithExtraLbl);
      interestPnl.add(this.interestPaidWithExtraTF);
      interestPnl.add(interestPaidDifferenceLbl);
      interestPnl.add(this.interestPaidDifferenceTF);
      principalInterestPnl.add(interestPnl);
      summaryPnl.add(principalInterestPnl);
      paymentTrackingPanel.add(summaryPnl);

      // Glue takes the spare height so the Track button sits at the bottom of the column.
      paymentTrackingPanel.add(Box.createVerticalGlue());
      paymentTrackingPanel.add(trackButton);

      // Columns run left to right as calculations, tracking and rental, with horizontal glue
      // taking the spare width between them.
      calculationsPanel.add(paymentCalculationsPanel);
      calculationsPanel.add(Box.createHorizontalGlue());
      calculationsPanel.add(paymentTrackingPanel);
      calculationsPanel.add(Box.createHorizontalGlue());
      calculationsPanel.add(amortizationPanel);
      // The layered pane has no layout manager, so this explicit 940 by 400 bound is all that
      // gives the panel a size; without it the panel would be zero-sized and would not show.
      calculationsPanel.setBounds(0,0,940,400);

      // Placed on layer 4 of the layered pane, where it is the only child.
      this.calculationsLayeredPane.add(calculationsPanel, new Integer(4));
	}//end makeCalculationsPanel


	/**
	 * Wraps the already-built awizTable in a BorderLayout panel so it fills the tab; awizTable
	 * must be non-null before this runs.
	 */
	private void makeAmortizationSchedulePanel() {
		this.amortizationSchedulePanel = new JPanel();
		this.amortizationSchedulePanel.setLayout(new BorderLayout());
    	this.amortizationSchedulePanel.setPreferredSize(new Dimension(780,380));
    	this.amortizationSchedulePanel.add(this.awizTable, BorderLayout.CENTER);
	}

	/**
	 * Shows the InterestRateTable singleton in a white FlowLayout panel, so the table keeps its
	 * preferred size instead of filling the tab. A component has one parent, so adding the
	 * singleton here makes this panel its parent.
	 */
	private void makeInterestRateTablePanel() {
	  this.interestRateTablePanel = new JPanel();
	  this.interestRateTablePanel.setBackground(Color.WHITE);
	  this.interestRateTablePanel.setAlignmentX(CENTER_ALIGNMENT);
	  this.interestRateTablePanel.add(InterestRateTable.getInstance());
	}

	//=========================================================================
	//Public Methods ==========================================================
	//=========================================================================
	public void updateTable() {
	  // Refreshes the schedule table and then the interest-rate singleton, so both tabs are
	  // updated together whichever tab is showing.
	  this.awizTable.update();
	  InterestRateTable.getInstance().update();
	}

	//=========================================================================
	//Listeners, Handlers, And Internal Classes ===============================
	//=========================================================================
	private class ExportCsvAction implements ActionListener {
		/**
		 * Used by both the Export menu item and the toolbar button. It opens a save dialog in the
		 * last save directory if the LegacyAwizFile singleton has one, records the chosen file's
		 * name, path and directory there, then calls DataIO.exportFile, which takes no arguments
		 * and so must find its target in those fields. An OK result is logged, ERROR shows a
		 * dialog and any other result does nothing; cancelling leaves the fields unchanged.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			//Get the FileChooser setup
			JFileChooser fileChooser;
			if (LegacyAwizFile.getInstance().saveDirectory != null)
			  fileChooser = new JFileChooser(LegacyAwizFile.getInstance().saveDirectory);
			else
			  fileChooser = new JFileChooser();
			if (fileChooser.showSaveDialog(AmortizationWizardGUI.this) == JFileChooser.APPROVE_OPTION) {
	        File fileToSave = fileChooser.getSelectedFile();
	        LegacyAwizFile.getInstance().fileName = fileToSave.getName();
	        LegacyAwizFile.getInstance().filePath =  fileToSave.getPath();
	        // Stored so the next export dialog opens in the same directory.
	        LegacyAwizFile.getInstance().saveDirectory = fileChooser.getCurrentDirectory().getPath();
	        //Time to perform the save
	        int saveResponse = DataIO.exportFile();
	        if (saveResponse == DataIO.OK)
	          Log.log(Log.LMSG_MESSAGE, this, "File Successfully Saved");
	        else if (saveResponse == DataIO.ERROR)
	          JOptionPane.showMessageDialog(AmortizationWizardGUI.this,
	          "ERROR: An Unknown Error Occured.", "ERROR", JOptionPane.ERROR_MESSAGE);
	      }
		}
	}

	/**
	 * <b>Description:</b><br>
	 * The ActionListener for the contract and first payment date buttons.
	 *
	 */
	private class DateBtnListener implements ActionListener {
	    /**
	     * The picker has no owner and always opens on today's date, not on the field's current
	     * value. Any command other than cntrtDateBtn fills the first payment date field.
	     */
	    @Override
	    public void actionPerformed(ActionEvent e) {
	        DateChooser dateChooser = new DateChooser(null,"Select Date");
	        Date newDate = dateChooser.select(new Date());
	        if (newDate == null) return; // cancelled: the field keeps its date
	        if (e.getActionCommand().equals("cntrtDateBtn")) {
	            AmortizationWizardGUI.this.contractDateTF.setValue(newDate);
	        } else
	            AmortizationWizardGUI.this.firstPaymentDateTF.setValue(newDate);

	    }

	}

	/**
	 * Sends any slider change to the matching text field, chosen by the slider's name with case
	 * ignored. A slider whose name matches nothing changes nothing, and an unnamed slider would
	 * fail on the null name. It fires on every value change, including during a drag, so the field
	 * updates continuously.
	 */
	private class SliderListener implements ChangeListener {
	        @Override
	        public void stateChanged(ChangeEvent e) {
	                JSlider source = (JSlider)e.getSource();
	                String name = source.getName();
	                int s = source.getValue();
	                // Loan amount and extra payment go in as Double to suit the currency fields,
	                // while length and payment count are boxed to Integer; for example, a slider
	                // at 25 sets loanLengthTF to 25.
	                if (name.equalsIgnoreCase("LoanAmount"))
	                        AmortizationWizardGUI.this.loanAmountTF.setValue(new Double(s));
	                if (name.equalsIgnoreCase("LoanLength"))
	                        AmortizationWizardGUI.this.loanLengthTF.setValue(s);
	                if (name.equalsIgnoreCase("NumberOfPaymentsMade"))
	                        AmortizationWizardGUI.this.numPaymentsMadeTF.setValue(s);
	                 if (name.equalsIgnoreCase("ExtraPmt"))
	                        AmortizationWizardGUI.this.extraPmtTF.setValue(new Double(s));

	        }
	}
}
