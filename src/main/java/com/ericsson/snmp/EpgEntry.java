/*
 * Six columns from index to next ingest time; a null time prints as null, since SnmpEntry prints
 * columns through Arrays.toString.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDateAndTime;

/**
 * A row of the EPG ingest table.
 */
public class EpgEntry extends SnmpEntry {

    public EpgEntry(EpgTable table, int index, String source, SnmpDateAndTime ingestDateTime, int status, int days,
            SnmpDateAndTime nextIngestDateTime) {
        super(table, index, source, ingestDateTime, status, days, nextIngestDateTime);
    }
}
