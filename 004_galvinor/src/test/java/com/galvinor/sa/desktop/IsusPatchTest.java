package com.galvinor.sa.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D12: Continue on an installed product whose newer patch the server has downloads the server's
 * bundle, installs it and launches the product again (after a first try on a full disk).
 * Downloads go to the fixed /opt/GalvinorForms/Shared/Bundles: what the test makes there it
 * removes.
 */
public class IsusPatchTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final File root = new File("/opt/GalvinorForms"), bundles = new File(root, "Shared/Bundles");
	private boolean made;

	@Test(timeout = 60000)
	public void patchIsDownloadedInstalledAndLaunched() throws Exception {
		made = !root.exists();
		assumeTrue(bundles.mkdirs() || bundles.isDirectory());
		// BK7 2007.2.0 is installed; the database says 2007.2.1 and the server's bundle holds it
		File old = new File(tmp.getRoot(), "home/Microsoft/Templates/GalvinorForms/BK7/2007.2.0/bk7.dot");
		old.getParentFile().mkdirs();
		old.createNewFile();
		File bundle = new File(tmp.newFolder("served"), "BK7.bndl");
		String entry = "forms/Word/BK7/2007.2.1/bk7.dot";
		Manifest m = new Manifest();
		m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		m.getEntries().put("Items", new Attributes());
		m.getAttributes("Items").putValue("BK7", "2007.2.1");
		m.getEntries().put(entry, new Attributes());
		m.getAttributes(entry).putValue("Tf-Item-Key", "BK7");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(bundle), m)) {
			jar.putNextEntry(new JarEntry(entry));
			jar.write("patched".getBytes());
		}
		List<String> log = Collections.synchronizedList(new java.util.ArrayList<>());
		Logger.getLogger("com.galvinor.sa.desktop").addHandler(new Handler() {
			public void publish(LogRecord r) { log.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});

		Window gui = IsusDesk.start(tmp.getRoot(), IsusDesk.DB);
		// first on a full disk: the download fails, and its progress dialog closes
		Path full = Files.createSymbolicLink(new File(bundles, "BK7.bndl").toPath(), Path.of("/dev/full"));
		IsusDesk.launch(gui, "Chapter 7");
		IsusDesk.answer("Continue");
		IsusDesk.message("An IO Error Occurred, Please Check Your Connection.");
		assertNull(Gui.showing(JDialog.class, "Downloading"));
		IsusDesk.answer("OK");
		Files.delete(full);

		IsusDesk.launch(gui, "Chapter 7");
		IsusDesk.answer("Continue");
		// launched again: the activation check of the patched version
		while (!log.contains("Status UNACTIVATED for Product: BK7 Version: 2007.2.1")) Thread.sleep(100);

		assertEquals(-1, Files.mismatch(bundle.toPath(), new File(bundles, "BK7.bndl").toPath()));
		assertEquals("patched", Files.readString(new File(IsusDesk.home, "Microsoft/Templates/GalvinorForms/" + entry.substring(11)).toPath()));
	}

	@After
	public void removeWhatWasMade() throws Exception {
		if (made && root.exists()) Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		else new File(bundles, "BK7.bndl").delete();
	}
}
