/*
 * Writes a one-row sheet to a temporary file and starts the program with that file's path. The
 * test then edits row 0's amount to -300, picks Exit and answers the save prompt with Yes. A
 * SecurityManager turns the exit into a SecurityException and records its status, so the test can
 * go on checking. The checks are: status 0, the edited amount in the saved file, and the window
 * width stored in csic.props.
 */
package com.galvinor.sa.csic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.csic.file.Csic2005File;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsicExitTest extends GuiSupport {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Null until an exit is attempted; volatile because checkExit may run on a thread other than
	 * the one polling it.
	 */
	static volatile Integer exitStatus;

	/** C1 with a file argument, then C16: Exit asks to save the changed sheet, saves it and ends. */
	@Test
	public void startWithFileThenExitSaving() throws Exception {
		File f = new File(tmp.getRoot(), "start.csic");
		Csic2005File csic = new Csic2005File(f.getPath(), true);
		Vector<Object[]> rows = new Vector<>();
		rows.add(new Object[] { new Date(121, 0, 1), 500.0, "due", 0, 6.0, 0.0, 0.0, 0.0, 0.0, 500.0 });
		csic.setDataVector(rows);
		csic.save();

		// With an argument, startGui does not answer a Quick Schedule.
		startGui(f.getPath());
		assertEquals(TITLE + "start.csic", gui.getTitle());
		assertEquals("due", edt(() -> gui.csicTable.getValueAt(0, 2)));
		edt(() -> { gui.csicTable.setValueAt(-300.0, 0, 1); return null; });

		System.setSecurityManager(new SecurityManager() {
			// Left empty so every other permission is granted, and only exit is intercepted.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit trapped by the test");
			}
		});
		try {
			menu("file.exit");
			press(window("File Has Changed"), "Yes");
			waitUntil(() -> exitStatus != null);
		} finally {
			// Removed in finally so a failed wait does not leave exits blocked for later tests.
			System.setSecurityManager(null);
		}
		assertEquals(0, (int) exitStatus);
		assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("<col>-300.0</col>"));
		Properties props = new Properties();
		props.load(Files.newInputStream(new File("csic.props").toPath()));
		assertEquals(String.valueOf(gui.getWidth()), props.getProperty("window.width"));
	}
}
