/*
 * Shows a modal dialog for choosing Word or WordPerfect as the word processor, preselected from
 * the stored "desktop.wordProc" property. Radio clicks update selectedApp; OK writes it back to
 * that property, passes a display name to the owner window and closes; Cancel closes without
 * saving. Because the constructor makes the dialog modal and shows it, constructing one blocks
 * until the user dismisses it.
 */
package com.galvinor.sa.desktop.gui;

import com.galvinor.sa.desktop.Tfdt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AppSelectionBox extends JDialog implements ActionListener 
{
	private JPanel appListPanel;
	private JRadioButton wordRadioButton;
	private JRadioButton wordPerfectRadioButton;
	/**
	 * Holds "WORD" or "WORDPERFECT", the value saved to "desktop.wordProc"; set first by
	 * makeAppPanel, then by radio clicks.
	 */
	private String selectedApp;
	
	private GalvinorDesktopGUI owner;
	private Font okCancelFont = new Font("Sans-Serif", Font.PLAIN, 12);
	
	public AppSelectionBox( GalvinorDesktopGUI owner ) 
	{
		super( owner, "Select Your Application" );
		this.owner = owner;
		
		BoxLayout appBoxLayout = new BoxLayout( getContentPane(), BoxLayout.Y_AXIS );
		getContentPane().setLayout( appBoxLayout );
		
		JPanel buttonPanel = new JPanel();
		BoxLayout buttonBoxLayout = new BoxLayout( buttonPanel, BoxLayout.Y_AXIS );
		buttonPanel.setLayout( buttonBoxLayout );
		buttonPanel.setAlignmentX( 0.5f );
		
		JPanel okAndCancelPanel = new JPanel();
		okAndCancelPanel.setAlignmentX( 0.5f );
		JButton okButton = new JButton( "OK" );
		okButton.setFont( okCancelFont );
		JButton cancelButton = new JButton( "Cancel" );
		cancelButton.setFont( okCancelFont );
		okAndCancelPanel.add( okButton );
		okAndCancelPanel.add( cancelButton );
		buttonPanel.add( okAndCancelPanel );
		okButton.addActionListener( this );
		cancelButton.addActionListener( this );
		
		appListPanel = new JPanel();
		BoxLayout appListBoxLayout = new BoxLayout( appListPanel, BoxLayout.Y_AXIS );
		appListPanel.setLayout( appListBoxLayout );
		appListPanel.setAlignmentX( 0.5f );
		ButtonGroup appButtonGroup = new ButtonGroup(); 
		wordRadioButton = new JRadioButton( "Word" );
		wordRadioButton.addActionListener( this );
		appButtonGroup.add( wordRadioButton );
		appListPanel.add( wordRadioButton );
		wordPerfectRadioButton = new JRadioButton( "Word Perfect" );
		wordPerfectRadioButton.addActionListener( this );
		appButtonGroup.add( wordPerfectRadioButton );
		appListPanel.add( wordPerfectRadioButton );
		
		makeAppPanel();
		
		getContentPane().add( Box.createVerticalGlue() );
		getContentPane().add( appListPanel );
		getContentPane().add( Box.createVerticalGlue() );
		getContentPane().add( buttonPanel );
		
		setSize( 300, 200 );
		setResizable( false );
		setModal( true );
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the fixed 300x200 dialog; on a 1024x768 screen it lands at (362, 284).
		setLocation( ( screen.width - getWidth() ) / 2, ( screen.height - getHeight() ) / 2 );
		// The dialog is modal, so this call returns only after dispose() runs from OK or Cancel.
		show();
	}
	
	public void makeAppPanel() 
	{
		String preferredApp = Tfdt.getProperty( "desktop.wordProc", "" );
		
		wordRadioButton.setVisible( true );
		wordPerfectRadioButton.setVisible( true );
		
		// Only an exact "WORD" selects Word; an empty, missing or lowercase value such as "word"
		// falls through to WordPerfect.
		if( preferredApp.equals( "WORD" ) )
		{
			wordRadioButton.setSelected( true );
			selectedApp = "WORD";
		}
		else
		{
			wordPerfectRadioButton.setSelected( true );
			selectedApp = "WORDPERFECT";
		}
	}
	
	public void actionPerformed( ActionEvent e ) 
	{
		if( e.getSource() instanceof JButton ) 
		{
			// Buttons are told apart by their label text, so changing "OK" or "Cancel" here means
			// changing the labels above too.
			if( ( ( JButton )e.getSource() ).getText().equals( "OK" ) ) 
			{
				if( selectedApp != null ) 
				{
					Tfdt.setProperty( "desktop.wordProc", selectedApp ); 
					// The owner's display name comes from the radio button state, while the stored
					// property comes from selectedApp; clicks keep the two in step.
					owner.setWordProcessor( wordRadioButton.isSelected() ? "Microsoft Word" : "Corel WordPerfect" );
					Tfdt.setProperty( "desktop.wordProc", selectedApp );
					dispose();
				}
				else 
				{
					JOptionPane.showMessageDialog( this, "ERROR: Invalid Application.", "ERROR", JOptionPane.ERROR_MESSAGE );
				}
			}
			else if( ( ( JButton )e.getSource() ).getText().equals( "Cancel" ) ) 
			{
				dispose();
			}
		}
		else if( e.getSource() instanceof JRadioButton ) 
		{
			// Radio buttons are matched by label, so these strings must stay equal to the labels
			// given in the constructor.
			if( ( ( JRadioButton )e.getSource() ).getText().equals( "Word" ) ) 
			{
				selectedApp = "WORD";
			}
			else if( ( ( JRadioButton )e.getSource() ).getText().equals( "Word Perfect" ) ) 
			{
				selectedApp = "WORDPERFECT";
			}
		}
	}
}
