package com.galvinor.sa.desktop.products;

import com.galvinor.sa.desktop.Tfdt;
import com.galvinor.sa.desktop.licensesystem.LicenseGenerator;
import com.galvinor.sa.desktop.system.SystemPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Manager class for interfacing with {@link ActivationDatabase}.
 * 
 */
public class ActivationManager
{
	/**
	 * Single shared instance, created on the first call to getInstance.
	 */
	private static ActivationManager activation_manager;
	
	/**
	 * Maps a product short key to an ArrayList of ActivationEntry. One list per product holds the
	 * entries for all of its versions.
	 */
	private Hashtable activationDatabase;
	
	/**
	 * Resolved once, when the class loads.
	 */
	private static String activationDatabaseLocation = SystemPathManager.getPath("system.galvinor.shared") + File.separator + "actdb.xml";
    
    /**
     * Status codes returned by activationStatus and the activate and trial methods.
     */
    public static final int ACTIVATED = 0;
	public static final int TRIAL = 1;
	public static final int INVALID_KEY = 2;
	public static final int TRIAL_EXPIRED = 3;
	public static final int UNACTIVATED = 4;

	private static Logger logger;
	/**
	 * Constructor that is private, assuming that this class is a singleton.
	 */
	private ActivationManager()
	{
		try {
			logger = Logger.getLogger("com.galvinor.sa.desktop");
			
			// If anything below throws, this empty table stays in place rather than null. Lookups
			// then find no entries and report UNACTIVATED.
			activationDatabase = new Hashtable();
        	
        	// The shared directory must exist before the database file inside it is read.
        	createDatabaseAndRegister();
			
        	activationDatabase = ActivationDatabase.getInstance(activationDatabaseLocation).read();
		}
		catch (Exception e) {
			// Logged only at FINE, so a failed load is silent at the default INFO level.
			logger.log(Level.FINE, "ACTIVATION DATABASE FAILED TO LOAD: " + activationDatabaseLocation, e);
		}
	}

	/**
	 * Static getter method for retrieving the singleton instance of {@link ActivationManager}.
	 * @return ActivationManager
	 */
	public static ActivationManager getInstance()
	{
		if(activation_manager == null)
			activation_manager = new ActivationManager();
		return activation_manager;
	}
	
	/**
	 * Returns null both when the product key is absent and when there is no table.
	 */
	private ArrayList getItemFromDatabase(String productShortKey)
	{
		if(activationDatabase != null)
		{
			if(activationDatabase.get(productShortKey) != null)
				return (ArrayList)activationDatabase.get(productShortKey);
			else
				return null;
		}
		else
			return null;
	}
	
	/**
	 * Matches on year and release only; the patch is ignored. For example, an entry for 2007.2.5
	 * matches a request for 2007.2.0, because both give the key "2007.2".
	 */
	private ArrayList getEntriesFromItem(Version productVersion, ArrayList item)
	{
		String versionKey = productVersion.getYear() + "." + productVersion.getRelease();
		
		ArrayList returnItems = new ArrayList();
		
		if(item != null)
		{
			for(int i = 0; i < item.size(); i++)
			{
				ActivationEntry entry = (ActivationEntry)item.get(i);
				String entryVersionString = entry.productVersion.getYear() + "." + entry.productVersion.getRelease();
				if(entryVersionString.equals(versionKey))
				{
					returnItems.add(entry);
				}
			}
		}
		
		return returnItems;
	}
	
	/**
	 * Never returns null. An unknown product key gets an empty list put into the table here, and
	 * addActivationEntry depends on that list being present.
	 */
	private ArrayList getEntriesFromDatabase(String productShortKey, Version productVersion)
	{
		ArrayList foundItemList = new ArrayList();
		ArrayList returnItem = null;
		
		if(activationDatabase != null)
		{
			foundItemList = getItemFromDatabase(productShortKey);
			if(foundItemList != null)
				returnItem = getEntriesFromItem(productVersion, foundItemList);
			else
			{			
		    	//need to go enter new item in the database
				ArrayList newItem = new ArrayList();
				activationDatabase.put(productShortKey, newItem);
				return new ArrayList();
			}
		}
		else
		{
			return new ArrayList();
		}
		
		return returnItem;
	}
	
	/**
	 * Windows 98 and ME are recognised by a name that starts with 'w' and ends in '8' or 'e', as
	 * in "Windows 98" or "Windows Me".
	 */
	private String findInstallerActivationFile()
	{
		String fileLocation = null;
		String os = System.getProperty("os.name");
		int sizeOfOSString = os.length();
		
		String pathToUserTempDir = "";
		
		//if on windows 98/ME, set path as so
		if(os.toLowerCase().charAt(0) == 'w' && (os.toLowerCase().charAt(sizeOfOSString-1) == '8' || os.toLowerCase().charAt(sizeOfOSString - 1) == 'e'))
		{
			pathToUserTempDir = System.getProperty("user.home") + File.separator + "Temp";
		}
		else if(os.toLowerCase().charAt(0) == 'w')
		{
			pathToUserTempDir = System.getProperty("user.home") + File.separator + "Local Settings" + File.separator + "Temp";
		}
		else
		{
			//not in windows, so return user home as the location of our installer file
			pathToUserTempDir = System.getProperty("user.home");
		}
		
		fileLocation = pathToUserTempDir + File.separator + "curProduct.txt";
		
		return fileLocation;
	}
	
	/**
	 * Checks the activation database and returns the status.
	 * @param productShortKey
	 * @param productVersion
	 * @return int The status of the given product.
	 */
	public int activationStatus(String productShortKey, Version productVersion)
	{
		// The first entry whose license passes compare returns ACTIVATED at once. Otherwise the
		// result comes from the last entry examined, so entries [trial, bad key] give INVALID_KEY.
		ArrayList myEntries = getEntriesFromDatabase(productShortKey, productVersion);
		
		int status = UNACTIVATED;
		
		if(myEntries.size() > 0)
		{
			for(int i = 0; i < myEntries.size(); i++)
			{
				ActivationEntry entry = (ActivationEntry)myEntries.get(i);
				// An empty license number marks a trial entry.
				if(!"".equals(entry.licenseNumber))
				{					
					if(LicenseGenerator.compare(entry.licenseNumber, entry.packageShortKey, entry.packageVersion.toString()))
					{
						status = ACTIVATED;
						logger.log(Level.INFO, "Status ACTIVATED for Product: " + productShortKey + " Version: " + productVersion + "Package: " + entry.packageShortKey + " Package Version: " + entry.packageVersion.toString());
						return status;
					}
					else
					{
						status = INVALID_KEY;
						logger.log(Level.INFO, "Status INVALID_KEY for Product: " + productShortKey + " Version: " + productVersion + "Package: " + entry.packageShortKey + " Package Version: " + entry.packageVersion.toString());
					}
				}
				else
				{
					//check time and all that
					
					Calendar expireDate = Calendar.getInstance();
					expireDate.setTime(entry.timeStamp);
					// A trial runs 30 days from its timeStamp. One started at noon on the 1st is
					// still TRIAL until noon on the 31st. At that exact moment the comparison is
					// no longer greater, so it is expired.
					expireDate.add(Calendar.DATE, 30);
					
					if(expireDate.getTime().getTime() > Calendar.getInstance().getTimeInMillis())
					{
						status = TRIAL;
						logger.log(Level.INFO, "Status TRIAL for Product: " + productShortKey + " Version: " + productVersion + "Package: " + entry.packageShortKey + " Package Version: " + entry.packageVersion.toString());
					}
					else
					{
						status = TRIAL_EXPIRED;
						logger.log(Level.INFO, "Status TRIAL EXPIRED for Product: " + productShortKey + " Version: " + productVersion + "Package: " + entry.packageShortKey + " Package Version: " + entry.packageVersion.toString());
					}
				}
			}
		}
		else
		{
			status = UNACTIVATED;
			logger.log(Level.INFO, "Status UNACTIVATED for Product: " + productShortKey + " Version: " + productVersion);
		}
		
		return status;
		
	}
	
	/**
	 * Checks the activation database with the given values and then activates the specified product.
	 * @param productShortKey
	 * @param productVersion
	 * @param packageShortKey
	 * @param packageVersion
	 * @param licenseNumber
	 * @return int The status of the given product.
	 */
	public int userActivateProduct(String productShortKey, Version productVersion, String packageShortKey, Version packageVersion, String licenseNumber)
	{

		//compare system machine id to license number
		LicenseGenerator.generateMachineID();
		// Only a license that passes compare changes the table or the file. A failing license
		// returns INVALID_KEY and touches neither.
		if(LicenseGenerator.compare(licenseNumber, packageShortKey, packageVersion.toString()))
		{
		
			// This also registers the product key, so addActivationEntry has a list to append to.
			ArrayList myEntries = getEntriesFromDatabase(productShortKey, productVersion);
			
			ActivationEntry myEntry = new ActivationEntry();
			
			if(myEntries.size() > 0)
			{
				for(int i = 0; i < myEntries.size(); i++)
				{
					myEntry = (ActivationEntry)myEntries.get(i);
					// A trial entry is upgraded in place and keeps its original timeStamp.
					if("".equals(myEntry.licenseNumber))
					{
						myEntry.licenseNumber = licenseNumber;
						myEntry.productShortKey = productShortKey;
						myEntry.productVersion = productVersion;
						myEntry.packageShortKey = packageShortKey;
						myEntry.packageVersion = packageVersion;
						break;
					}
					else
					{
						addActivationEntry(productShortKey, productVersion, packageShortKey, packageVersion, licenseNumber);
					}
				}
				
			}
			else
			{
				addActivationEntry(productShortKey, productVersion, packageShortKey, packageVersion, licenseNumber);
			}
			
	    	//update the database
	    	try {
				// A failed write is only logged. ACTIVATED is still returned, and the change lives
				// only in memory for this session.
				ActivationDatabase.getInstance(activationDatabaseLocation).write(activationDatabase);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ACTIVATION DATABASE FAILED TO WRITE: " + activationDatabaseLocation);
			}
	    	logger.log(Level.INFO, "User ACTIVATED Product: " + productShortKey + " Version: " + productVersion + "Package: " + myEntry.packageShortKey + " Package Version: " + myEntry.packageVersion.toString());
	    	return ACTIVATED;
	    }
	    else
	    {
	    	logger.log(Level.INFO, "User entered INVALID_KEY for Product: " + productShortKey + " Version: " + productVersion + "Package: " + packageShortKey + " Package Version: " + packageVersion.toString());
	    	return INVALID_KEY;
	    }
		
	}
	
	/**
	 * Autoactivates the specified product and then returns the status.
	 * @param productShortKey
	 * @param productVersion
	 * @param packageShortKey
	 * @param packageVersion
	 * @return int status
	 */
	public int autoActivateProduct(String productShortKey, Version productVersion, String packageShortKey, Version packageVersion)
	{
		// The serial is derived from this machine's id and the package, so no user input is
		// needed.
		String serialNumber = LicenseGenerator.generateSerialNumber(LicenseGenerator.generateMachineID(), packageShortKey, packageVersion.toString());
		
		ArrayList myEntries = getEntriesFromDatabase(productShortKey, productVersion);
		
		ActivationEntry myEntry = new ActivationEntry();
		
		if(myEntries.size() > 0)
		{
			for(int i = 0; i < myEntries.size(); i++)
			{
				myEntry = (ActivationEntry)myEntries.get(i);
				if("".equals(myEntry.licenseNumber))
				{
					myEntry.licenseNumber = serialNumber;
					myEntry.productShortKey = productShortKey;
					myEntry.productVersion = productVersion;
					myEntry.packageShortKey = packageShortKey;
					myEntry.packageVersion = packageVersion;
					break;
				}
				else
				{
					addActivationEntry(productShortKey, productVersion, packageShortKey, packageVersion, serialNumber);
				}
			}
			
		}
		else
		{
			addActivationEntry(productShortKey, productVersion, packageShortKey, packageVersion, serialNumber);
		}
		
    	//update the database
    	try {
			ActivationDatabase.getInstance(activationDatabaseLocation).write(activationDatabase);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ACTIVATION DATABASE FAILED TO WRITE: " + activationDatabaseLocation);
		}
    	logger.log(Level.INFO, "Auto ACTIVATED Product: " + productShortKey + " Version: " + productVersion + "Package: " + myEntry.packageShortKey + " Package Version: " + myEntry.packageVersion.toString());
    	// Always ACTIVATED, whether or not the write succeeded.
    	return ACTIVATED;
	}
	
	/**
	 * Creates a trial version of the product with the included information in the Database.
	 * @param productShortKey
	 * @param productVersion
	 * @param packageShortKey
	 * @param packageVersion
	 * @return int The status of the given product.
	 */
	public int beginProductTrial(String productShortKey, Version productVersion, String packageShortKey, Version packageVersion)
	{
		ArrayList myEntries = getEntriesFromDatabase(productShortKey, productVersion);
		
		ActivationEntry myEntry = new ActivationEntry();
		
		if(myEntries.size() > 0)
		{
			for(int i = 0; i < myEntries.size(); i++)
			{
				myEntry = (ActivationEntry)myEntries.get(i);
				if("".equals(myEntry.licenseNumber))
				{
					// Restarting a trial on an existing entry resets its 30-day clock to now.
					myEntry.timeStamp = Calendar.getInstance().getTime();
					myEntry.productShortKey = productShortKey;
					myEntry.productVersion = productVersion;
					myEntry.packageShortKey = packageShortKey;
					myEntry.packageVersion = packageVersion;
					break;
				}
				else
				{
					addActivationEntry(productShortKey, productVersion, packageShortKey, packageVersion, "");
				}
			}

		}
		else
		{
			addActivationEntry(productShortKey, productVersion, packageShortKey, packageVersion, "");
		}
		
    	//update the database
    	try {
			ActivationDatabase.getInstance(activationDatabaseLocation).write(activationDatabase);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ACTIVATION DATABASE FAILED TO WRITE: " + activationDatabaseLocation);
		}
    	logger.log(Level.INFO, "Entered trial for Product: " + productShortKey + " Version: " + productVersion + "Package: " + myEntry.packageShortKey + " Package Version: " + myEntry.packageVersion.toString());
    	// Always TRIAL, so beginPackageTrial never stops early.
    	return TRIAL;
	}
	
	/**
	 * Appends an {@link ActivationEntry} with the given information to the database for the given product.
	 * @param productShortKey
	 * @param productVersion
	 * @param packageShortKey
	 * @param packageVersion
	 * @param licenseNumber
	 */
	public void addActivationEntry(String productShortKey, Version productVersion, String packageShortKey, Version packageVersion, String licenseNumber)
	{
		// Precondition: the product key is already in the table, as getEntriesFromDatabase
		// ensures. Otherwise the get below returns null and add throws NullPointerException.
		ActivationEntry newItem = new ActivationEntry();
    	
    	newItem.productShortKey = productShortKey;
    	newItem.productVersion = productVersion;
    	newItem.packageShortKey = packageShortKey;
    	newItem.packageVersion = packageVersion;
    	newItem.licenseNumber = licenseNumber;
    	
    	((ArrayList)activationDatabase.get(productShortKey)).add(newItem);
	}
																																				
	/**
	 * Activates each product for a specified package with the given license number.
	 * @param productsInPackage
	 * @param licenseNumber
	 * @return int The status of the client components.
	 */
	public int userActivatePackage(ArrayList productsInPackage, String licenseNumber)
	{
		// Stops at the first product that is not ACTIVATED. Products handled before it stay
		// activated and already written. An empty list returns ACTIVATED.
		for(int i = 0; i < productsInPackage.size(); i++)
		{
			Product curProduct = (Product)productsInPackage.get(i);
			int activationTest = userActivateProduct(curProduct.getShortName(), curProduct.getSelectedVersion(), curProduct.getPackageShortName(), curProduct.getPackageVersion(), licenseNumber);
			if(activationTest != ACTIVATED)
				return activationTest;
		}
		
		return ACTIVATED;
	}
	
	/**
	 * Automatically activates each product in the given packageList ArrayList and returns the status of the components.
	 * @param packageList
	 * @return int The status of the client package.
	 */
	public int autoActivatePackage(ArrayList packageList)
	{
		// autoActivateProduct always returns ACTIVATED, so every product is processed.
		for(int i = 0; i < packageList.size(); i++)
		{
			Product product = (Product)packageList.get(i);
			int activationStatus = autoActivateProduct(product.getShortName(), product.getSelectedVersion(), product.getPackageShortName(), product.getPackageVersion());
			if(activationStatus != ACTIVATED)
				return activationStatus;
		}
		
		return ACTIVATED;
	}
	
	/**
	 * Begins a 30-day trial for each product in the given packageList ArrayList and returns the status of the components.
	 * @param packageList
	 * @return int The status of the client package.
	 */
	public int beginPackageTrial(ArrayList packageList)
	{
		for(int i = 0; i < packageList.size(); i++)
		{
			Product product = (Product)packageList.get(i);
			int activationStatus = beginProductTrial(product.getShortName(), product.getSelectedVersion(), product.getPackageShortName(), product.getPackageVersion());
			if(activationStatus != TRIAL)
				return activationStatus;
		}
		
		return TRIAL;
	}
	
	/**
	 * Creates the shared directory that holds the activation database if it does not yet exist.
	 */
	public void createDatabaseAndRegister()
	{
		//create the directory we need
		File sharedDir = SystemPathManager.getPathAsFile("system.galvinor.shared");
		
		// mkdir creates only the last path component, so the parent must already exist. A failure
		// is only logged.
		if(!sharedDir.exists())
		{
		    boolean test = sharedDir.mkdir();
		    if(!test)
		    	logger.log(Level.WARNING, "ERROR CREATING SHARED DIRECTORY! " + sharedDir.toString());
		}
		
		new File(activationDatabaseLocation);
	}

	/**
	 * Getter method for retrieving a {@link Product} from the product database
	 * based on its short name.
	 * 
	 * @param shortName the Products short name
	 */
	public Product getProduct(String shortName)
	{
		// Linear scan where the first match wins. Returns null when no product has this short
		// name.
		Iterator i = Tfdt.getProductDatabase().getProducts();
		while(i.hasNext())
		{
			Product product = (Product)i.next();
			if(product.getShortName().equals(shortName))
				return product;
		}
		
		return null;
	}
}
