/*
 * Checks that a register entry written just before leaving is kept, once for Save And Exit and
 * once for closing the window. For each way, the test launches a child JVM running main in its own
 * temporary working directory and waits for it to end with status 0. It then opens the database
 * left in that directory on a new HSQLDB connection and reads the entry back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.tp.gui.TrustProGUI;

import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Run in a child JVM: starts TrustPro, writes an entry and leaves at once, by the menu or by closing the window. */
    public static void main(String[] args) throws Exception {
        TrustProGUI gui = TP.start();
        TP.select(gui, "Escrow 1");
        TP.button(gui, "Add Register");
        // Column 2 is the payee and column 5 the payment.
        TP.edit(gui, 0, 2, "Last Payee");
        TP.edit(gui, 0, 5, "42");
        if (args[0].equals("menu")) TP.menu(gui, "Save And Exit");
        else TP.onEdt(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
        // Holding main here means the child ends within the parent's wait only through the exit
        // path it has just triggered.
        Thread.sleep(30000);
    }

    /** T12: after Save And Exit, and after closing the window, a fresh connection finds every write. */
    @Test
    public void exitKeepsEveryWrite() throws Exception {
        for (String way : new String[] {"menu", "close"}) {
            File dir = tmp.newFolder(way);
            // Uses the same Java binary and class path as the test, with the way as the argument;
            // the output goes to out.txt so it can be read after a failure.
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                    System.getProperty("java.class.path"), "ExitTest", way).directory(dir).redirectErrorStream(true)
                    .redirectOutput(new File(dir, "out.txt")).start();
            assertTrue(way + " did not exit", p.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
            Class.forName("org.hsqldb.jdbcDriver");
            Connection c = DriverManager.getConnection("jdbc:hsqldb:" + new File(dir, "\\Shared\\databases\\tfftrust"), "SA", "");
            ResultSet r = c.createStatement().executeQuery("SELECT payeeName, payment FROM tblRegister");
            assertTrue(way, r.next());
            // The typed 42 reads back through getDouble as 42.0.
            assertEquals("Last Payee|42.0", r.getString(1) + "|" + r.getDouble(2));
            // Closes the database this loop opened before the next directory is used.
            c.createStatement().execute("SHUTDOWN");
        }
    }
}
