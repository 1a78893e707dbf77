/*
 * Three columns, recording id, asset id and rtcName, printed in that order once addRow attaches
 * the row.
 */
package com.ericsson.snmp;

/**
 * A row of the RTC capture-failed recordings table.
 */
public class RTCCaptureFailedRecordingsEntry extends SnmpEntry {

    public RTCCaptureFailedRecordingsEntry(RtcCaptureFailedRecordingsTable table, int recordingId, String assetId,
            String rtcName) {
        super(table, recordingId, assetId, rtcName);
    }
}
