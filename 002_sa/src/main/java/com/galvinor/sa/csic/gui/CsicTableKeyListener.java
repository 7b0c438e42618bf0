/*
 * Starts editing the selected table cell whenever a key is typed while the table has focus.
 */
package com.galvinor.sa.csic.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;

/**
 * Capture certain keystrokes while the table is in focus.
 */

public class CsicTableKeyListener implements KeyListener
{

    private JTable table = null;

    CsicTableKeyListener(JTable inTable)
    {
        this.table = inTable;
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {

        // With nothing selected both indices are -1, and JTable.editCellAt returns false without
        // editing.
        int selected_row = table.getSelectedRow();
        int selected_column = table.getSelectedColumn();
        this.table.editCellAt(selected_row, selected_column);
    }

    public void keyReleased(KeyEvent e)
    {
    }

}
