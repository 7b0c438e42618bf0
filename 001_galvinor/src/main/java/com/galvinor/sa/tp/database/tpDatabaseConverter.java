/*
 * Copies the account and register tables from a Microsoft Access file into the shared HSQLDB
 * database by way of pipe-separated text files. The constructor reads each Access table with
 * SELECT * and dump writes one line per row to <table>.txt in the working directory. It then
 * closes the shared tpSQL connection, opens its own HSQLDB connection in dbHSQL and replays the
 * files through insert. Main accounts go in before sub accounts, and sub accounts before register
 * rows, because each insert looks up its parent's id by account name.
 */
package com.galvinor.sa.tp.database;

import com.galvinor.sa.tp.io.SystemSpecifics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class tpDatabaseConverter {
    /**
     * Taken from tpSQL.db when this class is initialized. The constructor replaces it with its own
     * HSQLDB connection before insert runs.
     */
    public static dbConn dbHSQL = tpSQL.db;
    public static dbConn dbAccess = null;

    public static void insert(String tableName) throws SQLException, FileNotFoundException, IOException {
        String[] intoken = new String[11];
        // Reads the file that dump wrote for the same table.
        File allDataFile = new File(".\\" + tableName + ".txt");
        BufferedReader in = new BufferedReader(new FileReader(allDataFile));
        String strdata = null;

        for(strdata = in.readLine(); strdata != null; strdata = in.readLine()) {
            ResultSet rs;
            if(tableName == "tblMainAccount") {
                // Each whole line is one main-account name. Single quotes are doubled for the SQL
                // literal.
                strdata = strdata.replaceAll("\'", "\'\'");
                dbHSQL.update("INSERT INTO " + tableName + "(AccountName) VALUES(\'" + strdata + "\')");
            } else if(tableName == "tblSubAccount") {
                // Field 0 is the sub-account name and field 1 is its main account's name. For
                // "Savings|Family" the id of main account Family is looked up, and Savings is
                // inserted under it.
                intoken = strdata.split("\\|");
                intoken[1] = intoken[1].replaceAll("\'", "\'\'");
                rs = dbHSQL.query("SELECT id FROM tblMainAccount WHERE accountname = \'" + intoken[1] + "\'");
                // With no main account of that name there is no current row, so getInt throws
                // SQLException and the import stops.
                rs.next();
                intoken[0] = intoken[0].replaceAll("\'", "\'\'");
                dbHSQL.update("INSERT INTO " + tableName + "(tblMainAccount_id, AccountName) VALUES(" + rs.getInt(1) + ",\'" + intoken[0] + "\')");
            } else {
                // String.split drops trailing empty fields, so a register line whose last columns
                // were empty gives fewer than 11 tokens. The missing ones are filled with null.
                intoken = java.util.Arrays.copyOf(strdata.split("\\|"), 11);
                // Register fields by index are 1 payee, 2 category, 3 sub-account name, 4 date, 5
                // check number, 6 memo, 7 cleared, 8 printed, 9 payment and 10 deposit. Field 0 is
                // not used, and copyOf drops any tokens after the eleventh.
                PreparedStatement ps = dbHSQL.conn.prepareStatement("SELECT id FROM tblSubAccount WHERE accountName = ?");
                int subAccountId;
                try {
                    ps.setString(1, intoken[3]);
                    rs = ps.executeQuery();
                    rs.next();
                    subAccountId = rs.getInt(1);
                } finally {
                    ps.close();
                }
                // All values are bound as strings, leaving conversion to the BIT and DOUBLE
                // columns to the driver.
                ps = dbHSQL.conn.prepareStatement("INSERT INTO " + tableName + "(tblSubAccount_id, payeeName, category, transactionDate, checkNumber," + " Memo, checkCleared, checkPrinted, payment, deposit) VALUES(?,?,?,?,?,?,?,?,?,?)");
                try {
                    ps.setInt(1, subAccountId);
                    ps.setString(2, intoken[1]);
                    ps.setString(3, intoken[2]);
                    ps.setString(4, intoken[4]);
                    ps.setString(5, intoken[5]);
                    ps.setString(6, intoken[6]);
                    ps.setString(7, intoken[7]);
                    ps.setString(8, intoken[8]);
                    ps.setString(9, intoken[9]);
                    ps.setString(10, intoken[10]);
                    ps.executeUpdate();
                } finally {
                    ps.close();
                }
            }
        }

        System.out.println("Complete Inserting data from " + tableName + ".txt to table " + tableName + "!!!");
    }

    /**
     * Writes each row of rs as one line. Fields are joined by "|", each field except the last is
     * trimmed, null is written as empty, and lines end with CR LF. The writer is closed in
     * finally, even when reading a row fails.
     */
    public static void dump(ResultSet rs, String tablename) throws SQLException, FileNotFoundException, IOException {
        ResultSetMetaData meta = rs.getMetaData();
        int colmax = meta.getColumnCount();
        Object obj = null;
        Writer bw = null;
        File outFile = new File(".\\" + tablename + ".txt");
        int pos = 0;

        try {
            bw = new BufferedWriter(new FileWriter(outFile));

            while(rs.next()) {
                for(pos = 0; pos < colmax; ++pos) {
                    obj = rs.getObject(pos + 1);
                    if(obj == null) {
                        obj = "";
                    }

                    if(tablename == "tblRegister") {
                        // In tblRegister the fifth column keeps at most its first 10 characters. A
                        // null is written as "".
                        if(pos == 4) {
                            bw.write(obj.toString().substring(0, Math.min(10, obj.toString().length())) + "|");
                        } else if(pos == colmax - 1) {
                            bw.write(obj.toString());
                        } else {
                            bw.write(obj.toString().trim() + "|");
                        }
                    } else if(pos == colmax - 1) {
                        bw.write(obj.toString());
                    } else {
                        bw.write(obj.toString().trim() + "|");
                    }
                }

                bw.write("\r\n");
            }
        } finally {
            if(bw != null) {
                bw.close();
            }

        }

        System.out.println("Complete output data from " + tablename + "!");
    }

    public tpDatabaseConverter(String outputFileName) throws IOException {
        // This is an ODBC URL for the Access driver naming the given .mdb file. The empty user
        // makes dbConn open it without credentials.
        String strDbName = "jdbc:odbc:" + "DRIVER=Microsoft Access Driver (*.mdb);DBQ= " + outputFileName;

        try {
            // On failure no file is written and the HSQLDB database is left untouched.
            dbAccess = new dbConn(strDbName, "sun.jdbc.odbc.JdbcOdbcDriver", "", "");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Each table's rows are written to their text file before the next table is read.
            ResultSet rsSubA = dbAccess.query("SELECT * FROM tblSubAccount");
            dump(rsSubA, "tblSubAccount");
            ResultSet rsMainA = dbAccess.query("SELECT * FROM tblMainAccount");
            dump(rsMainA, "tblMainAccount");
            ResultSet rsRegister = dbAccess.query("SELECT * FROM tblRegister");
            dump(rsRegister, "tblRegister");
            dbAccess.shutdown();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        String DBname = SystemSpecifics.getInstance().galvinorRoot + "\\Shared\\databases\\tfftrust";
        String tfftrust = "jdbc:hsqldb:" + DBname;

        try {
            // The shared connection is closed first. A new one is opened with the same database
            // path and credentials that tpSQL.make_conn uses.
            tpSQL.db.shutdown();
            dbHSQL = new dbConn(tfftrust, "org.hsqldb.jdbcDriver", "SA", "");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            insert("tblMainAccount");
            insert("tblSubAccount");
            insert("tblRegister");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try { dbHSQL.shutdown(); } catch (SQLException e) { e.printStackTrace(); }
            // Restores the shared connection for the rest of the program, also after a failed
            // insert. Its boolean result is not checked.
            tpSQL.make_conn();
        }

    }
}
