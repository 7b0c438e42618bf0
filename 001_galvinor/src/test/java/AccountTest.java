/*
 * Drives the account tree through its buttons, menu items and prompts, and checks both the tree
 * and the account tables after each step. The three tests share one started window and one
 * database, so each relies on what the one before left: one main account with one sub account from
 * the start, then the accounts added by t2 and t3.
 */
import static org.junit.Assert.assertEquals;

import com.galvinor.sa.tp.gui.TrustProGUI;

import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order runs t2, t3 and t4 in turn, which the shared state needs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {
    static TrustProGUI gui;
    static TreeNode root;

    @BeforeClass
    public static void start() throws Exception {
        gui = TP.start();
        // Children of this node are the main accounts in tree order, and their children are the
        // sub accounts.
        root = gui.getTree().topNode;
    }

    /** T2: the Add Account button with nothing selected adds a main account. */
    @Test
    public void t2_addMainAccount() throws Exception {
        TP.select(gui, null);
        TP.button(gui, "Add Account");
        // The answer call returns the prompt's message, so this assertion checks which prompt was
        // shown.
        assertEquals("Enter Main Account Name: ", TP.answer("Jones Trust"));
        TP.sync();
        // Index 1, since the account made at start is child 0.
        assertEquals("Jones Trust", root.getChildAt(1).toString());
        assertEquals(Arrays.asList("Smith Trust", "Jones Trust"), TP.rows("SELECT accountName FROM tblMainAccount ORDER BY id"));
    }

    /** T3: Add Sub Account adds under the selected main account, or under the main account of a selected sub account. */
    @Test
    public void t3_addSubAccount() throws Exception {
        TP.select(gui, "Jones Trust");
        TP.menu(gui, "Add Sub Account");
        TP.answer("Jones Escrow");
        TP.select(gui, "Escrow 1");
        // With a sub account selected, the new sub account goes under that sub account's main
        // account, which is why Escrow 2 ends up as the second child of the first main account.
        TP.menu(gui, "Add Sub Account");
        TP.answer("Escrow 2");
        TP.sync();
        assertEquals("Escrow 2", root.getChildAt(0).getChildAt(1).toString());
        assertEquals("Jones Escrow", root.getChildAt(1).getChildAt(0).toString());
        assertEquals(Arrays.asList("Smith Trust|Escrow 1", "Jones Trust|Jones Escrow", "Smith Trust|Escrow 2"), TP.rows(
                "SELECT m.accountName, s.accountName FROM tblMainAccount m, tblSubAccount s WHERE s.tblMainAccount_id = m.id ORDER BY s.id"));
    }

    /** T4: Remove Account needs a selection and a Yes; a main account goes with its sub accounts and entries. */
    @Test
    public void t4_removeAccount() throws Exception {
        TP.select(gui, null);
        TP.menu(gui, "Remove Account");
        // With no selection the menu only shows this message, and a null answer closes it with OK.
        assertEquals("Please select a main or sub account first.", TP.answer(null));
        TP.select(gui, "Escrow 1");
        // This entry under the first main account's sub account lets the final count show that
        // removing a main account also removes its entries.
        TP.button(gui, "Add Register");
        TP.select(gui, "Smith Trust");
        TP.button(gui, "Delete Account");
        // Answering No must leave both main accounts in place.
        TP.answer(JOptionPane.NO_OPTION);
        assertEquals(2, root.getChildCount());
        TP.menu(gui, "Remove Account");
        // A null answer gives OK, which confirms the removal.
        assertEquals("This will delete main account: Smith Trust, all related sub accounts and entry", TP.answer(null));
        TP.sync();
        assertEquals(1, root.getChildCount());
        assertEquals(Arrays.asList("Jones Trust|Jones Escrow"), TP.rows(
                "SELECT m.accountName, s.accountName FROM tblMainAccount m, tblSubAccount s WHERE s.tblMainAccount_id = m.id"));
        assertEquals(Arrays.asList("0"), TP.rows("SELECT COUNT(*) FROM tblRegister"));
    }
}
