/*
 * Starts the desktop with an empty product database and walks Help, About and Support through
 * their dialogs. It then changes the states and word processor in memory and presses Exit under a
 * security manager that turns System.exit into an exception. Finally it checks that tfdt.props
 * holds both settings and that a second start reads them back.
 */
package com.galvinor.sa.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.gui.TfdtAboutDialog;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** D15 Help, About, Support, Exit: Exit saves tfdt.props and the next start reads it back. */
public class DesktopExitTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void exitSavesTheSettingsThatTheNextStartReads() throws Exception {
		File home = tmp.newFolder("home");
		GalvinorDesktopGUI gui = Gui.start(home, Gui.db(), "desktop.states=CA");
		Gui.menu(gui, "Thorpeforms Desktop Help"); // no instruct.txt in the working folder
		Gui.answer("ERROR: No Instruction File.", "OK");
		Gui.menu(gui, "About");
		TfdtAboutDialog about = Gui.window(TfdtAboutDialog.class, "support@formsvendor.example");
		Gui.edt(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
		Gui.menu(gui, "Support");
		Gui.answer("800-555-0100", "OK");

		// what Select States and Select Word Processor change
		Tfdt.getStates().add("NV");
		Tfdt.setProperty("desktop.wordProc", "WORDPERFECT");
		// Every permission is granted except exit, so the Exit item's System.exit throws instead
		// of ending the JVM that runs the test.
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			Gui.edt(Gui.item(gui, "Exit")::doClick);
			fail("Exit did not end the program");
		} catch (RuntimeException e) {
			// Gui.edt wraps the InvocationTargetException from invokeAndWait in a
			// RuntimeException, so the SecurityException sits two causes down.
			assertTrue(e.getCause().getCause() instanceof SecurityException); // System.exit reached
		} finally {
			// Restored whatever the outcome, so code that runs afterwards can exit normally.
			System.setSecurityManager(none);
		}
		assertFalse(gui.isShowing());
		String props = Files.readString(new File(home, "GalvinorForms/ThorpeformsDesktop/tfdt.props").toPath());
		assertTrue(props, props.contains("desktop.states=CA,NV") && props.contains("desktop.wordProc=WORDPERFECT"));

		Tfdt.main(new String[0]); // asks no states
		assertEquals(Arrays.asList("CA", "NV"), Tfdt.getStates());
		Gui.window(GalvinorDesktopGUI.class, "Corel WordPerfect");
	}
}
