package com.galvinor.sa.csic.gui;

import com.galvinor.sa.csic.Csic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives CSIC as a user would: starts it through Csic.main, clicks its menus, answers its dialogs. */
abstract class GuiSupport {
	static final String TITLE = "Child Support Interest Calculator - ";
	static CsicGui gui;

	/** Csic.main on its own thread; a new sheet's Quick Schedule is answered with Jan 1 to Apr 1 2021. */
	static void startGui(String... args) throws Exception {
		Thread main = new Thread(() -> Csic.main(args));
		main.start();
		if (args.length == 0)
			quickSchedule(date(2021, 1, 1), date(2021, 4, 1));
		main.join(30000);
		gui = Csic.getView();
	}

	/** A new sheet (unsaved changes dropped): 500 due monthly at 6% from Jan 1 to Apr 1 2021, 1000 owed. */
	static void newSheet() throws Exception {
		menuDiscarding("file.new");
		quickSchedule(date(2021, 1, 1), date(2021, 4, 1));
		waitUntil(() -> gui.csicTable.getRowCount() == 4);
	}

	static void quickSchedule(String start, String finish) throws Exception {
		Window w = window("Quick Schedule");
		fill(w, start, finish, "6", "500", "1000");
		press(w, "Ok");
		waitUntil(() -> !w.isShowing());
	}

	/** The locale's short date, as the dialogs parse it. */
	static String date(int y, int m, int d) {
		return DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(y, m - 1, d).getTime());
	}

	static void menu(String cmd) throws Exception {
		JMenuItem item = edt(() -> item(gui.getJMenuBar().getSubElements(), cmd));
		SwingUtilities.invokeLater(item::doClick);
	}

	/** Clicks the menu item; if the sheet has changes, answers the save prompt with No. */
	static void menuDiscarding(String cmd) throws Exception {
		boolean changed = edt(gui.file::hasChanged);
		menu(cmd);
		if (changed)
			press(window("File Has Changed"), "No");
	}

	private static JMenuItem item(javax.swing.MenuElement[] items, String cmd) {
		for (javax.swing.MenuElement e : items) {
			if (e instanceof JMenuItem && cmd.equals(((JMenuItem) e).getActionCommand()) && !(e instanceof JMenu))
				return (JMenuItem) e;
			JMenuItem found = item(e.getSubElements(), cmd);
			if (found != null)
				return found;
		}
		return null;
	}

	static Window window(String title) throws Exception {
		return window(w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle()));
	}

	static Window window(Predicate<Window> p) throws Exception {
		for (int i = 0; i < 300; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && p.test(w))
					return w;
		throw new AssertionError("window not shown");
	}

	static void press(Window w, String text) throws Exception {
		AbstractButton b = edt(() -> find(w, AbstractButton.class).stream()
				.filter(x -> text.equals(x.getText().trim())).findFirst().get());
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Types the texts into the window's text fields in their layout order. */
	static void fill(Window w, String... texts) throws Exception {
		edt(() -> {
			List<JTextField> fields = find(w, JTextField.class);
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			return null;
		});
	}

	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++, Thread.sleep(50))
			if (edt(condition))
				return;
		throw new AssertionError("condition not met");
	}

	static <T> T edt(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<>(c);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}
}
