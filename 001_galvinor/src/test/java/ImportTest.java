/*
 * Exercises the two import paths: a quoted, comma-separated text file of checks read into the
 * selected sub account, and an Access file whose accounts and register are copied in. The tests
 * run in name order on one started window, so counts build up: a_ adds two entries to the start
 * sub account, b_ and d_ add accounts of their own, and c_ and e_ check that bad input changes
 * none of it. oldDatabase builds the old files with Jackcess, and importOld feeds them through the
 * menu and the file chooser.
 */
import static org.junit.Assert.assertEquals;

import com.galvinor.sa.tp.gui.TPTable;
import com.galvinor.sa.tp.gui.TrustProGUI;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImportTest {
    /**
     * A class rule, so the static oldDatabase helper can make folders in it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static TrustProGUI gui;
    static TPTable table;

    @BeforeClass
    public static void start() throws Exception {
        gui = TP.start();
        table = gui.getTable();
    }

    /** T8: Import Checks reads a text file into the selected sub account; amounts in parentheses are payments. */
    @Test
    public void a_t8_importChecks() throws Exception {
        File f = tmp.newFile("checks.txt");
        // Each line holds date, category, payee, amount and a print mark; the stored rows show an
        // X saved as checkPrinted true and an empty field as false.
        Files.write(f.toPath(), ("\"01/25/2007\",\"Title Search\",\"Acme Title\",\"(1,234.50)\",\"X\"\r\n"
                + "\"01/26/2007\",\"Closing Fee\",\"Buyer Funds\",\"2,000.00\",\"\"\r\n").getBytes());
        TP.select(gui, "Smith Trust");
        TP.button(gui, "Import");
        // The button refuses a main account before any file is asked for.
        assertEquals("ERROR: Please select a sub account.", TP.answer(null));
        TP.select(gui, "Escrow 1");
        TP.menu(gui, "Import Checks");
        TP.choose(f);
        TP.sync();
        // Each entry takes three table rows, so the entries start at rows 0 and 3. The first, a
        // payment of 1234.5, leaves a balance of -1234.5; the deposit of 2000 then brings it to
        // -1234.5 + 2000 = 765.5.
        assertEquals(Arrays.asList(1234.5, 0.0, -1234.5, 0.0, 2000.0, 765.5), Arrays.asList(table.getCellObject(0, 5),
                table.getCellObject(0, 6), table.getCellObject(0, 7), table.getCellObject(3, 5), table.getCellObject(3, 6), table.getCellObject(3, 7)));
        // An edit on an imported entry is stored, as the query shows, so imported rows carry the
        // ids that edits update.
        TP.edit(gui, 3, 2, "Buyer Funds LLC");
        assertEquals(Arrays.asList("Acme Title|Title Search|01/25/2007|true|1234.5|0.0", "Buyer Funds LLC|Closing Fee|01/26/2007|false|0.0|2000.0"),
                TP.rows("SELECT payeeName, category, transactionDate, checkPrinted, payment, deposit FROM tblRegister ORDER BY id"));
    }

    /** T9: Import Old Database copies the accounts and entries of an Access tfftrust.mdb into the database shown. */
    @Test
    public void b_t9_importOldDatabase() throws Exception {
        // The values follow the register columns built in oldDatabase: ID, PayeeName, Category,
        // SubAccount, TransactionDate, CheckNumber, Memo, CheckCleared, CheckPrinted, Payment,
        // Deposit.
        importOld(oldDatabase("Old Estate", "Old Escrow", "Old Estate", new Object[] {1, "O'Neil Title", "Title Search", "Old Escrow",
                new SimpleDateFormat("yyyy-MM-dd").parse("2005-03-09"), "502", "old memo", true, false, 125.5, 0}));
        // The copied main account follows the existing one in the tree.
        assertEquals("Old Escrow", gui.getTree().topNode.getChildAt(1).getChildAt(0).toString());
        TP.select(gui, "Old Escrow");
        // The date shows as yyyy-MM-dd, and the cleared and printed flags sit in columns 3 and 4.
        // With no deposit, the payment of 125.5 gives a balance of -125.5. The category and memo
        // sit in column 2 of the entry's second and third rows.
        assertEquals(Arrays.asList("2005-03-09", "502", "O'Neil Title", true, false, 125.5, -125.5, "Title Search", "old memo"),
                Arrays.asList(table.getCellObject(0, 0), table.getCellObject(0, 1), table.getCellObject(0, 2), table.getCellObject(0, 3),
                        table.getCellObject(0, 4), table.getCellObject(0, 5), table.getCellObject(0, 7), table.getCellObject(1, 2), table.getCellObject(2, 2)));
    }

    /** T8: a file with a line of fewer than five fields is refused; an entry whose amount is no number is named and left out. */
    @Test
    public void c_t8_importRefusesBadLines() throws Exception {
        File f = tmp.newFile("bad.txt");
        // The line has only three fields, so the whole file is refused.
        Files.write(f.toPath(), "\"01/27/2007\",\"Recording fees\",\"County Clerk\"\r\n".getBytes());
        TP.select(gui, "Escrow 1");
        TP.menu(gui, "Import Checks");
        TP.choose(f);
        assertEquals("ERROR: Invalid File.", TP.answer(null));
        // This line has five fields but an amount that is no number: the error names the value and
        // the line is skipped.
        Files.write(f.toPath(), "\"01/27/2007\",\"Recording fees\",\"County Clerk\",\"12x\",\"\"\r\n".getBytes());
        TP.menu(gui, "Import Checks");
        TP.choose(f);
        assertEquals("NUMERIC ERROR: Non numeric charactor in the amount field: 12x.", TP.answer(null));
        TP.sync();
        // The sub account still holds two entries (six rows), and there are three entries in all:
        // the two from a_ and the one from b_.
        assertEquals(6, table.getTableRows());
        assertEquals(Arrays.asList("3"), TP.rows("SELECT COUNT(*) FROM tblRegister"));
    }

    /** T9: an old entry without date and deposit (empty fields, the last ones too) is imported, its deposit read as 0. */
    @Test
    public void d_t9_importEntryWithEmptyFields() throws Exception {
        // The date, memo and deposit are null, the deposit being the last column.
        importOld(oldDatabase("Blank Estate", "Blank Escrow", "Blank Estate",
                new Object[] {2, "Clerk", "Fees", "Blank Escrow", null, "503", null, false, false, 40, null}));
        TP.select(gui, "Blank Escrow");
        // The missing date shows as an empty cell, and a payment of 40 with a deposit read as 0
        // gives a balance of -40.
        assertEquals(Arrays.asList("", "Clerk", 40.0, 0.0, -40.0), Arrays.asList(table.getCellObject(0, 0), table.getCellObject(0, 2),
                table.getCellObject(0, 5), table.getCellObject(0, 6), table.getCellObject(0, 7)));
    }

    /** T9: an old database without a register imports nothing; after a failed insert (a sub account of a main account not there) the database still works. */
    @Test
    public void e_t9_failedImportsKeepTheDatabase() throws Exception {
        List<String> mains = TP.rows("SELECT accountName FROM tblMainAccount");
        // Without a register table nothing is copied, not even the main account.
        importOld(oldDatabase("Gone Estate", "Gone Escrow", "Gone Estate"));
        assertEquals(mains, TP.rows("SELECT accountName FROM tblMainAccount"));
        // The sub account names a main account absent from the file, so its insert fails; loading
        // Escrow 1 afterwards shows the program's connection still answers.
        importOld(oldDatabase("Lone Estate", "Lost Escrow", "Missing Estate",
                new Object[] {3, "Clerk", "Fees", "Lost Escrow", null, "504", null, false, false, 10, 0}));
        TP.select(gui, "Escrow 1");
        assertEquals(6, table.getTableRows());
    }

    /** An Access tfftrust.mdb: one main and one sub account (under mainOfSub), and a register of these rows (none: no register table). */
    static File oldDatabase(String main, String sub, String mainOfSub, Object[]... rows) throws Exception {
        // Each file gets a new folder, since each must carry the name tfftrust.mdb.
        File mdb = new File(tmp.newFolder(), "tfftrust.mdb");
        Database db = DatabaseBuilder.create(Database.FileFormat.V2000, mdb);
        new TableBuilder("tblMainAccount").addColumn(new ColumnBuilder("AccountName", DataType.TEXT)).toTable(db).addRow(main);
        new TableBuilder("tblSubAccount").addColumn(new ColumnBuilder("AccountName", DataType.TEXT))
                .addColumn(new ColumnBuilder("MainAccount", DataType.TEXT)).toTable(db).addRow(sub, mainOfSub);
        // With no rows the register table is left out entirely, which e_ relies on.
        if (rows.length > 0) {
            TableBuilder reg = new TableBuilder("tblRegister").addColumn(new ColumnBuilder("ID", DataType.LONG));
            for (String c : "PayeeName Category SubAccount".split(" ")) reg.addColumn(new ColumnBuilder(c, DataType.TEXT));
            reg.addColumn(new ColumnBuilder("TransactionDate", DataType.SHORT_DATE_TIME)).addColumn(new ColumnBuilder("CheckNumber", DataType.TEXT))
                    .addColumn(new ColumnBuilder("Memo", DataType.MEMO)).addColumn(new ColumnBuilder("CheckCleared", DataType.BOOLEAN))
                    .addColumn(new ColumnBuilder("CheckPrinted", DataType.BOOLEAN)).addColumn(new ColumnBuilder("Payment", DataType.MONEY))
                    .addColumn(new ColumnBuilder("Deposit", DataType.MONEY));
            Table t = reg.toTable(db);
            for (Object[] row : rows) t.addRow(row);
        }
        db.close();
        return mdb;
    }

    static void importOld(File mdb) {
        // sync returns once the event thread has run what was queued before it, so the assertions
        // run after the events the file choice queued.
        TP.menu(gui, "Import Old Database");
        TP.choose(mdb);
        TP.sync();
    }
}
