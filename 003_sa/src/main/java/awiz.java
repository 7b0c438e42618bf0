/*
 * STARTS THE AMORTIZATION WIZARD. MAIN FIRST BUILDS AN INSTANCE, WHOSE CONSTRUCTOR OPENS
 * LOGFILE.TXT, HANDS IT TO LOG.INIT AND THEN ASKS FOR THE THREE SINGLETONS. IT THEN MAKES A SPLASH
 * SCREEN AND PUTS THE WIZARD GUI, GIVEN THE VERSION STRING, INTO A FRAME.
 */
import com.galvinor.sa.awiz.calculations.CalculationParameters;
import com.galvinor.sa.awiz.calculations.Calculations;
import com.galvinor.sa.awiz.file.LegacyAwizFile;
import com.galvinor.sa.awiz.gui.AmortizationWizardGUI;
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
			// A NEW FILEWRITER EMPTIES ANY EARLIER LOG, SO EACH RUN STARTS WITH A FRESH FILE.
			FileWriter logFileWriter = new FileWriter(logFile);
			Log.init(7, logFileWriter);
			// REACHED ONLY AFTER LOG.INIT HAS RUN.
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
  
		AmortizationWizardGUI gui = new AmortizationWizardGUI(version);
		
		JFrame frame = new JFrame();
		// CLOSING THE WINDOW ENDS THE WHOLE PROCESS.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(gui);
        frame.pack();
    	frame.setVisible(true);
    }
}
