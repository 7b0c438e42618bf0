package com.galvinor.sa.desktop;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D13: Continue on a product while the server has a newer product database asks to update it;
 * Yes puts the server's database where the desktop reads it and reloads the tree.
 */
public class IsusDatabaseUpdateTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void olderDatabaseIsUpdatedFromTheServerAndReloaded() throws Exception {
		Window gui = IsusDesk.start(tmp.getRoot(), IsusDesk.DB);
		String newer = IsusDesk.DB.replace("<release>2</release><patch>1</patch></meta>", "<release>3</release><patch>0</patch></meta>")
				.replace("</product>", "</product><product><name>Chapter 13</name><key>BK13</key></product>");
		Files.writeString(new File(IsusDesk.served, "productdb.xml").toPath(), newer);

		IsusDesk.launch(gui, "Chapter 7");
		IsusDesk.answer("Continue");
		IsusDesk.answer("Yes"); // "Your product database needs to be updated ..."
		while (IsusDesk.listed(gui).size() < 2) Thread.sleep(100);

		assertEquals(Arrays.asList("Chapter 13", "Chapter 7"), IsusDesk.listed(gui));
		assertEquals(newer, Files.readString(new File(IsusDesk.settings, "productdb.xml").toPath()));
	}
}
