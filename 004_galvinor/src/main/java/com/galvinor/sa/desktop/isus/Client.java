package com.galvinor.sa.desktop.isus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * A thin client providing access to the services of an ISUS Web server.
 *
 */
public class Client
{
	/**
	 * A reference to an HttpClient object bound to this ISUS client.
	 */
	protected HttpClient httpClient = null;
	
	/**
	 * A reference to an HttpMethod object bound to this ISUS client.
	 */
	protected HttpMethod method = null;
	
	protected String isusUrl = null;
	protected int timeout = 0;
	protected String applicationVersion = null;
	protected String databaseVersion = null;
	protected String sessionID = null;
	protected String mode = null;
	protected Logger logger = Logger.getLogger("com.galvinor.sa.desktop");
	
	public static final int DATABASE = 0;
	public static final int CLIENT = 1;
	public static final int JAVA = 2;
	
	private static final String ISUS_URL = "https://www.isus-server.example/getsoftware/";
	
	/**
	 * Instantiates a new client object.  Make sure to call the connect method to
	 * get a connected client.
	 * 
	 * @param timeout
	 * @param applicationVersion
	 * @param databaseVersion
	 */
	public Client(int timeout, String applicationVersion,
					String databaseVersion)
	{
		this.timeout = timeout;
		this.applicationVersion = applicationVersion;
		this.databaseVersion = databaseVersion;
		
		this.httpClient = new HttpClient();
		this.httpClient.setConnectionTimeout(this.timeout);
		
		this.isusUrl = null;
		this.sessionID = null;
		this.mode = "";
	}
	
	/**
	 * Set the mode (realm) for the session.  The mode must be one of Protocol.ISUS_REALM_DBG,
	 * Protocol.ISUS_REALM_TEST, or an empty string. 
	 * 
	 * @param mode the mode (realm) for the session.
	 */
	public void setMode(String mode)
	{
		this.mode = mode;
	}
	
	/**
	 * Connect to an ISUS Web server at the URL specified.
	 * 
	 * @param isusUrl the URL of the ISUS Web server
	 * 
	 * @return Response object
	 */
	public Response connect(String isusUrl)
		throws IsusException, Exception
	{
		// save the ISUS URL and build the request
		this.isusUrl = isusUrl;
		
		String request = this.buildRequest(Protocol.REQ_INIT, new String[]
			{
				this.databaseVersion,
				this.applicationVersion
			}
			);
		
		// set the response message
		Response response = this.issueRequest(request);
		this.method.releaseConnection();
		
		return response;
	}
	
	/**
	 * Connect to the default ISUS Web server.
	 * 
	 * @return Response object
	 */
	public Response connect()
		throws IsusException, Exception
	{
		return connect(Client.ISUS_URL);
	}
	
	/**
	 * Get the details for the package of software associated with the itemId.
	 * 
	 * @param itemId the item ID for which the package is requested
	 */
	public Response getPackageInformation(String itemId)
		throws IsusException, Exception
	{
		// make sure we are connected
		if(!this.isConnected())
		{
			throw new IsusException("Not connected!");
		}
		
		// build the ISUS request string
		String request = this.buildRequest(Protocol.REQ_PINFO, new String[]
			{
				this.sessionID,
				itemId
			}
			);
		
		return this.issueRequest(request);
	}
	
	/**
	 * Get the current software for the component specified.  On successful receipt of the
	 * content, write it to the file specified.
	 * 
	 * @param component the component to update; one of Client.DATABASE, 
	 * Client.CLIENT, Client.JAVA
	 * 
	 * @param file a File object that the content will be written to
	 * 
	 * @return Response object
	 */
	public Response updateComponent(int component, File file)
		throws IsusException, Exception
	{
		Response response;
		
		// determine the component to update
		if(component == Client.DATABASE)
		{
			String request = this.buildRequest(Protocol.REQ_UPCOMP_DB);
			response = this.issueRequest(request);
		}
		else if(component == Client.CLIENT)
		{
			String request = this.buildRequest(Protocol.REQ_UPCOMP_CLI);
			response = this.issueRequest(request);
		}
		else
		{
			String request = this.buildRequest(Protocol.REQ_UPCOMP_J);
			response = this.issueRequest(request);
		}
		
		// update the stream if success
		if(response.isSuccess())
		{
			// get the content-length header
			int contentLength = Integer.parseInt(this.method.getResponseHeader("Content-Length").
																getValue());
			
			this.writeStream(contentLength, this.method.getResponseBodyAsStream(),
							new FileOutputStream(file));
		}
		
		// release the HTTP connection
		this.method.releaseConnection();
		
		return response;
	}
	
	/**
	 * Purchase software by the package name specified, and, on successful issuance,
	 * write the resultant software bundle to the file specified.
	 * 
	 * @param itemId the item ID of the package to purchase
	 * @param upgrade true if an upgrade is requested
	 * @param card a CreditCard object used to make the purchase
	 * @param paypalEmailAddress PayPal email address
	 * @param purchaserEmailAddress purchaser's email address
	 * @param upgradeInitials upgrade initials
	 * @param file a File object that the content will be written to
	 * 
	 * @return Response object
	 */
	public Response purchaseSoftware(String itemId, boolean upgrade,
									CreditCard card, String paypalEmailAddress,
									String purchaserEmailAddress, String upgradeInitials,
									File file)
		throws IsusException, Exception
	{
		// make sure we are connected
		if(!this.isConnected())
		{
			throw new IsusException("Not connected!");
		}
		
		// build up the upgrade string
		String upgradeStr = "false";
		if(upgrade)
		{
			upgradeStr = "true";
		}
		
		// set the request string
		String request = this.buildRequest(Protocol.REQ_CCPURCH,
										new String[]
										{
											this.sessionID,
											itemId,
											upgradeStr,
											card.getNumber(),
											card.getExpDate(),
											card.getFirstName(),
											card.getLastName(),
											card.getStreet(),
											card.getCity(),
											card.getState(),
											card.getZip(),
											paypalEmailAddress,
											purchaserEmailAddress,
											upgradeInitials
										}
									);
		
		// issue the request
		Response response = this.issueRequest(request);
		
		// update the stream if success
		if(response.isSuccess())
		{
			// get the package
			request = this.buildRequest(Protocol.REQ_GET,
											new String[]
											{
												this.sessionID,
												itemId
											}
										);
			
			response = this.issueRequest(request);
			
			if(response.isSuccess())
			{
				// get the length of the stream
				int contentLength = Integer.parseInt(this.method.getResponseHeader("Content-Length").
																	getValue());
				
				this.writeStream(contentLength, this.method.getResponseBodyAsStream(),
								new FileOutputStream(file));
			}
		}
		
		// close the HTTP stream
		this.method.releaseConnection();
				
		return response;
	}
	
	/**
	 * Patch software by the package name specified, and on successful issuance,
	 * write the resultant software bundle to the file specified.
	 * 
	 * @param itemId the item ID of the package to purchase
	 * @param version the version string of the desired patch
	 * @param file a File object that the content will be written to
	 * 
	 * @return Response object
	 */
	public Response patchSoftware(String itemId, String version, File file)
		throws IsusException, Exception
	{
		// make sure we are connected
		if(!this.isConnected())
		{
			throw new IsusException("Not connected!");
		}
		
		// build the patch request string
		String request = this.buildRequest(Protocol.REQ_PATCH,
										new String[]
										{
											this.sessionID,
											itemId,
											version
										}
										);
		
		// issue the request
		Response response = this.issueRequest(request);
		
		// update the stream if success
		if(response.isSuccess())
		{
			// build the package get string
			request = this.buildRequest(Protocol.REQ_GET,
											new String[]
											{
												this.sessionID,
												itemId
											}
										);
			
			response = this.issueRequest(request);
			
			if(response.isSuccess())
			{
				// get the length of the stream
				int contentLength = Integer.parseInt(this.method.getResponseHeader("Content-Length").
																	getValue());
				
				this.writeStream(contentLength, this.method.getResponseBodyAsStream(),
									new FileOutputStream(file));
			}
		}
		
		// close the HTTP stream
		this.method.releaseConnection();
		
		return response;
	}
	
	/**
	 * Close the session with the ISUS Web server.
	 *
	 */
	public Response close()
		throws IsusException, Exception
	{
		// build the BYE
		String request = this.buildRequest(Protocol.REQ_BYE,
										new String[]
										{
											this.sessionID
										}
										);
		
		// execute the BYE
		Response response = this.issueRequest(request);
		this.method.releaseConnection();
		
		// reset the session ID
		this.sessionID = null;
		
		return response;
	}
	
	/**
	 * Is this client object connected to an ISUS Web server?
	 * 
	 * @return true is connected; false otherwise 
	 */
	public boolean isConnected()
	{
		if(this.sessionID == null)
		{
			return false;
		}
		
		return true;
	}
	
	// helper methods
	
	/**
	 * Build a command request for basic commands.
	 * 
	 * @param command the command name
	 * 
	 * @return the complete command string
	 */
	protected String buildRequest(String command)
	{
		return command + ";";
	}
	
	/**
	 * Build a command request for commands with arguments.
	 * 
	 * @param command the command name
	 * @param args the arguments
	 *  
	 * @return the complete command string
	 */
	protected String buildRequest(String command, String[] args)
	{
		String cmd = command + "(";
		
		for(int i = 0; i < args.length; i++)
		{
			cmd += args[i];
			
			if(i < args.length - 1)
			{
				cmd += ",";
			}
			else
			{
				cmd += ");";
			}
		}
		
		return cmd;
	}
	
	/**
	 * Helper method for all commands, not stream writes.
	 * 
	 * @param request the ISUS request string
	 * 
	 * @return Reponse object
	 */
	protected Response issueRequest(String request)
		throws IsusConnectionTimeoutException, IsusHttpException,
			IsusParseException, IOException, Exception
	{
		// build the ISUS URL with encoded name value pair
		NameValuePair[] data = new NameValuePair[2];
		
		data[0] = new NameValuePair(Protocol.ISUS_CLI_REQ_VAR,
									request
								  );
		data[1] = new NameValuePair(Protocol.ISUS_REALM,
									this.mode
							);
		
		String url = this.isusUrl + "?" +
					EncodingUtil.formUrlEncode(data, "ISO-8859-1");
		
		// create the debug string
		String urlLoggingCopy = url;
		
		if(url.indexOf("ccpurchase") != -1)
		{
			// mask the card number before logging
			String[] substr = url.split("%2C");
			
			int count = 0;
			int index = 3;
			urlLoggingCopy = "";
			
			for(int i = 0; i < substr.length; i++)
			{
				if(count == index)
				{
					substr[i] = "x";
				}
				
				urlLoggingCopy += substr[i] + "%2C";
				
				count++;
			}
		}
		
		// log the request
		this.logger.log(Level.FINE, "Executing ISUS request...\n\t" +
						"url: " + urlLoggingCopy
						);
		
		// create the GET method
		this.method = new GetMethod(url);
		
		try
		{
			// execute the HTTP GET method
			this.httpClient.executeMethod(this.method);
		}
		catch(HttpConnection.ConnectionTimeoutException e)
		{
			throw new IsusConnectionTimeoutException(e);
		}
		catch(HttpException he)
		{
			throw new IsusHttpException(he);
		}
		
		// process the response from the ISUS Web server (no stream expected)
		String cmd = "";
		String item = "";
		Vector args = new Vector();
		int state = 0;
		
		String isusHeaderStr = this.method.getResponseHeader(Protocol.ISUS_HEADER).getValue();
		
		for(int i = 0; i < isusHeaderStr.length(); i++)
		{
			char ch = isusHeaderStr.charAt(i);
			
			if(state == 0)
			{
				if(ch == '(')
				{
					state = 1;
				}
				else
				{
					cmd += ch;
				}
			}
			else
			{
				if(ch == ',')
				{
					args.add(item.trim());
					item = "";
				}
				else if(ch == ')')
				{
					// make sure this is the last argument
					if(i == isusHeaderStr.length() - 2)
					{
						args.add(item.trim());
						
						// make sure the last character arrives
						char nextCh = isusHeaderStr.charAt(i + 1);
						
						if(nextCh == ';')
						{
							// we have a good one
						}
						else
						{
							throw new IsusParseException("Failed to parse the response!");
						}
					}
					else
					{
						item += ch;
					}
				}
				else
				{
					item += ch;
				}
			}
		}
		
		Response rsp = null;
		
		// create the appropriate response object (1 = package, 0 = basic)
		if(cmd.equals(Protocol.REQ_PINFO))
		{
			rsp = ResponseFactory.getResponse(1);
		}
		else
		{
			rsp = ResponseFactory.getResponse(0);
		}
		
		// set the common elements of a response
		int containedCode = Integer.parseInt((String) args.remove(0));
		
		rsp.setResponse(cmd);
		rsp.setCode(containedCode);
		rsp.setMessage((String) args.remove(0));
		
		if(containedCode >= 400)
		{
			rsp.setSuccess(false);
		}
		else
		{
			rsp.setSuccess(true);
		}
		
		// is this an INIT response?
		if(cmd.equals(Protocol.REQ_INIT) && rsp.isSuccess())
		{
			// set the session ID
			this.sessionID = (String) args.remove(0);
		}
		
		// is this a PKGQ response?
		if(cmd.equals(Protocol.REQ_PINFO) && rsp.isSuccess())
		{
			// get the version, name, price and upgrade price (the order is important)
			((PackageResponse) rsp).setItemVersion((String) args.remove(0));
			((PackageResponse) rsp).setPkgName((String) args.remove(0));
			((PackageResponse) rsp).setPkgPrice((String) args.remove(0));
			((PackageResponse) rsp).setPkgUpgradePrice((String) args.remove(0));
		}
		
		return rsp;
	}
	
	/**
	 * Helper method to write the HTTP stream to the file specified.
	 * 
	 * @param contentLength expected HTTP stream length
	 * @param is stream from the HTTP GET request
	 * @param os output stream for the file
	 */
	protected void writeStream(int contentLength, InputStream is,
            					OutputStream os)
		throws Exception
	{
		// attempt to write to the file
		int progressCount = 0;	// bytes read so far
		int bytesRead = 0;
		int bufferSize = 1024 * 4;
		byte[] buffer = new byte[bufferSize];
		
		// the streams are closed however the copy ends
		try
		{
		while((bytesRead = is.read(buffer, 0, bufferSize)) != -1)
		{
				os.write(buffer, 0, bytesRead);
				
				progressCount += bytesRead;
		}
		
		os.flush();
		}
		finally
		{
		os.close();
		// last, as closing the HTTP stream may read on and fail where the read failed
		is.close();
		}
	}
	
	private void printHeaders()
	{
		// print all headers
		Header[] headers = method.getResponseHeaders();
		
		for(int i = 0; i < headers.length; i++)
		{
			System.out.println(headers[i]);
		}
	}
}
