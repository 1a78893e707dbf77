/*
 * Subclass constructors fix the column order and the table; the row stays out of that table until
 * addRow is called.
 */
package com.ericsson.snmp;

import java.util.Arrays;

/**
 * A row of a sub-agent table: its columns in the order of its constructor, printed as they are.
 */
public class SnmpEntry {
    private final SnmpTable table;
    private final Object[] columns;

    SnmpEntry(SnmpTable table, Object... columns) {
        this.table = table;
        this.columns = columns;
    }

    /**
     * Appends this row to its table.
     */
    public void addRow() {
        // Calling it twice lists the same row twice, since the table's list keeps duplicates.
        table.addRow(this);
    }

    @Override
    public String toString() {
        return Arrays.toString(columns);
    }
}
