/*
 * Checks register editing through the table: adding entries, typing into cells, the running
 * balance, loading a sub account's register, payee details, and an edit whose store fails. The
 * tests run in name order on one started window, so b_, c_ and d_ work on the two entries a_
 * leaves in the start sub account. Each entry spans three table rows, so the entries start at rows
 * 0 and 3.
 */
import static org.junit.Assert.assertEquals;

import com.galvinor.sa.tp.database.tpSQL;
import com.galvinor.sa.tp.gui.TPPayeeCaseInfo;
import com.galvinor.sa.tp.gui.TPTable;
import com.galvinor.sa.tp.gui.TrustProGUI;

import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegisterTest {
    static TrustProGUI gui;
    static TPTable table;

    @BeforeClass
    public static void start() throws Exception {
        gui = TP.start();
        table = gui.getTable();
    }

    static List<Object> balances() {
        // Column 7 holds the balance after each entry.
        return Arrays.asList(table.getCellObject(0, 7), table.getCellObject(3, 7));
    }

    /** T6: Add Entry (on a sub account only) stores a new entry; edited cells are stored and the balance follows. */
    @Test
    public void a_t6_addEntryAndEditCells() throws Exception {
        TP.select(gui, "Smith Trust");
        TP.button(gui, "Add Register");
        // Adding an entry on a main account is refused with this message.
        assertEquals("ERROR: Please select a sub account.", TP.answer(null));
        TP.select(gui, "Escrow 1");
        TP.button(gui, "Add Register");
        TP.button(gui, "Add Register");
        TP.edit(gui, 0, 0, "01/15/2007");
        TP.edit(gui, 0, 2, "Deposit from client");
        TP.edit(gui, 0, 6, "1000");
        TP.edit(gui, 3, 1, "101");
        TP.edit(gui, 3, 2, "County Clerk");
        TP.edit(gui, 3, 5, "250");
        // A deposit of 1000 followed by a payment of 250 gives balances of 1000 and 1000 - 250 =
        // 750.
        assertEquals(Arrays.asList(1000.0, 750.0), balances());
        TP.edit(gui, 3, 5, "300");
        // Raising the payment to 300 recomputes the later balance to 700.
        assertEquals(Arrays.asList(1000.0, 700.0), balances());
        // Cells never typed into come back as stored defaults: no check number for the first entry
        // and a blank date for the second.
        assertEquals(Arrays.asList("Deposit from client|01/15/2007|null|0.0|1000.0", "County Clerk||101|300.0|0.0"),
                TP.rows("SELECT payeeName, transactionDate, checkNumber, payment, deposit FROM tblRegister ORDER BY id"));
    }

    /** T5: selecting a sub account loads its register with the running balance; blank entries are dropped on leaving. */
    @Test
    public void b_t5_selectSubAccountShowsRegister() throws Exception {
        // A third, blank entry that leaving the sub account must drop, so the count below stays at
        // 2.
        TP.button(gui, "Add Register");
        TP.select(gui, "Smith Trust");
        TP.select(gui, null);
        // With no selection the register is empty.
        assertEquals(0, table.getTableRows());
        TP.select(gui, "Escrow 1");
        assertEquals(6, table.getTableRows());
        assertEquals("County Clerk", table.getCellObject(3, 2));
        assertEquals(Arrays.asList(1000.0, 700.0), balances());
        assertEquals(Arrays.asList("2"), TP.rows("SELECT COUNT(*) FROM tblRegister"));
    }

    /** T7: Payee Info on a payee cell stores the payee's address under the entry's id and shows it again. */
    @Test
    public void c_t7_payeeInfo() throws Exception {
        // Column 5 is the payment, not a payee, so Payee Info is refused.
        TP.onEdt(() -> table.getTable().changeSelection(3, 5, false, false));
        TP.button(gui, "Payee Info");
        assertEquals("Please select a payee from the table.", TP.answer(null));
        TP.onEdt(() -> table.getTable().changeSelection(3, 2, false, false));
        TP.button(gui, "Payee Info");
        TPPayeeCaseInfo info = TP.await(TPPayeeCaseInfo.class, d -> true);
        String[] typed = {"IL", "62701", "12 Main St", "Springfield"};
        for (int i = 0; i < typed.length; i++) {
            int n = i;
            // Each pass fills the first empty field the search finds, so the values land in the
            // search's order of fields.
            TP.onEdt(() -> TP.find(info, JTextField.class, f -> f.getText().isEmpty()).setText(typed[n]));
        }
        TP.click(TP.find(info, JButton.class, b -> b.getText().trim().equals("Ok")));
        TP.until(() -> !info.isShowing());
        // The row is keyed by the id shown in column 8 of the entry's first row.
        assertEquals(Arrays.asList(table.getCellObject(3, 8) + "|12 Main St|Springfield|IL|62701"), TP.rows("SELECT * FROM tblPayee"));
        TP.button(gui, "Payee Info");
        TPPayeeCaseInfo again = TP.await(TPPayeeCaseInfo.class, d -> d != info);
        // The field 12 columns wide is the one holding the street.
        assertEquals("12 Main St", TP.find(again, JTextField.class, f -> f.getColumns() == 12).getText());
        TP.click(TP.find(again, JButton.class, b -> b.getText().equals("Cancel")));
        TP.until(() -> !again.isShowing());
    }

    /** T6: an edit that the database does not store (its connection lost) leaves the cell as stored. */
    @Test
    public void d_t6_editNotStoredKeepsTheCell() throws Exception {
        // Closing the program's own connection makes the next store fail.
        tpSQL.db.conn.close();
        TP.edit(gui, 3, 2, "Lost Payee");
        // The cell keeps the stored payee, not the typed text.
        assertEquals("County Clerk", table.getCellObject(3, 2));
    }
}
