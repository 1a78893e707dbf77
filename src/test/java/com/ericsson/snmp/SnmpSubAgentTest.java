/*
 * Seeds one EPG log entry and one RTC, refreshes twice and expects one row in each table, which
 * fails if the EPG update re-appends a known entry or the RTC table isn't cleared between passes.
 */
package com.ericsson.snmp;

import static org.junit.Assert.assertEquals;

import com.ericsson.snmputils.TestDatabase;

import java.sql.SQLException;

import org.junit.Test;

public class SnmpSubAgentTest {

    @Test
    public void eachRefreshFillsTheTablesWithoutRepeatingRows() throws SQLException {
        TestDatabase.create();
        TestDatabase.insert("alarm_activitylog", "EPG Ingest Summary|Source|ListingsA", TestDatabase.minutesAgo(5));
        TestDatabase.insert("rtc", 1, "rtc-a", null, 1);
        SnmpSubAgent agent = new SnmpSubAgent();

        agent.refresh();
        agent.refresh();

        assertEquals(1, agent.epgTable.getRowCount());
        assertEquals(1, agent.rtcTable.getRowCount());
    }
}
