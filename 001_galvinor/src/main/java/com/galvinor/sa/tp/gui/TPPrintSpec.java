/*
 * Modal dialog that edits the check-print preferences kept in the shared TPFile instance: one or
 * three checks per page, where the pay-to line goes, and the top, left and between margins. getOld
 * loads the preferences from the preference file when none are loaded yet, falling back to
 * defaults, and copies them into the controls. Ok converts the margins from inches to points,
 * writes all choices back to TPFile, saves them with DataIO.saveFile and sets the print flag;
 * Cancel or closing the window sets that flag false.
 */
package com.galvinor.sa.tp.gui;

import com.galvinor.sa.tp.file.TPFile;
import com.galvinor.sa.tp.io.DataIO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class TPPrintSpec extends JDialog implements ActionListener, WindowListener
{
    /**
     * actionPerformed identifies the buttons by these exact captions, padding included.
     */
    private JButton btnOk = new JButton("   Ok   ");
    private JButton btnCancel = new JButton("Cancel");
    
    //*************************
    //************************* BACKGROUND PANEL OBJECTS
    //************************* 
    private ImageIcon backgroundImage = new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/TP-Print.png"));
    
    //*************************
    //************************* DISPLAY OBJECTS
    //************************* 
    private JTextField txtTop;
    private String strAddress;
    private JTextField txtLeft;
    private String strCity;
    private JTextField txtBetween;
    private String strState;
    private JRadioButton optOne;
    private JRadioButton optThree;
    private JCheckBox chkTop;
    private JCheckBox chkBottom;
    
    /**
     * The private no-argument constructor forces every dialog to have a parent frame.
     */
    private TPPrintSpec(){}
    
    public TPPrintSpec(JFrame parent)
    {
        super(parent);
        this.setTitle("Print Check");
        this.setSize(260, 350);
        this.setResizable(false);
        this.setModal(true);
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        
        // Centers the 260x350 dialog: on a 1280x1024 screen it lands at (510, 337).
        this.setLocation((screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2);
        
        JLayeredPane jLayeredPane1 = new JLayeredPane();
        JPanel dialogClient = new JPanel();
        JPanel dialogGrid = new JPanel(new BorderLayout());
        dialogClient.setOpaque(false);
        dialogGrid.setOpaque(false);
        dialogGrid.setLayout(new GridBagLayout());
        dialogGrid.setBorder(new EmptyBorder(new Insets(5,5,5,5)));
        dialogClient.add(dialogGrid,BorderLayout.CENTER);
        
        GridBagConstraints c = new GridBagConstraints();
        
        //**************************
        //************************** LABELS
        //**************************
        JLabel lblNumPerPage = new JLabel("Select number of check(s) per page");
        JLabel lblPayTo = new JLabel("Select the location of your 'pay to' line");
        JLabel lblPageMargin = new JLabel("Enter Margin Value (Inch)");
        JLabel lblNote = new JLabel("(use 0.25 instead of 1/4)");
        JLabel lblTop = new JLabel(" Top");
        JLabel lblLeft = new JLabel(" Left");
        JLabel lblBetween = new JLabel(" Between");
        
        //**************************
        //************************** COLORS
        //**************************
        lblNumPerPage.setForeground(Color.white);
        lblPayTo.setForeground(Color.white);
        lblPageMargin.setForeground(Color.white);
        lblNote.setForeground(Color.white);
        lblTop.setForeground(Color.white);
        lblLeft.setForeground(Color.white);
        lblBetween.setForeground(Color.white);
        
        lblNumPerPage.setOpaque(false);
        lblPayTo.setOpaque(false);
        lblPageMargin.setOpaque(false);
        lblNote.setOpaque(false);
        lblTop.setOpaque(false);
        lblLeft.setOpaque(false);
        lblBetween.setOpaque(false);
        
        //**************************
        //************************** ADD RADIO BUTTONS NUMBER PER PAGE = ONE OR THREE
        //**************************
        ButtonGroup g1 = new ButtonGroup();
        g1.add(optOne = new JRadioButton("One check per page"));
        g1.add(optThree = new JRadioButton("Three checks per page"));
        optOne.setForeground(Color.white);
        optThree.setForeground(Color.white);
        
        optOne.setOpaque(false);
        optThree.setOpaque(false);
        
        //**************************
        //************************** ADD TOP AND BOTTOM CHECK BOXES THAT DETERMINE THE PAYTO LINE
        //**************************
        chkTop = new JCheckBox("Above payment");
        chkBottom = new JCheckBox("Below payment (Includes Address)");
        chkTop.setForeground(Color.white);
        chkBottom.setForeground(Color.white);
        
        chkTop.setOpaque(false);
        chkBottom.setOpaque(false);
        
        // These boxes also report to actionPerformed, but it handles only JButton sources and a
        // JCheckBox is not one, so a click just toggles the box.
        chkTop.setActionCommand("Top");
        chkBottom.setActionCommand("Bottom");
        
        //**************************
        //************************** ADD LABELS
        //**************************
        c.insets = new Insets(0,0,5,0);
        // Margin rows 7 to 9 put a four-column text field in column 0 and its label in column 1;
        // the inch-format note sits in column 2 of row 8.
        c.gridx = 0;
        c.gridy = 7;
        c.anchor = GridBagConstraints.WEST;
        
        dialogGrid.add(txtTop = new JTextField(4), c);
        c.gridx = 1;
        dialogGrid.add(lblTop, c);
        
        c.gridy = 8;
        c.gridx = 0;
        dialogGrid.add(txtLeft = new JTextField(4), c);
        c.gridx = 1;
        dialogGrid.add(lblLeft, c);
        c.gridx = 2;
        dialogGrid.add(lblNote, c);
        
        c.gridy = 9;
        c.gridx = 0;
        dialogGrid.add(txtBetween = new JTextField(4), c);
        c.gridx = 1;
        dialogGrid.add(lblBetween, c);
        
        //**************************
        //************************** ADD CHECKS AND BUTTONS
        //**************************
        
        c.gridy = 0;
        c.gridx = 0;
        // Set only after the margin rows, so those use single cells while the headings and options
        // in rows 0 to 6 span three columns.
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        
        dialogGrid.add(lblNumPerPage, c);
        c.gridy = 1;
        dialogGrid.add(optOne, c);
        c.gridy = 2;
        dialogGrid.add(optThree, c);
        c.gridy = 3;
        dialogGrid.add(lblPayTo, c);
        c.gridy = 4;
        dialogGrid.add(chkTop, c);
        c.gridy = 5;
        dialogGrid.add(chkBottom, c);
        c.gridy = 6;
        dialogGrid.add(lblPageMargin, c);
        
        
        c.gridy = 10;
        // gridx -1 is GridBagConstraints.RELATIVE; both buttons go in row 10, still with gridwidth
        // 3, and Cancel is anchored east.
        c.gridx = -1;
        c.insets = new Insets(10,0,0,1);
        dialogGrid.add(btnOk, c);
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(10,1,0,0);
        dialogGrid.add(btnCancel, c);
        
        //**************************
        //************************** MORE CONTROLS
        //**************************
        getOld();
        //**************************
        //************************** ADD ACTION LISTENERS AND SHOW IT
        //**************************
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        
        chkTop.addActionListener(this);
        chkBottom.addActionListener(this);
        // Registering the dialog as its own window listener lets windowClosing set the print flag
        // false when the window is closed.
        this.addWindowListener(this);
        
        JLabel dialogBG = new JLabel(backgroundImage);
        jLayeredPane1.add(dialogBG, new Integer(0));
        // JLayeredPane has no layout manager, so both layers get explicit bounds; the background
        // sits on layer 0 under the transparent form on layer 1.
        dialogBG.setBounds(0, 0, 260, 380);
        jLayeredPane1.add(dialogClient, new Integer(1));
        dialogClient.setBounds(0, 0, 260, 380);
        this.getContentPane().add(jLayeredPane1);
        
        this.setVisible(true);
    }
    
    /**
     * Must be called only after every control exists, since it selects the options and fills the
     * margin fields.
     */
    private void getOld()
    {
        // NumPerPage keeps its default of 0 until something sets it, so the file is read only in
        // that case; once it is nonzero, the values in memory are shown as they are.
        if(TPFile.getInstance().NumPerPage == 0)
        {
            // When loading does not return DataIO.OK, defaults apply: one check per page, pay-to
            // line above the payment, no address and all margins zero.
            if(DataIO.loadFile(TPFile.getInstance().printPreferenceFilePath,2) != DataIO.OK)
            {
                TPFile.getInstance().NumPerPage = 1;
                TPFile.getInstance().payTo = 1;
                TPFile.getInstance().address = false;
                
                TPFile.getInstance().Top = 0;
                TPFile.getInstance().Left = 0; 
                TPFile.getInstance().Between = 0;
            }
        }
        // Any value other than 1 selects the three-per-page option.
        if(TPFile.getInstance().NumPerPage == 1)
            optOne.setSelected(true);
        else
            optThree.setSelected(true);
        
        // payTo codes: 1 ticks only the top box, 2 only the bottom box, 3 both; any other value
        // leaves both boxes unticked, as constructed.
        if(TPFile.getInstance().payTo == 1)
        {
            chkTop.setSelected(true);
            chkBottom.setSelected(false);
        }
        else if(TPFile.getInstance().payTo == 2)
        {
            chkTop.setSelected(false);
            chkBottom.setSelected(true);
        }
        else if(TPFile.getInstance().payTo == 3)
        {
            chkTop.setSelected(true);
            chkBottom.setSelected(true);
        }
        
        //convert the pixel settings to inches
        txtTop.setText(new Double(TPFile.getInstance().Top/72).toString());
        // Each margin field shows the stored points divided by 72: a stored 18 shows as 0.25 and 0
        // shows as 0.0.
        txtLeft.setText(new Double(TPFile.getInstance().Left/72).toString());
        txtBetween.setText(new Double(TPFile.getInstance().Between/72).toString());
    }
    
    // METHOD THE BUTTONS TRIGGER
    public void actionPerformed(ActionEvent ev) 
    {
        if(ev.getSource() instanceof JButton)
        {
            if(((JButton)ev.getSource()).getText().equals("   Ok   "))
            {
                //convert the typed values in inches to their pixel counterparts
                // Each margin is inches times 72, so 0.25 becomes 18. Non-numeric text throws
                // NumberFormatException here, before any setting is changed. The dialog then
                // stays open and nothing is saved.
                double top = (new Double(txtTop.getText())).doubleValue()*72;
                double left = (new Double(txtLeft.getText())).doubleValue()*72;
                double between = (new Double(txtBetween.getText())).doubleValue()*72;
                // getOld always selects one of the two options, so when One is not selected the
                // choice is three.
                if(optOne.isSelected())
                    TPFile.getInstance().NumPerPage = 1;
                else
                    TPFile.getInstance().NumPerPage = 3;
                
                // With neither box ticked, no branch matches and payTo keeps its previous value.
                if(chkTop.isSelected() && !chkBottom.isSelected())
                    TPFile.getInstance().payTo = 1;
                else if(!chkTop.isSelected() && chkBottom.isSelected())
                    TPFile.getInstance().payTo = 2;
                else if(chkTop.isSelected() && chkBottom.isSelected())
                    TPFile.getInstance().payTo = 3;
                TPFile.getInstance().Top = top;
                TPFile.getInstance().Left = left;
                TPFile.getInstance().Between = between;
                
                // The save comes after every field has been updated, so the file gets the complete
                // new set.
                DataIO.saveFile(TPFile.getInstance().printPreferenceFilePath);
                
                TPFile.getInstance().print = true;
                
                this.dispose();
            }
            else if(((JButton)ev.getSource()).getText().equals("Cancel"))
            {
                TPFile.getInstance().print = false;
                this.dispose();
            }
        }
    }

    //window interface methods
    public void windowClosing(WindowEvent ev) 
    {
        // Closing from the title bar counts as Cancel: no setting changes and print is set false.
        TPFile.getInstance().print = false;
        this.dispose();
    }
    public void windowActivated(WindowEvent ev){}
    public void windowClosed(WindowEvent ev){}
    public void windowDeactivated(WindowEvent ev){}
    public void windowDeiconified(WindowEvent ev){}
    public void windowIconified(WindowEvent ev){}
    public void windowOpened(WindowEvent ev){}
}
