/*
 * Two columns, recording id then asset id; the row joins its table only when addRow runs.
 */
package com.ericsson.snmp;

/**
 * A row of the provision-failed recordings table.
 */
public class ProvisionFailedRecordingsEntry extends SnmpEntry {

    public ProvisionFailedRecordingsEntry(ProvisionFailedRecordingsTable table, int recordingId, String assetId) {
        super(table, recordingId, assetId);
    }
}
