package com.galvinor.sa.desktop.isus;

import com.galvinor.sa.desktop.gui.GalvinorDesktopGUI;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class GraphicalIsusClient extends Client
{
	private GalvinorDesktopGUI tdGUI = null;
	
	public GraphicalIsusClient(int timeout, String applicationVersion,
								String databaseVersion, GalvinorDesktopGUI tdGUI)
	{
		super(timeout, applicationVersion, databaseVersion);
		this.tdGUI = tdGUI;
	}
	
	/**
	 * Helper method to write the HTTP stream to the file specified.
	 * 
	 * @param contentLength expected HTTP stream length
	 * @param is stream from the HTTP GET request
	 * @param os output stream for the file
	 */
	protected void writeStream(final int contentLength, InputStream is,
            					OutputStream os)
		throws Exception
	{
		// create a progress bar dialog
		final JProgressBar[] progressBar = new JProgressBar[1];
		
		progressBar[0] = new JProgressBar(0, 100);
		progressBar[0].setValue(0);
		progressBar[0].setStringPainted(true);
		
		JDialog dlg = new JDialog(this.tdGUI,
									"Downloading");
		dlg.getContentPane().add(progressBar[0]);
		
		// center the dialog
		dlg.setSize(new Dimension(300, 90));
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setLocation(((d.width - dlg.getWidth()) / 2), 
						((d.height - dlg.getHeight()) / 2));
		
		dlg.setResizable(false);
		dlg.show();
		
		// disable the parent
		this.tdGUI.setEnabled(false);
		
		// make a thread-safe copies of all variables
		final int[] fileSize = new int[1];
		
		fileSize[0] = contentLength;
		
		// attempt to write to the file
		int bytesRead = 0;
		final int[] progressCount = new int[1];		// bytes read so far
		progressCount[0] = 0;
		
		int bufferSize = 1024 * 4;
		byte[] buffer = new byte[bufferSize];
		
		// the streams are closed, the dialog disposed and the parent enabled however the copy ends
		try
		{
		while((bytesRead = is.read(buffer, 0, bufferSize)) != -1)
		{
				os.write(buffer, 0, bytesRead);
				
				progressCount[0] += bytesRead;
				
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							progressBar[0].setValue((int)(((long)progressCount[0] * 100) / fileSize[0]));
						}
					}
				);
		}
		
		os.flush();
		}
		finally
		{
		os.close();
		
		dlg.dispose();
		
		this.tdGUI.setEnabled(true);
		// last, as closing the HTTP stream may read on and fail where the read failed
		is.close();
		}
	}
}
