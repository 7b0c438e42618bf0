/*
 * Extends a Swing table so that cell editors can be chosen per row from a RowEditorModel, falling
 * back to the column's editor when that row has none. It also renders the cells in columns 3 and 4
 * of every third row, starting at row 0, with the table's default renderer for the value's class
 * instead of the column's renderer.
 */
package com.galvinor.sa.tp.gui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JTableX extends JTable 
{
    /**
     * Null means no per-row editors; every constructor but the last leaves it null until
     * setRowEditorModel is called.
     */
    protected RowEditorModel rm;
    
    public JTableX()
    {
        super();
        rm = null;
    }
    
    public JTableX(TableModel dm)
    {
        super(dm);
        rm = null;
    }
    
    public JTableX (TableModel dm, TableColumnModel cm)
    {
        super(dm, cm);
        rm = null;
    }
    
    public JTableX (TableModel dm, TableColumnModel cm, ListSelectionModel sm)
    {
        super(dm,cm,sm);
        rm = null;
    }
    
    public JTableX (int numRows, int numColumns)
    {
        super(numRows,numColumns);
        rm = null;
    }
    
    public JTableX (Vector rowData, Vector columnNames)
    {
        super(rowData,columnNames);
        rm = null;
    }
    
    public JTableX (Object[][] rowData, Object[] columnNames)
    {
        super(rowData,columnNames);
        rm = null;
    }
    
    public JTableX (TableModel dm, RowEditorModel rm)
    { 
        // Null column and selection models make JTable build its default ones.
        super(dm, null, null); 
        this.rm = rm; 
    } 
    
    public void setRowEditorModel(RowEditorModel rm)
    { 
        this.rm = rm; 
    } 
    
    public RowEditorModel getRowEditorModel() 
    { 
        return rm; 
    }
    
    public TableCellEditor getCellEditor(int row, int col) 
    { 
        TableCellEditor tmpEditor = null; 
        if (rm!=null) 
            tmpEditor = rm.getEditor(row); 
        if (tmpEditor!=null) 
            return tmpEditor; 
        return super.getCellEditor(row, col);
    } 
    
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        // Example: row 3, column 4 holding a Double gets the renderer JTable registers for Double
        // or its nearest superclass; a null value, or any other row or column, uses the column's
        // renderer.
        Object val = this.getValueAt(row, column);
        if(((row % 3 == 0) && (column == 3)) || ((row % 3 == 0) && (column == 4)))
            if(val != null)
                return this.getDefaultRenderer(val.getClass());
        else
            return super.getCellRenderer(row, column);
        return super.getCellRenderer(row, column);
    }
}
