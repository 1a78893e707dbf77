/*
 * Six columns in constructor order, recording id through bit rate, which also fixes their printed
 * order; addRow attaches the row.
 */
package com.ericsson.snmp;

/**
 * A row of the captured recordings table.
 */
public class CapturedRecordingsEntry extends SnmpEntry {

    public CapturedRecordingsEntry(CapturedRecordingsTable table, int recordingId, String assetId, String fileName,
            int minutes, int provisioningStatus, String bitRate) {
        super(table, recordingId, assetId, fileName, minutes, provisioningStatus, bitRate);
    }
}
