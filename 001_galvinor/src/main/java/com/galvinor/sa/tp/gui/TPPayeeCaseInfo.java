/*
 * Modal dialog that shows a payee's name and lets the user edit that payee's address, city, state
 * and zip. The constructor first loads any stored record through tpSQL.getPayee to prefill the
 * fields, then builds the form over a background image and shows it. On Ok the typed values are
 * saved, as a new record when none exists for the id and as an update otherwise; Cancel discards
 * them.
 */
package com.galvinor.sa.tp.gui;

import com.galvinor.sa.tp.database.tpSQL;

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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class TPPayeeCaseInfo extends JDialog implements ActionListener, WindowListener
{
    /**
     * Button captions double as identifiers: actionPerformed compares against this exact text,
     * padding included, so changing a label means changing that comparison too.
     */
    private JButton btnOk = new JButton("   Ok   ");
    private JButton btnCancel = new JButton("Cancel");
    private tpSQL sql;
    
    //*************************
    //************************* BACKGROUND PANEL OBJECTS
    //************************* 
    private ImageIcon backgroundImage = new ImageIcon(TrustProGUI.class.getResource("/com/galvinor/sa/tp/gui/grphx/TP-PayeeInfoBG.png"));
    
    //*************************
    //************************* DISPLAY OBJECTS
    //************************* 
    private JLabel payeeName;
    /**
     * Each text field is paired with a string that holds the stored value before the form is built
     * and the typed value once Ok is pressed.
     */
    private JTextField txtAddress;
    private String strAddress;
    private JTextField txtCity;
    private String strCity;
    private JTextField txtState;
    private String strState;
    private JTextField txtZip;
    private String strZip;
    
    //*************************
    //************************* AUTO-POPULATE VARIABLES
    //************************* 
    private int payeeID;
    
    /**
     * The private no-argument constructor keeps the dialog from being built without a parent,
     * payee id and name.
     */
    private TPPayeeCaseInfo(){}
    
    public TPPayeeCaseInfo(JFrame parent, int id, String name)
    {
        super(parent);
        
        this.setTitle("Information");
        this.setSize(240, 200);
        this.setResizable(false);
        this.setModal(true);
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        
        // Centers the 240x200 dialog: on a 1280x1024 screen it lands at (520, 412).
        this.setLocation((screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2);

        JPanel dialogClient = new JPanel();
        JPanel dialogGrid = new JPanel(new BorderLayout());
        dialogClient.setOpaque(false);
        dialogGrid.setOpaque(false);
        JLayeredPane jLayeredPane1 = new JLayeredPane();
        
        dialogGrid.setLayout(new GridBagLayout());
        dialogGrid.setBorder(new EmptyBorder(new Insets(5,5,5,5)));
        dialogClient.add(dialogGrid,BorderLayout.CENTER);
        
        GridBagConstraints c = new GridBagConstraints();
        
        //**************************
        //************************** LABELS
        //**************************
        JLabel lblPayeeName = new JLabel("Name: ");
        JLabel lblAddress = new JLabel("Address: ");
        JLabel lblCity = new JLabel("City: ");
        JLabel lblState = new JLabel("State: ");
        JLabel lblZip = new JLabel("  Zip: ");
        
        //**************************
        //************************** COLORS
        //**************************
        lblPayeeName.setForeground(Color.white);
        lblAddress.setForeground(Color.white);
        lblCity.setForeground(Color.white);
        lblState.setForeground(Color.white);
        lblZip.setForeground(Color.white);
        
        //************************************
        //************************************ GET RECORD IF IT EXISTS
        //************************************
        getRecord(id);
        
        //**************************
        //************************** ADD LABELS
        //**************************
        c.insets = new Insets(0,0,5,0);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        dialogGrid.add(lblPayeeName, c);
        c.gridy = 1;
        dialogGrid.add(lblAddress, c);
        c.gridy = 2;
        dialogGrid.add(lblCity, c);
        c.gridy = 3;
        dialogGrid.add(lblState, c);
        c.anchor = GridBagConstraints.WEST;
        // gridx -1 is GridBagConstraints.RELATIVE, so the state field, the Zip label and the zip
        // field follow the State label across row 3.
        c.gridx = -1;
        // This field and the ones below take their initial text from strings that getRecord fills,
        // which is why that call comes before them.
        txtState = new JTextField(strState, 3); 
        dialogGrid.add(txtState, c);
        c.gridx = -1;
        dialogGrid.add(lblZip, c);
        c.gridx = -1;
        txtZip = new JTextField(strZip, 4);
        dialogGrid.add(txtZip, c);
        
        //**************************
        //************************** ADD TEXT FIELDS
        //**************************
        c.gridx = 1;
        c.gridy = 0;
        // The name label and the address and city fields span three columns; gridwidth stays 3 for
        // the buttons added later.
        c.gridwidth = 3;
        // Long names are cut to fit: a 30-character name becomes its first 25 characters plus
        // "...", 28 in all.
        if(name.length() > 28)
            name = name.substring(0,25) + "...";
        payeeName = new JLabel(" " + name);
        dialogGrid.add(payeeName, c);
        payeeName.setForeground(Color.white);
        c.gridy = 1;
        txtAddress = new JTextField(strAddress, 12);
        dialogGrid.add(txtAddress, c);
        c.gridy = 2;
        txtCity = new JTextField(strCity, 12);
        dialogGrid.add(txtCity, c);
        
        //**************************
        //************************** ADD BUTTONS
        //**************************
        c.gridy = 4;
        c.gridx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(10,0,0,1);
        dialogGrid.add(btnOk, c);
        c.gridx = 2;
        c.insets = new Insets(10,1,0,0);
        dialogGrid.add(btnCancel, c);
        
        //**************************
        //************************** ADD ACTION LISTENERS AND SHOW IT
        //**************************
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        
        // JLayeredPane has no layout manager, so each child gets explicit bounds; the background
        // image sits on layer 0 and the transparent form panel on layer 1 above it.
        JLabel dialogBG = new JLabel(backgroundImage);
        jLayeredPane1.add(dialogBG, new Integer(0));
        dialogBG.setBounds(0, 0, 240, 200);
        jLayeredPane1.add(dialogClient, new Integer(1));
        dialogClient.setBounds(0, 0, 240, 200);
        this.getContentPane().add(jLayeredPane1);
        
        this.setVisible(true);
    }
    
    /**
     * Reads only the first returned row, taking columns 1 to 4 as address, city, state and zip;
     * with no row, every field starts empty. The id is kept for the save in actionPerformed.
     */
    private void getRecord(int id)
    {
        sql = new tpSQL();
        sql.getPayee(id);
        
        if(sql.tblRow.size() > 0)
        {
            Object[] d = (Object[])sql.tblRow.elementAt(0);
            strAddress = d[1].toString();
            strCity = d[2].toString();
            strState = d[3].toString();
            strZip = d[4].toString();
        }
        else
        {
            strAddress = "";
            strCity = "";
            strState = "";
            strZip = "";
        }
        
        payeeID = id;
    }
    
    // METHOD THE BUTTONS TRIGGER
    public void actionPerformed(ActionEvent ev) 
    {
        if(ev.getSource() instanceof JButton)
        {
            if(((JButton)ev.getSource()).getText().equals("   Ok   "))
            {
                // Reads the fields first, then queries again by id to choose between inserting and
                // updating, so the save follows whatever is stored at the moment Ok is pressed.
                sql = new tpSQL();
                
                strAddress = txtAddress.getText();
                strCity = txtCity.getText();
                strState = txtState.getText();
                strZip = txtZip.getText();
                
                sql.getPayee(payeeID);
                
                if(sql.tblRow.size() < 1)
                    sql.addPayee(payeeID,strAddress, strCity, strState, strZip);
                else
                    sql.updatePayee(payeeID,strAddress, strCity, strState, strZip);
                // Disposing ends the modal wait, so the setVisible call in the constructor returns
                // to the code that built the dialog.
                this.dispose();
            }
            else if(((JButton)ev.getSource()).getText().equals("Cancel"))
            {
                this.dispose();
            }
        }
    }

    //window interface methods
    public void windowClosing(WindowEvent ev) 
    {
        this.dispose();
    }
    public void windowActivated(WindowEvent ev){}
    public void windowClosed(WindowEvent ev){}
    public void windowDeactivated(WindowEvent ev){}
    public void windowDeiconified(WindowEvent ev){}
    public void windowIconified(WindowEvent ev){}
    public void windowOpened(WindowEvent ev){}
}
