package com.ericsson.snmp;

/**
 * The sub-agent's capture-failed recordings table.
 */
public class CaptureFailedRecordingsTable extends SnmpTable {
}
