package com.galvinor.sa.csic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvinor.sa.csic.file.Csic2005File;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsicFileTest extends GuiSupport {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		startGui();
	}

	/** Answers the file chooser: picks the file type (if given) and the file, then approves. */
	static void choose(File f, String type) throws Exception {
		JFileChooser ch = find(window(w -> !find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		edt(() -> {
			for (FileFilter ff : ch.getChoosableFileFilters())
				if (type != null && ff.getDescription().startsWith(type))
					ch.setFileFilter(ff);
			ch.setSelectedFile(f);
			ch.approveSelection();
			return null;
		});
	}

	/** C2: New asks about unsaved changes (Yes, then Cancel in Save As, keeps the sheet), then starts an untitled sheet from a Quick Schedule. */
	@Test
	public void newAsksToSaveAndStartsQuickSchedule() throws Exception {
		edt(() -> { gui.csicTable.setValueAt(-100.0, 1, 1); return null; });
		assertTrue(gui.file.hasChanged());
		menu("file.new");
		press(window("File Has Changed"), "Yes");
		JFileChooser ch = find(window(w -> !find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		edt(() -> { ch.cancelSelection(); return null; });
		menu("file.new");
		press(window("File Has Changed"), "No");
		quickSchedule(date(2022, 1, 1), date(2022, 3, 1));
		waitUntil(() -> gui.csicTable.getRowCount() == 3);
		assertEquals(TITLE + "Untitled.csic (modified)", gui.getTitle());
		assertTrue(gui.file.isNew());
	}

	/** C4 and C3: Save As writes the sheet, Open reads it back, case text with umlauts included. */
	@Test
	public void saveAsAndReopen() throws Exception {
		newSheet();
		File f = new File(tmp.getRoot(), "case.csic");
		gui.file.clientName = "Anna Müller";
		menu("file.saveas");
		choose(f, null);
		waitUntil(() -> gui.getTitle().equals(TITLE + "case.csic"));
		assertTrue(f.length() > 0);
		edt(() -> { gui.csicTable.setValueAt(-100.0, 1, 1); return null; });
		menuDiscarding("file.open");
		choose(f, "Csic Documents");
		waitUntil(() -> gui.getTitle().equals(TITLE + "case.csic") && !gui.file.hasChanged());
		assertEquals("Anna Müller", gui.file.clientName);
		assertEquals(4, gui.csicTable.getRowCount());
		assertEquals(500.0, gui.csicTable.getValueAt(1, 1));
		assertEquals(1000.0, gui.file.getStartBalance(), 0);
	}

	/** C4 and C5: Save As and Export onto an existing file write only after Yes; closing the question keeps the file. */
	@Test
	public void overwriteOnlyAfterYes() throws Exception {
		newSheet();
		for (String[] job : new String[][] { { "file.saveas", "old.csic" }, { "file.export", "old.csv" } }) {
			File f = tmp.newFile(job[1]);
			Files.write(f.toPath(), "old".getBytes());
			menu(job[0]);
			choose(f, null);
			Window w = window("File Exists");
			edt(() -> { w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)); return null; });
			assertEquals(TITLE + "Untitled.csic (modified)", edt(gui::getTitle));
			assertEquals("old", new String(Files.readAllBytes(f.toPath())));
		}
	}

	/** C3: a .csic file that fails to load partway leaves the same file object able to load a good one. */
	@Test
	public void loadAfterFailedLoad() throws Exception {
		File good = tmp.newFile("good.csic"), bad = tmp.newFile("bad.csic");
		Csic2005File csic = new Csic2005File(good.getPath(), true);
		Vector<Object[]> rows = new Vector<>();
		rows.add(new Object[] { new GregorianCalendar(2021, 0, 1).getTime(), 500.0, "due", 0, 6.0, 0.0, 0.0, 0.0, 0.0, 500.0 });
		csic.setDataVector(rows);
		csic.clientName = "Anna";
		csic.save();
		Files.write(bad.toPath(), new String(Files.readAllBytes(good.toPath()), "UTF-8").replace("<col>500.0</col>", "<col>x</col>").getBytes("UTF-8"));
		csic.setFile(bad);
		try {
			csic.load();
			fail("bad.csic loaded");
		} catch (IOException expected) {
		}
		csic.setFile(good);
		csic.load();
		assertEquals("Anna", csic.clientName);
		assertEquals("due", rows.get(0)[2]);
	}

	/** C3: a legacy .tff (monthly compound, long dates with commas) opens as a new .csic sheet. */
	@Test
	public void openLegacyTff() throws Exception {
		DateFormat longDate = DateFormat.getDateInstance(DateFormat.LONG);
		String[][] rows = {
				{ longDate.format(new GregorianCalendar(2021, 0, 1).getTime()), "1,000.00", "Arrears, opening", "0", "6.00" },
				{ longDate.format(new GregorianCalendar(2021, 1, 1).getTime()), "-250.00", "Payment", "31", "6.00" } };
		StringBuilder tff = new StringBuilder("3\r\n4\r\n");
		for (String[] row : rows)
			for (int col = 0; col < 9; col++)
				tff.append('"').append(col < 5 ? row[col] : "0.00").append("\"\r\n");
		File f = tmp.newFile("legacy.tff");
		Files.write(f.toPath(), tff.toString().getBytes());
		menuDiscarding("file.open");
		choose(f, "Csic 2003/2004");
		press(window("File Format Warning"), "OK");
		waitUntil(() -> gui.csicTable.getRowCount() == 2 && gui.getTitle().startsWith(TITLE + "legacy.csic"));
		assertEquals(new GregorianCalendar(2021, 1, 1).getTime(), gui.csicTable.getValueAt(1, 0));
		assertEquals(-250.0, gui.csicTable.getValueAt(1, 1));
		assertEquals("Arrears opening", gui.csicTable.getValueAt(0, 2));
		assertTrue(gui.calcParamsLabel.getText().startsWith("IT=CM"));
		assertEquals(12, gui.file.interestType);
	}

	/** C5: Export As CSV writes a header and one quoted line per row. */
	@Test
	public void exportCsv() throws Exception {
		newSheet();
		File f = new File(tmp.getRoot(), "case.csv");
		menu("file.export");
		choose(f, null);
		waitUntil(() -> f.length() > 0 && gui.statusLabel.getText().equals("Ready"));
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals(5, lines.size());
		assertTrue(lines.get(0).startsWith("Date, Amount Due, Description"));
		String jan1 = DateFormat.getDateInstance(DateFormat.LONG).format(new GregorianCalendar(2021, 0, 1).getTime());
		assertEquals("\"" + jan1 + "\",\"500.0\",\"\",\"0\",\"6.0\",\"0.0\",\"0.0\",\"-0.0\",\"500.0\",\"1500.0\"", lines.get(1));
	}
}
