/*
 * Starts the application. It shows a splash screen, opens a log file, connects to the shared
 * database and creates any missing tables, then builds the main window, updating the splash status
 * line before each step. If the database holds no main account, the user is asked for a first main
 * account and sub account, which are stored through tpSQL before the account tree is reloaded.
 */
import com.galvinor.sa.tp.database.tpSQL;
import com.galvinor.sa.tp.gui.SplashScreen;
import com.galvinor.sa.tp.gui.SplashScreenMessenger;
import com.galvinor.sa.tp.gui.TrustProGUI;
import com.galvinor.util.Log;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TrustPro {
    public static String version = "2007.1.0";
    private SplashScreenMessenger splashScreen;
    /**
     * The connection lives in tpSQL's static db, so every tpSQL instance uses the same one.
     */
    private tpSQL sql = new tpSQL();
    
     public TrustPro() {
        JFrame splashFrame = new JFrame();
        this.splashScreen = new SplashScreen(splashFrame, Toolkit.getDefaultToolkit().createImage(SplashScreen.class.getResource("/com/galvinor/sa/tp/gui/grphx/TP-splash.png")), "TrustPro");
        
        try {
			this.splashScreen.statusMessage("creating log file");
			// createNewFile keeps an existing file, but FileWriter opened without append truncates
			// it, so each start begins with an empty log.
			File logFileSave = new File("logFile.txt");
			logFileSave.createNewFile();
			Log.init(Log.LMSG_WARNING, new FileWriter(logFileSave));
			
			this.splashScreen.statusMessage("initializing system");
			
	        // The && short-circuits, so makeTables runs only after a connection is made. A failure
	        // of either shows the dialog and ends the program with status 0.
	        if ((sql.make_conn() && sql.makeTables()) == false) {
	            this.splashScreen.statusMessage("Database Error!!!");
	            JOptionPane.showMessageDialog(splashFrame,"Another TrustPro Program is accessing the same Database,\n" +
	            									"Please close it before using TrustPro on this computer.",
	            									"Database Error",
	            									JOptionPane.WARNING_MESSAGE);
	            splashFrame.dispose();
	            System.exit(0);
	        }
		
	        this.splashScreen.statusMessage("loading main window");
	        TrustProGUI gui = new TrustProGUI(version);
	        splashFrame.dispose();
	        // getMainAccountCount returns -1 when its query fails, so only an exact 0 starts the
	        // prompts.
	        if (sql.getMainAccountCount() == 0) {
	            JOptionPane.showMessageDialog(gui, "You must create at least one main account and one sub account.", "Create Accounts", JOptionPane.INFORMATION_MESSAGE);
	            String name;
	            String subName;
	                        
	            // Blank or whitespace-only input asks again. The name is stored as typed,
	            // untrimmed.
	            do {
	                name = JOptionPane.showInputDialog("Enter Main Account Name: ");
	            } while(name != null && name.trim().length() == 0);
	            // Cancel or close (null) ends the prompts; the accounts can then be added in the
	            // main window.
	            if (name == null) return;
	            sql.addMainAccount(name);
	            Log.log(Log.LMSG_MESSAGE, this, "Add Main Account: " + name);
	            do {
	                subName = JOptionPane.showInputDialog("Enter Sub Account Name: ");
	            } while(subName != null && subName.trim().length() == 0);
	            if (subName != null) {
	                // The count was 0 before the insert, so looking up this name finds the row
	                // just added.
	                sql.addSubAccount(sql.getMainAccountID(name),  subName);
	                Log.log(Log.LMSG_MESSAGE, this, "Add Sub Account: " + subName);
	            }
	            gui.getTree().reloadTree();
	        }
		} catch (IOException e) {
			System.out.println("!!!!!!!FORKED!!!!!!!");
			splashFrame.dispose();
		}
    }

    public static void main(String[] args) {
        new TrustPro();
    }
}
