/*
 * Runs the network update of one product against the update server. update() connects, fetches
 * package information and then either patches an installed product directly or opens a
 * NetUpdaterGUI that shows the full or upgrade price for a purchase done in updateProduct(). When
 * the server reports an expired client, an expired database or both, the user is prompted to
 * download a new product database or application installer instead. The single shared instance
 * keeps the current product, GUI, client connection and last response between calls, so update()
 * must run before updateProduct() or patchProduct(). Each network step disables the GUI while it
 * blocks.
 */
package com.galvinor.sa.desktop.updater;

import com.galvinor.sa.desktop.Tfdt;
import com.galvinor.sa.desktop.bundle.TfdtBundleInstaller;
import com.galvinor.sa.desktop.gui.NetUpdaterGUI;
import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;
import com.galvinor.sa.desktop.isus.Client;
import com.galvinor.sa.desktop.isus.CreditCard;
import com.galvinor.sa.desktop.isus.GraphicalIsusClient;
import com.galvinor.sa.desktop.isus.IsusConnectionTimeoutException;
import com.galvinor.sa.desktop.isus.IsusHttpException;
import com.galvinor.sa.desktop.isus.IsusParseException;
import com.galvinor.sa.desktop.isus.PackageResponse;
import com.galvinor.sa.desktop.isus.Protocol;
import com.galvinor.sa.desktop.isus.Response;
import com.galvinor.sa.desktop.products.ActivationManager;
import com.galvinor.sa.desktop.products.Product;
import com.galvinor.sa.desktop.products.ProductDatabase;
import com.galvinor.sa.desktop.system.OS;
import com.galvinor.sa.desktop.system.SystemPathManager;
import com.galvinor.sa.desktop.utilities.VersionCompare;
import com.galvinor.util.bundle.BasicBundleInstaller;
import com.galvinor.util.bundle.JarBundle;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Only getInstance() can create an instance, because the constructor is private.
 */
public class NetUpdater {
	private Product product;
	/**
	 * Passed to purchaseSoftware. It is true when the upgrade price was offered and false when the
	 * full package price was offered.
	 */
	private boolean updatePrice=false;

	private GalvinorDesktopGUI tdGUI;
	/**
	 * A new client is built on each update() call, and updateProduct, patchProduct, updateDatabase
	 * and updateApplication reuse it.
	 */
	private GraphicalIsusClient isusC;
	private String isusUrl;
	/**
	 * The last server reply. isusError shows its message, so it must hold the failing reply before
	 * that dialog runs.
	 */
	private Response response;

	private String productName = "";
	private String productPrice = "";

	/**
	 * Public and read by updateProduct(). Set both fields before calling it, or the card is built
	 * from empty strings.
	 */
	public String creditCardNumber="";
	public String expirationDate="";
	

	private static NetUpdater netUp;
	/**
	 * The database and its version string are static and shared. They are refreshed after a
	 * database download so that later connects report the new version.
	 */
	private static ProductDatabase prodDB;
	private static String dbVersionString;

	private static Logger logger = Logger.getLogger("com.galvinor.sa.desktop");

	/**
	 * The database version is read once here. Later connects send this value unless
	 * updateDatabase(true) or checkForNewProductDatabase() refreshes it.
	 */
	private NetUpdater() {
		prodDB = Tfdt.getProductDatabase();
		dbVersionString = prodDB.getVersion().toString();
		isusUrl = Tfdt.getProperty("desktop.updates.url", "https://www.formsvendor.example/getsoftware/");
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static NetUpdater getInstance() {
		if (netUp == null) {
			netUp = new NetUpdater();
		}
		return netUp;
	}

	/**
	 * Stores the product and GUI for the later purchase or patch calls. On a failed connect, the
	 * response code picks between a database update, an application update, both, or an error
	 * dialog.
	 */
	public void update(Product product, GalvinorDesktopGUI tdGUI) {
		this.product = product;
		this.tdGUI = tdGUI;
		
		try {
			this.tdGUI.setEnabled(false);
			// The GUI is disabled only while the connect blocks and is re-enabled before the
			// result is checked.
			isusC = new GraphicalIsusClient(10000, Tfdt.getBuild(), dbVersionString, this.tdGUI);
			response = isusC.connect(isusUrl);
			this.tdGUI.setEnabled(true);

			if(response.isSuccess()){
				this.tdGUI.setEnabled(false);
				response = isusC.getPackageInformation(this.product.getShortName());
				this.tdGUI.setEnabled(true);

				if (response.isSuccess()) {
					productName = ((PackageResponse)response).getPkgName();

					if (this.product.isInstalled()) {
						// An installed product whose server version counts as a patch of the
						// installed version is patched without any price dialog.
						if (VersionCompare.updateOrPatch(((PackageResponse)response).getItemVersion(), this.product.getVersion().toString()) == VersionCompare.PATCH) {
							// Only a patch is needed
							patchProduct();
						}
						// The activation status decides between the full
						// package price and the upgrade price
						else if (ActivationManager.getInstance().activationStatus(this.product.getShortName(), this.product.getSelectedVersion()) != 0) {
							// A nonzero activation status leads to the full package price. Status
							// zero leads to the upgrade price, and updatePrice records which of
							// the two was offered.
							updatePrice = false;
							productPrice = ((PackageResponse)response).getPkgPrice();
							// Opens the price dialog with this instance, the package name and the
							// chosen price. The purchase itself happens in updateProduct().
							new NetUpdaterGUI(this, this.tdGUI, productName, productPrice);
						} else {
							updatePrice = true;
							productPrice = ((PackageResponse)response).getPkgUpgradePrice();
							new NetUpdaterGUI(this, this.tdGUI, productName, productPrice);
						}
					} else {
						// They did not buy this package before
						updatePrice = false;
						productPrice = ((PackageResponse)response).getPkgPrice();
						new NetUpdaterGUI(this, this.tdGUI, productName, productPrice);
					}
				} else if (response.getCode() == Protocol.RSP_E_CLI_ITEM_NOT_EXIST){
					productNotAvailable();
				} else { 
					isusError();
				}

			} else if (response.getCode() == Protocol.RSP_E_CLI_DBEXPIRED){
				// With custom options, showOptionDialog returns the chosen index. Only Yes at
				// index 0 equals YES_OPTION, so Cancel or closing the dialog does nothing.
				Object options[] = { "Yes", "Cancel" };
				if (JOptionPane.showOptionDialog(this.tdGUI,"Your product database needs to be updated\nbefore you can update this product.  Proceed?","Update Database", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])==JOptionPane.YES_OPTION) {
					// true reloads the GUI and the database after the download because the
					// application keeps running.
					updateDatabase(true);
				}
			} else if (response.getCode() == Protocol.RSP_E_CLI_EXPIRED){
				Object options[] = { "Yes", "Cancel" };
				if (JOptionPane.showOptionDialog(this.tdGUI,"The Acme Workbench application needs to be updated\nbefore you can update this product.  Proceed?","Update Application", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])==JOptionPane.YES_OPTION) {
					updateApplication();
				}
			} else if (response.getCode() == Protocol.RSP_E_CLI_ALLEXPIRED){
				Object options[] = { "Yes", "Cancel" };
				if (JOptionPane.showOptionDialog(this.tdGUI,"The Acme Workbench application and product\ndatabase need to be updated before you can\nupdate this product.  Proceed?","Update Application", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])==JOptionPane.YES_OPTION) {
					// false skips the reload because the application update that follows exits the
					// application once its installer starts.
					updateDatabase(false);
					updateApplication();
				}
			} else {
				unknownError();
			}

		} catch (IsusConnectionTimeoutException e) {
			timeoutError();
		} catch (IsusHttpException e) {
			isusHttpException();
		} catch (IsusParseException e) {
			isusParseException();
		} catch (IOException e){
			ioException();
		} catch (Exception e) {
			unknownError();
			e.printStackTrace();
		}
	}

	/**
	 * Buys the product with the card fields and the user profile properties, and downloads the
	 * bundle as the short name plus .bndl into the system bundles directory. On success it
	 * installs the bundle, reloads the GUI, auto-activates the package's products, launches the
	 * product and adds the bundle to the catalog. An IOException during install only shows an
	 * error dialog, while exceptions from the client propagate to the caller.
	 */
	public void updateProduct()throws Exception{

		tdGUI.setEnabled(false);

		CreditCard card = new CreditCard();
		card.setNumber(creditCardNumber);
		card.setExpDate(expirationDate);
		card.setFirstName(Tfdt.getProperty("user.firstName", ""));
		card.setLastName(Tfdt.getProperty("user.lastName", ""));
		card.setStreet(Tfdt.getProperty("user.address", ""));
		card.setCity(Tfdt.getProperty("user.city", ""));
		card.setState(Tfdt.getProperty("user.state", ""));
		card.setZip(Tfdt.getProperty("user.zipCode", ""));

		// patchProduct builds the same path, so a purchase and a patch of the same product target
		// the same file.
		String fileName = product.getShortName() + ".bndl";
		File file = new File(SystemPathManager.getPath("system.galvinor.bundles"), fileName);

		response = isusC.purchaseSoftware(
				product.getShortName(),
				updatePrice,
				card,
				Tfdt.getProperty("user.company", ""), 
				Tfdt.getProperty("user.phone", ""), 
				Tfdt.getProperty("user.email", ""), 
				file);

		// The GUI is re-enabled before the result is checked, so it is usable on the error paths
		// too.
		tdGUI.setEnabled(true);
		if (response.isSuccess()) {

			tdGUI.loadingScreen();

			tdGUI.repaint();

			BasicBundleInstaller installer = new TfdtBundleInstaller();
			try {
				installer.install(new JarBundle(file),
						Tfdt.getUserInstallPolicy());
				tdGUI.reload();
				ActivationManager.getInstance().autoActivatePackage(prodDB.getProductsInPackage(product));
				tdGUI.launchProduct();
				// The bundle is added to the catalog only after install, reload, activation and
				// launch all finish without an IOException.
				Tfdt.getBundleCatalog().addBundle(file);
			} catch (IOException e) {
				// Removes the loading screen shown above before the error dialog appears.
				tdGUI.killLoadingScreen();
				logger.log(Level.WARNING, "Caught IOException while updating a product!", e);
				installationError();
			}
			response = isusC.close();

		} else if (response.getCode() == 401){
			productNotAvailable();
			response = isusC.close();
		} else { 
			isusError();
			response = isusC.close();
		}
	}

	/**
	 * Requests a patch for the installed version and installs it with the same steps as
	 * updateProduct, except that products are not auto-activated.
	 */
	public void patchProduct()throws Exception{

		tdGUI.setEnabled(false);

		String fileName = product.getShortName() + ".bndl";
		File file = new File(SystemPathManager.getPath("system.galvinor.bundles"), fileName);

		response = isusC.patchSoftware(
				product.getShortName(),
				product.getVersion().toString(),
				file);

		tdGUI.setEnabled(true);
		if (response.isSuccess()) {

			tdGUI.loadingScreen();

			tdGUI.repaint();

			BasicBundleInstaller installer = new TfdtBundleInstaller();
			try {
				installer.install(new JarBundle(file),
						Tfdt.getUserInstallPolicy());
				tdGUI.reload();
				tdGUI.launchProduct();
				Tfdt.getBundleCatalog().addBundle(file);
			} catch (IOException e) {
				tdGUI.killLoadingScreen();
				logger.log(Level.WARNING, "Caught IOException while updating a product!", e);
				installationError();
			}
			response = isusC.close();

		} else if (response.getCode() == Protocol.RSP_E_CLI_ITEM_NOT_EXIST){
			productNotAvailable();
			response = isusC.close();
		} else { 
			isusError();
			response = isusC.close();
		}
	}

	/**
	 * Downloads productdb.xml into the user's tfdt home directory. With reloadDatabase it reloads
	 * the GUI and refreshes the static database and version string. The client is closed after
	 * both success and failure.
	 */
	private void updateDatabase(boolean reloadDatabase)throws Exception{

		tdGUI.setEnabled(false);

		File file = new File(SystemPathManager.getPath("user.galvinor.tfdt.home"), "productdb.xml");
		response = isusC.updateComponent(Client.DATABASE, file);

		tdGUI.setEnabled(true);
		if(response.isSuccess()){
			if (reloadDatabase) {
				tdGUI.loadingScreen();
				tdGUI.repaint();
				tdGUI.reload();
				prodDB = Tfdt.getProductDatabase();
				dbVersionString = prodDB.getVersion().toString();
			}
		} else {
			isusError();
		}
		response = isusC.close();
	}

	/**
	 * Downloads the application installer into the Desktop folder under the user's home directory
	 * and runs it. Only a non-null result from exec counts as a started installer, and that leads
	 * to Tfdt.exit().
	 */
	private void updateApplication()throws Exception{

		int result;
		String installerName = "GalvinorDesktopInstaller.exe";
		String desktopDir = System.getProperty("user.home")+File.separator+"Desktop";

		tdGUI.setEnabled(false);

		File file = new File(desktopDir+File.separator+installerName);
		response = isusC.updateComponent(Client.CLIENT, file);

		tdGUI.setEnabled(true);
		if(response.isSuccess()){
			// result stays -1, so the loading screen is just removed, unless exec returns
			// non-null.
			result = -1;
			tdGUI.loadingScreen();
			tdGUI.repaint();
			// a started installer replaces the application's files, so the application exits
			if (OS.getShellInstance().exec(desktopDir+File.separator+installerName) != null) result = 0;
			if (result==0) {
				tdGUI.killLoadingScreen();
				// exits as File > Exit does, which saves the settings first
				Tfdt.exit();
			}
			else {
				tdGUI.killLoadingScreen();
			}
		}else{
			isusError();
		}

		response = isusC.close();
	}
	
	/**
	 * Checks for a newer product database with a plain Client and shows no dialog. It downloads to
	 * new_productdb.xml and swaps files only on success, so a failed download leaves the current
	 * database in place. The day of year goes into desktop.updates.lastUpdated after a swap or
	 * when the database is current; for example, a check on 1 February stores 32. A client-only
	 * expiry also counts as current. Exceptions are only logged.
	 */
	public void checkForNewProductDatabase() {
		try {
			Client client = new Client(10*1000,Tfdt.getBuild(), dbVersionString);
			response = client.connect(isusUrl);
			if (response.getCode() == Protocol.RSP_E_CLI_DBEXPIRED || response.getCode() == Protocol.RSP_E_CLI_ALLEXPIRED) {
				File newDbFile = new File(SystemPathManager.getPath("user.galvinor.tfdt.home"),"new_productdb.xml");
				response = client.updateComponent(Client.DATABASE, newDbFile);
				if (response.isSuccess()) {
					// Delete the old product database and rename the new one
					File dbFile = new File(SystemPathManager.getPath("user.galvinor.tfdt.home"),"productdb.xml");
					// File.renameTo can fail on some platforms when the target exists, so the old
					// file is deleted first.
					dbFile.delete();
					newDbFile.renameTo(dbFile);
					// Reload the database
					prodDB.load();
					prodDB = Tfdt.getProductDatabase();
					dbVersionString = prodDB.getVersion().toString();
					// We've now checked for an updated database, update the last updated date
					Tfdt.setIntProperty("desktop.updates.lastUpdated", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
				}
			} else if (response.isSuccess() || response.getCode() == Protocol.RSP_E_CLI_EXPIRED) {
				// The database is current, record the day of this check
				Tfdt.setIntProperty("desktop.updates.lastUpdated", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
			}
			response = client.close();
		} catch (Exception e) {
			if (Tfdt.getLogger() != null)
				Tfdt.getLogger().log(Level.WARNING, e.getLocalizedMessage(), e);
			else e.printStackTrace();
		}
	}

	/**
	 * Each dialog helper below blocks until the user dismisses it and then re-enables the GUI.
	 * This way an exception thrown while a network call had the GUI disabled does not leave it
	 * locked.
	 */
	public void productNotAvailable(){
		JOptionPane.showMessageDialog(tdGUI, "This product is currently unavailable through this interface."
				+ "\nPlease call 800-555-0100 or visit http://www.formsvendor.example to order.",
				"ERROR", JOptionPane.ERROR_MESSAGE);
		tdGUI.setEnabled(true);
	}

	public void isusError(){
		// Reads the message of the last response, so response must be non-null here.
		JOptionPane.showMessageDialog(tdGUI, "Update ERROR: "+response.getMessage());
		tdGUI.setEnabled(true);
	}

	public void installationError(){
		JOptionPane.showMessageDialog(tdGUI, "Error occured in application installation", "ERROR", JOptionPane.ERROR_MESSAGE);
		tdGUI.setEnabled(true);
	}

	public void unknownError(){
		JOptionPane.showMessageDialog(tdGUI, "An Unknown Error Occurred, Please Check Your Connection.",
				"ERROR", JOptionPane.ERROR_MESSAGE);
		tdGUI.setEnabled(true);
	}

	public void timeoutError(){
		JOptionPane.showMessageDialog(tdGUI, "Timeout.  Unable To Contact Server.",
				"ERROR", JOptionPane.ERROR_MESSAGE);
		tdGUI.setEnabled(true);
	}

	public void isusHttpException(){
		JOptionPane.showMessageDialog(tdGUI, "Isus Http Exception.  Please Check Your Connection.",
				"ERROR", JOptionPane.ERROR_MESSAGE);
		tdGUI.setEnabled(true);
	}

	public void ioException(){
		JOptionPane.showMessageDialog(tdGUI, "An IO Error Occurred, Please Check Your Connection.",
				"ERROR", JOptionPane.ERROR_MESSAGE);
		tdGUI.setEnabled(true);
	}

	public void isusParseException(){
		JOptionPane.showMessageDialog(tdGUI, "Isus Parse Exception.  Please Contact Tech Support",
				"ERROR", JOptionPane.ERROR_MESSAGE);
		tdGUI.setEnabled(true);
	}
}
