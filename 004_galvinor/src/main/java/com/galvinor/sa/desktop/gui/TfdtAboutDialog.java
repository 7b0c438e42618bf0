package com.galvinor.sa.desktop.gui;

import com.galvinor.sa.desktop.Tfdt;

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

/**
 * About dialog box showing technical support information.
 */
public class TfdtAboutDialog extends JDialog {
    /**
     * Creates a new modal JDialog and displays it.
     * @param frame Frame to use as a parent for this dialog.
     * @param string Title of this dialog.
     */
    public TfdtAboutDialog(final Frame frame, final String string) {
        // The third argument makes the dialog modal, so show() below blocks until the user closes
        // it.
        super(frame, string, true);
        // The size is set before centering, because the location is computed from getWidth and
        // getHeight.
        this.setSize(310, 185);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width - this.getWidth()) / 2,
                (screenSize.height - this.getHeight()) / 2);
        // The gui will be added to this Panel.
        JPanel mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(200, 100));

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
        JLabel versionLabel = new JLabel("GalvinorForms Desktop ");
        versionLabel.setFont(new Font(null, Font.BOLD, 12));

        mainPanel.add(versionLabel);
        mainPanel.add(Box.createRigidArea(new Dimension(10, 10)));

        mainPanel.add(new JLabel("Technical Support"));
        mainPanel.add(new JLabel(Tfdt.getProperty("thorpeforms.support.email")));
        mainPanel.add(new JLabel(Tfdt.getProperty("thorpeforms.support.url")));
        mainPanel.add(new JLabel(Tfdt.getProperty("thorpeforms.support.phone")));

        this.getContentPane().setLayout(new BorderLayout());
        // The rigid areas act as margins: 40 pixels to the left and 20 above the text.
        this.getContentPane().add(Box.createRigidArea(new Dimension(40, 20)), BorderLayout.WEST);
        this.getContentPane().add(Box.createRigidArea(new Dimension(20, 20)), BorderLayout.NORTH);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        // This comes last so all content is in place. Being modal, it returns only after the
        // dialog closes.
        this.show();
    }
}
