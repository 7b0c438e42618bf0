package com.galvinor.sa.tp.io;

import com.galvinor.sa.tp.file.TPFile;
import com.galvinor.util.Log;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Static helpers that read and write the TPFile settings as a properties file, parse a
 * comma-and-quote text file into dataFileVector, and look for an old database to import.
 */
public class DataIO {
	/**
	 * There should only be one instance of this class
	 */
	private static DataIO data_io = null;

	/**
	 * result codes of the load and save operations
	 */
	public static final int OK = 0,
			ERROR = 1,
			FILE_NOT_FOUND = 2,
			INVALID_FILE = 3;

	/**
	 * Replaced by a new Vector on every text-file load. Each element is the String[] of one line,
	 * and only its first five entries are cleaned.
	 */
	public static Vector dataFileVector;	

	/**
	 * Constructor
	 */

	private DataIO(){
		// intentionally empty
	}

	/**
	 * Return the single instance of this class
	 */

	private static DataIO getInstance () {
		// Lazy and unsynchronized. The instance serves only as the source object passed to
		// Log.log.
		if (data_io == null)
			data_io = new DataIO();
		return data_io;
	}
	
	/**
	 * select fileName for inporting
	 *
	 * @param fileName
	 * 
	 * @param type of file 1 txt file, otherwise properties
	 * 
	 * @return DataIO.OK, DataIO.ERROR, DataIO.FILE_NOT_FOUND, DataIO.INVALID_FILE
	 */
	
	public static int loadFile(final String fileName, final int fileType){
		try{
			// A fileType of 1 parses a text file. Any other value reads the properties settings.
			if(fileType==1){
				Object[] column=new Object[5];
				dataFileVector=new Vector();
				
				File infile=new File(fileName);
				// A missing file makes FileReader throw FileNotFoundException, which the outer
				// catch turns into FILE_NOT_FOUND before isFile is reached.
				BufferedReader br=new BufferedReader(new FileReader(infile));
				
				if(infile.isFile()){
					
					try{
						String str=br.readLine();
						System.out.println(str);
						if(str!=null){
							System.out.println(str.length());
						}
						// Reading stops at end of file or at the first line of five characters or
						// fewer. Lines after such a short line are never read.
						while (str !=null && str.length()>5) {
								// converting ,N to ," to separate the N field
								if(str.endsWith("*")){
									// On lines ending in "*", the N after each comma is replaced
									// by a quote, so that field splits off like a quoted one and
									// loses its N.
									str=str.replaceAll(",N",",\"");
								}
							
								//	create string and delimit piece by ,"
								String[] st=str.split(",\"");
								// A line of fewer than five fields makes the file invalid.
								if(st.length<5) return INVALID_FILE;
								
								//strip extra quote marks out 
								for (int i=0;i<5;i++){
									if(i==3){//strip comma out of deposit amount
										// Field 3 is the deposit amount. For example, (1,234.00)"
										// becomes (1234.00)".
										st[i]=st[i].replaceAll(",","");
										// strip the enclosing parentheses
										if(st[i].startsWith("(")){
											// This turns the leading "(" into a minus and drops the last two
											// characters, so (1234.00)" becomes -1234.00.
											st[i]="-"+st[i].substring(1,st[i].length()-2);
										}
									}
									
									st[i]=st[i].replaceAll("\"","");
									st[i]=st[i].trim();//take off spaces
									
								}

									dataFileVector.addElement(st);	//continue reading file line by line until eof.
					
								str=br.readLine();
						
						}
						return	OK;
					}catch (IOException e) {
						Log.log(Log.LMSG_ERROR, getInstance(),
								"IO ERROR on loadFile");	
						return	ERROR;
					}finally{
						try{ br.close(); }catch (IOException e) {}
					}
				}
				else{
					//not a file
					Log.log(Log.LMSG_ERROR, getInstance(),
							"FILE NOT FOUND ERROR on loadFile");
					return FILE_NOT_FOUND;
				}
			}
			
			
			// A missing file makes FileInputStream throw FileNotFoundException, which is reported
			// as FILE_NOT_FOUND.
			File infile=new File(fileName);
			FileInputStream inStream= new FileInputStream(infile);
			
			Properties inProperties = new Properties();
			if(infile.isFile()){
				try {
					inProperties.load(inStream);
					// All six keys must be present. A missing integer or double key makes the
					// constructor throw, and that exception is not caught here. A missing Address
					// key reads as false.
					TPFile.getInstance().NumPerPage=
						new Integer(inProperties.getProperty("PageNumber"));
					TPFile.getInstance().payTo=
						new Integer(inProperties.getProperty("PayTo"));
					TPFile.getInstance().address=
						new Boolean(inProperties.getProperty("Address"));
					TPFile.getInstance().Top=
						new Double(inProperties.getProperty("Top"));
					TPFile.getInstance().Left=
						new Double(inProperties.getProperty("Left"));
					TPFile.getInstance().Between=
						new Double(inProperties.getProperty("Between"));
					
				} catch (IOException e) {
					Log.log(Log.LMSG_ERROR, getInstance(),
							"IO ERROR on loadFile");	
					return	ERROR;
				}
			}
			else{
				//not a file
				return OK;
			}
		
		
		} catch (FileNotFoundException fe ) {
			Log.log(Log.LMSG_ERROR, getInstance(),
					"FILE NOT FOUND ERROR on loadFile");
			return FILE_NOT_FOUND;
		}
		
		return OK;
	}

	/**
	 * select fileName for file save
	 *
	 * @param fileName
	 * 
	 * @return OK, ERROR
	 */
	
	public static int saveFile(String fileName){
		try {

			File outFile=new File(fileName);
			// The return value is ignored. FileOutputStream truncates an existing file anyway.
			outFile.createNewFile();
			FileOutputStream outStream= new FileOutputStream(outFile);
			
			Properties outProperties = new Properties();
			
			outProperties.setProperty("PageNumber", new Integer(TPFile.getInstance().NumPerPage).toString());
			outProperties.setProperty("PayTo", new Integer(TPFile.getInstance().payTo).toString());
			outProperties.setProperty("Address", new Boolean(TPFile.getInstance().address).toString());
			outProperties.setProperty("Top", new Double(TPFile.getInstance().Top).toString());
			outProperties.setProperty("Left", new Double(TPFile.getInstance().Left).toString());
			outProperties.setProperty("Between", new Double(TPFile.getInstance().Between).toString());
			
			
			// Even with an empty comment, store writes a "#" line and a timestamp line before the
			// keys.
			outProperties.store(outStream, "");	
			outStream.close();
		} catch (IOException e) {
			Log.log(Log.LMSG_ERROR, getInstance(),
					"IO ERROR on loadFile");	
			return	ERROR;
		}
		
		Log.log(Log.LMSG_MESSAGE, getInstance(),
				"saved as "+fileName);
		
		return OK;
	}
	
	/**
	 * Returns the path of an old database the user chose to import, or "" in every other case. The
	 * done file makes sure the question is asked at most once. The Shared/Databases copy is
	 * checked before the Windows-directory copy.
	 */
	public static String findOldDatabase(Component parent) {
		int result;
		String separator = System.getProperty("file.separator");
		//find out if a done file exits in SharedDatabases directory 
		//if not then ask if they wish to transfer an old database to thier new database?  
		//if yes then return its path and write an empty done file to shareddatabases directory.
		//if no then write an empty done file to shareddatabases directory.
		
		//	1.  test for done file.  if no done file exist then ask for transfer of old database
		File donefile =new File(
				SystemSpecifics.getInstance().galvinorRoot+separator+
				"Shared"+separator+
				"Databases"+separator+
				"tfftrust.done");
		
		// If the done file exists, the user has already answered, or no old database was found on
		// an earlier run.
		if (donefile.isFile())
			return "";
		
		//	2.  test for tfftrust.mdb in the shared databases directory
		File f=new File(
				SystemSpecifics.getInstance().galvinorRoot+separator+
					"Shared"+separator+
						"Databases"+separator+
							"tfftrust.mdb");
		if(f.isFile()) {
			result = JOptionPane.showConfirmDialog(
					parent,
					"<html><b>Would you like to transfer data from the old database\n" +
					"<html><b>to new impoved database?</b></html>\n     *This can also be done later from the menu\n      Select File > Import Old Database.\n",
					"An older verion of TrustPro database was found",
					JOptionPane.YES_NO_OPTION);
			try {
				if( result == JOptionPane.YES_OPTION) {
					// Written before returning, so the prompt does not appear again on later runs.
					donefile.createNewFile();
					Log.log(Log.LMSG_MESSAGE, getInstance(),
							"database found at "+f.toString()+". convert it");
					return f.toString();
				}
				else {
					if (	result == JOptionPane.NO_OPTION ||
							result == JOptionPane.CLOSED_OPTION) {
						donefile.createNewFile();
						Log.log(Log.LMSG_MESSAGE, getInstance(),
								"Not to convert old database to new");
						return "";
					}
				}
			} catch (IOException e1) {
				return "";
			}
			return "";
		}
		
		//	3.  test for tfftrust.mdb in windows/thorpeforms directory
		f=new File(
				SystemSpecifics.getInstance().windowsDirectory+separator+
					"Thorpeforms"+separator+
					"Instructions"+separator+
					"_"+separator+
					"TrustPro"+separator+
					"tfftrust.mdb");
		if(f.isFile()) {
			result = JOptionPane.showConfirmDialog(
					parent,
					"<html><b>Would you like to transfer data from the old database\n" +
					"<html><b>to new impoved database?</b></html>\n     *This can also be done later from the menu\n      Select File > Import Old Database.\n",
					"An older verion of TrustPro database was found",
					JOptionPane.YES_NO_OPTION);
			try {
				if( result == JOptionPane.YES_OPTION) {
					donefile.createNewFile();
					Log.log(Log.LMSG_MESSAGE, getInstance(),
							"database found at "+f.toString()+". convert it");
					return f.toString();
				}
				else {
					if (	result == JOptionPane.NO_OPTION ||
							result == JOptionPane.CLOSED_OPTION) {
						donefile.createNewFile();
						Log.log(Log.LMSG_MESSAGE, getInstance(),
								"Not to convert old database to new");
						return "";
					}
				}
			} catch (IOException e2) {
				return "";
			}
			return "";
		}
		
		//	4.  write done file because an old database was not located
		try {
			// No old database was found. The done file makes later runs skip the search.
			donefile.createNewFile();
		} catch (IOException e) {
			return "";
		}
		return "";
	}
	
}
