/*
 * Each test writes EPG summaries into the activity log of a rebuilt database, runs
 * updateEpgDetails and compares the printed rows.
 */
package com.ericsson.snmputils;

import static org.junit.Assert.assertEquals;

import com.ericsson.snmp.EpgTable;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class EpgTableUtilsTest {

    private static final String INGEST = "12-15-2099T10:00:00 Asia/Kolkata";

    @Before
    public void createDatabase() throws SQLException {
        TestDatabase.create();
        // 5400 seconds: the next ingest is on the next half hour.
        TestDatabase.insert("epg_provider_config", 7200);
        TestDatabase.insert("epg_provider_config", 5400);
    }

    /**
     * Message form: label|value pairs joined by semicolons after the summary prefix; an empty
     * ingest or scheduleEnd leaves that value blank.
     */
    private static void logSummary(int minutesAgo, String source, String ingest, String status, String scheduleEnd)
            throws SQLException {
        TestDatabase.insert("alarm_activitylog", "EPG Ingest Summary|Source|" + source + ";Files|2;Ingest Date/Time|"
                + ingest + ";Status|" + status + ";Programs|10;Last Scheduled End Time|" + scheduleEnd,
                TestDatabase.minutesAgo(minutesAgo));
    }

    private static String row(EpgTable table, int i) {
        return table.getRows().get(i).toString();
    }

    @Test
    public void ingestSummaryBecomesRowInItsWrittenZone() throws SQLException {
        logSummary(5, "Rovi", INGEST, "Succeeded", "01-14-2100T10:00:00 Asia/Kolkata");
        EpgTable table = new EpgTable();

        EpgTableUtils.updateEpgDetails(table);

        // Status 1 for Succeeded, days 30 as the schedule ends thirty days after the ingest, and a
        // next ingest half an hour after 10:00.
        assertEquals(Arrays.asList("[1, Rovi, 2099-12-15,10:0:0.0,+5:30, 1, 30, 2099-12-15,10:30:0.0,+5:30]"),
                TestDatabase.rows(table));
    }

    @Test
    public void onlyEntriesNotYetInTheTableAreAppended() throws SQLException {
        logSummary(20, "Rovi", INGEST, "Succeeded", INGEST);
        EpgTable table = new EpgTable();
        EpgTableUtils.updateEpgDetails(table);
        logSummary(10, "Gracenote", "12-15-2099T11:00:00 UTC", "Failed", "");

        // The second pass must append only the newer summary: the first row stays and the new one
        // takes index 2.
        EpgTableUtils.updateEpgDetails(table);

        assertEquals(2, table.getRowCount());
        // Failed gives status 2 and no days; UTC prints +0:0.
        assertEquals("[2, Gracenote, 2099-12-15,11:0:0.0,+0:0, 2, 0, 2099-12-15,11:30:0.0,+0:0]", row(table, 1));
    }

    @Test
    public void statusAndDaysRules() throws SQLException {
        // Days are counted for succeeded runs only, whole days truncated.
        logSummary(40, "A", INGEST, "Failed", "01-14-2100T10:00:00 Asia/Kolkata");
        // Lower-case succeeded still counts as status 1; the schedule ends 36 hours after the
        // ingest, which truncates to 1 day.
        logSummary(30, "B", INGEST, "succeeded", "12-16-2099T22:00:00 Asia/Kolkata");
        // Without an ingest time the schedule time stands in for it.
        logSummary(20, "C", "", "Succeeded", "12-20-2099T10:00:00 UTC");
        // Only a status: Pending becomes 3, and each missing time prints as null.
        logSummary(10, "", "", "Pending", "");
        EpgTable table = new EpgTable();

        EpgTableUtils.updateEpgDetails(table);

        assertEquals("[1, A, 2099-12-15,10:0:0.0,+5:30, 2, 0, 2099-12-15,10:30:0.0,+5:30]", row(table, 0));
        assertEquals("[2, B, 2099-12-15,10:0:0.0,+5:30, 1, 1, 2099-12-15,10:30:0.0,+5:30]", row(table, 1));
        // C prints no ingest time, but its next ingest, 10:30, still follows the 10:00 schedule
        // time, and its days are 0.
        assertEquals("[3, C, null, 1, 0, 2099-12-20,10:30:0.0,+0:0]", row(table, 2));
        assertEquals("[4, , null, 3, 0, null]", row(table, 3));
    }
}
