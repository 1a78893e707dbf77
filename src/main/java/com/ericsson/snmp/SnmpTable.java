/*
 * Rows live in one ArrayList filled through SnmpEntry.addRow and emptied by clear; getRows returns
 * that list itself, not a copy.
 */
package com.ericsson.snmp;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the sub-agent: its rows in the order they were added. It prints its name, then a row a line.
 */
public class SnmpTable {
    private final List<SnmpEntry> rows = new ArrayList<SnmpEntry>();

    void addRow(SnmpEntry row) {
        rows.add(row);
    }

    public List<SnmpEntry> getRows() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public void clear() {
        rows.clear();
    }

    @Override
    public String toString() {
        // getSimpleName names the subclass, such as RtcTable, so an empty table prints only that
        // name.
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        for (SnmpEntry row : rows) {
            text.append(System.lineSeparator()).append("  ").append(row);
        }
        return text.toString();
    }
}
