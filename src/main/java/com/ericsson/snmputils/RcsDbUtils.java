/*
 * Each call opens a fresh connection from the settings as they stand, nothing pooled, so a
 * settings change through Messages applies to the next connection.
 */
package com.ericsson.snmputils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Opens and closes connections to the recording database named by the settings.
 */
public class RcsDbUtils {
    private static final Log log = LogFactory.getLog(RcsDbUtils.class);

    /**
     * Opens a connection from the settings dbUrl, dbUser and dbPassword.
     */
    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(Messages.getProperty("dbUrl"), Messages.getProperty("dbUser"),
                Messages.getProperty("dbPassword"));
    }

    /**
     * Closes each one that is not null; a failure is logged and the others are still closed.
     */
    public static void close(Connection conn, ResultSet rs, Statement stmt) {
        // Result set, statement, then connection, each in its own try, so one failed close leaves
        // the rest to run; nulls skip what was never opened.
        for (AutoCloseable closeable : new AutoCloseable[] { rs, stmt, conn }) {
            try {
                if (closeable != null)
                    closeable.close();
            } catch (Exception e) {
                log.error("Could not close " + closeable, e);
            }
        }
    }
}
