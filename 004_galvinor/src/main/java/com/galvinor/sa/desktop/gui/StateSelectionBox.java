package com.galvinor.sa.desktop.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that lets the user choose states from a grid of checkboxes.
 */
public class StateSelectionBox extends JDialog implements ActionListener {

    /**
     * List of states that are selected; used to pre-select checkboxes
     * and is modified according to the user's selections.
     */
    private List states;

    /** Checkboxes for the states. */
    private JCheckBox[] stateCheckBoxes = new JCheckBox[50];

    /** Click this button when the user is done selecting states. */
    private JButton doneButton = new JButton("Done");

    /** Selects all states with one mouse click. */
    private JButton selectAllButton = new JButton("Select All");

    /** Frame that owns this dialog box. */
    private Frame owner;

    /**
     * Displays the interface; returns after user clicks the Done button.
     * @param states List of states that are selected,
     *     used to pre-select checkboxes; must be modifiable.
     * @param owner Frame that will own this dialog box.
     */
    public StateSelectionBox(List states, Frame owner) {

        // The owner frame keeps the dialog attached to it. The title is the prompt to the user.
        super(owner, "Choose the states where you practice");
        this.states = states;
        this.owner = owner;

        BoxLayout layout = new BoxLayout(this.getContentPane(),
            BoxLayout.Y_AXIS);

        this.getContentPane().setLayout(layout);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(this.doneButton);
        buttonPanel.add(this.selectAllButton);

        this.doneButton.addActionListener(this);
        this.selectAllButton.addActionListener(this);

        // This holds the states in an array of checkboxes.
        JPanel stateCheckBoxesPanel = new JPanel(new GridLayout(0, 5));

        // Shows the state abbreviation.
        this.stateCheckBoxes[0] = new JCheckBox("AL");
        this.stateCheckBoxes[1] = new JCheckBox("AK");
        this.stateCheckBoxes[2] = new JCheckBox("AR");
        this.stateCheckBoxes[3] = new JCheckBox("AZ");
        this.stateCheckBoxes[4] = new JCheckBox("CA");
        this.stateCheckBoxes[5] = new JCheckBox("CO");
        this.stateCheckBoxes[6] = new JCheckBox("CT");
        this.stateCheckBoxes[7] = new JCheckBox("DE");
        this.stateCheckBoxes[8] = new JCheckBox("FL");
        this.stateCheckBoxes[9] = new JCheckBox("GA");
        this.stateCheckBoxes[10] = new JCheckBox("HI");
        this.stateCheckBoxes[11] = new JCheckBox("IA");
        this.stateCheckBoxes[12] = new JCheckBox("ID");
        this.stateCheckBoxes[13] = new JCheckBox("IL");
        this.stateCheckBoxes[14] = new JCheckBox("IN");
        this.stateCheckBoxes[15] = new JCheckBox("KS");
        this.stateCheckBoxes[16] = new JCheckBox("KY");
        this.stateCheckBoxes[17] = new JCheckBox("LA");
        this.stateCheckBoxes[18] = new JCheckBox("MA");
        this.stateCheckBoxes[19] = new JCheckBox("MD");

        this.stateCheckBoxes[20] = new JCheckBox("ME");
        this.stateCheckBoxes[21] = new JCheckBox("MI");
        this.stateCheckBoxes[22] = new JCheckBox("MN");
        this.stateCheckBoxes[23] = new JCheckBox("MO");
        this.stateCheckBoxes[24] = new JCheckBox("MS");
        this.stateCheckBoxes[25] = new JCheckBox("MT");
        this.stateCheckBoxes[26] = new JCheckBox("NC");
        this.stateCheckBoxes[27] = new JCheckBox("ND");
        this.stateCheckBoxes[28] = new JCheckBox("NE");
        this.stateCheckBoxes[29] = new JCheckBox("NH");
        this.stateCheckBoxes[30] = new JCheckBox("NJ");
        this.stateCheckBoxes[31] = new JCheckBox("NM");
        this.stateCheckBoxes[32] = new JCheckBox("NV");
        this.stateCheckBoxes[33] = new JCheckBox("NY");
        this.stateCheckBoxes[34] = new JCheckBox("OH");
        this.stateCheckBoxes[35] = new JCheckBox("OK");
        this.stateCheckBoxes[36] = new JCheckBox("OR");
        this.stateCheckBoxes[37] = new JCheckBox("PA");
        this.stateCheckBoxes[38] = new JCheckBox("RI");
        this.stateCheckBoxes[39] = new JCheckBox("SC");

        this.stateCheckBoxes[40] = new JCheckBox("SD");
        this.stateCheckBoxes[41] = new JCheckBox("TN");
        this.stateCheckBoxes[42] = new JCheckBox("TX");
        this.stateCheckBoxes[43] = new JCheckBox("UT");
        this.stateCheckBoxes[44] = new JCheckBox("VA");
        this.stateCheckBoxes[45] = new JCheckBox("VT");
        this.stateCheckBoxes[46] = new JCheckBox("WA");
        this.stateCheckBoxes[47] = new JCheckBox("WI");
        this.stateCheckBoxes[48] = new JCheckBox("WV");
        this.stateCheckBoxes[49] = new JCheckBox("WY");

        // Cells fill row by row, five per row. Index i + j * 10 makes each column run down the
        // list. Column j holds entries j*10 to j*10+9, so the first row shows AL, HI, ME, NJ, SD.
        // Both bounds assume exactly 50 boxes in 10 rows of 5.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
                // Without this information, the text is vertically aligned
                // non-uniformly - which looks bad.
                this.stateCheckBoxes[i + (j * 10)].setPreferredSize
                    (new Dimension(70, 20));
                this.stateCheckBoxes[i + (j * 10)]
                                     .setAlignmentX(Component.CENTER_ALIGNMENT);
                this.stateCheckBoxes[i + (j * 10)]
                                     .setAlignmentY(Component.CENTER_ALIGNMENT);
                stateCheckBoxesPanel.add(this.stateCheckBoxes[i + (j * 10)]);
                // Checkbox clicks also reach actionPerformed but are ignored there, because only
                // JButton sources are handled.
                this.stateCheckBoxes[i + (j * 10)].addActionListener(this);

                // Pre-select any states that are marked as selected.
                if (this.states.contains(this.stateCheckBoxes[i + (j * 10)]
                    .getText())) {
                    // Matching is by abbreviation text. List entries that match no box, such as
                    // "", preselect nothing and are dropped when Done rebuilds the list.
                    this.stateCheckBoxes[i + (j * 10)].setSelected(true);
                }
            }
        }

        this.getContentPane().add(stateCheckBoxesPanel);
        this.getContentPane().add(buttonPanel);

        // pack() must come before centering, so getWidth and getHeight hold the real size.
        this.pack();
        // Modal is set before setVisible(true), so the constructor returns only after the dialog
        // closes. Then the caller's list already holds the result.
        this.setModal(true);
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width - this.getWidth()) / 2,
                    (screenSize.height - this.getHeight()) / 2);
        this.setVisible(true);
    }

    /**
     * Listens for button clicks.
     * @param event Used to determine what component was clicked, and how.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof JButton) {
            if ((((JButton) event.getSource()).getText())
                .equals("Done")) {

                // The caller's list is changed in place: cleared, then refilled in array order. It
                // must support clear() and add().
                this.states.clear();
                boolean selectionFound = false;
                for (int i = 0; i < 50; i++) {
                    if (this.stateCheckBoxes[i].isSelected()) {
                        this.states.add(this.stateCheckBoxes[i].getText());
                        selectionFound = true;
                    }
                }
                // An empty List means that nothing was selected - add
                // one empty String if none was found in the for loop.
                if (!selectionFound) {
                    // A single "" marks "nothing selected", so after Done the list is never empty.
                    this.states.add("");
                }

                // Only Done rewrites the list. Closing the window another way leaves the caller's
                // list as it was passed in.
                this.dispose();
            } else if ((((JButton) event.getSource()).getText())
                       .equals("Select All")) {

                // Select all states.
                for (int i = 0; i < 50; i++) {
                    // This only ticks the boxes. The list changes when Done is pressed.
                    this.stateCheckBoxes[i].setSelected(true);
                }

            }

        }
    }
}
