/*
 * Tests check and ledger printing end to end. An in-JVM print service named Image is registered
 * before the program starts; the test picks it in the program's print spec and Print dialogs, and
 * the service's job renders every page into pages and collects label texts into texts. Three
 * register entries are set up once, and the tests run in name order and share the page list, so
 * counts and indexes depend on what earlier tests printed. A flag makes the same service fail on
 * demand, to check what the program restores after a printer error.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.tp.file.TPFile;
import com.galvinor.sa.tp.gui.TPPrintSpec;
import com.galvinor.sa.tp.gui.TrustProGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RepaintManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Prints through the program's own printer job onto an in-test printer that draws each page on an image. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrintTest {
    /**
     * Filled from the print job's thread and polled from the test thread; it is never cleared, so
     * it holds every page printed in the class.
     */
    static final List<BufferedImage> pages = new ArrayList<>();
    /** The label texts of the printed pages. */
    static final List<String> texts = new ArrayList<>();
    /** While true the printer refuses each job; refused counts them. */
    static boolean broken;
    static int refused;
    static TrustProGUI gui;

    @BeforeClass
    public static void start() throws Exception {
        // Registered before start so the program's Print dialog can offer it by name.
        PrintServiceLookup.registerService(imagePrinter());
        gui = TP.start();
        TP.select(gui, "Escrow 1");
        // Each triple is a payee, an amount column (5 for a payment, 6 for a deposit) and an
        // amount.
        String[][] entries = {{"County Clerk", "5", "300"}, {"O'Brien Law", "5", "100"}, {"Deposit from client", "6", "1000"}};
        for (int i = 0; i < entries.length; i++) {
            TP.button(gui, "Add Register");
            // Entries take three rows each, so entry i starts at row 3 * i.
            TP.edit(gui, 3 * i, 2, entries[i][0]);
            TP.edit(gui, 3 * i, Integer.parseInt(entries[i][1]), entries[i][2]);
        }
        JTable t = gui.getTable().getTable();
        // Column 4 marks Print Check on the two payments only, so the deposit is not printed as a
        // check.
        TP.onEdt(() -> { t.setValueAt(true, 0, 4); t.setValueAt(true, 3, 4); });
    }

    /** T10: Check(s) asks the print spec, then prints the checks marked Print Check: one (at the left margin) or three per page. */
    @Test
    public void a_t10_printChecks() {
        TPPrintSpec one = spec(null);
        JTextField top = TP.find(one, JTextField.class, f -> true);
        // The field other than the first gets 0.25, the margin that the ink check below expects.
        TP.onEdt(() -> TP.find(one, JTextField.class, f -> f != top).setText("0.25"));
        TP.click(TP.find(one, JButton.class, b -> b.getText().trim().equals("Ok")));
        // One check per page gives two pages for the two marked entries.
        print(2);
        for (BufferedImage p : pages) { // the check starts at the margin (0.25 in + 20) and ends within the paper
            int[] ink = ink(p);
            // At 72 points an inch, 0.25 in is 18 points, and adding 20 gives 38. The ink must
            // start between 38 and 76 and end in the image's left half, which is the paper.
            assertTrue("ink from x=" + ink[0] + " to " + ink[1], ink[0] >= 38 && ink[0] < 2 * 38 && ink[1] < p.getWidth() / 2);
        }
        // Passing the old dialog makes spec wait for a new one.
        TPPrintSpec three = spec(one);
        TP.onEdt(() -> TP.find(three, JRadioButton.class, r -> r.getText().startsWith("Three")).setSelected(true));
        TP.click(TP.find(three, JButton.class, b -> b.getText().trim().equals("Ok")));
        // Three per page puts both checks on a single page, bringing the total to three.
        print(1);
        // Runs over all pages so far, requiring ink on each one.
        for (BufferedImage p : pages) assertTrue(ink(p)[1] > 0);
        TPPrintSpec closed = spec(three);
        // Closing the spec window must cancel: no Print dialog appears, the file's print flag
        // stays false, and the page count stays at three.
        TP.onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        TP.sync();
        assertFalse(closed.isShowing());
        assertNull(TP.find(null, JDialog.class, d -> "Print".equals(d.getTitle())));
        assertFalse(TPFile.getInstance().print);
        assertEquals(3, pages.size());
    }

    /** T11: Ledger prints the register on one page, all of it (Balance is the last column) within the paper. */
    @Test
    public void b_t11_printLedger() {
        // The ledger's page is the first one added after this index.
        int before = pages.size();
        TP.menu(gui, "Ledger");
        print(1);
        BufferedImage p = pages.get(before);
        int[] ink = ink(p);
        // Ink past a quarter of the image is past half the paper's width, so the page is neither
        // blank nor cut short.
        assertTrue(ink[0] > 0 && ink[1] > p.getWidth() / 4);
        assertTrue("ink at x=" + ink[1] + " is off the paper", ink[1] < p.getWidth() / 2);
    }

    /** T10: a check writes its amount in words, with no scale word for a group of zeros: 1,000,000 is One Million. */
    @Test
    public void c_t10_checkAmountInWords() {
        TP.button(gui, "Add Register");
        // A fourth entry starts at row 9.
        TP.edit(gui, 9, 2, "Big Buyer");
        TP.edit(gui, 9, 5, "1000000");
        TP.onEdt(() -> gui.getTable().getTable().setValueAt(true, 9, 4));
        TP.click(TP.find(spec(null), JButton.class, b -> b.getText().trim().equals("Ok")));
        print(1);
        String words = "One Million & 00/100";
        // The amount words are padded with asterisks to 80 characters, so the 20 characters of One
        // Million & 00/100 take 60 asterisks.
        assertTrue(texts.toString(), texts.contains(words + "*".repeat(80 - words.length())));
    }

    /** T10, T11: after a printer error the screen is painted double buffered again, for the ledger and for checks. */
    @Test
    public void d_printerErrorRestoresScreenBuffering() {
        // From here the job throws, so print(0) expects no page and the wait is on refused
        // instead.
        broken = true;
        TP.menu(gui, "Ledger");
        print(0);
        TP.until(() -> refused == 1);
        TP.sync();
        // Double buffering must be on again after the failed ledger job.
        assertTrue(RepaintManager.currentManager(gui).isDoubleBufferingEnabled());
        TP.click(TP.find(spec(null), JButton.class, b -> b.getText().trim().equals("Ok")));
        // The same check for a failed check print, which is the second refusal.
        print(0);
        TP.until(() -> refused == 2);
        TP.sync();
        assertTrue(RepaintManager.currentManager(gui).isDoubleBufferingEnabled());
        // Reset so the printer accepts jobs again.
        broken = false;
    }

    /**
     * Walks nested containers depth-first, appending the text of each JLabel it finds.
     */
    static void labels(Container c) {
        for (Component k : c.getComponents())
            if (k instanceof JLabel) texts.add(((JLabel) k).getText());
            else if (k instanceof Container) labels((Container) k);
    }

    /**
     * Each call opens Check(s); the predicate skips a dialog still found from an earlier call.
     */
    static TPPrintSpec spec(TPPrintSpec previous) {
        TP.menu(gui, "Check(s)");
        return TP.await(TPPrintSpec.class, d -> d != previous);
    }

    /** Answers the print dialog with the image printer and waits for n more pages. */
    static void print(int n) {
        // Counted before the dialog appears, so the final assertEquals fails if more than n pages
        // arrive.
        int want = pages.size() + n;
        JDialog d = TP.await(JDialog.class, x -> "Print".equals(x.getTitle()));
        // Chooses the registered service by its name in the dialog's printer list.
        TP.onEdt(() -> TP.find(d, JComboBox.class, c -> true).setSelectedItem("Image"));
        TP.click(TP.find(d, JButton.class, b -> "Print".equals(b.getText())));
        TP.until(() -> pages.size() >= want);
        assertEquals(want, pages.size());
    }

    /** Leftmost and rightmost column with ink. */
    static int[] ink(BufferedImage p) {
        // Stays at -1, -1 for a page that is all white.
        int[] lr = {-1, -1};
        for (int x = 0; x < p.getWidth(); x++)
            for (int y = 0; y < p.getHeight(); y++)
                if (p.getRGB(x, y) != Color.WHITE.getRGB()) {
                    if (lr[0] < 0) lr[0] = x;
                    lr[1] = x;
                }
        return lr;
    }

    /** A print service whose job draws each page on a white image twice the paper's width, so ink off the paper shows. */
    static PrintService imagePrinter() {
        // Holds both proxies so each can hand out the other: the service returns the job from
        // createPrintJob, and the job returns the service from getPrintService.
        Object[] self = new Object[2];
        self[0] = Proxy.newProxyInstance(PrintTest.class.getClassLoader(), new Class<?>[] {PrintService.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getName": case "toString": return "Image";
                // Identity equality with a fixed hash keeps lookups of the service consistent.
                case "equals": return p == a[0];
                case "hashCode": return 1;
                case "isDocFlavorSupported": return true;
                // Only the pageable flavor is offered, so the job's document data can be cast to
                // Pageable.
                case "getSupportedDocFlavors": return new DocFlavor[] {DocFlavor.SERVICE_FORMATTED.PAGEABLE};
                case "getAttributes": return new HashPrintServiceAttributeSet(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
                case "getAttribute": return a[0] == PrinterIsAcceptingJobs.class ? PrinterIsAcceptingJobs.ACCEPTING_JOBS : null;
                case "getSupportedAttributeCategories": return new Class<?>[0];
                case "createPrintJob": return self[1];
                // Every other method answers false or null.
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        });
        self[1] = Proxy.newProxyInstance(PrintTest.class.getClassLoader(), new Class<?>[] {DocPrintJob.class}, (p, m, a) -> {
            if (m.getName().equals("getPrintService")) return self[0];
            if (!m.getName().equals("print")) return null;
            // Throws before reading the document, counting each refusal.
            if (broken) { refused++; throw new PrintException("printer error"); }
            Pageable book = (Pageable) ((Doc) a[0]).getPrintData();
            // Stops at the first index whose printable does not report PAGE_EXISTS; that last
            // image is discarded.
            for (int i = 0; ; i++) {
                PageFormat f = book.getPageFormat(i);
                BufferedImage img = new BufferedImage(2 * (int) f.getWidth(), (int) f.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                if (book.getPrintable(i).print(g, f, i) != Printable.PAGE_EXISTS) return null;
                pages.add(img);
                // Finds the Component fields of the page's printable by reflection and collects
                // their labels, which is how the check words reach texts.
                for (Field field : book.getPrintable(i).getClass().getDeclaredFields())
                    if (field.getType() == Component.class) { field.setAccessible(true); labels((Container) field.get(book.getPrintable(i))); }
            }
        });
        return (PrintService) self[0];
    }
}
