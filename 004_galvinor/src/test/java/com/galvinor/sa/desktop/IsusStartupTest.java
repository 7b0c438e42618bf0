package com.galvinor.sa.desktop;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** D1: a start whose last database check is long past replaces an older user database with the update server's and loads it. */
public class IsusStartupTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void olderDatabaseIsReplacedByTheServersAndLoaded() throws Exception {
		IsusDesk.lastUpdated = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 365 + 1; // a day of last year, near a year ago
		Window gui = IsusDesk.start(tmp.getRoot(), IsusDesk.DB.replace("Chapter 7", "Chapter 11")
				.replace("<release>2</release><patch>1</patch></meta>", "<release>1</release><patch>0</patch></meta>"));

		assertEquals(Arrays.asList("Chapter 7"), IsusDesk.listed(gui));
		assertEquals("2007.2.1", Tfdt.getProductDatabase().getVersion().toString());
		assertEquals(IsusDesk.DB, Files.readString(new File(IsusDesk.settings, "productdb.xml").toPath()));
	}
}
