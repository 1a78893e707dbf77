package com.ericsson.snmp;

/**
 * The sub-agent's provision-failed recordings table.
 */
public class ProvisionFailedRecordingsTable extends SnmpTable {
}
