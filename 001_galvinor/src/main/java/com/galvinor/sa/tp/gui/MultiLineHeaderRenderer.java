/*
 * Draws a table header cell as a list with one entry per line of the header text, so a header
 * value containing line breaks shows as several centered rows. One instance serves every header
 * cell; each call replaces its list data and returns itself.
 */
package com.galvinor.sa.tp.gui;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class MultiLineHeaderRenderer extends JList implements TableCellRenderer 
{
    public MultiLineHeaderRenderer() 
    {
        setBackground(new Color(163, 189, 206));
        
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // The cast assumes the list's default cell renderer is a JLabel, which is what lets its
        // text be centered.
        ListCellRenderer renderer = getCellRenderer();
        ((JLabel)renderer).setHorizontalAlignment(SwingConstants.CENTER);
        setCellRenderer(renderer);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                                   boolean hasFocus, int row, int column) 
    {
        setFont(table.getFont());
        
        // A null value becomes empty text, which yields no lines and so an empty list.
        String str = (value == null) ? "" : value.toString();
        
        BufferedReader br = new BufferedReader(new StringReader(str));
        String line;
        Vector v = new Vector();
        try 
        {
            while ((line = br.readLine()) != null) 
                v.addElement(line);
                
        }
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        
        this.setListData(v);
        return this;
    }
}
