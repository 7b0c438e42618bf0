/*
 * STARTS THE AMORTIZATION WIZARD FROM THIS PACKAGE. MAIN BUILDS AN INSTANCE WHOSE CONSTRUCTOR
 * OPENS LOGFILE.TXT, INITIALIZES THE LOG AND THEN ASKS FOR THE THREE SINGLETONS. IT THEN MAKES A
 * SPLASH SCREEN, WAITS TWO SECONDS, HIDES THE SPLASH, AND ONLY THEN BUILDS THE GUI IN A FRAME THAT
 * EXITS ON CLOSE.
 */
package com.galvinor.sa.awiz.gui;

import com.galvinor.sa.awiz.calculations.CalculationParameters;
import com.galvinor.sa.awiz.calculations.Calculations;
import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.sa.desktop.gui.SplashScreen;
import com.galvinor.util.Log;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;

public class awiz
{
	private static SplashScreen splash;
	
	public static String version = "2024.1.0";

	public awiz()
	{
		try
		{
			File logFile = new File("logFile.txt");
			logFile.createNewFile();
			FileWriter logFileWriter = new FileWriter(logFile);
			Log.init(7, logFileWriter);
			
			LegacyAwizFile.getInstance();
			CalculationParameters.getInstance();
			Calculations.getInstance();
		}
		catch(IOException ioe)
		{			
			// WITHOUT A LOG FILE THE PROGRAM RUNS ON; THE SINGLETONS ARE MADE AT THEIR FIRST USE.
			System.out.println("Cannot write logFile.txt: " + ioe);
		}
	}
	
    public static void main(String args[])
    {
    	// THE CONSTRUCTOR STARTS THE LOG AND THE SINGLETONS BEFORE ANYTHING ELSE.
    	new awiz();
    	splash = new SplashScreen(Toolkit.getDefaultToolkit().createImage(SplashScreen.class.getResource("/com/galvinor/sa/awiz/gui/grphx/AWIZsplash.png")), "GalvinorDesktop");
  
  	  	try
  	  	{
  	  		// THE 2000 MS PAUSE BLOCKS THE MAIN THREAD, SO THE GUI IS NOT BUILT UNTIL THE PAUSE
  	  		// ENDS.
  	  		Thread.sleep(2000);
  	  	}
  	  	catch(InterruptedException e)
  	  	{
  	  		// RESTORING THE INTERRUPT FLAG KEEPS THE INTERRUPT VISIBLE; STARTUP STILL GOES ON.
  	  		Thread.currentThread().interrupt();
  	  	}

		splash.setVisible(false);
  	  
		AmortizationWizardGUI gui = new AmortizationWizardGUI(version);
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(gui);
        frame.pack();
    	frame.setVisible(true);
    }
}
