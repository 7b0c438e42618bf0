package com.galvinor.sa.tp.io;

import java.io.File;
import java.io.IOException;

/**
 * Lazily built singleton that holds paths and the OS name, all computed once in the constructor.
 */
public class SystemSpecifics {
	public 	String	workingDirectory;
	public	String  galvinorRoot;
	public	String	windowsDirectory;
	public	String	formDirectory;
	public	String	standAloneDirectory;
	public	String	osName;
	
	public	String	wordExecutable;
	public	String	wordPerfectExecutable;
	public	String	pdfViewer;
	public	String	textViewer;

	private	static SystemSpecifics instance = null;
		
	/**
	 * Order matters. osName is needed by findGalvinorRoot and findExecutable, galvinorRoot by
	 * findWindowsDirectory and the two directories built from it, and workingDirectory by
	 * findExecutable.
	 */
	private SystemSpecifics() {
		osName = System.getProperty("os.name");
		workingDirectory = findWorkingDirectory();
		galvinorRoot = findGalvinorRoot();		
		windowsDirectory = findWindowsDirectory();
		formDirectory = galvinorRoot+(System.getProperty("file.separator")+"Forms");
		standAloneDirectory = 
				galvinorRoot+(System.getProperty("file.separator")+"StandAlones");
		
		wordExecutable = findExecutable("dot");
		wordPerfectExecutable = findExecutable("wpt");
		pdfViewer = findExecutable("pdf");
		textViewer = findExecutable("txt");
		
	}
	
	public static SystemSpecifics getInstance() {
		if (instance == null)
			instance = new SystemSpecifics();
		return instance; 
	}
	
	//find out where our working directory is -- the current directory or if this
	//fails a subdirectory of "user.home" called ".Thorpeforms"
	private String findWorkingDirectory(){
		File f = new File(System.getProperty("user.dir"));
		File testFile = new File(f.getPath()+File.separator+"test");
		String directory = "";
		
		try {
			// This is a probe for whether the current directory is writable. An existing file
			// named test also returns false, and an IOException leaves the result empty; both
			// send the search to the home-directory fallback.
			if (testFile.createNewFile()) {
				directory = f.getPath();
				testFile.delete();
			}
		} catch (IOException e2) {}
		if (directory.length() == 0) {
			File g = new File(System.getProperty("user.home")+File.separator+".Thorpeforms");
			g.mkdir();
			g = new File(g.getPath()+File.separator+"GalvinorDesktop");
			g.mkdir();
			directory = g.getPath();
		}
		
		return directory;
	}	
	
	//Only the first drive other than A: and B: is checked
	//for a Thorpeforms directory.
	private String findGalvinorRoot(){
		String directory = "";
		File[] fNames=File.listRoots();
		
		if(osName.startsWith("Windows")){
			//scroll through all potential drives starting with C
			for(int i=0;i<fNames.length;i++) {
				if(!fNames[i].toString().startsWith("A") && 
						!fNames[i].toString().startsWith("B")) {
					File f = new File(fNames[i]+"Program Files");
					if(f.isDirectory()) {
						f = new File(fNames[i].toString()+"Program Files\\Thorpeforms");
						if(f.isDirectory()) {
							directory = fNames[i].toString() +
								"Program Files\\Thorpeforms";
						}							
					}
					// Only the first root other than A and B is examined. If Program
					// Files\Thorpeforms is absent there, the result stays "". On non-Windows
					// systems it is always "".
					break;
				}
			}
		}
		else if(osName.startsWith("Mac OS X")){
			
			
		}
		return directory;			
	}
	
	private String findWindowsDirectory(){
		// Keeps the drive prefix, for example C:\Program Files\Thorpeforms gives C:. An empty
		// galvinorRoot gives "" because indexOf returns -1.
		return
			galvinorRoot.substring(0, galvinorRoot.indexOf(":")+1);
	}
	
	private String findExecutable(String ext){
		String exec = "";
		try {
			if(osName.startsWith("Windows")){
				File temp = new File(workingDirectory+File.separator+"temp."+ext);
				temp.createNewFile();
				temp.delete();
			}
			else if(osName.startsWith("Mac OS X")){}
		} catch (IOException e) {}
		return exec;
	}
}
