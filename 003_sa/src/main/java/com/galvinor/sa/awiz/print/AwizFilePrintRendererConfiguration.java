/*
 * Supplies the font, colors and per-column widths that the schedule print renderer draws with.
 */
package com.galvinor.sa.awiz.print;

import java.awt.Color;
import java.awt.Font;

public interface AwizFilePrintRendererConfiguration {
    public Font getScheduleFont();
    public Color getScheduleFontColor();
    public Color getScheduleGridColor();
    public int getColumnWidth(int col);
}
