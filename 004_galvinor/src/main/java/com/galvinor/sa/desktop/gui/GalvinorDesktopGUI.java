/*
 * Builds and runs the desktop launcher window: a tree of state-filtered form products on the left,
 * a card-switched information area at upper right, and a row of toggle buttons for standalone
 * products at lower right. The frame is its own listener for window, action, mouse and
 * tree-selection events. Every user action passes through actionPerformed or valueChanged, which
 * set the shared selectedProduct field and then call updateInfoPanel to redraw the information
 * cards. Launching goes through launchProduct, which may start a background update, launch
 * directly, or open the activation dialog, whose buttons report back into actionPerformed. Package
 * installation and reload rebuild the tree and standalone panel from the product database between
 * loadingScreen and killLoadingScreen.
 */
package com.galvinor.sa.desktop.gui;

import com.galvinor.sa.desktop.Tfdt;
import com.galvinor.sa.desktop.bundle.TfdtBundleInstaller;
import com.galvinor.sa.desktop.licensesystem.LicenseGenerator;
import com.galvinor.sa.desktop.products.ActivationManager;
import com.galvinor.sa.desktop.products.FormProduct;
import com.galvinor.sa.desktop.products.Product;
import com.galvinor.sa.desktop.products.ProductDatabase;
import com.galvinor.sa.desktop.products.StandaloneProduct;
import com.galvinor.sa.desktop.products.Version;
import com.galvinor.sa.desktop.system.OS;
import com.galvinor.sa.desktop.system.SystemPathManager;
import com.galvinor.sa.desktop.updater.NetUpdater;
import com.galvinor.util.bundle.BasicBundleInstaller;
import com.galvinor.util.bundle.JarBundle;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The frame registers itself as listener on nearly every control, so handlers first tell sources
 * apart by runtime type (JToggleButton, JComboBox, JMenuItem, JButton) and then by action command
 * or menu text. Renaming a menu item or an action string without updating actionPerformed silently
 * disconnects that control.
 */
public class GalvinorDesktopGUI
  extends JFrame
  implements WindowListener,
    ActionListener,
    MouseListener,
    TreeSelectionListener
{
  private String emailButtonString =
      "<html><u>Send an Email to Tech Support</u>&nbsp;&nbsp;&nbsp;&nbsp;</html>";
  private String provideFeedback =
      "<html><u>Provide Feedback on this Program</u></html>";
  /**
   * Action commands given to the product, instruction and activation buttons; actionPerformed
   * compares against these same fields, so each value must stay distinct from the others and from
   * the literal "Launch" used by the launch button.
   */
  private String action_InstructionsButton = "InstructionsButton";
  private String action_GovtInstructionsButton = "GovtInstructionsButton";
  private String action_TechSupportButton = "TechSupportButton";
  private String action_FeedbackButton = "FeedBackButton";
  private String action_RegisterButton = "RegisterButton";
  private String action_TrialButton = "TrialButton";

  private JSplitPane vertSplitPane;
  private JSplitPane horizSplitPane;
  private JMenuBar menuBar;
  private JScrollPane treePane;
  private JScrollPane infoPane;
  private JScrollPane standaloneScrollPane;
  private JTree productTree;
  private JPanel superInfoPanel;
  private JPanel infoPanel;
  /** lowest layer in the infoLayeredPanel */
  private JLabel backgroundLabel;
  /** second background layer, shown for installed products */
  private JLabel backgroundLabel2;
  /** for the information part of the GUI */
  private JLayeredPane infoLayeredPanel;
  private JPanel launchButtonPanel;
  private JPanel startupPanel;
  private JPanel productPanel;
  private JPanel versionPanel;
  private JPanel clientPanel;
  private JPanel productButtonPanel;
  private JLabel productLabel;
  private JLabel uninstalledProductLabel;
  private JLabel wordProcLabel;
  private JPanel uninstalledProductPanel;
  private JButton instructionsButton;
  private JButton govtInstructionsButton;

  /**
   * Shared by infoPanel and every cardLayout.show call; the card names given when the cards are
   * added in makeProductInfoPanel must match the strings passed to show elsewhere, since
   * CardLayout ignores an unknown name and leaves the current card in place.
   */
  private CardLayout cardLayout = new CardLayout();
  private JWindow progressWindow;
  private JButton launchButton;
  private JDialog activationDialog;
  private JTextField licenseNumberTF;

  private ImageIcon thorpeformsIcon =
      new ImageIcon(GalvinorDesktopGUI.class.getResource(
      "/com/galvinor/sa/desktop/gui/grphx/thorpeforms.png"));
  private JLabel thorpeformsLabel =
      new JLabel(thorpeformsIcon);
  private ImageIcon backgroundIcon =
      new ImageIcon(GalvinorDesktopGUI.class.getResource(
      "/com/galvinor/sa/desktop/gui/grphx/infobackground.png"));
  private ImageIcon backgroundIcon2 =
      new ImageIcon(GalvinorDesktopGUI.class.getResource(
      "/com/galvinor/sa/desktop/gui/grphx/infobackground2.png"));

  /**
   * Every StandaloneProduct from the database, including discontinued uninstalled ones that get no
   * button; actionPerformed searches it by short name to map a pressed toggle button back to its
   * product, and its size sets the standalone panel width.
   */
  private Vector standalones;
  /**
   * The toggle buttons built in makeStandalonePanel, in database order; used to clear the selected
   * state of the other buttons when one is pressed or when a tree node is chosen.
   */
  private Vector buttons;
  /**
   * Product shown in the information area and used by launch, instructions, feedback and
   * activation; it is null until the first tree or button selection, and the launch button and
   * product card stay hidden until then.
   */
  private Product selectedProduct;
  /**
   * Version string passed to the feedback and support boxes; only updateSelectedProduct, for form
   * products, and the version combo box set it, so it keeps whatever value was set last.
   */
  private String selectedVersion = "";
  /**
   * Fetched once as the frame is built, before the constructor body runs; reload and package
   * installation call load on this same object and then rebuild the views from it.
   */
  private ProductDatabase database = Tfdt.getProductDatabase();
  private static Font commonFont =
    new Font("Sans-Serif", Font.PLAIN, 14);

  /**
   * The build order matters: treePane must exist before makeProductTree sets its viewport,
   * makeStandalonePanel must create standaloneScrollPane before it is sized, and
   * makeLaunchButtonPanel must run before makeProductInfoPanel, which adds launchButtonPanel into
   * superInfoPanel. The frame is shown only at the end, fully assembled.
   */
  public GalvinorDesktopGUI() {
    super("GalvinorForms Desktop");
    setIconImage(new ImageIcon(GalvinorDesktopGUI.class.getResource(
        "/com/galvinor/sa/desktop/gui/grphx/program-icon.png")).getImage());
    makeMenuBar();
    treePane = new JScrollPane();
    treePane.setBorder(BorderFactory.createEmptyBorder());
    makeProductTree();
    makeStandalonePanel();
    makeLaunchButtonPanel();
    makeProductInfoPanel();

    // Fixed sizes hold the split panes at their laid-out proportions: 200 wide on the left, and on
    // the right 375 high for information plus 175 for standalone buttons, matching the 550 by 375
    // panel and background sizes used in makeProductInfoPanel.
    standaloneScrollPane.setMaximumSize(new Dimension(550, 175));
    standaloneScrollPane.setMinimumSize(new Dimension(550, 175));
    standaloneScrollPane.setPreferredSize(new Dimension(550, 175));
    treePane.setMaximumSize(new Dimension(200, 550));
    treePane.setMinimumSize(new Dimension(200, 550));
    treePane.setPreferredSize(new Dimension(200, 550));
    infoPane.setMaximumSize(new Dimension(550, 375));
    infoPane.setMinimumSize(new Dimension(550, 375));
    infoPane.setPreferredSize(new Dimension(550, 375));

    horizSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    horizSplitPane.setTopComponent(infoPane);
    horizSplitPane.setBottomComponent(standaloneScrollPane);

    vertSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    vertSplitPane.setLeftComponent(treePane);
    vertSplitPane.setRightComponent(horizSplitPane);

    addWindowListener(this);
    setJMenuBar(menuBar);

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(vertSplitPane, BorderLayout.CENTER);
    // bottom status bar showing the selected word processor
    JPanel statusPanel = new JPanel();
    statusPanel.setPreferredSize(new Dimension(5, 20));
    statusPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
    statusPanel.setLayout(new BorderLayout());
    // Any property value other than exactly "WORD" (the comparison is case-sensitive) selects the
    // second display name; setWordProcessor can replace the label text later.
    String wordprocname = Tfdt.getProperty("desktop.wordProc").equals("WORD") ?
        "Microsoft Word" : "Corel WordPerfect";
    statusPanel.add(wordProcLabel = new JLabel(wordprocname),
        BorderLayout.EAST);
    mainPanel.add(statusPanel, BorderLayout.SOUTH);
    getContentPane().add(mainPanel);

    setSize(750, 570);
    setResizable(false);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the frame on screen: on a 1024 by 768 screen the 750 by 570 window lands at (137,
    // 99), since (1024 - 750) / 2 = 137 and (768 - 570) / 2 = 99.
    setLocation( (d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
    show();
  }

  /**
   * Changes only the status-bar label text shown at the bottom right of the frame.
   */
  public void setWordProcessor(String name) {
    wordProcLabel.setText(name);
  }

  /**
   * Assembles the upper-right information area as a layered pane: two background images on layers
   * 0 and 1 and the content panel on layer 2. The content is a CardLayout panel with three cards
   * (startup message, installed product, uninstalled product) above the launch button panel, so
   * this method depends on launchButtonPanel already existing.
   */
  private void makeProductInfoPanel() {
    infoPane = new JScrollPane();
    infoPane.setBorder(BorderFactory.createEmptyBorder());
    infoLayeredPanel = new JLayeredPane();
    infoLayeredPanel.setBorder(BorderFactory.createEmptyBorder());

    superInfoPanel = new JPanel();
    BoxLayout superInfoLayout = new BoxLayout(superInfoPanel, BoxLayout.Y_AXIS);
    superInfoPanel.setLayout(superInfoLayout);
    superInfoPanel.setPreferredSize(new Dimension(550, 375));
    superInfoPanel.setMaximumSize(new Dimension(550, 375));
    superInfoPanel.setMinimumSize(new Dimension(550, 375));

    superInfoPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    superInfoPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
    superInfoPanel.setOpaque(false);

    // Sized 60 pixels shorter than superInfoPanel so that the 60-high launchButtonPanel stacked
    // below it fits the 375 total: 315 + 60 = 375.
    infoPanel = new JPanel(cardLayout);
    infoPanel.setPreferredSize(new Dimension(550, 315));
    infoPanel.setMaximumSize(new Dimension(550, 315));
    infoPanel.setMinimumSize(new Dimension(550, 315));
    infoPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    infoPanel.setOpaque(false);

    startupPanel = new JPanel();
    BoxLayout startupLayout = new BoxLayout(startupPanel, BoxLayout.Y_AXIS);
    startupPanel.setLayout(startupLayout);
    ImageIcon startupMessageIcon = new ImageIcon(GalvinorDesktopGUI.class.
            getResource("/com/galvinor/sa/desktop/gui/grphx/startupmessage.png"));
    JLabel startupMessageLabel = new JLabel(startupMessageIcon);
    startupPanel.add(startupMessageLabel);
    startupPanel.setOpaque(false);

    productPanel = new JPanel();
    BoxLayout productLayout = new BoxLayout(productPanel, BoxLayout.Y_AXIS);
    productPanel.setLayout(productLayout);
    productPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    productPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
    productPanel.setBackground(new Color(207, 221, 228));
    productPanel.setOpaque(false);

    uninstalledProductPanel = new JPanel();
    BoxLayout uninstalledLayout = new BoxLayout(uninstalledProductPanel,
                                                BoxLayout.Y_AXIS);
    uninstalledProductPanel.setLayout(uninstalledLayout);
    uninstalledProductPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    uninstalledProductPanel.setOpaque(false);

    productLabel = new JLabel();
    productLabel.setFont(new Font("", Font.BOLD, 24));
    productLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    productLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    productLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
    productLabel.setPreferredSize(new Dimension(300, 50));
    productLabel.setMinimumSize(new Dimension(300, 50));
    productLabel.setOpaque(false);
    productLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

    // GridLayout(1, 0) gives one row with as many equal-width columns as children, here two:
    // version, client and instruction controls on the left, support and feedback buttons on the
    // right.
    JPanel productColumns = new JPanel(new GridLayout(1, 0));
    productColumns.setOpaque(false);
    JPanel productLeftPanel = new JPanel();
    productLeftPanel.setLayout(new BoxLayout(productLeftPanel,
                                             BoxLayout.Y_AXIS));
    productLeftPanel.setOpaque(false);
    JPanel productRightPanel = new JPanel();
    productRightPanel.setLayout(new BoxLayout(productRightPanel,
                                              BoxLayout.Y_AXIS));
    productRightPanel.setOpaque(false);

    versionPanel = new JPanel();
    BoxLayout versionLayout = new BoxLayout(versionPanel, BoxLayout.Y_AXIS);
    versionPanel.setLayout(versionLayout);
    versionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    versionPanel.setOpaque(false);

    clientPanel = new JPanel();
    BoxLayout clientLayout = new BoxLayout(clientPanel, BoxLayout.Y_AXIS);
    clientPanel.setLayout(clientLayout);
    clientPanel.setOpaque(false);

    productButtonPanel = new JPanel();
    BoxLayout productButtonLayout = new BoxLayout(productButtonPanel,
                                                  BoxLayout.Y_AXIS);
    productButtonPanel.setLayout(productButtonLayout);
    productButtonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    productButtonPanel.setOpaque(false);

    instructionsButton = new JButton(
        "<html><u>Product Instructions</u>" +
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</html>",
        new ImageIcon(GalvinorDesktopGUI.class.getResource(
        "/com/galvinor/sa/desktop/gui/grphx/galvinor-instructions.png")));
    instructionsButton.setActionCommand(action_InstructionsButton);
    instructionsButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    instructionsButton.addActionListener(this);
    instructionsButton.addMouseListener(this);
    instructionsButton.setContentAreaFilled(false);
    instructionsButton.setBorderPainted(true);

    govtInstructionsButton =
        new JButton("<html><u>Government Instructions</u></html>",
                    new ImageIcon(GalvinorDesktopGUI.class.getResource(
        "/com/galvinor/sa/desktop/gui/grphx/gov-instructions.png")));
    govtInstructionsButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    govtInstructionsButton.addActionListener(this);
    govtInstructionsButton.addMouseListener(this);
    govtInstructionsButton.setContentAreaFilled(false);
    govtInstructionsButton.setBorderPainted(true);
    govtInstructionsButton.setActionCommand(action_GovtInstructionsButton);

    productButtonPanel.add(instructionsButton);
    productButtonPanel.add(govtInstructionsButton);

    productLeftPanel.add(versionPanel);
    productLeftPanel.add(Box.createVerticalGlue());
    productLeftPanel.add(clientPanel);
    productLeftPanel.add(Box.createVerticalGlue());
    productLeftPanel.add(productButtonPanel);

    JButton emailButton =
        new JButton(emailButtonString,
                    new ImageIcon(GalvinorDesktopGUI.class.getResource(
        "/com/galvinor/sa/desktop/gui/grphx/email.png")));
    emailButton.addActionListener(this);
    emailButton.addMouseListener(this);
    emailButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    emailButton.setContentAreaFilled(false);
    emailButton.setBorderPainted(false);
    emailButton.setActionCommand(action_TechSupportButton);

    JButton feedbackButton =
        new JButton(provideFeedback,
                    new ImageIcon(GalvinorDesktopGUI.class.getResource(
        "/com/galvinor/sa/desktop/gui/grphx/suggestions.png")));
    feedbackButton.addActionListener(this);
    feedbackButton.addMouseListener(this);
    feedbackButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    feedbackButton.setContentAreaFilled(false);
    feedbackButton.setBorderPainted(false);
    feedbackButton.setActionCommand(action_FeedbackButton);

    productRightPanel.add(Box.createVerticalGlue());
    productRightPanel.add(emailButton);
    productRightPanel.add(Box.createVerticalGlue());
    productRightPanel.add(feedbackButton);
    productRightPanel.add(Box.createVerticalGlue());

    productColumns.add(productLeftPanel);
    productColumns.add(productRightPanel);

    productPanel.add(productLabel);
    productPanel.add(Box.createVerticalGlue());
    productPanel.add(productColumns);
    productPanel.add(Box.createVerticalGlue());

    uninstalledProductLabel = new JLabel();
    uninstalledProductLabel.setFont(new Font("", Font.BOLD, 24));
    uninstalledProductLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    uninstalledProductLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    uninstalledProductLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
    uninstalledProductLabel.setForeground(Color.BLACK);
    uninstalledProductLabel.setPreferredSize(new Dimension(300, 50));
    uninstalledProductLabel.setMinimumSize(new Dimension(300, 50));

    uninstalledProductPanel.setOpaque(false);
    uninstalledProductPanel.add(uninstalledProductLabel);
    uninstalledProductPanel.add(Box.createVerticalGlue());

    // The startup card is made current explicitly below, so the area opens on the startup message
    // until a product is chosen.
    infoPanel.add(startupPanel, "startupPanel");
    infoPanel.add(productPanel, "productPanel");
    infoPanel.add(uninstalledProductPanel, "uninstalledProductPanel");

    backgroundLabel = new JLabel(backgroundIcon);
    backgroundLabel.setBounds(0, 0, backgroundIcon.getIconWidth(),
                              backgroundIcon.getIconHeight());
    backgroundLabel2 = new JLabel(backgroundIcon2);
    backgroundLabel2.setBounds(0, 0, backgroundIcon2.getIconWidth(),
                               backgroundIcon2.getIconHeight());
    // The second background starts hidden; updateInfoPanel shows it only while an installed
    // product is selected, and valueChanged hides it again when a category node is chosen.
    backgroundLabel2.setVisible(false);
    thorpeformsLabel.setBounds(0, 0, thorpeformsIcon.getIconWidth(),
                               thorpeformsIcon.getIconHeight());

    cardLayout.show(infoPanel, "startupPanel");

    superInfoPanel.setOpaque(false);
    superInfoPanel.add(infoPanel);
    superInfoPanel.add(launchButtonPanel);

    // backgrounds on the lower layers, the info panel on top
    infoLayeredPanel.add(backgroundLabel, new Integer(0));
    infoLayeredPanel.add(backgroundLabel2, new Integer(1));
    infoLayeredPanel.add(superInfoPanel, new Integer(2));
    // JLayeredPane has no layout manager, so each child needs explicit bounds; without this
    // setBounds the content panel would have zero size and stay invisible, as would the background
    // labels without theirs above.
    superInfoPanel.setBounds(0, 0, 550, 375);
    infoLayeredPanel.setBorder(BorderFactory.createEmptyBorder());
    infoPane.setViewportView(infoLayeredPanel);
  }

  /**
   * Menu items are matched in actionPerformed by their exact visible text, so each label here
   * doubles as its command and changing a label means changing the matching string there.
   */
  public void makeMenuBar() {
    menuBar = new JMenuBar();
    JMenu file = new JMenu("File");
    JMenuItem exit = new JMenuItem("Exit");
    exit.addActionListener(this);
    file.add(exit);
    JMenu options = new JMenu("Options");
    JMenuItem states = new JMenuItem("Select States");
    JMenuItem wordproc = new JMenuItem("Select Word Processor");
    JMenuItem install = new JMenuItem("Install Package");
    states.addActionListener(this);
    wordproc.addActionListener(this);
    install.addActionListener(this);
    options.add(states);
    options.add(wordproc);
    options.add(install);
    JMenu help = new JMenu("Help");
    JMenuItem support = new JMenuItem("Thorpeforms Desktop Help");
    JMenuItem about = new JMenuItem("About");
    JMenuItem tech = new JMenuItem("Support");
    support.addActionListener(this);
    about.addActionListener(this);
    tech.addActionListener(this);
    help.add(support);
    help.addSeparator();
    help.add(about);
    help.add(tech);
    menuBar.add(file);
    menuBar.add(options);
    menuBar.add(help);
  }

  /**
   * The launch button is created hidden and becomes visible once updateInfoPanel shows a product;
   * its fixed action command "Launch" routes it to launchProduct.
   */
  public void makeLaunchButtonPanel() {
    launchButtonPanel = new JPanel(new FlowLayout());
    launchButtonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    launchButtonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
    launchButtonPanel.setBackground(new Color(207, 221, 228));
    launchButtonPanel.setOpaque(false);
    launchButtonPanel.setPreferredSize(new Dimension(550, 60));
    launchButtonPanel.setMaximumSize(new Dimension(550, 60));
    launchButtonPanel.setMinimumSize(new Dimension(550, 60));

    launchButton = new JButton(
        new ImageIcon(GalvinorDesktopGUI.class.getResource(
        "/com/galvinor/sa/desktop/gui/grphx/launch.png")));
    launchButton.setActionCommand("Launch");
    launchButton.setHorizontalTextPosition(SwingConstants.CENTER);
    launchButton.setAlignmentX(0.5f);
    launchButton.setPreferredSize(new Dimension(158, 49));
    launchButton.setContentAreaFilled(false);
    launchButton.setBorderPainted(false);
    launchButton.setFocusPainted(false);
    launchButton.addActionListener(this);

    launchButtonPanel.add(launchButton);
    launchButton.setVisible(false);
  }

  /**
   * Rebuilds the whole tree from the database and the current state list and replaces the tree in
   * treePane, so it can run again after the states or installed packages change. Each call creates
   * a new JTree with this frame as its selection listener, so any previous selection is lost.
   */
  public void makeProductTree() {
    DefaultMutableTreeNode top = new DefaultMutableTreeNode("root");
    List states = Tfdt.getStates();
    HashMap categories = new HashMap(5);
    /*
     * cycles through all of the products. If a product's state is approved by
     * Tfdt.getStates(), then the project is processed so they can be put in the
     * JTree
     */
    for (Iterator iter = database.getProducts(); iter.hasNext(); ) {
      Product product = (Product) iter.next();
      // Only form products whose state is in the selected list, or whose state is empty, appear in
      // the tree; a discontinued product stays listed only while it is installed.
      if ( (product instanceof FormProduct)) {
        if (states.contains(product.getState())
            || (product.getState()).equals("")) {
          if (product.isDiscontinued() && !product.isInstalled())
            continue;
          DefaultMutableTreeNode cat;
          // A category node is created the first time a product of that category is seen and
          // reused afterwards, so products of one category sit under one node in database order.
          if ( (cat = (DefaultMutableTreeNode) categories.get(product.getCategory())) != null) {
            cat.add(new DefaultMutableTreeNode(product));
          }
          else {
            cat = new DefaultMutableTreeNode(product.getCategory());
            categories.put(product.getCategory(), cat);
            cat.add(new DefaultMutableTreeNode(product));
          }
        }
      }
    }
    /*
     * adds the categories so that they are in the right order
     */
    Object[] catsInOrder = {
        "Federal Estate Tax",
        "Divorce and Child Support",
        "Bankruptcy",
        "Real Estate and HUD-1",
        "Cash/Commercial HUD-1",
        "State Inheritance and Estate Tax",
    };
    // Only categories named in catsInOrder reach the tree, and in that order; products whose
    // category is not in this list are grouped above but never attached to the root.
    for (int i = 0; i < catsInOrder.length; ++i) {
      DefaultMutableTreeNode cat;
      if ( (cat = (DefaultMutableTreeNode) categories.get(catsInOrder[i])) != null) {
        top.add(cat);
      }
    }
    productTree = new JTree(top);
    productTree.setCellRenderer(new FormTreeCellRenderer());
    productTree.addTreeSelectionListener(this);
    productTree.setRootVisible(false);
    treePane.setViewportView(productTree);
    // Expands from the last category row upwards. Expanding a row inserts its children below it,
    // so working bottom-up keeps rows 0 to j - 1 pointing at categories; with three categories,
    // rows 2, 1 and 0 are expanded in turn.
    for (int j = top.getChildCount() - 1; j > -1; --j) {
      productTree.expandRow(j);
    }
  }

  /**
   * Creates the scroll pane only on the first call and replaces its view on later calls, so reload
   * and package installation can rebuild the buttons without disturbing the split pane that holds
   * it. Both vectors are reset at the start of each call.
   */
  public void makeStandalonePanel() {
    if (standaloneScrollPane == null) standaloneScrollPane = new JScrollPane();
    standaloneScrollPane.setBorder(BorderFactory.createEmptyBorder());

    JPanel standalonePanel = new JPanel();
    JLayeredPane standaloneLayeredPanel = new JLayeredPane();
    standalonePanel.setLayout(new FlowLayout());
    buttons = new Vector(0);
    standalones = new Vector(0);

    Dimension btnDim = new Dimension(93, 107);
    for (Iterator iter = database.getProducts(); iter.hasNext(); ) {
      Product product = (Product) iter.next();
      if ( (product instanceof StandaloneProduct)) {
        standalones.add(product);
        String name = product.getShortName();
        // The product has already been recorded in standalones before this check, so a
        // discontinued uninstalled product gets no button yet still counts toward the panel width
        // computed below.
        if (product.isDiscontinued() && !product.isInstalled()) {
          continue;
        }
        JToggleButton iconB;
        try {
          // Icons are looked up by short name as <name>icon.png and <name>icon2.png, the second
          // for the selected state; the short name also becomes the action command that
          // actionPerformed matches against standalones.
          iconB = new JToggleButton(new ImageIcon(GalvinorDesktopGUI.class.
              getResource("/com/galvinor/sa/desktop/gui/grphx/" + name +
                          "icon.png")));
          iconB.setSelectedIcon(new ImageIcon(GalvinorDesktopGUI.class.
              getResource("/com/galvinor/sa/desktop/gui/grphx/" + name +
                          "icon2.png")));
        }
        catch (NullPointerException e) {
          // When getResource finds no such image it returns null and the ImageIcon constructor
          // throws NullPointerException, which selects the generic pair of icons instead.
          iconB = new JToggleButton(new ImageIcon(GalvinorDesktopGUI.class.
              getResource("/com/galvinor/sa/desktop/gui/grphx/GENERICicon.png")));
          iconB.setSelectedIcon(new ImageIcon(GalvinorDesktopGUI.class.
              getResource("/com/galvinor/sa/desktop/gui/grphx/GENERICicon2.png")));

        }
        iconB.setActionCommand(name);
        iconB.setContentAreaFilled(false);
        iconB.setBorderPainted(false);
        iconB.setFocusPainted(false);
        iconB.setHorizontalTextPosition(SwingConstants.CENTER);
        iconB.setAlignmentY(0.5f);
        iconB.setPreferredSize(btnDim);
        standalonePanel.add(iconB);
        iconB.addActionListener(this);
        buttons.add(iconB);
      }
    }

    for (int i = 0; i < buttons.size(); ++i) {
      JToggleButton btn = (JToggleButton) buttons.get(i);
      standalonePanel.add(btn);
    }
    standalonePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    standalonePanel.setAlignmentY(Component.CENTER_ALIGNMENT);
    standaloneLayeredPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    standaloneLayeredPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

    ImageIcon backGround = new ImageIcon(GalvinorDesktopGUI.class.
        getResource("/com/galvinor/sa/desktop/gui/grphx/standalonebackground.png"));
    JLabel backGroundLabel = new JLabel(backGround);

    standaloneLayeredPanel.add(backGroundLabel, new Integer(0));
    backGroundLabel.setBounds(0, 0, backGround.getIconWidth(),
                              backGround.getIconHeight());
    standaloneLayeredPanel.add(standalonePanel, new Integer(1));
    standalonePanel.setOpaque(false);
    // Widths scale with the number of standalone products: with 4 products the button panel is 440
    // wide and the layered pane reports a preferred width of 420, which drives the horizontal
    // scroll bar; vertical scrolling is turned off because the height is fixed at 175.
    standalonePanel.setBounds(0, 0, (110 * standalones.size()), 175);
    standaloneLayeredPanel.setPreferredSize(new Dimension(
        (105 * standalones.size()), 175));
    standaloneScrollPane.
        setVerticalScrollBarPolicy(ScrollPaneConstants.
                                   VERTICAL_SCROLLBAR_NEVER);
    standaloneScrollPane.setViewportView(standaloneLayeredPanel);
  }

  /**
   * Adds a label and a disabled combo box holding only "none" to clientPanel; clientPanel is not
   * cleared here, so each call appends another pair.
   */
  public void makeClientPanel() {
    JLabel clientLabel = new JLabel("Clients (not active)");
    clientLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    clientLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    clientLabel.setAlignmentY(Component.CENTER_ALIGNMENT);

    String[] items = {
        "none"};
    JComboBox clients = new JComboBox(items);
    clients.setSelectedIndex(0);
    clients.addActionListener(this);
    clients.setEnabled(false);
    clients.setPreferredSize(new Dimension(160, 20));
    clients.setMinimumSize(new Dimension(160, 20));
    clients.setMaximumSize(new Dimension(160, 20));
    clients.setAlignmentX(Component.CENTER_ALIGNMENT);
    clients.setAlignmentY(Component.CENTER_ALIGNMENT);

    clientPanel.add(clientLabel);
    clientPanel.add(clients);
  }

  /**
   * Redraws the information area for selectedProduct, which must be non-null. Installed products
   * get the product card, the second background and a fresh version combo; uninstalled ones get
   * the uninstalled card showing only the name. The launch button becomes visible in both cases,
   * and launchProduct decides what happens for an uninstalled product.
   */
  public void updateInfoPanel() {
    productLabel.setText(selectedProduct.getName());
    // versionPanel is cleared first so that repeated selections do not stack one combo box per
    // call.
    versionPanel.removeAll();
    launchButton.setVisible(true);
    thorpeformsLabel.setVisible(false);
    // Government instructions apply only to form products; for any other product type the button
    // keeps its previous visibility.
    if (selectedProduct instanceof FormProduct) {
      govtInstructionsButton.setVisible(true);
    } else if (selectedProduct instanceof StandaloneProduct) {
      govtInstructionsButton.setVisible(false);
    }
    /*
     * if the product isn't installed, the GUI shows the uninstalled product
     * panel instead of the normal information
     */
    if (selectedProduct.isInstalled()) {
      cardLayout.show(infoPanel, "productPanel");
      backgroundLabel2.setVisible(true);
      repaint();
    }
    else {
      uninstalledProductLabel.setText(selectedProduct.getName());
      cardLayout.show(infoPanel, "uninstalledProductPanel");
      backgroundLabel2.setVisible(false);
      repaint();
    }
    if (selectedProduct.isInstalled()) {

      JLabel versLabel = new JLabel("Versions");
      versionPanel.add(versLabel);
      // The combo lists the installed versions. If none matches the product's selected version,
      // the combo keeps its default first item, no event fires and the database is not switched.
      JComboBox versions = new JComboBox(selectedProduct.
                                         getInstalledVersions().toArray());
      versions.addActionListener(this);
      versions.setOpaque(false);
      versions.setPreferredSize(new Dimension(160, 20));
      versions.setMinimumSize(new Dimension(160, 20));
      versions.setMaximumSize(new Dimension(160, 20));
      versions.setAlignmentX(Component.CENTER_ALIGNMENT);
      versions.setAlignmentY(Component.CENTER_ALIGNMENT);
      // The listener is already attached, so setSelectedIndex here fires actionPerformed. That
      // runs switchVersion for the version that is already selected.
      for (int i = 0; i < versions.getItemCount(); ++i) {
        if (versions.getItemAt(i).toString().equals(
            selectedProduct.getSelectedVersion().toString())) {
          versions.setSelectedIndex(i);
        }
      }
      versionPanel.add(versions);
    }
  }

  /**
   * Chooses between offering an update, launching, and asking for activation. A product that is
   * out of date or not installed, and not discontinued, first gets a download prompt; accepting
   * starts the network update on a separate thread and returns. Declining falls through: an
   * installed but outdated product then launches or asks for activation as usual, while an
   * uninstalled one goes no further.
   */
  public void launchProduct() {
    boolean installed = true;
    boolean current = selectedProduct.isCurrent();
    if (selectedProduct.isInstalled()) {
      installed = true;
    }
    else {
      installed = false;
    }
    boolean discoed = selectedProduct.isDiscontinued();
    // offer to download the software before launching
    if ( (!current || !installed) && !discoed) {
      Object[] options = {
          "Continue", "Cancel"};
      int ret = JOptionPane.showOptionDialog(this, "\n" +
          "The latest version of this software product is not installed on your system.\n" +
          "Select CONTINUE to download the software now.\n" +
          "\nYou must be connected to the internet.\n" + "\n",
          "Update Software", JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
      if (ret == JOptionPane.YES_OPTION) {
        new Thread() {
          public void run() {
            NetUpdater nu = NetUpdater.getInstance();
            nu.update(selectedProduct, GalvinorDesktopGUI.this);
          }
        }.start();
        return;
      }
    }
    // so we made it this far, make sure it is installed
    if (installed) {
      int status = ActivationManager.getInstance().activationStatus(
          selectedProduct.getShortName(),
          selectedProduct.getSelectedVersion());

      // Status 0 from activationStatus launches at once; every other status opens the activation
      // dialog with that status, where only 3 changes the dialog's content. A launch failure is
      // printed and otherwise ignored.
      if (status == 0) {
        try {
          selectedProduct.launch();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      showActivationDialog(status);
    }
  }

  /**
   * Builds a fresh non-modal dialog on each call and keeps it in activationDialog, with the
   * license field in licenseNumberTF; the register and trial handlers in actionPerformed read
   * these fields, so opening a second dialog replaces both references.
   */
  public void showActivationDialog(int status) {
    activationDialog = new JDialog();
    BoxLayout activationLayout = new BoxLayout(activationDialog.
                                               getContentPane(),
                                               BoxLayout.Y_AXIS);
    activationDialog.getContentPane().setLayout(activationLayout);

    JPanel spaceholder = new JPanel();
    spaceholder.setAlignmentX(Component.CENTER_ALIGNMENT);

    JButton registerButton = new JButton("Register Now");
    registerButton.setActionCommand(action_RegisterButton);
    JButton trialButton = new JButton("30 Day Trial");
    trialButton.setActionCommand(action_TrialButton);
    registerButton.addActionListener(this);
    trialButton.addActionListener(this);
    spaceholder.add(registerButton);
    spaceholder.add(trialButton);

    JPanel licensePanel = new JPanel();
    licensePanel.setLayout(new BoxLayout(licensePanel, BoxLayout.X_AXIS));
    JTextArea licenseNumber = new JTextArea("License Number:");
    licenseNumber.setFont(commonFont);
    licenseNumber.setEditable(false);
    licenseNumber.setOpaque(false);
    licenseNumberTF = new JTextField("", 13);
    licenseNumberTF.setFont(commonFont);
    licensePanel.add(licenseNumber);
    licensePanel.add(licenseNumberTF);
    licensePanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 10, 20));

    // Lists the machine ID from LicenseGenerator and the product's package short name and version
    // above the license number field.
    JTextArea errorTwoArea = new JTextArea(
        "Machine ID:\t\t\t" + LicenseGenerator.generateMachineID()
        + "\nPackage ID:\t\t\t" + selectedProduct.getPackageShortName()
        + "\nPackage Version:\t\t" + selectedProduct.getPackageVersion());
    errorTwoArea.setFont(commonFont);
    errorTwoArea.setEditable(false);
    errorTwoArea.setOpaque(false);
    errorTwoArea.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

    JPanel errorPanel = new JPanel();
    errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.Y_AXIS));
    errorPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    errorPanel.add(errorTwoArea);
    errorPanel.add(licensePanel);

    String labelString = "";
    // status 3: trial expired, so no trial can be started
    if (status == 3) {
      labelString =
          "<html><center><b>A license for this product has not been obtained.</b>" +
          "<br>Please obtain a license number by calling 800-555-0100.</center><br></html>";
      // With the trial button disabled, Register Now is the only action this dialog offers.
      trialButton.setEnabled(false);
    }
    else {
      labelString =
          "<html><center><b>A license for this product has not been obtained.</b>" +
          "<br>Register for a license at any time during the 30-day trial" +
          "<br>by contacting our office at  800-555-0100.</center><br></html>";
    }
    JLabel errorLabel = new JLabel(labelString);
    errorLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    errorLabel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));

    activationDialog.getContentPane().add(errorLabel);
    activationDialog.getContentPane().add(errorPanel);
    activationDialog.getContentPane().add(spaceholder);

    activationDialog.pack();
    activationDialog.setResizable(false);
    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    activationDialog.setLocation( (screensize.width - activationDialog.getWidth()) / 2,
                                 (screensize.height - activationDialog.
                                  getHeight()) / 2);
    activationDialog.setVisible(true);

  }

  /**
   * Looks for instruct.txt under the product's own path and selected version, then under the
   * system forms directory keyed by short name and version, and hands the first file that exists
   * to the platform shell. The button is disabled only while this call runs and is re-enabled
   * whatever the outcome, because shell exceptions are caught and printed.
   */
  public void viewInstructions() {
    instructionsButton.setEnabled(false);
    File instructionsFile = new File(selectedProduct.getPath() +
                                     File.separator +
                                     selectedProduct.getSelectedVersion() +
                                     File.separator + "instruct.txt");
    if (!instructionsFile.exists()) {
      instructionsFile =
          new File(SystemPathManager.getPathAsFile("system.galvinor.forms"),
                   File.separator + selectedProduct.getShortName() +
                   File.separator +
                   selectedProduct.getSelectedVersion() +
                   File.separator + "instruct.txt");
    }
    if ( (instructionsFile.isFile())) {
      try {
        OS.getShellInstance().execDocument(instructionsFile);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else {
      JOptionPane.showMessageDialog(this, "ERROR: No Instruction File.",
                                    "ERROR", JOptionPane.ERROR_MESSAGE);
    }
    instructionsButton.setEnabled(true);
  }

  /**
   * Works like viewInstructions, with one location only: g_instruct.pdf under the product path and
   * selected version, with no fallback directory.
   */
  public void viewGovtInstructions() {
    govtInstructionsButton.setEnabled(false);
    File instructionsFile =
        new File(selectedProduct.getPath() + File.separator +
                 selectedProduct.getSelectedVersion() + File.separator +
                 "g_instruct.pdf");
    if ( (instructionsFile.isFile())) {
      try {
        OS.getShellInstance().execDocument(instructionsFile);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else {
      JOptionPane.showMessageDialog(this, "ERROR: No Government Instruction File.",
                                    "ERROR", JOptionPane.ERROR_MESSAGE);
    }
    govtInstructionsButton.setEnabled(true);
  }

  /**
   * Updates the <code>selectedProduct</code> based on a short name
   * @param shortName the short name of the product to be selected
   */
  public void updateSelectedProduct(String shortName) {
    // Scans every product and keeps the last one whose short name matches; with no match,
    // selectedProduct is left as it was. Only form products also refresh selectedVersion, and they
    // take it from getVersion rather than from the selected version.
    for (Iterator iter = database.getProducts(); iter.hasNext(); ) {
      Product selected = (Product) iter.next();
      if ( (selected.getShortName()).equals(shortName)) {
        if (selected instanceof FormProduct) {
          selectedProduct = selected;
          selectedVersion = selectedProduct.getVersion().toString();
        }
        else if (selected instanceof StandaloneProduct) {
          selectedProduct = selected;
        }
      }
    }
  }

  /**
   * Disables the main frame and shows a 300 by 90 window with an animated image, centred on
   * screen. killLoadingScreen must follow to re-enable the frame, and it needs this method to have
   * run first, since it disposes progressWindow.
   */
  public void loadingScreen() {
    JLabel progressLabel =
        new JLabel(new ImageIcon(GalvinorDesktopGUI.class.getResource(
        "/com/galvinor/sa/desktop/gui/grphx/loading.gif")));
    progressWindow = new JWindow(this);
    setEnabled(false);
    progressWindow.getContentPane().add(progressLabel);
    progressWindow.setSize(new Dimension(300, 90));
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    progressWindow.setLocation( (d.width - progressWindow.getWidth()) / 2,
                               (d.height - progressWindow.getHeight()) / 2);
    progressWindow.show();
  }

  public void killLoadingScreen() {
    setEnabled(true);
    progressWindow.dispose();
  }

  /**
   * Reloads the database, rebuilds both product views, then reselects the previously selected
   * product by short name. It needs a selected product and a preceding loadingScreen call, since
   * it ends with killLoadingScreen. A load failure is printed and the rebuild goes ahead with
   * whatever the database then holds.
   */
  public void reload() {
    String productshortname = selectedProduct.getShortName();
    try {
      database.load();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    makeProductTree();
    makeStandalonePanel();
    // An empty, uninstalled placeholder is shown first so the information area leaves the old
    // product's card; if the short name is no longer found, this placeholder stays selected and
    // the uninstalled card shows an empty name.
    selectedProduct = new FormProduct("", "", "", new Version(), "", "",
                                      new Version(), "", false, false);
    selectedProduct.setInstalled(false);
    updateInfoPanel();
    updateSelectedProduct(productshortname);
    updateInfoPanel();
    killLoadingScreen();
    repaint();
  }

  /**
   * Only the frame's own closing event exits the program; the constructor registers the frame as
   * its own window listener.
   */
  public void windowClosing(WindowEvent e) {
    if (e.getSource() instanceof GalvinorDesktopGUI) {
      Tfdt.exit();
    }
  }

  public void windowActivated(WindowEvent e) {}

  public void windowDeactivated(WindowEvent e) {}

  public void windowIconified(WindowEvent e) {}

  public void windowDeiconified(WindowEvent e) {}

  public void windowOpened(WindowEvent e) {}

  public void windowClosed(WindowEvent e) {}

  /**
   * A null node arrives when the selection is cleared, for example by clearSelection when a
   * standalone button is pressed; returning early leaves that button's selected state alone.
   */
  public void valueChanged(TreeSelectionEvent e) { //handles tree / product button updates
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) ( (JTree) e.
        getSource()).getLastSelectedPathComponent();
    if (node == null) {
      return;
    }
    // if a node in the tree was selected that was not a product (case) it will
    // show the regular info panel
    for (int i = 0; i < buttons.size(); ++i) {
      ( (JToggleButton) buttons.get(i)).setSelected(false);
    }
    // Leaves are products and inner nodes are categories, because a category node is created only
    // when a product is added under it; the cast relies on makeProductTree putting only form
    // products in the tree.
    if (node.isLeaf()) {
        selectedProduct = (FormProduct) node.getUserObject();
        updateInfoPanel();
    }
    else {
      // Choosing a category returns to the startup card and hides the launch button, while
      // selectedProduct keeps its old value.
      launchButton.setVisible(false);
      cardLayout.show(infoPanel, "startupPanel");
      thorpeformsLabel.setVisible(true);
      backgroundLabel2.setVisible(false);
      repaint();
    }
  }

  /**
   * Dispatches every action from the frame's controls. The four source checks are independent ifs,
   * but JToggleButton, JComboBox, JMenuItem and JButton are separate classes, none a subclass of
   * another, so each event runs at most one branch.
   */
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() instanceof JToggleButton) {
      // Clearing the tree selection first keeps tree and standalone choices mutually exclusive;
      // the tree event this causes carries no node and is ignored by valueChanged.
      productTree.clearSelection();
      JToggleButton btn = (JToggleButton) e.getSource();
      for (int i = 0; i < standalones.size(); ++i) {
        if ( ( (StandaloneProduct) standalones.get(i)).getShortName().
            equals(btn.getActionCommand())) {
          selectedProduct = (StandaloneProduct) standalones.get(i);
          updateInfoPanel();
        }
      }
      // The other buttons are deselected so only the pressed one looks selected; pressing the
      // already selected button toggles it off visually, while the product stays selected and
      // shown.
      for (int i = 0; i < buttons.size(); ++i) {
        if (! ( (JToggleButton) buttons.get(i)).equals(btn)) {
          ( (JToggleButton) buttons.get(i)).setSelected(false);
        }
      }
    }
    // Treats the combo's selected item as a Version, as in the combo built by updateInfoPanel; the
    // chosen version becomes selectedVersion and the database switches the selected product to it.
    if (e.getSource() instanceof JComboBox) {
      selectedVersion = ( (Version) ( (JComboBox) e.getSource()).
                         getSelectedItem()).toString();
      database.switchVersion(selectedProduct, new Version(selectedVersion));
    }
    if (e.getSource() instanceof JMenuItem) {
      // The tree is rebuilt right after the state dialog is constructed, so it reflects new states
      // only if Tfdt.getStates already returns them by then.
      if ( ( (JMenuItem) e.getSource()).getText().equals("Select States")) {
        StateSelectionBox ss = new StateSelectionBox(Tfdt.getStates(), this);
        //reloads the product tree to show only products for current states
        makeProductTree();
      }
      else if ( ( (JMenuItem) e.getSource()).getText().equals(
          "Select Word Processor")) {
        AppSelectionBox aps = new AppSelectionBox(this);
      }
      else if ( ( (JMenuItem) e.getSource()).getText().equals(
          "Install Package")) {
            File bundlepath = SystemPathManager.getPathAsFile("system.galvinor.bundles");
            JFileChooser fc = new JFileChooser(bundlepath);
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setMultiSelectionEnabled(false);

            int returnVal = fc.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
              File myFile = fc.getSelectedFile();
              String extn = "";
              String shortname = "";
              // The extension is the last four characters, lower-cased, taken only when the name
              // has at least five characters; for tax.bndl it is "bndl". Shorter names leave the
              // extension empty and are rejected as invalid packages.
              if(myFile.getName().length() >= 5) {
                 extn = myFile.getName().substring(myFile.getName().length()-4,
                    myFile.getName().length()).toLowerCase();
              }
            //If its a bundle process it otherwise, dont.
            if(extn.toLowerCase().equals("bndl")) {
              // The install runs on this thread between loadingScreen and killLoadingScreen, and
              // the database is reloaded before the bundle is recorded in the catalog. If any of
              // those steps throws IOException the rest are skipped, but the views are still
              // rebuilt and the frame re-enabled.
              loadingScreen();
              repaint();
              BasicBundleInstaller bundleInstall = new TfdtBundleInstaller();
              try {
                bundleInstall.install(new JarBundle(myFile), Tfdt.getUserInstallPolicy());
                database.load();
                Tfdt.getBundleCatalog().addBundle(myFile);
              } catch(IOException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Error occured in application installation"
                    , "ERROR", JOptionPane.ERROR_MESSAGE);
              }
              makeProductTree();
              makeStandalonePanel();
              killLoadingScreen();
              repaint();
            } else {
              JOptionPane.showMessageDialog(this, "ERROR: Not a valid package.",
                                            "ERROR",
                                            JOptionPane.ERROR_MESSAGE);
            }
            }
          }
      else if ( ( (JMenuItem) e.getSource()).getText().equals("Exit")) {
        Tfdt.exit();
      }
      else if ( ( (JMenuItem) e.getSource()).getText().equals(
          "Thorpeforms Desktop Help")) {
        // A relative path, so the help file is looked up in the process's working directory.
        File insHelpFile = new File("instruct.txt");
        if (insHelpFile.isFile()) {
          try {
            OS.getShellInstance().execDocument(insHelpFile);
          }
          catch (Exception helpex) {
            helpex.printStackTrace();
          }
        }
        else {
          JOptionPane.showMessageDialog(this, "ERROR: No Instruction File.",
                                        "ERROR", JOptionPane.ERROR_MESSAGE);
        }
      }
      else if ( ( (JMenuItem) e.getSource()).getText().equals("About")) {
        TfdtAboutDialog about = new TfdtAboutDialog(this,
            "About GalvinorForms Desktop");
      }
      else if ( ( (JMenuItem) e.getSource()).getText().equals("Support")) {
        JOptionPane.showMessageDialog(this, "Please call our Tech Support " +
                                      "department at 800-555-0100\n" +
                                      "    or use the \"Send Email to Tech " +
                                      "Support\" button\n" +
                                      "              in the product information screen.",
                                      "Support",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
    // Buttons are told apart by action command; the support and feedback boxes receive the product
    // name followed by selectedVersion.
    if (e.getSource() instanceof JButton) { //handles product panel and subsequent product buttons
      if ( ( (JButton) e.getSource()).getActionCommand().equals("Launch")) {
        launchProduct();
      }
      else if ( ( (JButton) e.getSource()).getActionCommand().equals(
          action_InstructionsButton)) {
        viewInstructions();
      }
      else if ( ( (JButton) e.getSource()).getActionCommand().equals(
          action_GovtInstructionsButton)) {
        viewGovtInstructions();
      }
      else if ( ( (JButton) e.getSource()).getActionCommand().equals(
          action_TechSupportButton)) {
        FeedbackBox fb = new FeedbackBox(this,
                                         selectedProduct.getName() + " " +
                                         selectedVersion,
                                         "support");
      }
      else if ( ( (JButton) e.getSource()).getActionCommand().equals(
          action_FeedbackButton)) {
        FeedbackBox fb = new FeedbackBox(this,
                                         selectedProduct.getName() + " " +
                                         selectedVersion,
                                         "feedback");
      }
      else if ( ( (JButton) e.getSource()).getActionCommand().equals(
          action_RegisterButton)) {
        String licenseNumber = licenseNumberTF.getText();
        // One license number is applied to every product in the selected product's package. Status
        // 0 closes the dialog and launches, 2 reports an invalid key, and any other status is
        // shown as a number; on failure the dialog stays open for another attempt.
        ArrayList productList = database.getProductsInPackage(selectedProduct);
        int status = ActivationManager.getInstance().userActivatePackage(
            productList, licenseNumber);
        if (status == 0) { //0 is success, 2 is license number invalid etc..
          activationDialog.dispose();
          try {
            selectedProduct.launch();
          }
          catch (Exception error) {
            error.printStackTrace();
          }
        }
        else if (status == 2) {
          JOptionPane.showMessageDialog(activationDialog,
                                        "ERROR: invalid license key.",
                                        "ERROR",
                                        JOptionPane.ERROR_MESSAGE);
        }
        else {
          JOptionPane.showMessageDialog(activationDialog,
                                        "UNKNOWN ERROR, activation status = " +
                                        status,
                                        "ERROR",
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
      else if ( ( (JButton) e.getSource()).getActionCommand().equals(
          action_TrialButton)) {
        // The dialog is closed before the status is checked, so every outcome leaves it closed,
        // and the status is read again here rather than reused from launchProduct. Statuses 0 and
        // 1 launch directly, 2 and 3 show errors, and any value not listed does nothing.
        activationDialog.dispose();
        int status = ActivationManager.getInstance().activationStatus(
            selectedProduct.getShortName(),
            selectedProduct.getSelectedVersion());
        switch (status) {
          case 1: {
            try {
              selectedProduct.launch();
            }
            catch (Exception error) {
              error.printStackTrace();
            }
            break;
          }
          case 3: {
            JOptionPane.showMessageDialog(this, "ERROR: Trial Expired.",
                                          "ERROR", JOptionPane.ERROR_MESSAGE);
            break;
          }
          case 2: {
            JOptionPane.showMessageDialog(this,
                                          "ERROR: You have an invalid license " +
                                          "key.", "ERROR",
                                          JOptionPane.ERROR_MESSAGE);
            break;
          }
          case 0: {
            try {
              selectedProduct.launch();
            }
            catch (Exception error) {
              error.printStackTrace();
            }
            break;
          }
          case 4: {
            // no trial yet: start one, then launch
            ActivationManager.getInstance().beginProductTrial(
                selectedProduct.getShortName(),
                selectedProduct.getSelectedVersion(),
                selectedProduct.getPackageShortName(),
                selectedProduct.getPackageVersion());
            try {
              selectedProduct.launch();
            }
            catch (Exception error) {
              error.printStackTrace();
            }
            break;
          }
        }
      }
    }
  }

  /**
   * The hand cursor is set on the whole frame while the pointer is over one of the four link-style
   * buttons that register this listener, and mouseExited restores the default.
   */
  public void mouseEntered(MouseEvent e) { //for the clear mouse buttons
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  public void mouseExited(MouseEvent e) {
    setCursor(Cursor.getDefaultCursor());
  }

  public void mouseClicked(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}
}
