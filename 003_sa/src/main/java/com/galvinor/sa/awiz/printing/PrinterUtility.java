package com.galvinor.sa.awiz.printing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.RepaintManager;

public class PrinterUtility implements Printable {
    private Component componentToBePrinted;
    /**
     * Stays 1 unless the component is wider than the page.
     */
    private double scale = 1; // scale factor applied to the component when printing
    private int totalPages = 0;

    public PrinterUtility() {
    }

    public PrinterUtility(Component inComponent) {
        componentToBePrinted = inComponent;
    }

    public void setComponent(Component inComponent) {
        componentToBePrinted = inComponent;
    }

    // If component too big, calculate scale to reduce size.
    public void scaleComponent(PageFormat pageFormat) {
        double pageWidth = pageFormat.getImageableWidth();
        double componentWidth = componentToBePrinted.getWidth();
        double componentHeight = componentToBePrinted.getHeight();

        if (componentWidth >= pageWidth) {
            scale = (pageWidth / componentWidth);
        } else {
            scale = 1; // a narrower component than the last one prints at full size again
        }
    }

    //This method calculates the number of pages that the component
    //will span based on the scaling factor that gets calculated in scaleComponent.
    public void calculatePages(PageFormat pageFormat) {
        boolean calculated = false;

        double pageHeight = pageFormat.getImageableHeight();
        double componentHeight = componentToBePrinted.getHeight();

        totalPages = 0;

        while (!calculated) {
            totalPages++;
            componentHeight = componentHeight - Math.ceil(pageHeight / scale);

            if (componentHeight < 0)
                calculated = true;
        }
    }

    // Disable double buffering
    public void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }

    //Re-enable double buffering
    public void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }

    //Method to print. Scales component and calculates total pages,
    //disables double buffering, prints, and then re-enables double buffering
    public void print() {
        // This object is the Printable, so the job calls print(Graphics, ...) below for each page.
        final PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(this);
        new Thread() {
            @Override
            public void run() {
                // The dialog and printing run off the calling thread, so the caller is not
                // blocked.
                if (printJob.printDialog(new HashPrintRequestAttributeSet())) {
                    try {
                        // Scale and page count come from the job's default page.
                        scaleComponent(printJob.defaultPage());    // Get scaling factor for component

                        calculatePages(printJob.defaultPage());    // Find number of pages to print

                        // Double buffering is turned off while printing so paint draws directly to
                        // the printer graphics.
                        disableDoubleBuffering(componentToBePrinted);
                        printJob.print();
                    } catch (PrinterException pe) {
                        System.out.println("Error printing: " + pe);
                    } finally {
                        // Re-enabled even when the job fails.
                        enableDoubleBuffering(componentToBePrinted);
                    }
                }
            }
        }.
                start();
    }

    //Prints the component at the specified scale.
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // totalPages comes from calculatePages, which must run before the job starts printing.
        if (pageIndex >= totalPages) {
            //print stops here
            return NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) g;

        // The margin is in page units; scaling after it makes the following translation and clip
        // use component units.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.scale(scale, scale);

        // Shifts the component up by pageIndex page heights so this page's slice sits at the top.
        g2d.translate(0.0f, 0.0f - (pageIndex * (pageFormat.getImageableHeight() / scale)));

        // Clips to one page slice, plus 5 units of overlap, so rows on other pages do not paint
        // here.
        g2d.setClip(0, (int) (pageIndex * (Math.ceil(pageFormat.getImageableHeight() / scale))), (int) Math.ceil(pageFormat.getImageableWidth() / scale), (int) Math.ceil((pageFormat.getImageableHeight() / scale) + 5));
        componentToBePrinted.paint(g2d);

        //print continue
        return PAGE_EXISTS;
    }
}
