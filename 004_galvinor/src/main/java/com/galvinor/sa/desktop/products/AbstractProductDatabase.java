package com.galvinor.sa.desktop.products;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * A product database read from the file <code>database</code>, whose products are then marked
 * with what the bundle installer (TfdtInstallPolicy) put on disk: form templates under the
 * Word and WordPerfect template folders as <code>&lt;key&gt;/&lt;version&gt;/</code>, standalone
 * files under the standalones folder as <code>&lt;key&gt;/&lt;version&gt;/</code>.
 */
public abstract class AbstractProductDatabase
	implements ProductDatabase
{
	protected Logger logger = Logger.getLogger("com.galvinor.sa.desktop");
	
	/** Path of the database file. */
	protected String database;
	/** Products by key. */
	protected TreeMap products = new TreeMap();
	/** The database version; 0.0.0 until a file is read. */
	protected Version version = new Version();
	
	protected File standalonesDir;
	protected File wordDir;
	protected File wordPerfectDir;
	
	/**
	 * @param formsDir the system forms folder; form products find their instructions through
	 * their own path, so it is not read here
	 */
	public AbstractProductDatabase(String database, File formsDir, File standalonesDir, File wordDir, File wordPerfectDir)
	{
		this.database = database;
		this.standalonesDir = standalonesDir;
		this.wordDir = wordDir;
		this.wordPerfectDir = wordPerfectDir;
	}
	
	/** Parses the database file into products and version. */
	protected abstract void _load() throws IOException;
	
	/** Reads the database file with its packages. */
	public abstract void loadBase() throws IOException;
	
	public Iterator getProducts()
	{
		return products.values().iterator();
	}
	
	public Version getVersion()
	{
		return version;
	}
	
	public ArrayList getProductsInPackage(Product product)
	{
		ArrayList list = new ArrayList();
		for(Iterator i = getProducts(); i.hasNext();)
		{
			Product p = (Product)i.next();
			if(Objects.equals(p.getPackageShortName(), product.getPackageShortName()))
				list.add(p);
		}
		return list;
	}
	
	/**
	 * Reads the file again, then marks each product with its installed versions (newest first),
	 * installed and update flags, and selects the newest installed version, which becomes the
	 * product's version (the one an update from the server starts from).
	 */
	public void load() throws IOException
	{
		loadBase();
		for(Iterator i = getProducts(); i.hasNext();)
		{
			Product p = (Product)i.next();
			File[] roots = (p instanceof FormProduct) ? new File[] { wordDir, wordPerfectDir } : new File[] { standalonesDir };
			if(p instanceof StandaloneProduct && standalonesDir != null)
				p.setPath(new File(standalonesDir, p.getKey()).getPath());
			
			for(int r = 0; r < roots.length; r++)
			{
				if(roots[r] == null) continue;
				File[] dirs = list(new File(roots[r], p.getKey()));
				for(int d = 0; d < dirs.length; d++)
				{
					try{
						Version v = new Version(dirs[d].getName());
						if(dirs[d].isDirectory() && !p.getInstalledVersions().contains(v))
							p.addInstalledVersion(v);
					}catch(BadVersionFormatException bvfe){
						// not a version folder
					}
				}
			}
			
			ArrayList installed = p.getInstalledVersions();
			if(installed.isEmpty()) continue;
			Collections.sort(installed, Collections.reverseOrder());
			Version newest = (Version)installed.get(0);
			p.setInstalled(true);
			p.setUpdateFlag(newest.compareTo(p.getVersion()) < 0);
			p.setVersion(newest);
			switchVersion(p, newest);
		}
	}
	
	/**
	 * Selects <code>version</code> of the product and points the paths its launch opens at
	 * that version's folder.
	 */
	public void switchVersion(Product product, Version version)
	{
		product.setSelectedVersion(version);
		String sub = product.getKey() + File.separator + version;
		
		if(product instanceof FormProduct)
		{
			FormProduct form = (FormProduct)product;
			File[] roots = { wordDir, wordPerfectDir };
			String[] types = { ".dot", ".wpt" };
			String template = null;
			// the Word template's name, else the WordPerfect one's
			for(int r = 0; r < roots.length; r++)
			{
				if(roots[r] == null) continue;
				File dir = new File(roots[r], sub);
				if(r == 0) form.setWordTemplatePath(dir.getPath());
				else form.setWordPerfectTemplatePath(dir.getPath());
				File[] files = list(dir);
				for(int f = 0; f < files.length && template == null; f++)
				{
					String n = files[f].getName();
					if(n.toLowerCase().endsWith(types[r]))
						template = n.substring(0, n.length() - 4);
				}
			}
			if(template != null) form.setTemplateName(template);
		}
		else if(product instanceof StandaloneProduct && standalonesDir != null)
		{
			File exe = executable(list(new File(standalonesDir, sub)));
			if(exe != null)
			{
				((StandaloneProduct)product).setExecutableName(exe.getName());
				((StandaloneProduct)product).setExecutablePath(exe.getPath());
			}
		}
	}
	
	/** The standalone's executable: its first .exe or .jar, else its first file the system may execute. */
	private static File executable(File[] files)
	{
		for(int pass = 0; pass < 2; pass++)
		{
			for(int i = 0; i < files.length; i++)
			{
				String n = files[i].getName().toLowerCase();
				if(files[i].isFile() && (pass == 0 ? n.endsWith(".exe") || n.endsWith(".jar") : files[i].canExecute()))
					return files[i];
			}
		}
		return null;
	}
	
	/** The folder's entries by name; none if it is missing. */
	private static File[] list(File dir)
	{
		File[] files = dir.listFiles();
		if(files == null) return new File[0];
		Arrays.sort(files);
		return files;
	}
}
