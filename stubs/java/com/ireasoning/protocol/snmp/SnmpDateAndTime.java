/*
 * Stand-in for the SNMP agent library's DateAndTime value (a commercial library that no registry serves):
 * the RFC 2579 octets of a calendar's time in the calendar's own zone, printed by the display hint
 * 2d-1d-1d,1d:1d:1d.1d,1a1d:1d. Only the members that the sub-agent calls.
 */
package com.ireasoning.protocol.snmp;

import java.util.Calendar;

public class SnmpDateAndTime {
    private final byte[] octets;

    public SnmpDateAndTime(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int offsetMinutes = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
        int[] fields = { year >> 8, year, cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
                cal.get(Calendar.MILLISECOND) / 100, offsetMinutes < 0 ? '-' : '+', Math.abs(offsetMinutes) / 60,
                Math.abs(offsetMinutes) % 60 };
        octets = new byte[fields.length];
        for (int i = 0; i < fields.length; i++) {
            octets[i] = (byte) fields[i];
        }
    }

    private int octet(int i) {
        return octets[i] & 0xff;
    }

    @Override
    public String toString() {
        return String.format("%d-%d-%d,%d:%d:%d.%d,%c%d:%d", (octet(0) << 8) | octet(1), octet(2), octet(3),
                octet(4), octet(5), octet(6), octet(7), (char) octet(8), octet(9), octet(10));
    }
}
