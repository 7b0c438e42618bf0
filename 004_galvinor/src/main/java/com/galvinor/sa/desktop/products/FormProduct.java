package com.galvinor.sa.desktop.products;

import com.galvinor.sa.desktop.Tfdt;
import com.galvinor.sa.desktop.system.OS;

import java.io.File;
import java.io.IOException;

/**
 * Extends {@link AbstractProduct} and is a basis
 * for form products.
 * 
 */
public class FormProduct
	extends AbstractProduct
{	
	private String templateName = ""; //name of the template it will store the appropriate name (Word or WordPerfect)
	private String wordTemplatePath = ""; //path the template name can be related to for Word
	private String wordPerfectTemplatePath = ""; //path the template name can be related to for WordPerfect
		
	//constructors
	@SuppressWarnings("unused")
	private FormProduct()
	{
		//does nothing
	}
	
	/**
	 * Constructor.
	 * 
	 * @param name 
	 * @param key 
	 * @param category 
	 * @param version 
	 * @param path 
	 * @param state 
	 * @param packageVersion 
	 * @param packageShortName 
	 * @param needUpdate 
	 * @param discontinued
	 */
	public FormProduct(String name, String key, String category, Version version, String path, String state, Version packageVersion, String packageShortName, boolean needUpdate, boolean discontinued)
	{
		super(name, key, category, version, path, state, packageVersion, packageShortName, needUpdate, discontinued);
		
	}
	
	/**
	 * Defaults to "". With nothing set, launch opens just the separator followed by ".dot" or
	 * ".wpt".
	 */
	public String getTemplateName()
	{
		return templateName;
	}
	
	public String getWordTemplatePath()
	{
		return wordTemplatePath;
	}
	
	public String getWordPerfectTemplatePath()
	{
		return wordPerfectTemplatePath;
	}
	
	/* (non-Javadoc)
	 * @see com.galvinor.sa.desktop.products.Product#launch()
	 */
	public Process launch() throws IOException
	{	
		//pick the template matching the configured word processor; anything other than Word uses WordPerfect
		String templatePath = null;
		// The property is compared case-sensitively. If it is unset, Word is used, but "word" in
		// lower case selects WordPerfect. Template "letter" under path "C:\T" gives
		// "C:\T\letter.dot".
		if(Tfdt.getProperty("desktop.wordProc", "WORD").equals("WORD"))
			templatePath = this.getWordTemplatePath() + File.separator + this.getTemplateName() + ".dot";
		else
			templatePath = this.getWordPerfectTemplatePath() + File.separator + this.getTemplateName() + ".wpt";
		
		//now just advanced launch with the right file, and OSShell does the rest
		return OS.getShellInstance().execDocument(new File(templatePath));
	}
	
	public void setTemplateName(String name)
	{
		templateName = name;
	}
	
	/**
	 * Expects just the path to the template without the name included at the end.
	 * 
	 * @param path
	 */
	public void setWordTemplatePath(String path)
	{
		// launch inserts the separator itself, so a trailing separator here would end up doubled.
		wordTemplatePath = path;
	}
	
	/**
	 * Expects just the path to the template without the name included at the end.
	 * 
	 * @param path
	 */
	public void setWordPerfectTemplatePath(String path)
	{
		wordPerfectTemplatePath = path;
	}
	
	public String toString()
	{
		return super.toString();
	}
	
	/**
	 * Multi-line dump of every field. currentVersion must be non-null, or toString on it throws.
	 */
	public String fullToString()
	{
		String rtnString = "";
		
		rtnString +=				"\n\n";
		rtnString +=				"----------FORM PRODUCT----------";
		rtnString +=				"\nProduct Name:\t\t\t" + name;
		rtnString +=				"\nShort Name:\t\t\t" + key;
		rtnString +=				"\nCategory:\t\t\t" + category;
		rtnString +=				"\nPath:\t\t\t\t" + path;
		rtnString +=				"\nVersion:\t\t\t" + currentVersion.toString();
		rtnString +=				"\nState:\t\t\t\t" + state;
		rtnString +=				"\nNeeds Update?:\t\t\t" + needUpdate;
		rtnString +=				"\nDiscontinued?:\t\t\t" + discontinued;
		rtnString +=				"\nInstalled?:\t\t\t" + installed;
		rtnString +=				"\n";
		rtnString +=				"\n";
		rtnString +=				"\nTemplate Name:\t\t\t" + templateName;
		rtnString +=				"\n";
		rtnString +=				"\nWord Template Path:\t\t"+ wordTemplatePath;
		rtnString +=				"\n";
		rtnString +=				"\nWordPerfect Template Path:\t"+ wordPerfectTemplatePath;
		rtnString +=				"\n--------------------------------";
		rtnString +=				"\n";
		
		return rtnString;
	}
}
