package com.galvinor.sa.csic.gui;

import com.galvinor.sa.csic.Csic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CsicAboutDialog extends JDialog {

	/*
	 * Creates a custom About Dialog for this
	 * Program Application.
	 */
	public CsicAboutDialog(Frame owner, String title) {
		// Modal; show() at the end of the constructor blocks until the dialog is closed.
		super(owner, title, true);

		setSize(310, 185);

		// Make sure the dialog gets placed in the center of the screen
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);

		JPanel mainPane = new JPanel();
		mainPane.setPreferredSize(new Dimension(200, 100));

		// A vertical BoxLayout oriented label pane to place each label in.
		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));

		// The title label.
		JLabel aboutLabel = new JLabel("Child Support Interest Calculator ");
		aboutLabel.setFont(new Font(null, Font.BOLD, 12));
		mainPane.add(aboutLabel);

		// The version label.
		mainPane.add(new JLabel("Version " + Csic.getVersion()));

		mainPane.add(Box.createRigidArea(new Dimension(10, 10)));

		// Technical Support labels.
		mainPane.add(new JLabel("Technical Support"));
		mainPane.add(new JLabel(Csic.getProperty("thorpeforms.support.email")));
		mainPane.add(new JLabel(Csic.getProperty("thorpeforms.support.url")));
		mainPane.add(new JLabel(Csic.getProperty("thorpeforms.support.phone")));


		getContentPane().setLayout(new BorderLayout());
		// The empty areas give a 40 pixel left margin and a 20 pixel top margin.
		getContentPane().add(Box.createRigidArea(new Dimension(40, 20)), BorderLayout.WEST);
		getContentPane().add(Box.createRigidArea(new Dimension(20, 20)), BorderLayout.NORTH);
		getContentPane().add(mainPane, BorderLayout.CENTER);

		show();
	}

}
