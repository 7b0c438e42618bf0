/*
 * Starts the desktop through Tfdt.main against a temporary user.home that holds a product
 * database, a settings file and one installed Word template. A second thread answers the state
 * selection box, and the test then reads the category and product tree of the main window and how
 * one product's installed version was found. A second test checks Utils.copyFile's force flag and
 * Utils.findDirectories on temporary folders. The private helpers poll AWT windows and walk
 * component trees. Nothing ties them to the event thread except the clicks.
 */
package com.galvinor.sa.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.gui.StateSelectionBox;
import com.galvinor.sa.desktop.products.FormProduct;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D1: the desktop starts through Tfdt.main with a product database in the user's settings
 * folder. The system paths (/opt/GalvinorForms) are fixed by the program; only user.home can be
 * pointed at a temp dir.
 */
public class TfdtStartTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * BK7 is in CA, Chapter 13 in NV, and Form 706 has an empty state. With CA chosen, the
	 * expected tree holds Chapter 7 and Form 706 but not Chapter 13, so the test expects an empty
	 * state to be listed along with the chosen one.
	 */
	private static final String DB = """
		<productdb>
		  <meta><year>2007</year><release>2</release><patch>0</patch></meta>
		  <package name="BK" ver="2007.2.0">
		    <product><name>Chapter 7</name><key>BK7</key><year>2007</year><release>2</release><patch>0</patch>
		      <category>Bankruptcy</category><type>form</type><state>CA</state><discontinued>false</discontinued></product>
		    <product><name>Chapter 13</name><key>BK13</key>
		      <category>Bankruptcy</category><type>form</type><state>NV</state></product>
		  </package>
		  <package name="EST" ver="2007.1.0">
		    <product><name>Form 706</name><key>F706</key>
		      <category>Federal Estate Tax</category><type>form</type><state></state></product>
		  </package>
		</productdb>""";

	@Test(timeout = 60000)
	public void startAsksStatesAndListsTheirFormProducts() throws Exception {
		File home = tmp.getRoot();
		// Must be set before Tfdt.main runs, since the settings folder and the template folder are
		// both found below it.
		System.setProperty("user.home", home.getPath());
		File settings = new File(home, "GalvinorForms/ThorpeformsDesktop");
		settings.mkdirs();
		Files.writeString(new File(settings, "productdb.xml").toPath(), DB);
		// today's update check is done, so the start does not dial the update server
		Files.writeString(new File(settings, "tfdt.props").toPath(),
				"desktop.updates.lastUpdated=" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		// an older BK7 as the bundle installer puts it into the Word template folder
		File template = new File(home, "Microsoft/Templates/GalvinorForms/BK7/2007.1.0/bk7.dot");
		// The folder name carries the version. The assertions expect 2007.1.0 as the selected
		// version, this folder as the Word template path, and bk7 from the file name without .dot
		// as the template name.
		template.getParentFile().mkdirs();
		template.createNewFile();

		// Started before Tfdt.main, so the box gets answered even if main waits for it to close.
		// It polls until the box is showing.
		new Thread(() -> {
			Window box = waitFor(StateSelectionBox.class);
			// CA then Done should leave Tfdt.getStates() as just [CA]. click waits on the event
			// thread for each press, so Done comes after CA.
			click(box, "CA");
			click(box, "Done");
		}).start();
		Tfdt.main(new String[0]);

		assertEquals(Arrays.asList("CA"), Tfdt.getStates());
		Window gui = waitFor(GalvinorDesktopGUI.class);
		JTree tree = find(gui, JTree.class);
		List<String> listed = new ArrayList<>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The root's children are categories and their children are products. Each entry is
		// category/product, so the assertion also fixes the category order: Federal Estate Tax
		// first, Bankruptcy second.
		for (int c = 0; c < root.getChildCount(); c++) {
			DefaultMutableTreeNode cat = (DefaultMutableTreeNode) root.getChildAt(c);
			for (int p = 0; p < cat.getChildCount(); p++)
				listed.add(cat + "/" + ((FormProduct) ((DefaultMutableTreeNode) cat.getChildAt(p)).getUserObject()).getName());
		}
		assertEquals(Arrays.asList("Federal Estate Tax/Form 706", "Bankruptcy/Chapter 7"), listed);

		// Index 1 is Bankruptcy in the listed order, and its only child is Chapter 7.
		FormProduct bk7 = (FormProduct) ((DefaultMutableTreeNode) root.getChildAt(1).getChildAt(0)).getUserObject();
		assertTrue(bk7.isInstalled());
		assertFalse(bk7.isCurrent()); // 2007.2.0 in the database, 2007.1.0 installed
		assertEquals("2007.1.0", bk7.getSelectedVersion().toString());
		assertEquals(template.getParent(), bk7.getWordTemplatePath());
		assertEquals("bk7", bk7.getTemplateName());
		// Index 0 is Form 706, which has no template folder under Microsoft/Templates.
		assertFalse(((FormProduct) ((DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0)).getUserObject()).isInstalled());
	}

	/** What the start copies and searches with: copyFile keeps a target without force; findDirectories can stop at the first match. */
	@Test
	public void copyFileOverwritesOnlyWithForceAndFindDirectoriesStopsAtTheFirstMatch() throws Exception {
		File source = tmp.newFile("system.xml"), target = tmp.newFile("user.xml");
		Files.writeString(source.toPath(), "system");
		Files.writeString(target.toPath(), "user");
		// Without force the existing target keeps "user" and false comes back. With force, true
		// comes back and the target holds "system".
		assertFalse(Utils.copyFile(source, target, false));
		assertEquals("user", Files.readString(target.toPath()));
		assertTrue(Utils.copyFile(source, target, true));
		assertEquals("system", Files.readString(target.toPath()));

		// Two folders under different parents whose names differ only in letter case. With the
		// flag true, exactly one is collected.
		tmp.newFolder("9", "Custom WP Templates");
		tmp.newFolder("10", "custom wp templates");
		List<File> found = new ArrayList<>();
		Utils.findDirectories(tmp.getRoot(), "Custom WP Templates", true, found);
		assertEquals(1, found.size());
	}

	/**
	 * Polls every 100 ms with no deadline, so only the 60-second test timeout ends a wait for a
	 * window that never shows.
	 */
	private static Window waitFor(Class<?> type) {
		while (true) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return w;
			try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/**
	 * Searches depth-first and presses a matching button through invokeAndWait, so the press has
	 * been handled before this returns.
	 */
	private static void click(Container in, String text) {
		for (Component c : in.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				try { SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick); } catch (Exception e) { throw new RuntimeException(e); }
				return;
			}
			if (c instanceof Container) click((Container) c, text);
		}
	}

	/**
	 * Gives the first component of the type in depth-first order, checking a component before its
	 * children, or null when there is none.
	 */
	private static <T> T find(Container in, Class<T> type) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) return type.cast(c);
			T t = c instanceof Container ? find((Container) c, type) : null;
			if (t != null) return t;
		}
		return null;
	}
}
