/*
 * Wraps one JDBC connection. The driver class is loaded by name and the connection is opened from
 * a URL, with user and password when a user is given. query and update run SQL text through a new
 * Statement on each call and are synchronized on the instance.
 */
package com.galvinor.sa.tp.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class dbConn {
    public dbConn() {
    }

    public dbConn(String dbPath, String JDBCDriver, String user, String password) throws Exception {
        try {
            Class.forName(JDBCDriver);
            if(user == "") {
                this.conn = DriverManager.getConnection(dbPath);
            } else {
                this.conn = DriverManager.getConnection(dbPath, user, password);
            }
        } catch(Exception e) {
        	throw e;
        }
    }

    public void shutdown() throws SQLException {
        this.conn.close();
    }

    public synchronized ResultSet query(String expression) throws SQLException {
        Statement st = null;
        ResultSet rs = null;
        st = this.conn.createStatement();
        // The Statement stays open because closing it would also close the returned ResultSet.
        rs = st.executeQuery(expression);
        return rs;
    }

    public synchronized void update(String expression) throws SQLException {
        Statement st = null;
        st = this.conn.createStatement();
        int i = st.executeUpdate(expression);
        if(i == -1) {
            System.out.println("db error : " + expression);
        }
        st.close();
    }

    /**
     * Public so callers can prepare statements on it directly.
     */
    public Connection conn;
}
