package com.galvinor.sa.csic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CsicStartTest extends GuiSupport {

	/** C1: Csic.main opens the main window; the new sheet's Quick Schedule fills it, so it has changes to save. */
	@Test
	public void startShowsMainWindowWithQuickSchedule() throws Exception {
		startGui();
		assertTrue(gui.isShowing());
		assertEquals(TITLE + "Untitled.csic (modified)", edt(gui::getTitle));
		assertEquals(4, (int) edt(gui.csicTable::getRowCount));
		assertTrue(gui.file.hasChanged());
	}
}
