package com.ericsson.snmp;

/**
 * The sub-agent's captured recordings table.
 */
public class CapturedRecordingsTable extends SnmpTable {
}
