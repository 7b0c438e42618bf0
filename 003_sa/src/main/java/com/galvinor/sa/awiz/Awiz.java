package com.galvinor.sa.awiz;

import com.galvinor.sa.awiz.calculations.CalculationParameters;
import com.galvinor.sa.awiz.calculations.Calculations;
import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.sa.awiz.gui.AmortizationWizardGUI;
import com.galvinor.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Awiz {
	
	public static String version = "2009.1.0";
	
	public Awiz(){
		try{
			/*
			 * Start logging.
			 *-----------------------------------
			 */
			File log = new File("logFile.txt");
			log.createNewFile();
			// Opening without append empties any log left by an earlier run.
			FileWriter fstream = new FileWriter(log);
			
			Log.init( Log.LMSG_WARNING, fstream );
			
			/*
			 * Initialize the classes for various sub-modules.
			 *-----------------------------------
			 */
			LegacyAwizFile.getInstance();
			CalculationParameters.getInstance();
			Calculations.getInstance();
			
		}catch( IOException ioe ){
			// If the log cannot be opened, the program runs without it; the modules are created at
			// their first use.
			System.out.println("Cannot write logFile.txt: " + ioe);
		}
		// The window is built only after the shared module instances exist.
		new AmortizationWizardGUI( version );
	}
	
	public static void main(String[] args){
		new Awiz();
	}
}
