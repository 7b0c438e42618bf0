/*
 * Supplies black text, gray grid lines and a plain 7-point font for the schedule printout, with
 * column widths scaled down from an on-screen JTable or set to a fixed fallback.
 */
package com.galvinor.sa.awiz.print;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;

/**
 * <P>
 *  Default print settings; column widths are taken from a JTable when one is given.
 */
public class DefaultAwizFilePrintRendererConfiguration implements AwizFilePrintRendererConfiguration {
    private Color cSchedFont = Color.BLACK;
    private Color cSchedGrid = Color.GRAY;
    private Font fSchedFont = new Font(null, Font.PLAIN, 7);
    /**
     * Null when built without a table, which makes every column 20 units wide.
     */
    private int[] colWidths;


    /* ******************************************************************************** */
    /*                                    Constructors                                  */
    /* ******************************************************************************** */
    public DefaultAwizFilePrintRendererConfiguration() {}

    public DefaultAwizFilePrintRendererConfiguration(JTable jtable) {
        this.colWidths = new int[jtable.getColumnCount()];

        for (int col = 0; col < this.colWidths.length; col++) {
            // Each width is 60% of the table column's current width, truncated: a 115-pixel column
            // gives 69.
            this.colWidths[col] = (int) (jtable.getColumnModel().getColumn(col).getWidth() * 0.6);
        }
    }


    /* ******************************************************************************** */
    /*                         Implemented Interface Methods                            */
    /* ******************************************************************************** */
    @Override
    public int getColumnWidth(int col) {
        if (this.colWidths == null) {
            return 20;
        }

        // Columns past the table's count, such as the renderer's nine title columns against a
        // smaller table, fall back to 20.
        return (col < this.colWidths.length) ? this.colWidths[col] : 20;
    }

    @Override
    public Font getScheduleFont() {
        return this.fSchedFont;
    }

    @Override
    public Color getScheduleFontColor() {
        return this.cSchedFont;
    }

    @Override
    public Color getScheduleGridColor() {
        return this.cSchedGrid;
    }
}
