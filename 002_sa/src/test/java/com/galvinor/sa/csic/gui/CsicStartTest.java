package com.galvinor.sa.csic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CsicStartTest extends GuiSupport {

	/** C1: Csic.main opens the main window; the new sheet's Quick Schedule fills it. */
	@Test
	public void startShowsMainWindowWithQuickSchedule() throws Exception {
		startGui();
		assertTrue(gui.isShowing());
		assertEquals(TITLE + "Untitled.csic", gui.getTitle());
		assertEquals(4, (int) edt(gui.csicTable::getRowCount));
		assertFalse(gui.file.hasChanged());
	}
}
