/*
 * Launches standalone products installed under the system folder. Before all tests it makes a
 * run.sh for TOOL, UPD and OLD at version 2007.1.0, each of which writes a marker file named after
 * its key into the temp folder. It also seeds actdb.xml with an expired trial for OLD and starts
 * the desktop. The database lists UPD at 2007.2.0, so UPD is the only product older than its
 * database version. The tests share one window and the activation file, and removeOpt deletes the
 * system folder only when this class made it.
 */
package com.galvinor.sa.desktop;

import static com.galvinor.sa.desktop.Gui.OPT;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.licensesystem.MACaddress;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D7 launch a standalone product, D10 activate with a licence number, D11 30-day trial: standalone
 * products installed under /opt/GalvinorForms/StandAlones (made here, removed after), each a
 * script that records that it ran.
 */
public class DesktopLaunchTest {
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	private static GalvinorDesktopGUI gui;
	private static boolean made;

	@BeforeClass
	public static void start() throws Exception {
		// Skips the class when the system folder already exists, so removeOpt never deletes a
		// folder this class did not make.
		assumeFalse(OPT + " exists", OPT.exists());
		made = true;
		for (String key : new String[] { "TOOL", "UPD", "OLD" }) {
			File script = new File(OPT, "StandAlones/" + key + "/2007.1.0/run.sh");
			script.getParentFile().mkdirs();
			// The script has no .exe or .jar name, so the executable search finds it only in its
			// second pass, by its execute permission.
			Files.writeString(script.toPath(), "#!/bin/sh\necho ran > '" + new File(tmp.getRoot(), key) + "'\n");
			script.setExecutable(true);
		}
		// OLD's trial began 31 days ago
		new File(OPT, "Shared").mkdirs();
		// The time is 31 days of 86,400,000 ms before now, 2,678,400,000 ms in all. The L suffix
		// keeps that product from overflowing an int. The empty license makes the entry a trial,
		// and a trial lasts 30 days.
		Files.writeString(new File(OPT, "Shared/actdb.xml").toPath(), "<actdb><entry product='OLD' version='2007.1.0' package='OP'"
				+ " packageVersion='2007.1.0' license='' time='" + (System.currentTimeMillis() - 31 * 86400000L) + "'/></actdb>");
		gui = Gui.start(tmp.newFolder("home"), Gui.db(
				new String[] { "TP", "TOOL", "Trust Tool", "2007.1.0", "standalone", "", "", "false" },
				new String[] { "UP", "UPD", "Updated Tool", "2007.2.0", "standalone", "", "", "false" },
				new String[] { "OP", "OLD", "Old Tool", "2007.1.0", "standalone", "", "", "false" }), "desktop.states=CA");
	}

	@AfterClass
	public static void removeOpt() {
		if (made) Gui.delete(OPT);
	}

	/** Presses Launch for the standalone product and waits for the activation dialog. */
	private static JDialog launch(String key) {
		Gui.click(gui, key);
		Gui.click(gui, "Launch");
		return Gui.window(JDialog.class, "30 Day Trial");
	}

	@Test(timeout = 60000)
	public void launchOffersTheUpdateOnlyWhenNotCurrentAndRunsTheExecutableInTheTrial() throws Exception {
		// UPD 2007.1.0 is installed, the database has 2007.2.0: the download is offered first
		Gui.click(gui, "UPD");
		Gui.click(gui, "Launch");
		Gui.answer("The latest version of this software product is not installed", "Cancel");
		Gui.edt(Gui.window(JDialog.class, "30 Day Trial")::dispose);

		// TOOL is current: straight to the activation dialog; its trial starts and runs run.sh
		JDialog activation = launch("TOOL");
		Gui.click(activation, "30 Day Trial");
		Gui.until("run.sh of TOOL", () -> new File(tmp.getRoot(), "TOOL").exists());
		// ActivationDatabase.write rewrites the whole file with double-quoted attributes in the
		// order product, version, package, whatever quotes the seeded file used.
		assertTrue(Files.readString(new File(OPT, "Shared/actdb.xml").toPath()).contains("product=\"TOOL\" version=\"2007.1.0\" package=\"TP\""));
	}

	@Test(timeout = 60000)
	public void machineIdComesFromTheMacAddressAndAWrongKeyIsRefused() throws Exception {
		List<String> macs = new ArrayList<>();
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] a = n.getHardwareAddress();
			// Only six-byte hardware addresses are compared, formatted as lower-case
			// colon-separated pairs; %02x prints a negative byte as its unsigned value.
			if (a != null && a.length == 6)
				macs.add(String.format("%02x:%02x:%02x:%02x:%02x:%02x", a[0], a[1], a[2], a[3], a[4], a[5]));
		}
		assertTrue(MACaddress.getMACaddress() + " is one of " + macs, macs.contains(MACaddress.getMACaddress()));

		JDialog activation = launch("TOOL");
		Gui.edt(() -> Gui.all(activation, JTextField.class).get(0).setText("7K2P9QX4M"));
		Gui.click(activation, "Register Now");
		Gui.answer("ERROR: invalid license key.", "OK");
		assertTrue(activation.isShowing());
		Gui.edt(activation::dispose);
		File actdb = new File(OPT, "Shared/actdb.xml");
		assertFalse(Files.readString(actdb.toPath()).contains("7K2P9QX4M"));
	}

	@Test(timeout = 60000)
	public void anExpiredTrialIsRefused() throws Exception {
		JDialog activation = launch("OLD");
		assertTrue(Gui.has(activation, "Please obtain a license number"));
		assertFalse(Gui.button(activation, "30 Day Trial").isEnabled());
		Gui.edt(activation::dispose);
		assertFalse(new File(tmp.getRoot(), "OLD").exists());
	}
}
