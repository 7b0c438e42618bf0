/*
 * Draws an AwizFile's payment schedule as printable pages. The constructor calls paginate, which
 * walks the schedule rows, the yearly summary rows and the footer using the same row heights that
 * paintComponent uses. It records the first schedule row index of each page in pagesToRender.
 * print sets curPage to the requested page, paints just that page with paintComponent and then
 * restores curPage. Page zero also gets the case header and column titles, and the last page gets
 * the per-year summaries and the loan footer.
 */
package com.galvinor.sa.awiz.print;

import com.galvinor.sa.awiz.file.AwizCaseInformation;
import com.galvinor.sa.awiz.file.AwizFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * <P>
 *  Renders the case header, schedule rows and loan summary of an AwizFile for printing.
 */
public class AwizFilePrintRenderer  extends JComponent implements Printable {
    /**
     * Supplies the font, the colors and the column widths; each column's x offset is the running
     * sum of getColumnWidth for the columns before it.
     */
    private AwizFilePrintRendererConfiguration printConfig;
    private AwizFile awFile;
    /**
     * Holds the starting schedule row index of each page, in page order, and its size is the page
     * count that print reports; a value of -1 marks a page that holds only the footer.
     */
    private List pagesToRender = new ArrayList();
    /**
     * Page that paintComponent draws; print changes it only for the length of one call.
     */
    private int curPage = 0;
    /**
     * Formats Double cells and yearly totals with exactly two decimals, as set in the constructor.
     */
    private NumberFormat floatFormatter = NumberFormat.getInstance();
    private NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();
    private DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
    
    /**
     * iLineWidth and iPadY are added to the font size to give a row's height: with the default
     * 7-point font a row takes 7 + 1 + 2 = 10 units.
     */
    private int iLineWidth = 1;
    private int iPadY = 2;


    /* ******************************************************************************** */
    /*                                    Attributes                                    */
    /* ******************************************************************************** */
    private double dPageWidth = 0;
    private boolean isAllDataPrinted = false;
    private boolean isSummaryDataPrinted = false;
    private boolean isFooterPrinted = false;
    private int dataCount = 0;
    private int summaryCount = 0;
    private int footerCount = 0;


    /* ******************************************************************************** */
    /*                                    Constructors                                  */
    /* ******************************************************************************** */
    public AwizFilePrintRenderer(
        AwizFile awFile,
        AwizFilePrintRendererConfiguration printConfig,
        PageFormat pageFormat
    ) {
        this.printConfig = printConfig;
        this.floatFormatter.setMinimumFractionDigits(2);
        this.floatFormatter.setMaximumFractionDigits(2);

        this.awFile = awFile;
        // Built here so the component can paint before any print job; print rebuilds it on page
        // zero with the job's PageFormat.
        paginate(pageFormat);
    }


    /* ******************************************************************************** */
    /*                                 Rendering                                        */
    /* ******************************************************************************** */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;
        Font font = this.printConfig.getScheduleFont();
        // dataStart is this page's first row, and it is -1 on a footer-only page.
        int dataStart = Integer.parseInt(this.pagesToRender.get(this.curPage).toString());
        // A page ends just before the next page's start index; the last page ends at the last
        // schedule row.
        int dataEnd =
            (this.curPage < this.pagesToRender.size() - 1)
            ? ((Integer) this.pagesToRender.get(this.curPage + 1)).intValue() - 1 :
                this.awFile.getScheduleData().size() - 1;

        // -2 arises when the next entry is the footer-only marker -1, so this page runs to the
        // last schedule row: pages [0, 40, -1] give the second page rows 40 to size-1.
        dataEnd = (dataEnd == -2) ? this.awFile.getScheduleData().size() - 1 : dataEnd;


        // Track the X,Y coords
        int curX = 0;
        // Coordinates are text baselines, so starting one font height down keeps the first line's
        // glyphs inside the page.
        int curY = font.getSize();

        // Vertical step between schedule rows; it must equal dRowReq in paginate, or rows fall
        // outside the space paginate planned for.
        double dRowReq = font.getSize() + this.iLineWidth + this.iPadY;

        g2d.setFont(font);


        // With the default 7-point font the court name sits at y 7, the case number at 14, the
        // firm at 28 after a blank line, the street at 35 and the city line at 42. Titles follow
        // at 56 with second lines at 63, the grid line at 65 and the first row at 73, which is the
        // same 73 that paginate starts from.
        if (this.curPage == 0) {
            AwizCaseInformation caseInfo = this.awFile.getCaseInformation();

            // Draw the Case Header
            g2d.drawString(caseInfo.getCourtName(), curX, curY);
            g2d.drawString(caseInfo.getCaseNumber(), curX, curY += font.getSize());
            g2d.drawString(caseInfo.getFirmName(), curX, curY += font.getSize() * 2);
            g2d.drawString(caseInfo.getStreet(), curX, curY += font.getSize());
            g2d.drawString(caseInfo.getCity() + ", " + caseInfo.getState() + " " + caseInfo.getZip(), curX, curY += font.getSize());

            curY += font.getSize() * 2;

            // Draw the Schedule column headers
            String[] headers = { "#", "Date", "Payment\nAmount", "Transaction Description", "Interest\nRate", "Interest\nPaid", "Total\nInterest", "Principal\nPaid", "Balance" };
            for (int i = 0; i < headers.length; i++) {
                // A title splits at its first newline into at most two lines; the second line is
                // drawn one font height lower, and curY is put back so every column starts on the
                // same baseline.
                String[] pieces = headers[i].split("\n", 2);

                for (int p = 0; p < pieces.length; p++) {
                    curY += (font.getSize() * p);
                    g2d.drawString(pieces[p], curX, curY);
                    curY -= (font.getSize() * p);
                }

                curX += this.printConfig.getColumnWidth(i);
            }

            curX = 0;
            
            g2d.setColor(this.printConfig.getScheduleGridColor());

            // Moves below the second title line before drawing the grid line.
            curY += font.getSize();
            g2d.draw(
                new Line2D.Double(0, curY + this.iPadY, this.dPageWidth, curY + this.iPadY)
            );

            curY += (font.getSize() + this.iLineWidth + this.iPadY);
        }



        g2d.setColor(this.printConfig.getScheduleFontColor());


        // Draw the Schedule Rows
        if (dataStart <= dataEnd) {
            // On a footer-only page dataStart is -1, so the i > -1 test ends the loop before any
            // row is read; an empty schedule gives dataEnd -1 and skips the block.
            for (int i = dataStart; i <= dataEnd && i > -1; i++) {
                Object[] row = (Object[]) this.awFile.getScheduleData().get(i);

                for (int c = 0; c < row.length; c++) {
                    // Null cells print blank, Doubles get two decimals, Dates get the short locale
                    // date, and anything else prints its toString.
                    Object value = (row[c] == null ? "" : row[c]);

                    if (value instanceof Double) {
                        value = this.floatFormatter.format(((Double)value).doubleValue());
                    }
                    else if (value instanceof Date) {
                        value = this.dateFormatter.format(((Date)value));
                    }

                    g2d.drawString(value.toString(), curX, curY);
                    curX += this.printConfig.getColumnWidth(c);
                }
                // Grid lines only separate rows on the same page, so none is drawn under a page's
                // last row; the saved color is restored for the next row's text.
                if (i < dataEnd) {
                    Color _prev = g2d.getColor();

                    g2d.setColor(this.printConfig.getScheduleGridColor());

                    g2d.draw(
                        new Line2D.Double(0, curY + this.iPadY, this.dPageWidth, curY + this.iPadY)
                    );

                    g2d.setColor(_prev);

                }

                curX = 0;
                curY += dRowReq;
            }
        }


        // On the final page, one summary line is drawn per year key of the interest map, with the
        // principal for that same year, in columns 90 units apart.
        if (this.curPage == this.pagesToRender.size() - 1) {
            // Summaries
            Map<Integer, Double> interestPayments = this.awFile.getInterestPayments();
            Map<Integer, Double> principalPayments = this.awFile.getPrincipalPayments();

            for (Integer year : interestPayments.keySet()) {
                int fColWidth = 90;
                String sYearInterest = this.floatFormatter.format(interestPayments.get(year));
                String sYearPrincipal = this.floatFormatter.format(principalPayments.get(year));

                g2d.drawString("Year: " + year, curX, curY);
                g2d.drawString("Interest Paid: " + sYearInterest, curX += fColWidth, curY);
                g2d.drawString("Principal Paid: " + sYearPrincipal, curX += fColWidth, curY);

                curX = 0;
                curY += dRowReq;
            }
        }
        
        if (this.curPage == this.pagesToRender.size() - 1) {
            // Any unit other than MONTHS is labelled as years.
            String lUnit = (this.awFile.getLoanLengthUnit() == AwizFile.MONTHS) ? " month(s)" : " year(s)";
            int fColWidth = 90;

            // Footer data
            curX = 0;
            g2d.drawString("Loan Length:", curX, curY);
            // The loan length is cast to int, so 2.5 prints as 2.
            g2d.drawString(String.valueOf((int)this.awFile.getLoanLength()) + lUnit, curX += fColWidth, curY);
            g2d.drawString("Loan Principal:", curX += fColWidth, curY);
            g2d.drawString(this.currencyFormatter.format(this.awFile.getLoanPrincipalAmount()), curX += fColWidth, curY);


            curX = 0;
            // The second footer line sits one font height lower, closer than the schedule row
            // step.
            curY += font.getSize();

            g2d.drawString("Payment Amount:", curX, curY);
            g2d.drawString(this.currencyFormatter.format(this.awFile.getLoanPaymentAmount()), curX += fColWidth, curY);
            g2d.drawString("Interest Rate:", curX += fColWidth, curY);
            // The rate prints as its raw double, without either number formatter.
            g2d.drawString(String.valueOf(this.awFile.getLoanInterestRate()), curX += fColWidth, curY);

        }
    }

    /**
     * Mirrors the y positions paintComponent uses without drawing anything: dCurY tracks the
     * baseline of the last placed line, and each line that would pass the imageable height starts
     * a new page entry. On a page 100 units high, row 0 sits at 73 and rows 1 and 2 at 83 and 93,
     * so row 3 starts page two.
     */
    private void paginate(PageFormat pageFormat) {
        Font font = this.printConfig.getScheduleFont();

        this.dPageWidth =  pageFormat.getImageableWidth();
        double dPageHeight = pageFormat.getImageableHeight();
        double dCurY = font.getSize();

        this.pagesToRender.clear();

        this.pagesToRender.add(new Integer(0));

        // Assume 7 lines for the case information
        dCurY += (7 * font.getSize());

        // + 1 <- line for the column header breaker
        dCurY += ((font.getSize() * 2) + this.iLineWidth + this.iPadY);

        int dRowReq = font.getSize() + this.iLineWidth + this.iPadY;

        // Row 0 is on page one already. dCurY is the baseline of the last row placed. Each row
        // that does not fit starts a new page at its own index; that page has no header space, so
        // the row sits on the first baseline, one font height down, as paintComponent draws it.
        for (int i = 1; i < this.awFile.getScheduleData().size(); i++) {
            if (dRowReq + dCurY <= dPageHeight) {
                dCurY += dRowReq;
            }
            else {
                this.pagesToRender.add(new Integer(i));
                dCurY = font.getSize();
            }
        }

        int summaryStart = this.pagesToRender.size() - 1;

        // Interest summary rows
        for (Integer year : this.awFile.getInterestPayments().keySet()) {
            if (dRowReq + dCurY <= dPageHeight) {
                dCurY += dRowReq;
            }
            else {
                // A summary row that overflows adds a page whose start index is the last schedule
                // row, and the count restarts at zero rather than at one font height.
                this.pagesToRender.add(new Integer(this.awFile.getScheduleData().size() - 1));
                dCurY = 0;
            }
        }

        // Footer needs two more lines; -1 marks a footer-only page
        if (( (font.getSize() * 2) + dRowReq + dCurY) >= dPageHeight) {
            // The footer lines are drawn on whatever page is last, so this extra entry only moves
            // them, and the summaries drawn with them, onto a page with no rows.
            this.pagesToRender.add(new Integer(-1));
        }


    }

    /* ******************************************************************************** */
    /*                         Implemented Interface Methods                            */
    /* ******************************************************************************** */

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Checked against the current pagination, which for page zero is the layout from the
        // constructor or from the previous job.
        if (pageIndex >= this.pagesToRender.size()) {
            return NO_SUCH_PAGE;
        }

        if (pageIndex == 0) {
            // Recomputes the pages for this job's format; later page indexes are checked against
            // this result.
            paginate(pageFormat);
        }

        Graphics2D g2d = (Graphics2D) g;
        // Moves the origin to the printable area, so paintComponent's 0,0 is the top-left corner
        // of the imageable region.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // curPage is swapped for the call and then restored, so printing leaves the component's
        // own page unchanged.
        int curPage = this.curPage;
        this.curPage = pageIndex;
        paintComponent(g);
        this.curPage = curPage;

        return PAGE_EXISTS;
    }
}
