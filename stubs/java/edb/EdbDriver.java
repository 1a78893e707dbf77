/*
 * Stand-in for the JDBC driver of EDB Postgres Advanced Server, the recording database: it takes jdbc:edb:
 * URLs and hands them on to H2 in its Oracle mode (jdbc:edb:REST opens jdbc:h2:REST;MODE=Oracle). It adds
 * the two parts of the dialect that the given SQL uses and H2 lacks: TO_NUMBER of a number, and a division
 * of two integer literals that keeps its fraction (sysdate - 1/24 is one hour ago).
 */
package edb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class EdbDriver implements Driver {
    private static final String PREFIX = "jdbc:edb:";
    private static final Pattern INTEGER_DIVISION = Pattern.compile("(?<![\\w.])(\\d+)(\\s*/\\s*\\d+)(?![\\w.])");

    static {
        try {
            DriverManager.registerDriver(new EdbDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static BigDecimal toNumber(BigDecimal value) {
        return value;
    }

    /**
     * Makes the left side of each division of two integer literals, outside quoted text, a decimal.
     */
    static String keepFraction(String sql) {
        String[] parts = sql.split("'", -1);
        for (int i = 0; i < parts.length; i += 2) {
            parts[i] = INTEGER_DIVISION.matcher(parts[i]).replaceAll("$1.0$2");
        }
        return String.join("'", parts);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        final Connection h2 = org.h2.Driver.load().connect("jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle", info);
        try (Statement stmt = h2.createStatement()) {
            stmt.execute("CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR 'edb.EdbDriver.toNumber'");
        }
        return (Connection) Proxy.newProxyInstance(EdbDriver.class.getClassLoader(), new Class<?>[] { Connection.class },
                (proxy, method, args) -> {
                    if (method.getName().startsWith("prepare")) {
                        args[0] = keepFraction((String) args[0]);
                    }
                    try {
                        return method.invoke(h2, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
