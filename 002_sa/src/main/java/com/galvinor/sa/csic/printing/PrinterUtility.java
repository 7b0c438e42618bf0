package com.galvinor.sa.csic.printing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

/**
 * The PrinterUtility handles the formatting of the CsicTable for printing, 
 * 	scaling it to the page width and splitting it across pages. The print 
 *  dialog and job run outside the event dispatching thread.
 */
public class PrinterUtility implements Printable {
	private Component componentToBePrinted; // component to be printed
	private double scale = 1; // amount to scale component before printing
	/**
	 * Stays 0 until calculatePages runs, so until then every page index returns NO_SUCH_PAGE.
	 */
	private int totalPages = 0; // total pages component will print to
/**
 * Default constructor. Usually you will want a component to print, so setComponent(Component) must be called.
 */
public PrinterUtility(){
		
	}		
	/**	
	 * Constructor used to set the component printed.
	 * @param inComponent The component to be printed.
	 */
	public PrinterUtility(Component inComponent){
		componentToBePrinted = inComponent;
	}
	/**
	 * This sets the component to be printed.
	 * @param inComponent The component to be printed.
	 */
	public void setComponent(Component inComponent){
		componentToBePrinted = inComponent;
	}
	/**
	 * This scales the output to fit the paper size by adjusting the scale variable.
	 * @param pageFormat Page format of the PrinterJob.
	 */
	public void scaleComponent(PageFormat pageFormat){
		double pageWidth = pageFormat.getImageableWidth(); // Get imageable paper width
		double componentWidth = componentToBePrinted.getWidth(); // Get component width
		if(componentWidth >= pageWidth){ // If image is too wide for page
			scale = pageWidth / componentWidth;
		}
	}
	/**
	 * This Calculates how many pages will be needed to print the whole component 
	 * 	taking into account the scale variable.
	 * @param pageFormat PageFormat of the print job.
	 */
	public void calculatePages(PageFormat pageFormat){
		boolean calculated = false;
		double pageHeight = pageFormat.getImageableHeight();
		double componentHeight = componentToBePrinted.getHeight();
		totalPages = 0;
		while(!calculated){
			totalPages++;
			componentHeight -= Math.ceil(pageHeight/scale);
			if(componentHeight < 0){
				calculated = true;				
			}
		}			
	}
	/**
	 * Turns RepaintManager double buffering off to aid in good printing.
	 * @param component Component to have RepaintManager double buffering disabled.
	 */
	public void disableDoubleBuffering(Component component) {
	    RepaintManager currentManager = RepaintManager.currentManager(component);
	    currentManager.setDoubleBufferingEnabled(false);
	}
	/**
	 * Turns RepaintManager double buffering back on.
	 * @param component Component to have RepaintManager double buffering enabled.
	 */
	public void enableDoubleBuffering(Component component) {
	    RepaintManager currentManager = RepaintManager.currentManager(component);
	    currentManager.setDoubleBufferingEnabled(true);
	}
	
	/**
	 * The print method which handles the creation and running of the PrinterJob.
	 */
	public void print(){
		final PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		new Thread() {
			@Override
			public void run() {		
				// The dialog runs off the calling thread, so the caller is not blocked. Scale and
				// page count come from defaultPage().
				if(printJob.printDialog()){
					try{
						
						scaleComponent(printJob.defaultPage());
						calculatePages(printJob.defaultPage());
						disableDoubleBuffering(componentToBePrinted);
						printJob.print();
						// This is reached only when print() returns normally. After a
						// PrinterException, double buffering stays disabled.
						enableDoubleBuffering(componentToBePrinted);
						
					}
					catch(PrinterException pe){
						System.out.println("Error printing: " + pe);
					}
				}
			}
		}.start();
	}
	/**
	 * Print method required by Printable interface.
	 * @param g The graphics 
	 * @param pageFormat The page format of the page being printed.
	 * @param pageIndex The zero based index of the page being printed.
	 * @return either NO_SUCH_PAGE, PAGE_EXISTS; see java.awt.print.Printable.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex){
		// pageIndex is zero-based, and any index at or past totalPages ends the job.
		if(pageIndex >= totalPages) // if page is past the last page
			return Printable.NO_SUCH_PAGE;
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.scale(scale, scale);
		// Shifts the component up by pageIndex page heights in component units, so this page's
		// slice lands in the imageable area.
		g2d.translate(0f, 0f - (pageIndex * pageFormat.getImageableHeight())/scale);
		// Set clip to size of one page
		//The clip starts 1 higher and is a little taller than
		//the page so the pages join together on the printout
		g2d.setClip(0,
				pageIndex * ((int)Math.ceil(pageFormat.getImageableHeight()/scale)) - 1,
				(int)Math.ceil(pageFormat.getImageableWidth()/scale),
				(int)Math.ceil((pageFormat.getImageableHeight()/scale) + 3));
		RepaintManager currentManager = RepaintManager.currentManager(componentToBePrinted);
		// Double buffering is off while painting, so the component draws straight onto the printer
		// graphics.
		currentManager.setDoubleBufferingEnabled(false);
		componentToBePrinted.paint(g2d);	// Repaint the component based on the clip
		currentManager.setDoubleBufferingEnabled(true);
		return Printable.PAGE_EXISTS;
	}
}
