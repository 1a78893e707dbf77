/*
 * Two columns, recording id then asset id; the row joins its table only when addRow runs.
 */
package com.ericsson.snmp;

/**
 * A row of the capture-failed recordings table.
 */
public class CaptureFailedRecordingsEntry extends SnmpEntry {

    public CaptureFailedRecordingsEntry(CaptureFailedRecordingsTable table, int recordingId, String assetId) {
        super(table, recordingId, assetId);
    }
}
