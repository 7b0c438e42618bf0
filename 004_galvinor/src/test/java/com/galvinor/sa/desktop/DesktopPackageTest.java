package com.galvinor.sa.desktop;

import static com.galvinor.sa.desktop.Gui.OPT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.products.FormProduct;
import com.galvinor.sa.desktop.products.StandaloneProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D14 Install Package, with D6/D8: a .bndl holding a standalone product's script and a form
 * product's Word template and instructions, installed through the menu, then a damaged .bndl.
 * The standalone goes to /opt/GalvinorForms/StandAlones (removed after).
 */
public class DesktopPackageTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private static boolean made;

	@AfterClass
	public static void removeOpt() {
		if (made) Gui.delete(OPT);
	}

	@Test(timeout = 60000)
	public void installPackageShowsTheStandaloneAndPointsTheFormAtItsTemplate() throws Exception {
		assumeFalse(OPT + " exists", OPT.exists());
		made = true;
		File home = tmp.newFolder("home");
		new File(home, "Microsoft/Templates").mkdirs();
		GalvinorDesktopGUI gui = Gui.start(home, Gui.db(
				new String[] { "AP", "ARCH", "Archive Tool", "2007.1.0", "standalone", "", "", "true" },
				new String[] { "LP", "LEASE", "Residential Lease", "2007.1.0", "form", "CA", "Real Estate and HUD-1", "false" }),
				"desktop.states=CA");
		assertNull(Gui.button(gui, "ARCH")); // discontinued and not installed: no icon

		install(gui, bundle("tools.bndl", new String[][] { { "run.sh", "ARCH", "#!/bin/sh\n" },
				{ "Forms/Word/LEASE/2007.1.0/lease.dot", "LEASE", "template" },
				{ "Forms/LEASE/2007.1.0/instruct.txt", "LEASE", "instructions" },
				// Word and WordPerfect folders in lower case, and a name holding "word"
				{ "forms/word/LEASE/2007.1.0/clauses.txt", "LEASE", "clauses" },
				{ "Forms/wordperfect/LEASE/2007.1.0/lease.wpt", "LEASE", "template" },
				{ "Forms/LEASE/2007.1.0/keywords.txt", "LEASE", "keywords" } }));
		Gui.click(gui, "ARCH");
		Gui.window(GalvinorDesktopGUI.class, "Versions"); // the installed product's card
		StandaloneProduct arch = (StandaloneProduct) Gui.product("ARCH");
		assertTrue(arch.isInstalled());
		assertEquals(new File(OPT, "StandAlones/ARCH/2007.1.0/run.sh").getPath(), arch.getExecutablePath());

		FormProduct lease = (FormProduct) Gui.select(gui, "Residential Lease");
		assertTrue(lease.isInstalled());
		File templates = new File(home, "Microsoft/Templates/GalvinorForms/LEASE/2007.1.0");
		assertTrue(new File(templates, "lease.dot").isFile());
		assertEquals(templates.getPath(), lease.getWordTemplatePath());
		assertEquals("lease", lease.getTemplateName());
		// the file Product Instructions opens
		assertTrue(new File(lease.getPath(), lease.getSelectedVersion() + "/instruct.txt").isFile());
		assertTrue(new File(templates, "clauses.txt").isFile());
		try (Stream<Path> word = Files.walk(new File(home, "Microsoft/Templates").toPath())) {
			assertEquals(2, word.filter(Files::isRegularFile).count()); // lease.dot and clauses.txt, not keywords.txt
		}

		// a damaged bundle: the entry's data cannot be read, and the file begun for it is closed again
		String name = "Forms/Word/LEASE/2007.1.0/damaged.txt";
		File damaged = bundle("damaged.bndl", new String[][] { { name, "LEASE", "damaged data" } });
		byte[] b = Files.readAllBytes(damaged.toPath());
		int at = new String(b, StandardCharsets.ISO_8859_1).indexOf(name); // the name in the entry's local header
		int data = at + name.length() + (b[at - 2] & 0xff); // after the name and the extra field
		Arrays.fill(b, data, data + 4, (byte) 0); // the deflated data now starts with an invalid stored block
		Files.write(damaged.toPath(), b);
		install(gui, damaged);
		File out = new File(templates, "damaged.txt");
		Gui.until("damaged bundle installed", () -> out.exists() && gui.isEnabled());
		for (File fd : new File("/proc/self/fd").listFiles()) assertNotEquals(out.getCanonicalPath(), fd.getCanonicalPath());
	}

	/** A bundle of entries {name, product key, content} for the products ARCH and LEASE 2007.1.0. */
	private File bundle(String file, String[][] entries) throws Exception {
		Manifest m = new Manifest();
		m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		Attributes items = new Attributes();
		items.putValue("ARCH", "2007.1.0");
		items.putValue("LEASE", "2007.1.0");
		m.getEntries().put("Items", items);
		for (String[] e : entries) {
			m.getEntries().put(e[0], new Attributes());
			m.getAttributes(e[0]).putValue("Tf-Item-Key", e[1]);
		}
		File bndl = tmp.newFile(file);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(bndl), m)) {
			for (String[] e : entries) {
				out.putNextEntry(new JarEntry(e[0]));
				out.write(e[2].getBytes());
			}
		}
		return bndl;
	}

	/** Options > Install Package of bndl. */
	private static void install(GalvinorDesktopGUI gui, File bndl) {
		Gui.menu(gui, "Install Package");
		JFileChooser chooser = Gui.all(Gui.window(JDialog.class, "Open"), JFileChooser.class).get(0);
		Gui.edt(() -> { chooser.setSelectedFile(bndl); chooser.approveSelection(); });
	}
}
