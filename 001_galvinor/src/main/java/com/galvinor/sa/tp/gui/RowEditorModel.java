/*
 * Maps table row numbers to the cell editor used for every cell in that row.
 */
package com.galvinor.sa.tp.gui;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

public class RowEditorModel 
{
    private Hashtable data;
    
    public RowEditorModel() 
    {
        data = new Hashtable();
    }
    
    public void addEditorForRow(int row, TableCellEditor e) 
    {
        // Adding for a row that already has an editor replaces it; getEditor returns null for rows
        // never added.
        data.put(new Integer(row), e);
    }
    
    public void removeEditorForRow(int row) 
    {
        data.remove(new Integer(row));
    }
    
    public TableCellEditor getEditor(int row) 
    {
        return (TableCellEditor)data.get(new Integer(row));
    }
}
