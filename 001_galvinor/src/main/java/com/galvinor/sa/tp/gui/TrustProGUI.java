/*
 * Builds the main application window: a menu bar, a row of icon buttons, and the account tree
 * beside the table, all in a fixed-size panel layered over a background image inside a scroll
 * pane. A single TrustProEventHandler, created with this frame, is registered for every menu item,
 * button, submenu, window event and tree selection, so user actions all funnel into that handler.
 * The constructor must call makeMenuBar and makeButtonBar before it places their results. After
 * the window is shown, it looks for an old database and, if one is found, converts it and reloads
 * the tree.
 */
package com.galvinor.sa.tp.gui;

import com.galvinor.sa.tp.database.tpDatabaseConverter;
import com.galvinor.sa.tp.io.DataIO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class TrustProGUI extends JFrame {

   private JLayeredPane mainLayeredPane;
   private JScrollPane mainScrollPane;
   private JPanel mainPanel;
   private JPanel backgroundPanel;
   private JPanel tree_table_Panel;
   private JMenuBar menuBar;
   private JPanel buttonPanel;
   private TPTable tpTable;
   private TPTree tpTree;
   private ImageIcon backgroundImage = new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/TP-background.png"));
   private ImageIcon applicationIcon = new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/app-icon.png"));
   /**
    * Created during field initialisation, before the constructor body runs, so it already exists
    * when the menus, buttons, tree and table register it.
    */
   private TrustProEventHandler tpEventHandler = new TrustProEventHandler(this);
   /**
    * Unlike the other menu items, which are local variables, these four are kept in public fields.
    */
   public JMenuItem PrintCheck;
   public JMenuItem ledger;
   public JMenuItem addMain;
   public JMenuItem addSub;
   /**
    * A pale blue-white used for the menu bar, the File, Options and Help menus, and the main
    * panel's border.
    */
   Color menuBarColor = new Color( 242, 252, 255);
   String version;

   public TrustProGUI(String version){
      super("TrustPro");
      this.version=version;
      // Set before any component is created, so every component here picks up the system look and
      // feel; if setting it fails, the default look and feel stays.
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception E) {}

      BoxLayout mainBoxLayout = new BoxLayout(getContentPane(), BoxLayout.X_AXIS);
      getContentPane().setLayout(mainBoxLayout);
      mainScrollPane = new JScrollPane();
      mainScrollPane.setAlignmentY(0.0F);
      mainScrollPane.setOpaque(false);
      mainScrollPane.setBorder(BorderFactory.createEmptyBorder());
      mainLayeredPane = new JLayeredPane();
      mainLayeredPane.setOpaque(false);
      mainLayeredPane.setBorder(BorderFactory.createEmptyBorder());
      mainPanel = new JPanel();
      BoxLayout mainPanelBoxLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
      mainPanel.setLayout(mainPanelBoxLayout);
      mainPanel.setAlignmentX(0.5F);
      mainPanel.setOpaque(true);
      mainPanel.setBorder(BorderFactory.createEmptyBorder());
      tree_table_Panel = new JPanel();
      BoxLayout tree_table_PanelBoxLayout = new BoxLayout(tree_table_Panel, BoxLayout.X_AXIS);
      tree_table_Panel.setLayout(tree_table_PanelBoxLayout);
      tree_table_Panel.setAlignmentX(0.5F);
      tree_table_Panel.setOpaque(true);
      tree_table_Panel.setBorder(BorderFactory.createEmptyBorder());
      tree_table_Panel.setBackground(new Color(192,192,192));

      setIconImage(applicationIcon.getImage());

      // These must run before setJMenuBar and mainPanel.add(buttonPanel) below, since they are
      // what assign menuBar and buttonPanel; without them both would be null.
      makeMenuBar();
      makeButtonBar();

      // The table and the tree both receive the same handler as everything else.
      tpTable = new TPTable(tpEventHandler);
      tpTree = new TPTree(tpEventHandler);

      addWindowListener(tpEventHandler);

      setJMenuBar(menuBar);

      // With the panel's height fixed below, this glue takes up the spare vertical space above the
      // buttons and the tree/table row.
      mainPanel.add(Box.createVerticalGlue());
      mainPanel.add(buttonPanel);

      tree_table_Panel.add(Box.createHorizontalGlue());
      tree_table_Panel.add(tpTree);
      tree_table_Panel.add(tpTable);

      mainPanel.add(tree_table_Panel);
      //Dimensions of panel in frame.
      mainPanel.setPreferredSize(new Dimension(755, 409));
      // Making the maximum size equal to the preferred size stops BoxLayout from stretching the
      // panel past 755x409.
      mainPanel.setMaximumSize(new Dimension(755, 409));
      // A matte border 1 pixel on top, 6 on the left and 5 on the bottom and right, in
      // menuBarColor.
      mainPanel.setBorder(BorderFactory.createMatteBorder(1,6,5,5, menuBarColor));

      // JLayeredPane lays nothing out itself, so each child needs explicit bounds; the panel goes
      // on layer 1, which paints above the background on layer 0.
      mainLayeredPane.add(mainPanel, new Integer(1));
      mainPanel.setBounds(0,0,755,409);

      JLabel backgroundLabel = new JLabel(backgroundImage);
      mainLayeredPane.add(backgroundLabel, new Integer(0));
      // At 800x600, the background is larger than both the 755x409 panel and the 775x560 frame, so
      // it covers the whole visible area.
      backgroundLabel.setBounds(0,0,800, 600);

      mainScrollPane.setViewportView(mainLayeredPane);
      mainScrollPane.setOpaque(false);
      // The layered pane has no layout manager to compute a preferred size, so it is set here;
      // otherwise the scroll pane viewport would size it to nothing.
      mainLayeredPane.setPreferredSize(new Dimension(755, 409));
      setContentPane(mainScrollPane);

      //Listen for account selections in the tree.
      tpTree.getTree().addTreeSelectionListener(tpEventHandler);

      setSize(775, 560);
      setResizable(false);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the frame; for example, on a 1920x1080 screen the frame lands at ((1920-775)/2,
      // (1080-560)/2) = (572, 260).
      this.setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
      // The frame is shown before the old-database check, so any dialog raised by that check or by
      // a failed import appears over a visible window.
      this.show();

      //Look for an old database, and if found convert it.
      String s = DataIO.findOldDatabase(this);
      // A result of five characters or fewer counts as no old database. If conversion throws
      // IOException, the tree shows what was imported and the error is told.
      if(s.length()>5){
        try{
          new tpDatabaseConverter(s);
          tpTree.reloadTree();
        }catch(IOException E){
          tpTree.reloadTree();
          JOptionPane.showMessageDialog(this, "ERROR: The old database could not be imported.", "ERROR", JOptionPane.ERROR_MESSAGE);
        }
      }
   }

   public TPTable getTable(){
      return tpTable;
   }

   public TPTree getTree(){
      return tpTree;
   }

   /**
    * The File menu holds import, print and save items, Options holds add and remove account, and
    * Help holds About and Support. No action commands are set on these items, so each one sends
    * its label text, for example "Remove Account".
    */
   public void makeMenuBar(){
      menuBar = new JMenuBar();
      menuBar.setBackground(menuBarColor);
      menuBar.setBorder(BorderFactory.createEmptyBorder());

      JMenu fileMenu = new JMenu("File");
      fileMenu.setBackground(menuBarColor);

      JMenuItem checkImport = new JMenuItem("Import Checks");
      JMenuItem oldDbConvert = new JMenuItem("Import Old Database");
      JMenu printMenu = new JMenu("Print");
      PrintCheck = new JMenuItem("Check(s)");

      ledger = new JMenuItem("Ledger");

      PrintCheck.addActionListener(tpEventHandler);
      ledger.addActionListener(tpEventHandler);

      printMenu.add(PrintCheck);
      printMenu.add(ledger);

      JMenuItem save = new JMenuItem("Save And Exit");
      checkImport.addActionListener(tpEventHandler);
      oldDbConvert.addActionListener(tpEventHandler);
      // Menu listeners notify the handler when the Print and Add Account submenus are selected, in
      // addition to the action events from the items inside them.
      printMenu.addMenuListener(tpEventHandler);
      save.addActionListener( tpEventHandler);

      fileMenu.add(checkImport);
      fileMenu.add(oldDbConvert);
      fileMenu.add(printMenu);
      fileMenu.addSeparator();
      fileMenu.add(save);

      JMenu options = new JMenu("Options");
      options.setBackground(menuBarColor);
      JMenu addAct = new JMenu("Add Account");

      addMain = new JMenuItem("Add Main Account");
      addSub = new JMenuItem("Add Sub Account");
      addMain.addActionListener(tpEventHandler);
      addSub.addActionListener(tpEventHandler);
      addAct.add(addMain);
      addAct.add(addSub);
      addAct.addMenuListener(tpEventHandler);

      JMenuItem removeAct = new JMenuItem("Remove Account");
      options.add(addAct);
      options.add(removeAct);
      removeAct.addActionListener(tpEventHandler);

      JMenu help = new JMenu("Help");
      help.setBackground(menuBarColor);
      JMenuItem about = new JMenuItem("About");
      JMenuItem support = new JMenuItem("Support");
      about.addActionListener( tpEventHandler);
      support.addActionListener( tpEventHandler);

      help.add(about);
      help.add(support);

      menuBar.add(fileMenu);
      menuBar.add(options);
      menuBar.add(help);
   }

   /**
    * The five buttons carry only icons, so each gets an explicit action command. Some of these
    * differ from the matching menu labels; for example, the remove button sends "Delete Account",
    * while the menu item sends "Remove Account".
    */
   public void makeButtonBar(){
      buttonPanel = new JPanel();
      BoxLayout buttonBoxLayout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
      buttonPanel.setLayout(buttonBoxLayout);
      buttonPanel.setAlignmentX(0.5F);
      buttonPanel.setAlignmentY(0.5F);
      buttonPanel.setBorder(BorderFactory.createEmptyBorder());
      buttonPanel.setBackground(new Color(192,192,192));

      JButton importButton = new JButton(new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/import_check.png")));
      JButton addAccountButton = new JButton(new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/add_account.png")));
      JButton removeAccountButton = new JButton(new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/remove_account.png")));
      JButton addEntryButton = new JButton(new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/add_register.png")));
      JButton payeeInfoButton = new JButton(new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/payee_info.png")));

      importButton.setActionCommand("Import");
      addAccountButton.setActionCommand("Add Account");
      removeAccountButton.setActionCommand("Delete Account");
      addEntryButton.setActionCommand("Add Register");
      payeeInfoButton.setActionCommand("Payee Info");

      importButton.setToolTipText("Import Checks");
      addAccountButton.setToolTipText("Add Account");
      removeAccountButton.setToolTipText("Remove Account");
      addEntryButton.setToolTipText("Add Entry");
      payeeInfoButton.setToolTipText("Payee Information");

      importButton.setPreferredSize(new Dimension(40,40));
      addAccountButton.setPreferredSize(new Dimension(40,40));
      removeAccountButton.setPreferredSize(new Dimension(40,40));
      addEntryButton.setPreferredSize(new Dimension(40,40));
      payeeInfoButton.setPreferredSize(new Dimension(40,40));

      importButton.addActionListener(tpEventHandler);
      addAccountButton.addActionListener(tpEventHandler);
      removeAccountButton.addActionListener(tpEventHandler);
      addEntryButton.addActionListener(tpEventHandler);
      payeeInfoButton.addActionListener(tpEventHandler);

      // Together with setContentAreaFilled(false) below, this leaves only the icon painted, so the
      // gray panel shows through around it.
      importButton.setOpaque(false);
      addAccountButton.setOpaque(false);
      removeAccountButton.setOpaque(false);
      addEntryButton.setOpaque(false);
      payeeInfoButton.setOpaque(false);

      importButton.setContentAreaFilled(false);
      addAccountButton.setContentAreaFilled(false);
      removeAccountButton.setContentAreaFilled(false);
      addEntryButton.setContentAreaFilled(false);
      payeeInfoButton.setContentAreaFilled(false);

      importButton.setHorizontalTextPosition(SwingConstants.CENTER);
      addAccountButton.setHorizontalTextPosition(SwingConstants.CENTER);
      removeAccountButton.setHorizontalTextPosition(SwingConstants.CENTER);
      addEntryButton.setHorizontalTextPosition(SwingConstants.CENTER);
      payeeInfoButton.setHorizontalTextPosition(SwingConstants.CENTER);

      buttonPanel.add(importButton);
      buttonPanel.add(addAccountButton);
      buttonPanel.add(removeAccountButton);
      buttonPanel.add(addEntryButton);
      buttonPanel.add(payeeInfoButton);
      // The trailing glue takes up the spare width, keeping the buttons packed at the left.
      buttonPanel.add(Box.createHorizontalGlue());
   }
}
