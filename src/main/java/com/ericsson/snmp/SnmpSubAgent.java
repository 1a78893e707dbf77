/*
 * Control runs from main into refresh, which hands each table to its utility class; the tables
 * array decides which tables are cleared and in what order they print, and tests read the fields
 * directly after refresh.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.CaptureFailedRecordingsTableUtils;
import com.ericsson.snmputils.CapturedRecordingsTableUtils;
import com.ericsson.snmputils.EpgTableUtils;
import com.ericsson.snmputils.Messages;
import com.ericsson.snmputils.ProvisionFailedRecordingsTableUtils;
import com.ericsson.snmputils.RTCCaptureFailedRecordingsTableUtils;
import com.ericsson.snmputils.RmTableUtils;
import com.ericsson.snmputils.RtcTableUtils;

/**
 * The sub-agent's start: loads the settings, creates the seven tables once, then refreshes them from the
 * recording database every refreshInterval seconds and prints every table after each refresh.
 */
public class SnmpSubAgent {
    final EpgTable epgTable = new EpgTable();
    final RmTable rmTable = new RmTable();
    final RtcTable rtcTable = new RtcTable();
    final CapturedRecordingsTable capturedRecordingsTable = new CapturedRecordingsTable();
    final CaptureFailedRecordingsTable captureFailedRecordingsTable = new CaptureFailedRecordingsTable();
    final ProvisionFailedRecordingsTable provisionFailedRecordingsTable = new ProvisionFailedRecordingsTable();
    final RtcCaptureFailedRecordingsTable rtcCaptureFailedRecordingsTable = new RtcCaptureFailedRecordingsTable();
    /**
     * Must list every table field: one left out would still be filled by refresh but never cleared
     * or printed, so its rows would pile up pass after pass.
     */
    final SnmpTable[] tables = { epgTable, rmTable, rtcTable, capturedRecordingsTable, captureFailedRecordingsTable,
            provisionFailedRecordingsTable, rtcCaptureFailedRecordingsTable };

    /**
     * EpgTableUtils appends only the log entries not yet in its table, so that table keeps its rows; the other
     * six are filled anew.
     */
    void refresh() {
        // Clearing finishes before any update, so each refilled table holds only this pass's rows;
        // identity comparison suffices because epgTable is the array's own element.
        for (SnmpTable table : tables) {
            if (table != epgTable)
                table.clear();
        }
        EpgTableUtils.updateEpgDetails(epgTable);
        RmTableUtils.updateRmDetails(rmTable);
        RtcTableUtils.updateRtcDetails(rtcTable);
        CapturedRecordingsTableUtils.updateCaptureRecordings(capturedRecordingsTable);
        CaptureFailedRecordingsTableUtils.updateCaptureFailedRecordings(captureFailedRecordingsTable);
        ProvisionFailedRecordingsTableUtils.updateProvisionFailedRecordings(provisionFailedRecordingsTable);
        RTCCaptureFailedRecordingsTableUtils.updateRTCCaptureFailedRecordings(rtcCaptureFailedRecordingsTable);
    }

    public static void main(String[] args) throws InterruptedException {
        Messages.init();
        System.out.println("RCS SnmpSubAgent " + Messages.getVersionProperty("version") + " started");
        SnmpSubAgent agent = new SnmpSubAgent();
        while (true) {
            // Nothing catches here, so an unchecked exception from refresh ends the loop and main.
            agent.refresh();
            for (SnmpTable table : agent.tables) {
                System.out.println(table);
            }
            // In seconds and read again each pass; the 1000L makes the product a long, so 10 waits
            // 10000 ms without int overflow for large values, and a negative value makes sleep
            // throw IllegalArgumentException.
            Thread.sleep(Messages.getPropertyAsInt("refreshInterval") * 1000L);
        }
    }
}
