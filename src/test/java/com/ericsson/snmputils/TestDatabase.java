/*
 * Tests call create first, then insert and rows; each call opens and closes its own connection
 * through RcsDbUtils.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.SnmpTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recording database of the tests: the settings point at an in-memory database through the stand-in
 * driver, built anew from schema.sql.
 */
public class TestDatabase {

    public static void create() throws SQLException {
        Map<String, String> settings = new HashMap<String, String>();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between those separate connections;
        // without it the data would vanish when each closes.
        settings.put("dbUrl", "jdbc:edb:mem:recordings;DB_CLOSE_DELAY=-1");
        settings.put("dbUser", "sa");
        settings.put("dbPassword", "");
        Messages.setSnmpProperties(settings);
        // Dropping everything first empties the schema, since the database outlives single tests.
        execute("drop all objects");
        execute("runscript from 'classpath:/schema.sql'");
    }

    public static void execute(String sql, Object... values) throws SQLException {
        try (Connection conn = RcsDbUtils.getConnection(); PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1.
                stmt.setObject(i + 1, values[i]);
            }
            stmt.execute();
        }
    }

    public static void insert(String table, Object... values) throws SQLException {
        // Values must cover every column in table order; three values give values (?, ?, ?).
        execute("insert into " + table + " values (" + String.join(", ", Collections.nCopies(values.length, "?"))
                + ")", values);
    }

    public static Timestamp minutesAgo(double minutes) {
        // Fractions are allowed: 1.5 gives 90000 ms earlier, and negative minutes give a future
        // time.
        return new Timestamp(System.currentTimeMillis() - (long) (minutes * 60000));
    }

    /** The table's rows as they print, sorted, for queries that set no order. */
    public static List<String> rows(SnmpTable table) {
        List<String> rows = new ArrayList<String>();
        for (Object row : table.getRows()) {
            rows.add(row.toString());
        }
        // Sorting is by text, so a row starting [10 would come before [2.
        Collections.sort(rows);
        return rows;
    }
}
