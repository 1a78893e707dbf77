/*
 * Each test stores 90-second recordings, runs one table utility and compares sorted printed rows;
 * statusCode and timing pick the table.
 */
package com.ericsson.snmputils;

import static org.junit.Assert.assertEquals;

import com.ericsson.snmp.CaptureFailedRecordingsTable;
import com.ericsson.snmp.CapturedRecordingsTable;
import com.ericsson.snmp.ProvisionFailedRecordingsTable;
import com.ericsson.snmp.RtcCaptureFailedRecordingsTable;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class RecordingTablesTest {

    @Before
    public void createDatabase() throws SQLException {
        TestDatabase.create();
        TestDatabase.insert("schedule", 1, 7);
        // Its two rates, 3750000 and 8000000, print in every captured row as 3.75Mbps and 8.0Mbps.
        TestDatabase.insert("rm_lineup", 7, 3750000, 8000000);
    }

    /** A recording of 90 seconds that ended endedMinutesAgo, last updated updatedMinutesAgo. */
    private static void recording(int id, int statusCode, String contentUrl, double endedMinutesAgo,
            double updatedMinutesAgo) throws SQLException {
        // Status is always 3, Success in RecordingStatus, and start lies 1.5 minutes before end;
        // negative minutes put a time in the future.
        TestDatabase.insert("recording", id, "asset" + id, 3, statusCode, contentUrl,
                TestDatabase.minutesAgo(endedMinutesAgo + 1.5), TestDatabase.minutesAgo(endedMinutesAgo),
                TestDatabase.minutesAgo(updatedMinutesAgo), 1, 10);
    }

    @Test
    public void capturedRecordingsOfTheLastHour() throws SQLException {
        // A URL yields its last path segment, rec1.ts; a bare name stays as it is, null prints NA
        // and a trailing slash leaves the name empty.
        recording(1, 208, "http://origin/vod/rec1.ts", 10, 5);
        recording(2, 203, null, 10, 5);
        recording(3, 213, "rec3.ts", 10, 5);
        recording(4, 502, "http://origin/vod/", 10, 5);
        recording(5, 301, "rec5.ts", 10, 5);
        // Left out: updated two hours ago, still being recorded, a status code not listed.
        recording(6, 208, "rec6.ts", 130, 120);
        recording(7, 208, "rec7.ts", -10, 5);
        recording(8, 223, "rec8.ts", 10, 5);
        CapturedRecordingsTable table = new CapturedRecordingsTable();

        CapturedRecordingsTableUtils.updateCaptureRecordings(table);

        // The closing bracket is there because bit rate is the last printed column.
        String bitRate = "SD (Max): 3.75Mbps; HD (Max): 8.0Mbps]";
        // The 90 seconds show as 2 minutes; the fifth column maps 208, 502, 301, 203 and 213 to 1
        // through 5.
        assertEquals(Arrays.asList("[1, asset1, rec1.ts, 2, 1, " + bitRate, "[2, asset2, NA, 2, 4, " + bitRate,
                "[3, asset3, rec3.ts, 2, 5, " + bitRate, "[4, asset4, , 2, 2, " + bitRate,
                "[5, asset5, rec5.ts, 2, 3, " + bitRate), TestDatabase.rows(table));
    }

    @Test
    public void captureFailedRecordingsOfTheLastHour() throws SQLException {
        recording(1, 223, null, 10, 5);
        // Same code as recording 1 but updated two hours ago, so only asset1 remains; 502 appears
        // in the provision-failed table instead.
        recording(2, 223, null, 130, 120);
        recording(3, 502, null, 10, 5);
        CaptureFailedRecordingsTable table = new CaptureFailedRecordingsTable();

        CaptureFailedRecordingsTableUtils.updateCaptureFailedRecordings(table);

        assertEquals(Arrays.asList("[1, asset1]"), TestDatabase.rows(table));
    }

    @Test
    public void provisionFailedRecordingsOfTheLastHour() throws SQLException {
        recording(1, 502, null, 10, 5);
        recording(2, 507, null, 10, 5);
        // Both 502 and 507 count here; 507 two hours old is out, and 223 goes to capture-failed
        // instead.
        recording(3, 507, null, 130, 120);
        recording(4, 223, null, 10, 5);
        ProvisionFailedRecordingsTable table = new ProvisionFailedRecordingsTable();

        ProvisionFailedRecordingsTableUtils.updateProvisionFailedRecordings(table);

        assertEquals(Arrays.asList("[1, asset1]", "[2, asset2]"), TestDatabase.rows(table));
    }

    @Test
    public void rtcCaptureFailedRecordingsOncePerRtc() throws SQLException {
        recording(1, 223, null, 10, 5);
        recording(2, 223, null, 10, 5);
        TestDatabase.insert("rtc", 3, "rtc-c", null, 1);
        TestDatabase.insert("recording_log", 1, 3, 205);
        // An identical log row; the RTC must still appear once for recording 1.
        TestDatabase.insert("recording_log", 1, 3, 205);
        // With code 206 instead, recording 2 is expected to get no row.
        TestDatabase.insert("recording_log", 2, 3, 206);
        RtcCaptureFailedRecordingsTable table = new RtcCaptureFailedRecordingsTable();

        RTCCaptureFailedRecordingsTableUtils.updateRTCCaptureFailedRecordings(table);

        assertEquals(Arrays.asList("[1, asset1, rtc-c]"), TestDatabase.rows(table));
    }
}
