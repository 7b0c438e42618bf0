/*
 * STAND-IN for the desktop's update server ("ISUS"), which cannot be had. Written from what the
 * desktop's isus.Client, Protocol, ResponseFactory, GraphicalIsusClient and NetUpdater send and
 * read; it is not the real server.
 *
 * Start: java -jar isus-server-1.0.jar <port> <folder>. It listens on 127.0.0.1 and serves the
 * folder: productdb.xml (the product database, as the desktop reads it, whose products may also
 * carry <price> and <upgradePrice>), <KEY>.bndl (a product's bundle) and, if there is one,
 * GalvinorDesktopInstaller.exe. A request is a GET whose "isus" parameter is "command(args);" or
 * "command;"; the answer is the "Isus" header "command(code,message,...);", a file in the body.
 * Billing: every card is declined.
 */
package stub.isus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class IsusServer implements HttpHandler
{
	private final File folder;
	/** Open sessions: session id to the items a patch has released for getpkg. */
	private final Map<String, Set<String>> sessions = new HashMap<>();

	public IsusServer(File folder)
	{
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("ISUS stand-in at http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
	}

	public static HttpServer start(int port, File folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new IsusServer(folder));
		server.start();
		return server;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		String request = "", query = exchange.getRequestURI().getRawQuery();
		for(String pair : (query == null ? "" : query).split("&"))
			if(pair.startsWith("isus=")) request = URLDecoder.decode(pair.substring(5), "ISO-8859-1");
		int open = request.indexOf('(');
		String cmd = (open < 0 ? request.replace(";", "") : request.substring(0, open)).trim();
		String[] args = open < 0 ? new String[0] : request.substring(open + 1, request.lastIndexOf(')')).split(",", -1);
		File body = null;
		String answer;
		try
		{
			Map<String, String[]> db = cmd.equals("updatabase") || cmd.equals("upclient") || cmd.equals("bye") ? null : readDatabase();
			String[] item = args.length > 1 ? db.get(args[1]) : null;
			Set<String> released = args.length > 0 ? sessions.get(args[0]) : null;
			File bundle = new File(folder, (args.length > 1 ? args[1] : "") + ".bndl");
			if(cmd.equals("init"))
			{
				if(compare(args[0], db.get("")[0]) < 0) answer = "404,Database expired";
				else
				{
					String sid = UUID.randomUUID().toString().replace("-", "");
					sessions.put(sid, new HashSet<>());
					answer = "200,OK," + sid;
				}
			}
			else if(cmd.equals("updatabase") || cmd.equals("upclient"))
			{
				body = new File(folder, cmd.equals("updatabase") ? "productdb.xml" : "GalvinorDesktopInstaller.exe");
				answer = body.isFile() ? "200,OK" : "501,Not available";
			}
			else if(cmd.equals("bye"))
			{
				sessions.remove(args[0]);
				answer = "200,Goodbye";
			}
			else if(!cmd.matches("pkgquery|ccpurchase|patch|getpkg")) answer = "407,Unknown request";
			else if(released == null) answer = "402,Bad session";
			else if(item == null || item[2] == null) answer = "401,Item does not exist";
			else if(cmd.equals("pkgquery")) answer = "200,OK," + item[0] + "," + item[1] + "," + item[2] + "," + item[3];
			else if(cmd.equals("ccpurchase")) answer = "502,Card declined";
			else if(cmd.equals("patch"))
			{
				// a patch is free: same year and release as the server's item, a lower patch
				String[] mine = args[2].split("\\."), its = item[0].split("\\.");
				if(!bundle.isFile()) answer = "501,Package does not exist";
				else if(!(mine[0] + "." + mine[1]).equals(its[0] + "." + its[1]) || compare(args[2], item[0]) >= 0)
					answer = "403,Not a patch";
				else
				{
					released.add(args[1]);
					answer = "200,OK";
				}
			}
			else if(released.contains(args[1]))
			{
				body = bundle;
				answer = "200,OK";
			}
			else answer = "403,Not purchased";
		}
		catch(Exception e)
		{
			answer = "400,Bad request";
		}
		if(!answer.startsWith("200")) body = null;
		exchange.getResponseHeaders().set("Isus", (answer.startsWith("407") ? "unknown" : cmd) + "(" + answer + ");");
		exchange.sendResponseHeaders(200, body == null ? -1 : body.length());
		try(OutputStream os = exchange.getResponseBody())
		{
			if(body != null) Files.copy(body.toPath(), os);
		}
	}

	/** -1, 0 or 1 as version a (year.release.patch) is lower, equal or higher than b. */
	private static int compare(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for(int i = 0; i < 3; i++)
		{
			int c = Integer.compare(Integer.parseInt(x[i].trim()), Integer.parseInt(y[i].trim()));
			if(c != 0) return c;
		}
		return 0;
	}

	/**
	 * Reads productdb.xml as the desktop does (a child left out keeps the previous product's value):
	 * "" gives the database version, a product key its version, name, price and upgrade price.
	 */
	private Map<String, String[]> readDatabase() throws Exception
	{
		Map<String, String[]> db = new HashMap<>();
		Map<String, String> last = new HashMap<>();
		StringBuilder text = new StringBuilder();
		SAXParserFactory.newInstance().newSAXParser().parse(new File(folder, "productdb.xml"), new DefaultHandler()
		{
			public void startElement(String uri, String localName, String qName, Attributes attr)
			{
				text.setLength(0);
				// a product without a price is not sold
				if(qName.equals("product")) { last.remove("price"); last.remove("upgradePrice"); }
			}

			public void characters(char[] ch, int start, int length)
			{
				text.append(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)
			{
				last.put(qName, text.toString().trim());
				text.setLength(0);
				String version = last.get("year") + "." + last.get("release") + "." + last.get("patch");
				if(qName.equals("meta")) db.put("", new String[] { version });
				if(qName.equals("product"))
					db.put(last.get("key"), new String[] { version, last.get("name"), last.get("price"), last.get("upgradePrice") });
			}
		});
		return db;
	}
}
