/*
 * Drives one shared desktop window through browsing. Before all tests it writes empty templates
 * for two versions of BK7 and one of F706 under the temp home's Word template folder, then starts
 * the desktop with four one-product packages and CA as the only chosen state. The product database
 * scan marks those two forms installed, while NVD and the standalone TOOL have no folders. The
 * tests share the window and its settings, so a state or word processor chosen in one test stays
 * for the rest. Each test waits through Gui for the windows its clicks open.
 */
package com.galvinor.sa.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.desktop.gui.AppSelectionBox;
import com.galvinor.sa.desktop.gui.FeedbackBox;
import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.gui.StateSelectionBox;
import com.galvinor.sa.desktop.products.FormProduct;
import com.galvinor.sa.desktop.products.Product;
import com.galvinor.sa.desktop.products.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D2 select states, D3 select word processor, D4 browse, D5 switch version, D9 e-mail tech support
 * and feedback: form products installed in the Word template folder of a temp home.
 */
public class DesktopBrowseTest {
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	private static GalvinorDesktopGUI gui;

	@BeforeClass
	public static void start() throws Exception {
		File home = tmp.newFolder("home");
		// Each path is key/version/file. The version folder's name must parse as a Version for the
		// scan to count it. The empty .dot files matter only by name: the template name is the
		// file name less its four-character extension, so bk7old.dot gives bk7old.
		for (String t : new String[] { "BK7/2007.1.0/bk7.dot", "BK7/2006.2.0/bk7old.dot", "F706/2007.1.0/f706.dot" }) {
			File f = new File(home, "Microsoft/Templates/GalvinorForms/" + t);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		gui = Gui.start(home, Gui.db(
				new String[] { "BK", "BK7", "Chapter 7", "2007.2.0", "form", "CA", "Bankruptcy", "false" },
				new String[] { "DV", "NVD", "Nevada Divorce", "2007.1.0", "form", "NV", "Divorce and Child Support", "false" },
				new String[] { "EST", "F706", "Form 706", "2007.1.0", "form", "", "Federal Estate Tax", "false" },
				new String[] { "TP", "TOOL", "Trust Tool", "2007.1.0", "standalone", "", "", "false" }), "desktop.states=CA");
	}

	/**
	 * Names of the tree's product nodes in preorder, so the order asserted is the order shown.
	 * Category and root nodes are skipped because their user objects are not Products.
	 */
	private static List<String> listed() {
		List<String> names = new ArrayList<>();
		JTree tree = Gui.all(gui, JTree.class).get(0);
		for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof Product) names.add(n.toString());
		}
		return names;
	}

	/**
	 * The first showing combo box is taken as the version chooser on the selected product's card.
	 */
	private static JComboBox<?> versions() {
		for (JComboBox<?> c : Gui.all(gui, JComboBox.class)) if (c.isShowing()) return c;
		throw new AssertionError("no versions shown");
	}

	@Test(timeout = 60000)
	public void selectStatesListsTheirProducts() {
		Gui.menu(gui, "Select States");
		StateSelectionBox box = Gui.window(StateSelectionBox.class, null);
		Gui.click(box, "NV");
		Gui.click(box, "Done");
		// Waits for the tree to be rebuilt, because the click runs later on the event thread.
		// F706, which has no state, is listed as well.
		Gui.until("Nevada Divorce listed", () -> listed().contains("Nevada Divorce"));
		assertEquals(Arrays.asList("Form 706", "Nevada Divorce", "Chapter 7"), listed());
		assertEquals(Arrays.asList("CA", "NV"), Tfdt.getStates());
	}

	@Test(timeout = 60000)
	public void selectWordProcessorShowsAndStoresIt() {
		Gui.menu(gui, "Select Word Processor");
		AppSelectionBox box = Gui.window(AppSelectionBox.class, null);
		Gui.click(box, "Word Perfect");
		Gui.click(box, "OK");
		Gui.window(GalvinorDesktopGUI.class, "Corel WordPerfect");
		assertEquals("WORDPERFECT", Tfdt.getProperty("desktop.wordProc"));
	}

	@Test(timeout = 60000)
	public void browsingShowsTheChosenProduct() {
		Gui.select(gui, "Form 706");
		Gui.until("Form 706 shown", () -> Gui.has(gui, "Form 706") && Gui.has(gui, "Versions"));
		Gui.click(gui, "TOOL"); // the standalone's icon: not installed
		Gui.until("Trust Tool shown", () -> Gui.has(gui, "Trust Tool") && !Gui.has(gui, "Versions"));
		assertTrue(Gui.all(gui, JTree.class).get(0).isSelectionEmpty());
	}

	@Test(timeout = 60000)
	public void theChosenVersionIsKeptWhenTheProductIsSelectedAgain() {
		FormProduct bk7 = (FormProduct) Gui.select(gui, "Chapter 7");
		// BK7 has 2007.1.0 and 2006.2.0 installed. The scan sorts them newest first and selects
		// 2007.1.0, so index 1 is 2006.2.0.
		assertEquals("2007.1.0", versions().getSelectedItem().toString());
		Gui.edt(() -> versions().setSelectedIndex(1));
		// Choosing a version goes through switchVersion, which points the Word template path at
		// BK7/2006.2.0 and takes the template name from bk7old.dot.
		assertEquals("2006.2.0", bk7.getSelectedVersion().toString());
		assertEquals("bk7old", bk7.getTemplateName());
		Gui.select(gui, "Form 706");
		Gui.select(gui, "Chapter 7");
		assertEquals("2006.2.0", versions().getSelectedItem().toString());
		assertEquals("2006.2.0", bk7.getSelectedVersion().toString());
		assertEquals("bk7old", bk7.getTemplateName());
		assertTrue(new HashSet<>(Arrays.asList(bk7.getSelectedVersion())).contains(new Version("2006.2.0"))); // equal versions hash alike
	}

	@Test(timeout = 60000)
	public void supportAndFeedbackHandTheMessageOnAsMailtoUri() {
		// Synchronized because the handler is called from whichever thread logs, while this thread
		// polls the list.
		List<String> log = Collections.synchronizedList(new ArrayList<>());
		Logger.getLogger("com.galvinor.sa.desktop").addHandler(new Handler() {
			public void publish(LogRecord r) { log.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		Gui.select(gui, "Form 706");
		String[][] kinds = { { "TechSupportButton", "E-mail Tech Support: Form 706 2007.1.0", "support" },
				{ "FeedBackButton", "Feedback: Form 706 2007.1.0", "feedback" } };
		for (String[] k : kinds) {
			Gui.click(gui, k[0]);
			FeedbackBox box = Gui.window(FeedbackBox.class, k[1]);
			Gui.edt(() -> Gui.all(box, JTextArea.class).get(0).setText("Page 2 & 3?"));
			Gui.click(box, "Send");
			// The subject and body are percent-encoded: each space becomes %20, & becomes %26 and
			// ? becomes %3F, so "Page 2 & 3?" arrives as Page%202%20%26%203%3F.
			String uri = "Mailing: mailto:support@formsvendor.example?subject=Form%20706%202007.1.0%20" + k[2] + "&body=Page%202%20%26%203%3F";
			Gui.until(uri, () -> log.contains(uri));
			// this machine has no mail program: the box says so and stays open
			Gui.answer("Please send your message to support@formsvendor.example", "OK");
			Gui.click(box, "Cancel");
			Gui.until("box closed", () -> !box.isShowing());
		}
	}
}
