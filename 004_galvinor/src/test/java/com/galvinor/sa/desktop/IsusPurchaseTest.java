package com.galvinor.sa.desktop;

import static org.junit.Assert.assertEquals;

import com.galvinor.sa.desktop.gui.NetUpdaterGUI;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** D12: Continue on a product that is not installed offers it at the server's price; the purchase is declined and the user told. */
public class IsusPurchaseTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void downloadOffersTheServersPriceAndThePurchaseIsDeclined() throws Exception {
		Window gui = IsusDesk.start(tmp.getRoot(), IsusDesk.DB);
		IsusDesk.launch(gui, "Chapter 7");
		IsusDesk.answer("Continue");

		Window order = IsusDesk.waitFor(w -> w instanceof NetUpdaterGUI);
		List<String> shown = new ArrayList<>();
		// the buyer fills every field; the others show the product and its price
		SwingUtilities.invokeAndWait(() -> IsusDesk.find(order, JTextField.class, f -> {
			if (f.isEditable()) f.setText("4111111111111111");
			else shown.add(f.getText());
			return false;
		}));
		assertEquals(Arrays.asList("Chapter 7", "149.00 (USD)"), shown);

		IsusDesk.answer("Purchase");
		IsusDesk.message("Update ERROR: Card declined");
	}
}
