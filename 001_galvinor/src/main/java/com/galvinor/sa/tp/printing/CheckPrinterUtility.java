/*
 * Prints each component of an array on its own page, as a separate print job, after one print
 * dialog. The no-argument constructor leaves totalPages at 0, so print() does nothing until
 * setComponent or the array constructor supplies components. print() stores the current component
 * and turns off Swing double buffering for it. It then calls PrinterJob.print, which calls back
 * print(Graphics, PageFormat, int) to paint that shared component.
 */
package com.galvinor.sa.tp.printing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

public class CheckPrinterUtility implements Printable{

	private Component componentToBePrinted;
	private Component[] componentsToBePrinted;
	/**
	 * Nothing here changes scale from 1, so the scale call and the divisions by it leave values
	 * unchanged.
	 */
	private double scale = 1;
	private int totalPages = 0;
	private int posXMargin = 0;
	private int posYMargin = 0;

//	 Constructor
	public  CheckPrinterUtility(){
	}

	public CheckPrinterUtility(Component[] component,int x, int y){
		componentsToBePrinted = component;
		posXMargin=x;
		posYMargin=y;
		totalPages=componentsToBePrinted.length;
	}
	
	public void setComponent(Component[] component) {
		componentsToBePrinted = component;
		totalPages=componentsToBePrinted.length;
	}

// for disabling the double buffering
	public void disableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

// for enabling the double buffering
	public void enableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}

// Printing the jcomponent
	public void print() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		if (printJob.printDialog()) {
			try {
				// If the array is empty, no job runs.
				for(int i=0;i<totalPages;i++){
					componentToBePrinted=componentsToBePrinted[i];
					disableDoubleBuffering(componentToBePrinted);
						printJob.print();
					enableDoubleBuffering(componentToBePrinted);
				}				
			} catch (PrinterException pe) {
				// A failure ends the loop, so later components are not printed.
				enableDoubleBuffering(componentToBePrinted);
				System.out.println("Error printing: " + pe);
			}
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Returning NO_SUCH_PAGE for index 1 ends each job after one page.
		if (pageIndex > 0) { // We have only one page, and 'page' is zero-based
			return NO_SUCH_PAGE;
		} else {

			Graphics2D g2d = (Graphics2D) g;
			g2d.scale(scale, scale);//for scaling the clip
	
			g2d.translate(posXMargin,posYMargin);
			g2d.translate(0f, 0 - pageIndex * pf.getHeight() / scale);
	
			// With pageIndex 0 and a 792-unit page height, the clip starts at y 0 and is 797 units
			// tall.
			g2d.setClip(0, 
					pageIndex *   (int) Math.ceil(pf.getHeight() / scale), 
					(int) Math.ceil(pf.getWidth() / scale),
					(int) Math.ceil(pf.getHeight() / scale + 5 /* Slop space */));
	
	
			componentToBePrinted.paint(g2d);
							

		}
		// tell the caller that this page is part of the printed dcoument
		return PAGE_EXISTS;
	}

}
