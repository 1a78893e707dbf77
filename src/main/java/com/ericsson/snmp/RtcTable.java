package com.ericsson.snmp;

/**
 * The sub-agent's RTC table.
 */
public class RtcTable extends SnmpTable {
}
