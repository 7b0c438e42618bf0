/*
 * Provides a JTable cell editor built on a JFormattedTextField whose parsing and alignment follow
 * the column class passed in. Double and Integer columns get number formatters, Date columns get a
 * short-style date formatter, and any other class gets plain leading-aligned text. Enter is
 * rebound to a check action that commits valid input and posts the field's action event, which
 * DefaultCellEditor turns into a call to stopCellEditing. stopCellEditing commits the text before
 * finishing so that getCellEditorValue, which the table calls next, reads the parsed value and
 * converts it to the column class.
 */
package com.galvinor.sa.csic.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class CsicTableCellEditor extends DefaultCellEditor
{

    /**
     * The editor component cast once to its formatted type; it is the same object that
     * DefaultCellEditor returns from getComponent.
     */
    private final JFormattedTextField ftf;
    /**
     * Minimum mouse click count needed to start editing; at 0 every mouse event passes the test in
     * isCellEditable.
     */
    private int       clickCount      = 0;
    private NumberFormat doubleFormatter = NumberFormat.getInstance();
    /**
     * Short-style date format in the default locale, used to parse typed dates on Enter and in
     * getCellEditorValue.
     */
    private DateFormat dateFormat      = DateFormat.getDateInstance(DateFormat.SHORT);
    private Class     columnClass;

    public CsicTableCellEditor(Class columnClassType)
    {

        super(new JFormattedTextField());

        this.doubleFormatter.setMinimumFractionDigits(2);
        this.doubleFormatter.setMaximumFractionDigits(2);

        this.columnClass = columnClassType;

        ftf = (JFormattedTextField)getComponent();
        ftf.setFont(UIManager.getFont("Table.font"));
        ftf.setBorder(new LineBorder(UIManager.getColor("TextField.foreground")));

        if (this.columnClass == Double.class)
        {
            NumberFormat f = NumberFormat.getNumberInstance();
            NumberFormatter f1 = new NumberFormatter(f);
            f1.setFormat(f);
            ftf.setFormatterFactory(new DefaultFormatterFactory(f1));
            ftf.setHorizontalAlignment(JTextField.TRAILING);
        }
        else if (this.columnClass == Integer.class)
        {
            NumberFormat f = NumberFormat.getIntegerInstance();
            NumberFormatter f1 = new NumberFormatter(f);
            f1.setFormat(f);
            ftf.setFormatterFactory(new DefaultFormatterFactory(f1));
            ftf.setHorizontalAlignment(JTextField.TRAILING);
        }
        else if (this.columnClass == Date.class)
        {
            DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT);
            DateFormatter f1 = new DateFormatter(f);
            f1.setFormat(f);
            ftf.setFormatterFactory(new DefaultFormatterFactory(f1));
            ftf.setHorizontalAlignment(JTextField.TRAILING);
        }
        else
            ftf.setHorizontalAlignment(JTextField.LEADING);

        // On focus loss, text that parses is committed and text that does not is reverted to the
        // last valid value.
        ftf.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

        ftf.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "check");
        ftf.getActionMap().put("check", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {

                Object o = ftf.getValue();
                // When the field holds no value yet, the text is parsed directly with the short
                // date format; a failure leaves o null, so control falls to the warning branch.
                if (ftf.getFormatter() instanceof javax.swing.text.DateFormatter && o == null)
                {
                    try
                    {
                        ftf.setValue(dateFormat.parse(ftf.getText()));
                        o = ftf.getValue();
                    }
                    catch (ParseException pex)
                    {
                        pex.printStackTrace();
                    }
                }
                if (columnClass == Date.class)
                {
                    if (o != null && o.toString().length() < 10)
                        JOptionPane.showMessageDialog(null, "Please enter date in MM/DD/YYYY format", "Invalid Entry", JOptionPane.WARNING_MESSAGE);
                }
                // Valid input is committed and the action event is posted, which stops editing and
                // hands the value to the table.
                if (ftf.isEditValid() && o != null)
                {
                    try
                    {
                        ftf.commitEdit();
                        ftf.postActionEvent();
                    }
                    catch (ParseException pex)
                    {
                        pex.printStackTrace();
                    }
                }
                else
                {
                    // Resetting to the last value reverts the text; the posted event reaches
                    // stopCellEditing, which refuses to finish while the edit is invalid or the
                    // value is null.
                    ftf.setValue(o);
                    ftf.postActionEvent();
                    JOptionPane.showMessageDialog(null, "Invalid entry for this cell!", "Invalid Entry", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        ftf.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                // Selecting is deferred until the current focus event is processed, so the whole
                // text is selected when editing starts and typing replaces it.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        ftf.selectAll();

                    }
                });
            }
        });

    }

    public boolean isCellEditable(EventObject evt)
    {

        if (evt instanceof MouseEvent)
        {
            if (((MouseEvent)evt).getClickCount() >= clickCount)
            {
                return true;
            }
            else
                return false;
        }

        return true;

    }

    /**
     * Converts the field's value through its string form into the column class: a Number from the
     * number formatter, e.g. Long 12, becomes Double 12.0 for a Double column, and an Integer
     * column gets Integer.valueOf of the same string. For a Date column a failed parse leaves the
     * value as it was, and a null value returns null.
     */
    public Object getCellEditorValue()
    {

        JFormattedTextField ftf = (JFormattedTextField)getComponent();

        Object obj = ftf.getValue();

        if (obj == null)
            return null;

        if (this.columnClass == Double.class)
        {
            obj = Double.valueOf(obj.toString());
        }
        else if (this.columnClass == Integer.class)
        {
            obj = Integer.valueOf(obj.toString());
        }
        else if (this.columnClass == Date.class)
        {
            try
            {
                obj = this.dateFormat.parse(obj.toString());
            }
            catch (ParseException e)
            {}
        }

        return obj;

    }

    public Component getTableCellEditorComponent(JTable table, Object value,

    boolean isSelected, int row, int column)
    {

        JFormattedTextField ftf = (JFormattedTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        ftf.setValue(value);
        ftf.requestFocus();

        return ftf;

    }

    /**
     * Returning false keeps the editor open, and JTable then calls neither getCellEditorValue nor
     * setValueAt.
     */
    public boolean stopCellEditing()
    {

        JFormattedTextField ftf = (JFormattedTextField)getComponent();
        if (ftf.isEditValid() && ftf.getValue() != null)
        {
            try
            {
                // Committing first updates the field's value from the text before super notifies
                // listeners and the table reads the value.
                ftf.commitEdit();
            }
            catch (java.text.ParseException exc)
            {
                exc.printStackTrace();
            }
            return super.stopCellEditing();
        }
        else
        {
            return false;
        }

    }

}
