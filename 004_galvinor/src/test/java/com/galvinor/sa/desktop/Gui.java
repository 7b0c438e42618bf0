package com.galvinor.sa.desktop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.products.Product;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Starts the desktop and works its windows as a user would, for the desktop tests. */
final class Gui {
	/** The program's system folder; tests that need it make it and remove it again. */
	static final File OPT = new File("/opt/GalvinorForms");

	/** Writes the settings folder under home (product database, tfdt.props with today's update check done) and starts the desktop. */
	static GalvinorDesktopGUI start(File home, String productdb, String props) throws IOException {
		System.setProperty("user.home", home.getPath());
		File settings = new File(home, "GalvinorForms/ThorpeformsDesktop");
		settings.mkdirs();
		Files.writeString(new File(settings, "productdb.xml").toPath(), productdb);
		Files.writeString(new File(settings, "tfdt.props").toPath(),
				props + "\ndesktop.updates.lastUpdated=" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		Tfdt.main(new String[0]);
		return window(GalvinorDesktopGUI.class, null);
	}

	/** A product database of packages of one product each: {package, key, name, y.r.p, type, state, category, discontinued}. */
	static String db(String[]... products) {
		StringBuilder b = new StringBuilder("<productdb><meta><year>2007</year><release>2</release><patch>0</patch></meta>");
		for (String[] p : products) {
			String[] v = p[3].split("\\.");
			b.append("<package name='" + p[0] + "' ver='" + p[3] + "'><product><name>" + p[2] + "</name><key>" + p[1]
					+ "</key><year>" + v[0] + "</year><release>" + v[1] + "</release><patch>" + v[2] + "</patch><type>" + p[4]
					+ "</type><state>" + p[5] + "</state><category>" + p[6] + "</category><discontinued>" + p[7]
					+ "</discontinued></product></package>");
		}
		return b.append("</productdb>").toString();
	}

	static Product product(String key) {
		for (Iterator<?> i = Tfdt.getProductDatabase().getProducts(); i.hasNext();) {
			Product p = (Product) i.next();
			if (p.getKey().equals(key)) return p;
		}
		return null;
	}

	static void until(String what, BooleanSupplier ok) {
		long end = System.currentTimeMillis() + 20000;
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Waits for the showing window of the type that holds the text (title, button, label, text or message; null: any). */
	static <T extends Window> T window(Class<T> type, String text) {
		Window[] w = new Window[1];
		until(type.getSimpleName() + " " + text, () -> (w[0] = showing(type, text)) != null);
		return type.cast(w[0]);
	}

	static Window showing(Class<?> type, String text) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing() && (text == null || has(w, text))) return w;
		return null;
	}

	static boolean has(Component c, String text) {
		if (!c.isVisible()) return false;
		if (c instanceof Dialog && String.valueOf(((Dialog) c).getTitle()).contains(text)
				|| c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
				|| c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(text)
				|| c instanceof JTextComponent && ((JTextComponent) c).getText().contains(text)
				|| c instanceof JOptionPane && String.valueOf(((JOptionPane) c).getMessage()).contains(text)) return true;
		if (c instanceof Container) for (Component k : ((Container) c).getComponents()) if (has(k, text)) return true;
		return false;
	}

	static <T> List<T> all(Container in, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) list.add(type.cast(c));
			if (c instanceof Container) list.addAll(all((Container) c, type));
		}
		return list;
	}

	/** The showing button with this text or action command, or null. */
	static AbstractButton button(Container in, String text) {
		for (AbstractButton b : all(in, AbstractButton.class))
			if (b.isShowing() && (text.equals(b.getText()) || text.equals(b.getActionCommand()))) return b;
		return null;
	}

	/** Clicks on the event thread without waiting, so a modal dialog the click opens does not block the test. */
	static void click(Container in, String text) {
		AbstractButton[] b = new AbstractButton[1];
		until("button " + text, () -> (b[0] = button(in, text)) != null);
		SwingUtilities.invokeLater(b[0]::doClick);
	}

	static JMenuItem item(GalvinorDesktopGUI gui, String text) {
		JMenuBar bar = gui.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				JMenuItem it = bar.getMenu(m).getItem(i);
				if (it != null && text.equals(it.getText())) return it;
			}
		throw new AssertionError("no menu item " + text);
	}

	/** Chooses the menu item without waiting for what it does. */
	static void menu(GalvinorDesktopGUI gui, String text) {
		SwingUtilities.invokeLater(item(gui, text)::doClick);
	}

	/** Waits for the message dialog that says text and presses its button. */
	static void answer(String text, String button) {
		click(window(JDialog.class, text), button);
	}

	static void edt(Runnable r) {
		try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new RuntimeException(e); }
	}

	/** Selects the tree's product of this name, as a click on it does. */
	static Product select(GalvinorDesktopGUI gui, String name) {
		Product[] found = new Product[1];
		edt(() -> {
			JTree tree = all(gui, JTree.class).get(0);
			for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (n.getUserObject() instanceof Product && name.equals(n.toString())) {
					tree.setSelectionPath(new TreePath(n.getPath()));
					found[0] = (Product) n.getUserObject();
				}
			}
		});
		assertNotNull(name, found[0]);
		return found[0];
	}

	static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null) for (File k : in) delete(k);
		f.delete();
	}
}
