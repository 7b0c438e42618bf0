package com.galvinor.sa.desktop.gui;

import com.galvinor.sa.desktop.Tfdt;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URLEncoder;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog in which the user writes a support request or feedback about a product. Send
 * hands the message to the user's mail program as a mailto: URI addressed to
 * thorpeforms.support.email.
 */
public class FeedbackBox extends JDialog implements ActionListener
{
	private String product;
	private String kind;
	private JTextArea messageArea = new JTextArea(12, 40);
	
	/**
	 * @param product the product name and version the message is about
	 * @param kind "support" or "feedback"
	 */
	public FeedbackBox(Frame owner, String product, String kind)
	{
		super(owner, ("support".equals(kind) ? "E-mail Tech Support: " : "Feedback: ") + product, true);
		this.product = product;
		this.kind = kind;
		
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		JPanel buttons = new JPanel();
		JButton send = new JButton("Send");
		JButton cancel = new JButton("Cancel");
		send.addActionListener(this);
		cancel.addActionListener(this);
		buttons.add(send);
		buttons.add(cancel);
		
		getContentPane().add(new JLabel(" To: " + Tfdt.getProperty("thorpeforms.support.email")), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(messageArea), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(((JButton)e.getSource()).getText().equals("Send"))
		{
			String address = Tfdt.getProperty("thorpeforms.support.email");
			try{
				URI mail = new URI("mailto:" + address + "?subject=" + encode(product + " " + kind) + "&body=" + encode(messageArea.getText()));
				Tfdt.getLogger().log(Level.INFO, "Mailing: " + mail);
				Desktop.getDesktop().mail(mail);
			}catch(Exception ex){
				Tfdt.getLogger().log(Level.WARNING, "Failed to open the mail program!", ex);
				JOptionPane.showMessageDialog(this, "No mail program could be opened. Please send your message to " + address + ".", "E-mail", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		dispose();
	}
	
	/** Percent-encodes a mailto: header value (spaces as %20, not +). */
	private static String encode(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
	}
}
