import com.galvinor.sa.tp.database.tpSQL;
import com.galvinor.sa.tp.gui.TrustProGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Drives TrustPro as a user does: starts it, answers its dialogs, clicks its menus and buttons. */
class TP {
    static final List<String> answered = new ArrayList<>();
    /** A thread other than the event thread that shows dialogs: answers wait until it is in the modal loop. */
    static Thread shower;

    /** Starts TrustPro afresh in the working directory, answering the first-run prompts. */
    static TrustProGUI start() throws Exception {
        return start(null, "Smith Trust", "Escrow 1");
    }

    /** Starts TrustPro afresh, giving these answers to the first-run dialogs (null to a name prompt: no name, as Cancel). */
    static TrustProGUI start(Object... answers) throws Exception {
        for (File f : new File(".").listFiles()) if (f.getName().contains("\\")) f.delete();
        shower = Thread.currentThread();
        Thread prompts = new Thread(() -> { for (Object a : answers) answer(a); });
        prompts.start();
        TrustPro.main(new String[0]);
        prompts.join();
        shower = null;
        return await(TrustProGUI.class, g -> true);
    }

    /** Answers the showing option pane: input text for an input dialog, else the option (null: OK/Yes). */
    static String answer(Object input) {
        JOptionPane p = await(JOptionPane.class, x -> true);
        Thread t = shower;
        if (t != null) until(() -> Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().equals("java.awt.WaitDispatchSupport")));
        answered.add(String.valueOf(p.getMessage()));
        onEdt(() -> {
            if (p.getWantsInput()) p.setInputValue(input);
            p.setValue(p.getWantsInput() || input == null ? JOptionPane.OK_OPTION : input);
        });
        until(() -> !p.isShowing());
        return String.valueOf(p.getMessage());
    }

    /** Picks a file in the showing file chooser. */
    static void choose(File f) {
        JFileChooser fc = await(JFileChooser.class, x -> true);
        onEdt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
    }

    static void menu(Container in, String text) {
        click(find(in, JMenuItem.class, m -> !(m instanceof JMenu) && m.getText().equals(text)));
    }

    static void button(Container in, String command) {
        click(find(in, JButton.class, b -> command.equals(b.getActionCommand())));
    }

    /** Clicks later on the event thread, so that a dialog the click opens can be answered here. */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Selects the tree node of that name (null: none). */
    static void select(TrustProGUI g, String name) {
        onEdt(() -> {
            if (name == null) g.getTree().getTree().clearSelection();
            for (Enumeration<?> e = g.getTree().topNode.breadthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.toString().equals(name)) g.getTree().getTree().setSelectionPath(new TreePath(n.getPath()));
            }
        });
    }

    /** Types into a register cell through its editor and ends the edit, as Enter does. */
    static void edit(TrustProGUI g, int row, int col, String text) {
        onEdt(() -> {
            JTable t = g.getTable().getTable();
            t.editCellAt(row, col);
            ((JTextField) t.getEditorComponent()).setText(text);
            t.getCellEditor().stopCellEditing();
        });
    }

    /** Rows of a query on the program's own connection, columns joined by '|'. */
    static List<String> rows(String sql) throws Exception {
        List<String> out = new ArrayList<>();
        ResultSet r = tpSQL.db.query(sql);
        while (r.next()) {
            StringBuilder b = new StringBuilder(String.valueOf(r.getObject(1)));
            for (int i = 2; i <= r.getMetaData().getColumnCount(); i++) b.append('|').append(r.getObject(i));
            out.add(b.toString());
        }
        return out;
    }

    static <T> T await(Class<T> type, Predicate<T> ok) {
        Object[] hit = new Object[1];
        until(() -> (hit[0] = find(null, type, ok)) != null);
        return type.cast(hit[0]);
    }

    /** First component of that type under in (null: every showing window). */
    static <T> T find(Container in, Class<T> type, Predicate<T> ok) {
        Component[] cs = in == null ? Window.getWindows() : in instanceof JMenu ? ((JMenu) in).getMenuComponents() : in.getComponents();
        for (Component c : cs) {
            if (in == null && !c.isShowing()) continue;
            if (type.isInstance(c) && ok.test(type.cast(c))) return type.cast(c);
            T t = c instanceof Container ? find((Container) c, type, ok) : null;
            if (t != null) return t;
        }
        return null;
    }

    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; dialogs answered: " + answered);
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static void sync() {
        onEdt(() -> {});
    }

    static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
