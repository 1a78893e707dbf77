/*
 * Four columns, rtcId, name, address and state, printed in that order once addRow attaches the
 * row.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpIpAddress;

/**
 * A row of the RTC table.
 */
public class RtcEntry extends SnmpEntry {

    public RtcEntry(RtcTable table, int rtcId, String name, SnmpIpAddress address, int state) {
        super(table, rtcId, name, address, state);
    }
}
