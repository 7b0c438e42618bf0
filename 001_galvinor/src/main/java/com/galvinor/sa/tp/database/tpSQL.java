/*
 * Holds the application's single HSQLDB connection in the static db and provides account, register
 * and payee operations on it. make_conn must succeed before the query and update methods are
 * called, since they all use db. Read methods fill the tblRow vector with one Object[] per row
 * instead of returning data. Write methods build SQL text with single quotes doubled, except
 * updateDB, which binds its values. Most methods catch SQLException and only print its trace.
 */
package com.galvinor.sa.tp.database;

import com.galvinor.sa.tp.io.SystemSpecifics;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class tpSQL {
	/**
	 * There is one buffer per tpSQL instance, while db is shared. Each read clears the buffer
	 * first, so callers must read it before the next read call.
	 */
	public Vector tblRow = new Vector();
	public static dbConn db = null;

	public void tpSQL() {
	}

	/**
	 * Opens the database under galvinorRoot\Shared\databases\tfftrust as user SA with an empty
	 * password. On any exception db keeps its previous value and false is returned.
	 */
	public static boolean make_conn() {
		try {
			String DBname = SystemSpecifics.getInstance().galvinorRoot + "\\Shared\\databases\\tfftrust";
			db = new dbConn("jdbc:hsqldb:" + DBname, "org.hsqldb.jdbcDriver", "SA", "");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Appends one Object[] per row, in column order. Nulls become "", so callers cannot tell a
	 * null column from an empty string. The ResultSet is not closed here.
	 */
	public void getSelect(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		int colmax = meta.getColumnCount();
		Object obj[];
		tblRow.clear();
		while (rs.next()) {
			obj = new Object[colmax];
			for (int i = 0; i < colmax; i++) {
				obj[i] = rs.getObject(i + 1);
				if (obj[i] == null) {
					obj[i] = "";
				}
			}
			tblRow.addElement(obj);
		}
	}

	/**
	 * Probes each table with SELECT and creates it only when the probe throws. Tables are checked
	 * in the order main account, register, sub account, payee. The first failed CREATE returns
	 * false without checking the rest.
	 */
	public static boolean makeTables() {
		try {
			db.query("SELECT * FROM tblMainAccount");
		} catch (SQLException e) {
			try {
				// SQL folds unquoted names to upper case, so the mixed-case names used elsewhere
				// match these tables.
				db.update("CREATE TABLE TBLMAINACCOUNT(ID INTEGER NOT NULL IDENTITY PRIMARY KEY,ACCOUNTNAME VARCHAR(80) NOT NULL)");
			} catch (SQLException e3) {
				return false;
			}
		}
		try {
			db.query("SELECT * FROM tblRegister");
		} catch (SQLException e) {
			try {
				db.update("CREATE TABLE TBLREGISTER(ID INTEGER NOT NULL IDENTITY PRIMARY KEY,TBLSUBACCOUNT_ID INTEGER NOT NULL,PAYEENAME VARCHAR(255),CATEGORY VARCHAR(100),TRANSACTIONDATE VARCHAR(10),CHECKNUMBER VARCHAR(45),MEMO LONGVARCHAR,CHECKCLEARED BIT,CHECKPRINTED BIT,PAYMENT DOUBLE,DEPOSIT DOUBLE)");
			} catch (SQLException e3) {
				return false;
			}
		}
		try {
			db.query("SELECT * FROM tblSubAccount");
		} catch (SQLException e) {
			try {
				db.update("CREATE TABLE TBLSUBACCOUNT(ID INTEGER NOT NULL IDENTITY PRIMARY KEY,TBLMAINACCOUNT_ID INTEGER NOT NULL,ACCOUNTNAME VARCHAR(80) NOT NULL)");
			} catch (SQLException e3) {
				return false;
			}
		}
		try {
			db.query("SELECT * FROM tblPayee");
		} catch (SQLException e) {
			try {
				db.update("CREATE TABLE TBLPAYEE(ID INTEGER NOT NULL IDENTITY PRIMARY KEY,ADDRESS VARCHAR(80),CITY VARCHAR(80),STATE VARCHAR(25),ZIP VARCHAR(15))");
			} catch (SQLException e3) {
				return false;
			}
		}
		return true;
	}

	/**
	 * pos picks the register column: 0 date, 1 check number, 2 payee, 3 cleared, 4 printed, 5
	 * payment, 6 deposit, 7 category, 8 memo. Any other pos returns without a write. For example,
	 * pos 5 with 12.5 sets payment to "12.5" on row id.
	 */
	public void updateDB(Object obj, int pos, Object id) throws SQLException {
		String column;
		switch (pos) {
			case 0 :
				column = "transactionDate";
				break;
			case 1 :
				column = "checkNumber";
				break;
			case 2 :
				column = "payeeName";
				break;
			case 3 :
				column = "checkCleared";
				break;
			case 4 :
				column = "checkPrinted";
				break;
			case 5 :
				column = "payment";
				break;
			case 6 :
				column = "deposit";
				break;
			case 7 :
				column = "category";
				break;
			case 8 :
				column = "Memo";
				break;
			default :
				return;
		}
		// Locking db uses the same monitor as dbConn's synchronized query and update, so this
		// statement does not interleave with them.
		synchronized (db) {
			PreparedStatement ps = db.conn.prepareStatement("UPDATE tblRegister SET " + column + " = ? WHERE id = ?");
			try {
				ps.setString(1, obj.toString());
				ps.setObject(2, id);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
	}

	/**
	 * address, city and state must not be null, because replaceAll is called on them.
	 */
	public void updatePayee(int id, String address, String city, String state, String zip) {
		address = address.replaceAll("\'", "\'\'");
		city = city.replaceAll("\'", "\'\'");
		state = state.replaceAll("\'", "\'\'");
		if (zip != null) {
			zip = zip.replaceAll("\'", "\'\'");
		}
		try {
			db.update("UPDATE tblPayee SET address = '" + address + "', city = '" + city + "', state = '" + state + "', zip = '" + zip + "' WHERE id = " + id);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns 0 when the query fails.
	 */
	public int getMaxID(String tableName) {
		ResultSet rs;
		try {
			rs = db.query("SELECT MAX(ID) FROM " + tableName);
			rs.next();
			return new Integer(rs.getObject(1).toString()).intValue();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public void getRegisterItem(int id) {
		ResultSet rs;
		try {
			rs = db.query("SELECT * FROM tblRegister WHERE tblSubAccount_id = " + id);
			getSelect(rs);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void getRegisterPrint(int id) {
		ResultSet rs;
		try {
			// Only rows with checkPrinted true are loaded into tblRow.
			rs = db.query("SELECT * FROM tblRegister WHERE tblSubAccount_id = " + id + " AND checkPrinted = true");
			getSelect(rs);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the id from the first matching row. It returns -1 on a query error or when no row
	 * matches, since reading an absent row throws SQLException.
	 */
	public int getMainAccountID(String name) {
		ResultSet rs;
		name = name.replaceAll("\'", "\'\'");

		try {
			rs = db.query("SELECT id FROM tblMainAccount WHERE accountName = " + "\'" + name + "\'");
			rs.next();
			return new Integer(rs.getObject(1).toString()).intValue();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns -1 on failure, which callers can tell apart from an empty table.
	 */
	public int getMainAccountCount() {
		ResultSet rs;

		try {
			rs = db.query("SELECT COUNT(id) FROM tblMainAccount");
			rs.next();
			return new Integer(rs.getObject(1).toString()).intValue();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return -1;
	}

	public void getMainAccount() {
		ResultSet rs;
		try {
			rs = db.query("SELECT * FROM tblMainAccount");
			getSelect(rs);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void getSubAccount(int id) {
		ResultSet rs;
		try {
			rs = db.query("SELECT * FROM tblSubAccount WHERE tblMainAccount_id = " + id);
			getSelect(rs);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void getPayee(int id) {
		ResultSet rs;
		try {
			rs = db.query("SELECT * FROM tblPayee WHERE " + "id = " + id);
			getSelect(rs);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void addMainAccount(String name) {
		name = name.replaceAll("\'", "\'\'");
		try {
			db.update("INSERT INTO tblMainAccount(AccountName) VALUES('" + name + "')");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void addSubAccount(int id, String name) {
		name = name.replaceAll("\'", "\'\'");
		try {
			db.update("INSERT INTO tblSubAccount(tblMainAccount_id, AccountName) VALUES(" + id + ",\'" + name + "\')");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * checkNumber, Memo and checkCleared are left unset. payment and deposit are written as Java's
	 * double text (12.5 as 12.5), and checkPrinted as true or false.
	 */
	public void addRegister(int id, String payee, String category, String date, boolean checkPrinted, double payment, double deposit) {
		payee = payee.replaceAll("\'", "\'\'");
		category = category.replaceAll("\'", "\'\'");
		date = date.replaceAll("\'", "\'\'");
		try {
			db.update("INSERT INTO tblRegister(tblSubAccount_id, payeeName, category, transactionDate, checkPrinted," + "payment, deposit) VALUES(" + id + ",\'" + payee + "\',\'" + category + "\',\'" + date + "\'," + checkPrinted + "," + payment + "," + deposit + ")");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void addPayee(int id, String address, String city, String state, String zip) {
		address = address.replaceAll("\'", "\'\'");
		city = city.replaceAll("\'", "\'\'");
		state = state.replaceAll("\'", "\'\'");
		if (zip != null) {
			zip = zip.replaceAll("\'", "\'\'");
		}
		try {
			// Values go in table column order: id, address, city, state, zip. The id is given, not
			// generated, and the Remove methods treat it as the id of the payee's register row.
			db.update("INSERT INTO tblPayee VALUES(" + id + ",'" + address + "','" + city + "','" + state + "','" + zip + "')");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the sub accounts into tblRow, overwriting it, removes each one by the id in column 0,
	 * then deletes the main account. A SQLException stops the work, and deletions already made
	 * stay, because each update commits on its own under JDBC's default auto-commit.
	 */
	public void RemoveMainAccount(int Aid) {
		ResultSet rs;
		Object subAccount[] = new Object[3];
		try {
			rs = db.query("SELECT * FROM tblSubAccount WHERE tblMainAccount_id = " + Aid);
			getSelect(rs);
			for (int i = 0; i < tblRow.size(); i++) {
				subAccount = (Object[]) tblRow.elementAt(i);
				RemoveSubAccount(new Integer(subAccount[0].toString()).intValue());
			}
			String strQ = "DELETE FROM tblMainAccount WHERE id = " + Aid;
			db.update(strQ);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

	}

	public void RemoveSubAccount(int Aid) {
		try {
			// Payees are deleted first because they are found through the register rows, which the
			// next statement deletes.
			String query = "DELETE FROM tblPayee WHERE id IN (SELECT id FROM tblRegister WHERE tblSubAccount_id = " + Aid + ")";
			db.update(query);
			query = "DELETE FROM tblRegister WHERE tblSubAccount_id = " + Aid;
			db.update(query);
			query = "DELETE FROM tblSubAccount WHERE id = " + Aid;
			db.update(query);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void RemoveRegister(int Rid) {
		try {
			// Also removes the payee row that shares this register row's id.
			String query = "DELETE FROM tblPayee WHERE id = " + Rid;
			db.update(query);
			query = "DELETE FROM tblRegister WHERE id = " + Rid;
			db.update(query);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
