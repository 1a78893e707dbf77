package com.ericsson.snmp;

/**
 * The sub-agent's RM table.
 */
public class RmTable extends SnmpTable {
}
