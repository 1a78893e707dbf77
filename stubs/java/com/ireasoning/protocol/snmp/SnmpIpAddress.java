/*
 * Stand-in for the SNMP agent library's IpAddress value (a commercial library that no registry serves):
 * the four octets of a dotted IPv4 address, 0.0.0.0 when none is given, printed dotted. Only the members
 * that the sub-agent calls.
 */
package com.ireasoning.protocol.snmp;

public class SnmpIpAddress {
    private final byte[] octets = new byte[4];

    public SnmpIpAddress() {
    }

    public SnmpIpAddress(String address) {
        String[] parts = address.split("\\.");
        if (parts.length != octets.length) {
            throw new IllegalArgumentException("Not a dotted IPv4 address: " + address);
        }
        for (int i = 0; i < octets.length; i++) {
            octets[i] = (byte) Integer.parseInt(parts[i]);
        }
    }

    @Override
    public String toString() {
        return (octets[0] & 0xff) + "." + (octets[1] & 0xff) + "." + (octets[2] & 0xff) + "." + (octets[3] & 0xff);
    }
}
