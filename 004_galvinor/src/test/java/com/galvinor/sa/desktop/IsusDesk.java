package com.galvinor.sa.desktop;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import stub.isus.IsusServer;

/**
 * For the update-server tests: the ISUS stand-in on a free port of 127.0.0.1 serving DB from a
 * temp folder, and the desktop started through Tfdt.main with tfdt.props pointing at it.
 */
class IsusDesk {
	static final String DB = """
		<productdb>
		  <meta><year>2007</year><release>2</release><patch>1</patch></meta>
		  <package name="BK" ver="2007.2.0">
		    <product><name>Chapter 7</name><key>BK7</key><year>2007</year><release>2</release><patch>1</patch>
		      <category>Bankruptcy</category><type>form</type><state>CA</state><discontinued>false</discontinued>
		      <price>149.00</price><upgradePrice>59.00</upgradePrice></product>
		  </package>
		</productdb>""";

	static File home, served, settings;
	/** The day of the year of the last database check that start writes. */
	static int lastUpdated = -10;

	/** Starts the stand-in and the desktop, whose user database is userDb and whose last database check is long past. */
	static Window start(File tmp, String userDb) throws Exception {
		home = new File(tmp, "home");
		served = new File(tmp, "served");
		settings = new File(home, "GalvinorForms/ThorpeformsDesktop");
		settings.mkdirs();
		served.mkdirs();
		new File(home, "Microsoft/Templates").mkdirs();
		System.setProperty("user.home", home.getPath());
		Files.writeString(new File(served, "productdb.xml").toPath(), DB);
		Files.writeString(new File(settings, "productdb.xml").toPath(), userDb);
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { port = s.getLocalPort(); }
		IsusServer.start(port, served);
		Files.writeString(new File(settings, "tfdt.props").toPath(), "desktop.states=CA\ndesktop.updates.lastUpdated=" + lastUpdated + "\n"
				+ "desktop.updates.url=http://127.0.0.1:" + port + "/getsoftware/\n");
		Tfdt.main(new String[0]);
		return waitFor(w -> w instanceof GalvinorDesktopGUI);
	}

	/** The form products the tree lists. */
	static List<String> listed(Window gui) {
		List<String> names = new ArrayList<>();
		for (Object n : nodes(gui)) names.add(((DefaultMutableTreeNode) n).getUserObject().toString());
		return names;
	}

	/** Selects the product named name in the tree and presses Launch. */
	static void launch(Window gui, String name) {
		for (Object n : nodes(gui))
			if (((DefaultMutableTreeNode) n).getUserObject().toString().equals(name))
				SwingUtilities.invokeLater(() -> {
					find(gui, JTree.class, t -> true).setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
					find(gui, AbstractButton.class, b -> "Launch".equals(b.getActionCommand())).doClick();
				});
	}

	/** Waits for a showing window with a button labelled text and presses it. */
	static void answer(String text) {
		Window w = waitFor(x -> button(x, text) != null);
		SwingUtilities.invokeLater(button(w, text)::doClick);
	}

	/** Waits for a showing message whose text is message. */
	static Window message(String message) {
		return waitFor(w -> find(w, JOptionPane.class, p -> message.equals(p.getMessage())) != null);
	}

	static AbstractButton button(Container in, String text) {
		return find(in, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static Window waitFor(Predicate<Window> p) {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && p.test(w)) return w;
			try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		throw new AssertionError("no such window");
	}

	static <T> T find(Container in, Class<T> type, Predicate<T> p) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
			T t = c instanceof Container ? find((Container) c, type, p) : null;
			if (t != null) return t;
		}
		return null;
	}

	private static List<Object> nodes(Window gui) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(gui, JTree.class, t -> true).getModel().getRoot();
		List<Object> list = new ArrayList<>();
		for (int c = 0; c < root.getChildCount(); c++)
			for (int p = 0; p < root.getChildAt(c).getChildCount(); p++) list.add(root.getChildAt(c).getChildAt(p));
		return list;
	}
}
