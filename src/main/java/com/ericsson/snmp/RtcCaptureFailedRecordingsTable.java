package com.ericsson.snmp;

/**
 * The sub-agent's RTC capture-failed recordings table.
 */
public class RtcCaptureFailedRecordingsTable extends SnmpTable {
}
