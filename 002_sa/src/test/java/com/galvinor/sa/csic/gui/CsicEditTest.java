package com.galvinor.sa.csic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvinor.sa.csic.printing.PrinterUtility;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Date;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class CsicEditTest extends GuiSupport {

	@BeforeClass
	public static void start() throws Exception {
		startGui();
	}

	/** C11: Ok stores the case fields and marks the sheet modified; Cancel stores nothing. */
	@Test
	public void caseInformation() throws Exception {
		newSheet();
		menu("edit.caseinfo");
		Window w = window("Case Information");
		// layout order: state, zip, then client, other, court, case number, firm, street, city
		fill(w, "IL", "62701", "Anna Müller", "Arrears", "Superior Court", "2021-17", "Smith & Co", "1 Main St", "Springfield");
		press(w, "Ok");
		waitUntil(() -> !w.isShowing());
		assertEquals("Anna Müller|Arrears|Superior Court|2021-17|Smith & Co|1 Main St|Springfield|IL|62701",
				String.join("|", gui.file.clientName, gui.file.reportTitle, gui.file.court, gui.file.caseNumber,
						gui.file.firmName, gui.file.street, gui.file.city, gui.file.state, gui.file.zip));
		assertTrue(gui.getTitle().endsWith("(modified)"));
		menu("edit.caseinfo");
		Window again = window("Case Information");
		fill(again, "WI");
		press(again, "Cancel");
		waitUntil(() -> !again.isShowing());
		assertEquals("IL", gui.file.state);
	}

	/** C12: add a row (today, rate of the selected row), delete it, insert a value into selected cells. */
	@Test
	public void rows() throws Exception {
		newSheet();
		edt(() -> { gui.csicTable.changeSelection(2, 4, false, false); return null; });
		menu("insert.row");
		waitUntil(() -> gui.csicTable.getRowCount() == 5);
		// the sheet keeps its rows sorted by date: the new row (today) goes last
		assertEquals(6.0, edt(() -> {
			gui.csicTable.getDataVector();
			assertTrue(((Date) gui.csicTable.getValueAt(4, 0)).after(new Date(System.currentTimeMillis() - 60000)));
			gui.csicTable.changeSelection(4, 3, false, false);
			return gui.csicTable.getValueAt(4, 4);
		}));
		menu("edit.delrow");
		waitUntil(() -> gui.csicTable.getRowCount() == 4);
		edt(() -> {
			gui.csicTable.changeSelection(1, 1, false, false);
			gui.csicTable.changeSelection(2, 1, false, true);
			return null;
		});
		menu("insert.values");
		Window w = window("Insert Value");
		fill(w, "-75");
		press(w, "OK");
		waitUntil(() -> gui.csicTable.getValueAt(1, 1).equals(-75.0) && gui.csicTable.getValueAt(2, 1).equals(-75.0));
		assertEquals(500.0, edt(() -> gui.csicTable.getValueAt(3, 1)));
	}

	/** C14: hide and show a column; hide and show the rows of amounts due. */
	@Test
	public void hideColumnsAndRows() throws Exception {
		newSheet();
		menu("view.cols.desc");
		waitUntil(() -> gui.csicTable.getColumnModel().getColumn(2).getWidth() == 0);
		menu("view.cols.desc");
		waitUntil(() -> gui.csicTable.getColumnModel().getColumn(2).getWidth() == 137);
		int normal = gui.csicTable.getRowHeight();
		menu("view.rows.hidedue");
		waitUntil(() -> gui.csicTable.getRowHeight(0) == 1 && gui.csicTable.getRowHeight(3) == 1);
		menu("view.rows.hidedue");
		waitUntil(() -> gui.csicTable.getRowHeight(0) == normal && gui.csicTable.getRowHeight(3) == normal);
	}

	/** C12: a copy of the sheet's table works on its rows with its editors; a null cell in the first row has a column type. */
	@Test
	public void tableCopy() throws Exception {
		newSheet();
		edt(() -> {
			CsicTable copy = (CsicTable) gui.csicTable.clone();
			assertEquals(4, copy.getDataVector().size());
			assertTrue(copy.getCellEditor(0, CsicTable.C_AMTDUE) instanceof CsicTableCellEditor);
			copy.getModel().setValueAt(null, 0, CsicTable.C_DESC);
			assertEquals(Object.class, copy.getColumnClass(CsicTable.C_DESC));
			gui.csicTable.getModel().removeTableModelListener(copy);
			return null;
		});
	}

	/**
	 * C6: printing leaves the sheet unmodified; the page shows only filled case fields and, on paper
	 * with one-inch margins, fills exactly the printable area.
	 */
	@Test
	public void print() throws Exception {
		newSheet();
		menu("edit.caseinfo");
		Window info = window("Case Information");
		fill(info, "", "", "", "", "Superior Court");
		press(info, "Ok");
		waitUntil(() -> !info.isShowing());
		edt(() -> { gui.file.setChanged(false); return null; });
		menu("file.print");
		// no printer: a message; with a printer: the print dialog. Either is answered.
		Window d = window(w -> w != gui && w instanceof JDialog
				&& (!find(w, JOptionPane.class).isEmpty() || "Print".equals(((JDialog) w).getTitle())));
		press(d, find(d, JOptionPane.class).isEmpty() ? "Cancel" : "OK");
		assertFalse(gui.file.hasChanged());
		JComponent page = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof JFrame && ((JFrame) f).getContentPane() instanceof JScrollPane)
				page = (JComponent) ((JScrollPane) ((JFrame) f).getContentPane()).getViewport().getView();
		String labels = find(page, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|"));
		assertTrue(labels, labels.startsWith("Court: Superior Court|||||||Total Payments:"));

		PageFormat pf = new PageFormat();
		Paper paper = new Paper();
		paper.setSize(612, 792);
		paper.setImageableArea(72, 72, 468, 648);
		pf.setPaper(paper);
		PrinterUtility printer = new PrinterUtility(page);
		printer.scaleComponent(pf);
		printer.calculatePages(pf);
		BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 612, 792);
		printer.print(g, pf, 0);
		g.dispose();
		int left = 612, right = 0, top = 792;
		for (int y = 0; y < 792; y++)
			for (int x = 0; x < 612; x++)
				if (img.getRGB(x, y) != Color.RED.getRGB()) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
				}
		assertEquals("72 539 72", left + " " + right + " " + top);
	}

	/** C15: Launch Calculator starts "calc" from PATH: the stand-in opens xcalc. */
	@Test
	public void launchCalculator() throws Exception {
		menu("tools.calculator");
		waitUntil(() -> ProcessHandle.current().descendants()
				.anyMatch(p -> p.info().command().orElse("").endsWith("xcalc")));
		ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
	}

	/** C16: About shows the version and the support contacts; its close box closes it. */
	@Test
	public void about() throws Exception {
		menu("help.about");
		Window w = window("About Child Support Interest Calculator");
		String labels = find(w, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|"));
		assertTrue(labels, labels.contains("Version 2012.1.0|Technical Support|support@support.example"));
		edt(() -> { w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)); return null; });
		waitUntil(() -> !w.isShowing());
	}
}
