/*
 * Each test fills rm, rtc_pool and recording, or rtc, in a rebuilt database and compares the
 * sorted rows that RmTableUtils or RtcTableUtils print.
 */
package com.ericsson.snmputils;

import static org.junit.Assert.assertEquals;

import com.ericsson.snmp.RmTable;
import com.ericsson.snmp.RtcTable;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ResourceTablesTest {

    @Before
    public void createDatabase() throws SQLException {
        TestDatabase.create();
    }

    /**
     * Only status, statusCode and poolId matter here; URL and times stay null.
     */
    private static void recording(int id, int status, int statusCode, int poolId) throws SQLException {
        TestDatabase.insert("recording", id, "asset" + id, status, statusCode, null, null, null, null, null, poolId);
    }

    @Test
    public void rmRowsCountTheirRecordingsPerStatus() throws SQLException {
        // A name that doesn't resolve gives 0.0.0.0 and keeps the RMs after it.
        TestDatabase.insert("rm", 0, "rm-0", "rm-0.invalid", "ETV", 1, 0);
        // localhost is resolved, so rm-a prints the loopback address rather than its name.
        TestDatabase.insert("rm", 1, "rm-a", "localhost", "isa", 0, 0);
        TestDatabase.insert("rm", 2, "rm-b", "192.0.2.2", "CMI-ABR", 1, 0);
        // Its last value is 1, so rm-gone gets no row and recording 9, in its pool 20, is counted
        // nowhere.
        TestDatabase.insert("rm", 3, "rm-gone", "192.0.2.3", "ETV", 1, 1);
        TestDatabase.insert("rtc_pool", 10, 1);
        TestDatabase.insert("rtc_pool", 20, 3);
        // Pending, capturing, provisioning (Current with 207), completed, failed, deleted, partial.
        recording(1, 1, 0, 10);
        recording(2, 2, 203, 10);
        recording(3, 2, 207, 10);
        recording(4, 2, 207, 10);
        recording(5, 3, 208, 10);
        recording(6, 4, 502, 10);
        recording(7, 5, 0, 10);
        recording(8, 6, 213, 10);
        recording(9, 1, 0, 20);
        RmTable table = new RmTable();

        RmTableUtils.updateRmDetails(table);

        // State 1 prints 1 and 0 prints 2; ETV, isa and CMI-ABR print 1, 2 and 5; rm-a's two 207
        // recordings give provisioning 2.
        assertEquals(Arrays.asList("[0, rm-0, 0.0.0.0, 1, 1, 1, , 0, 0, 0, 0, 0, 0, 0]", "[1, rm-a, 127.0.0.1, 2, 2, 1, , 1, 1, 2, 1, 1, 1, 1]",
                "[2, rm-b, 192.0.2.2, 1, 5, 1, , 0, 0, 0, 0, 0, 0, 0]"), TestDatabase.rows(table));
    }

    @Test
    public void rtcRowsWithAndWithoutAddress() throws SQLException {
        TestDatabase.insert("rtc", 1, "rtc-a", "192.0.2.10", 0);
        TestDatabase.insert("rtc", 2, "rtc-b", null, 1);
        RtcTable table = new RtcTable();

        RtcTableUtils.updateRtcDetails(table);

        // The same state mapping holds for RTCs, and a null address prints as all zeros.
        assertEquals(Arrays.asList("[1, rtc-a, 192.0.2.10, 2]", "[2, rtc-b, 0.0.0.0, 1]"), TestDatabase.rows(table));
    }
}
