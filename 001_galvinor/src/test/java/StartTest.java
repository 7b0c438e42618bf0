import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.tp.database.tpSQL;
import com.galvinor.sa.tp.gui.TrustProGUI;

import java.io.File;
import java.util.Arrays;

import javax.swing.tree.TreeNode;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    static TrustProGUI gui;

    /** T1: the real start makes the database, asks one main and one sub account, and shows both. */
    @Test
    public void a_firstStartAsksForAccountsAndShowsThem() throws Exception {
        gui = TP.start();
        assertTrue(gui.isShowing());
        assertEquals("TrustPro", gui.getTitle());
        assertEquals(Arrays.asList("You must create at least one main account and one sub account.",
                "Enter Main Account Name: ", "Enter Sub Account Name: "), TP.answered);
        TreeNode root = gui.getTree().topNode;
        assertEquals(1, root.getChildCount());
        assertEquals("Smith Trust", root.getChildAt(0).toString());
        assertEquals("Escrow 1", root.getChildAt(0).getChildAt(0).toString());
        assertEquals(Arrays.asList("Smith Trust|Escrow 1"), TP.rows(
                "SELECT m.accountName, s.accountName FROM tblMainAccount m, tblSubAccount s WHERE s.tblMainAccount_id = m.id"));
        assertTrue(new File("\\Shared\\databases\\tfftrust.properties").isFile());
    }

    /** T13: Help > About names the version, Help > Support the support line. */
    @Test
    public void b_aboutAndSupport() {
        TP.menu(gui, "About");
        assertEquals("TrustPro version 2007.1.0", TP.answer(null));
        TP.menu(gui, "Support");
        assertTrue(TP.answer(null).startsWith("Please call our Tech Support department at 800-555-0100"));
    }

    /** T1: a first start whose name prompt is cancelled opens the main window with the accounts named before it. */
    @Test
    public void c_cancelledPromptsStartWithTheAccountsNamed() throws Exception {
        restart(null, null);
        assertEquals(0, gui.getTree().topNode.getChildCount());
        restart(null, "Smith Trust", null);
        TreeNode root = gui.getTree().topNode;
        assertEquals("Smith Trust", root.getChildAt(0).toString());
        assertEquals(0, root.getChildAt(0).getChildCount());
        assertEquals(Arrays.asList("0"), TP.rows("SELECT COUNT(*) FROM tblSubAccount"));
    }

    /** Closes TrustPro's window and database, then starts it on a new database with these answers. */
    static void restart(Object... answers) throws Exception {
        TP.onEdt(gui::dispose);
        tpSQL.db.update("SHUTDOWN");
        gui = TP.start(answers);
    }
}
