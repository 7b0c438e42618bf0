package com.galvinor.sa.tp.printing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

/**
 * PrinterUtility
 * PRINTER UTILITY CLASS
 * SCALES A COMPONENT FOR PRINTING ON ONE OR MORE PAGES
 */
public class PrinterUtility implements Printable 
{
	private Component myComponentToBePrinted;
	/**
	 * The scale starts at 1.0 and is only ever lowered, so a component is never enlarged to fill
	 * the page.
	 */
	private double myScale = 1.0;
	private int myTotalPages = 0;

	public PrinterUtility(){

	}

	public PrinterUtility(Component componentToBePrinted){
		myComponentToBePrinted = componentToBePrinted;
	}

	//Sets the Component to be printed
	public void setComponent(Component componentToBePrinted){
		myComponentToBePrinted = componentToBePrinted;
	}

	//Scales a Component for use of a certain size of Paper
	public void scaleComponent(PageFormat pageFormat){
		double pageWidth = pageFormat.getImageableWidth();
		double componentWidth = myComponentToBePrinted.getWidth();
		double componentHeight = myComponentToBePrinted.getHeight();
		// For a component narrower than the printable area, the scale is left at its current value.
		if(componentWidth >= pageWidth){
			// For example, a 612-wide printable area and a 1224-wide component give a scale of 0.5.
			myScale = pageWidth / componentWidth;
		}
	}

	//Calculate the number of pages required to print ComponentToBePrinted
	public void calculatePages(PageFormat pageFormat){
		double pageHeight = pageFormat.getHeight();
		double heightRemaining = myComponentToBePrinted.getHeight();

		boolean exhausted = false;
		myTotalPages = 0;
		while(!exhausted){
			myTotalPages++;
			// Each page holds pageHeight/myScale component units. For example, 792/0.5 gives 1584
			// per page. The loop runs at least once, so a zero-height component still counts one
			// page.
			heightRemaining -= Math.ceil(pageHeight / myScale);
			if(heightRemaining <= 0){
				exhausted = true;
			}
		}
	}

	//Disable double buffering for printing quality
	public void disableDoubleBuffering(Component c){ 
		RepaintManager currentManager = RepaintManager.currentManager(c); 
		currentManager.setDoubleBufferingEnabled(false); 
	} 

	//Reenable double buffering for screen viewing quality
	public void enableDoubleBuffering(Component c){ 
		RepaintManager currentManager = RepaintManager.currentManager(c); 
		currentManager.setDoubleBufferingEnabled(true); 
	} 

	//Print
	public void print() 
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		if ( printJob.printDialog() )
		try {
			// The scale has to be set before the page count, because calculatePages divides by
			// myScale. Both steps use the default page, not a format picked in the dialog.
			scaleComponent(printJob.defaultPage());
			calculatePages(printJob.defaultPage());

			disableDoubleBuffering(myComponentToBePrinted);

			printJob.print();

			enableDoubleBuffering(myComponentToBePrinted);
		} catch(PrinterException pe) {
			enableDoubleBuffering(myComponentToBePrinted);
			System.out.println("Error printing: " + pe);
		}
	}

	//Print a Component on as many pages as is necessary
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		// The print system asks for pages 0, 1, 2 and so on, and stops at the first NO_SUCH_PAGE.
		if(pageIndex >= myTotalPages){
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2d = (Graphics2D)g;
		//Scale the component
		g2d.scale(myScale,myScale);
		//Provide a 2 pixel boundary
		g2d.translate(2,2);

		//Move graphics context for actual printing
		int xTranslate=0;
		// This runs after the scale, so the offset is in component units. For example, page 2 with
		// height 792 and scale 0.5 shifts up by 3168.
		double yTranslate = xTranslate + ( -pageIndex* pageFormat.getHeight()/myScale);
		g2d.translate(xTranslate,yTranslate);
		//Limit the clip area to the page context
		g2d.setClip((int)pageFormat.getImageableX(), pageIndex * (int)Math.ceil(pageFormat.getHeight() /myScale), (int)Math.ceil(pageFormat.getWidth()/myScale), (int)Math.ceil(pageFormat.getHeight()/myScale));

		//Translate so that the top left corner of the component is printed at (0,0)
		g2d.translate(pageFormat.getImageableX(),pageFormat.getImageableY());

		//Print the component
		myComponentToBePrinted.paint(g2d);
		return Printable.PAGE_EXISTS;
	}
}
