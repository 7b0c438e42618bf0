/*
 * Holds the command names, reply codes, header name and query parameter names shared with the ISUS
 * client. Commands are sent as query strings, and the reply header is parsed back into a command
 * with arguments.
 */
package com.galvinor.sa.desktop.isus;

/**
 * Class containing variables related to the ISUS Protocol.
 */

public abstract class Protocol
{
	public final static String REQ_INIT = "init";
	public final static String REQ_UPCOMP_DB = "updatabase";
	public final static String REQ_UPCOMP_CLI = "upclient";
	public final static String REQ_UPCOMP_J = "upjava";
	public final static String REQ_PINFO = "pkgquery";
	/**
	 * The client finds card-purchase URLs by this exact text and masks the card number before
	 * logging, so the literal there must change with it.
	 */
	public final static String REQ_CCPURCH = "ccpurchase";
	public final static String REQ_PATCH = "patch";
	public final static String REQ_GET = "getpkg";
	public final static String REQ_BYE ="bye";
	
	public final static String RSP_UNKNOWN = "unknown";
	
	public final static int RSP_SUCCESS = 200;
		
	/**
	 * The client treats any code of 400 or above as a failure.
	 */
	public final static int RSP_E_CLI_BAD_REQUEST = 400;
	public final static int RSP_E_CLI_ITEM_NOT_EXIST = 401;
	public final static int RSP_E_CLI_BAD_SID = 402;
	public final static int RSP_E_CLI_UNAUTH = 403;
	public final static int RSP_E_CLI_DBEXPIRED = 404;
	public final static int RSP_E_CLI_EXPIRED = 405;
	public final static int RSP_E_CLI_ALLEXPIRED = 406;
	public final static int RSP_E_CLI_UNKNOWN_REQUEST = 407;

	public final static int RSP_E_SVR_ERROR = 500;
	public final static int RSP_E_SVR_ITEM_PKG_NOT_EXIST = 501;
	public final static int RSP_E_SVR_TRANSACT_FAILED = 502;
	public final static int RSP_E_SVR_DB_ERROR = 503;
	
	/**
	 * The value of this reply header must end in ");".
	 */
	public final static String ISUS_HEADER = "Isus";
	public final static String ISUS_CLI_REQ_VAR = "isus";
	public final static String ISUS_REALM = "realm";
	public final static String ISUS_REALM_TEST = "test";
	public final static String ISUS_REALM_DBG = "debug";
}
