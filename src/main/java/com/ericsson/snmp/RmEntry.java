/*
 * Fourteen columns in fixed order: rmId, name, address, state, rmType, column7, column8, then
 * seven recording counts from pending to partial. Reordering the parameters changes the printed
 * row that tests compare as text.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpIpAddress;

/**
 * A row of the RM table: the RM and its recordings counted per status.
 */
public class RmEntry extends SnmpEntry {

    public RmEntry(RmTable table, int rmId, String name, SnmpIpAddress address, int state, int rmType, int column7,
            String column8, int pendingRecordings, int capturingRecordings, int provisioningRecordings,
            int completedRecordings, int failedRecordings, int deletedRecordings, int partialRecordings) {
        super(table, rmId, name, address, state, rmType, column7, column8, pendingRecordings, capturingRecordings,
                provisioningRecordings, completedRecordings, failedRecordings, deletedRecordings, partialRecordings);
    }
}
