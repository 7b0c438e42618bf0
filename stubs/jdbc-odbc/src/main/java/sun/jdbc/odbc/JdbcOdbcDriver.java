/*
 * Stand-in for the JDBC-ODBC bridge (gone from Java) with the Microsoft Access driver behind it.
 * It reads the .mdb named by DBQ= in a jdbc:odbc: URL through Jackcess, and answers only what
 * TrustPro's tpDatabaseConverter calls: createStatement, executeQuery("SELECT * FROM <table>"),
 * next, getObject, getMetaData().getColumnCount() and close. Dates come back as Timestamps, as
 * the bridge gave them.
 */
package sun.jdbc.odbc;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String file = url.substring(url.indexOf("DBQ=") + 4).split(";")[0].trim();
        Database db;
        try {
            db = new DatabaseBuilder(new File(file)).setReadOnly(true).open();
        } catch (IOException e) {
            throw new SQLException("cannot open " + file, e);
        }
        return proxy(Connection.class, (p, m, a) -> {
            if (m.getName().equals("close")) { db.close(); return null; }
            if (!m.getName().equals("createStatement") || a != null) throw unsupported(m.getName());
            return proxy(Statement.class, (p2, m2, a2) -> {
                // Closing a statement does nothing in this stub, so a ResultSet it returned stays
                // readable. JDBC instead closes a statement's current ResultSet along with the
                // statement.
                if (m2.getName().equals("close")) return null;
                if (!m2.getName().equals("executeQuery")) throw unsupported(m2.getName());
                return query(db, (String) a2[0]);
            });
        });
    }

    /** SELECT * FROM <table>: every row of the table, columns in table order. */
    private static ResultSet query(Database db, String sql) throws SQLException {
        String[] words = sql.trim().split("\\s+");
        if (words.length != 4 || !String.join(" ", words[0], words[1], words[2]).equalsIgnoreCase("SELECT * FROM"))
            throw unsupported(sql);
        Table table;
        try {
            table = db.getTable(words[3]);
        } catch (IOException e) {
            throw new SQLException(e);
        }
        if (table == null) throw new SQLException("no table " + words[3]);
        List<? extends Column> columns = table.getColumns();
        Iterator<Row> rows = table.iterator();
        Row[] row = new Row[1];
        ResultSetMetaData meta = proxy(ResultSetMetaData.class, (p, m, a) -> {
            if (!m.getName().equals("getColumnCount")) throw unsupported(m.getName());
            return columns.size();
        });
        return proxy(ResultSet.class, (p, m, a) -> {
            switch (m.getName()) {
                case "next":
                    row[0] = rows.hasNext() ? rows.next() : null;
                    return row[0] != null;
                case "getObject":
                    // Before the first next, or after next has returned false, row[0] is null and
                    // this throws NullPointerException. A JDBC driver throws SQLException when
                    // there is no current row.
                    Object v = row[0].get(columns.get((Integer) a[0] - 1).getName());
                    return v instanceof Date ? new Timestamp(((Date) v).getTime()) : v;
                case "getMetaData":
                    return meta;
                case "close":
                    return null;
                default:
                    throw unsupported(m.getName());
            }
        });
    }

    private static SQLException unsupported(String what) {
        return new SQLFeatureNotSupportedException("JDBC-ODBC stand-in: not supported: " + what);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] {type}, h);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:odbc:") && url.contains("DBQ=");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
