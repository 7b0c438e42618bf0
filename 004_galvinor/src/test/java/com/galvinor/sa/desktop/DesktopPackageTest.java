package com.galvinor.sa.desktop;

import static com.galvinor.sa.desktop.Gui.OPT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.products.FormProduct;
import com.galvinor.sa.desktop.products.StandaloneProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D14 Install Package, with D6/D8: a .bndl holding a standalone product's script and a form
 * product's Word template and instructions, installed through the menu. The standalone goes to
 * /opt/GalvinorForms/StandAlones (removed after).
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

		String[][] entries = { { "run.sh", "ARCH", "#!/bin/sh\n" },
				{ "Forms/Word/LEASE/2007.1.0/lease.dot", "LEASE", "template" },
				{ "Forms/LEASE/2007.1.0/instruct.txt", "LEASE", "instructions" } };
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
		File bndl = tmp.newFile("tools.bndl");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(bndl), m)) {
			for (String[] e : entries) {
				out.putNextEntry(new JarEntry(e[0]));
				out.write(e[2].getBytes());
			}
		}

		Gui.menu(gui, "Install Package");
		JFileChooser chooser = Gui.all(Gui.window(JDialog.class, "Open"), JFileChooser.class).get(0);
		Gui.edt(() -> { chooser.setSelectedFile(bndl); chooser.approveSelection(); });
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
	}
}
