package com.ericsson.snmp;

/**
 * The sub-agent's EPG ingest table.
 */
public class EpgTable extends SnmpTable {
}
