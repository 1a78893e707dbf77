/*
 * Finds recordings updated within the last hour whose status code is 507 or 502 and adds one row
 * per match to the given table. getProvisionFailedRecordings runs the query on a connection from
 * RcsDbUtils and copies recording_id and asset_id into holder objects.
 * updateProvisionFailedRecordings wraps each holder in a ProvisionFailedRecordingsEntry. SQL
 * errors are logged, not thrown, so the update sees only the rows read before the failure.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.ProvisionFailedRecordingsEntry;
import com.ericsson.snmp.ProvisionFailedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class which retrieves details about recordings that failed
 * provisioning & populates the "ProvisionFailedRecordings" table.
 *
 */
public class ProvisionFailedRecordingsTableUtils {

    private static final Log log = LogFactory.getLog(ProvisionFailedRecordingsTableUtils.class); 
	
    public static void updateProvisionFailedRecordings(ProvisionFailedRecordingsTable table) {

        ProvisionFailedRecordingsEntry entry = null;
    	
        // The query finishes and its resources are closed before the first row is added; an empty
        // list leaves the table untouched.
        final List<ProvisionFailedRecordings> listProvisionFailedRecordings = getProvisionFailedRecordings();
        for (final ProvisionFailedRecordings cr : listProvisionFailedRecordings) {
            entry = new ProvisionFailedRecordingsEntry(table,
                    cr.recordingId, cr.assetId);
            entry.addRow();
        }

    }

    public static List<ProvisionFailedRecordings> getProvisionFailedRecordings() {
        final List<ProvisionFailedRecordings> result = new ArrayList<ProvisionFailedRecordings>();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            conn = RcsDbUtils.getConnection();
            stmt = conn
                    .prepareStatement("select recording_id, asset_id from recording "
                            + "where update_date BETWEEN (sysdate - 1/24) and sysdate "
                            + "and (status_code = ? or status_code = ?)");

            // Both codes are matched through OR, so swapping the two bindings gives the same rows.
            stmt.setInt(1, 507);
            stmt.setInt(2, 502);

            rs = stmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    final ProvisionFailedRecordings cr = new ProvisionFailedRecordings();
                    cr.recordingId = rs.getInt("recording_id");
                    cr.assetId = rs.getString("asset_id");
                    result.add(cr);

                }
            }
        } catch (SQLException ex) {
            // Not rethrown: the returned list holds any rows collected before the exception.
            log.error("Error getting assets where provisioning failed", ex);
        } finally {
            // Runs after success or failure, so the database resources are always handed back to
            // RcsDbUtils.
            RcsDbUtils.close(conn, rs, stmt);
        }

        return result;
    }

    /**
     * One result row as read from the database, passed unchanged to the table entry.
     */
    static class ProvisionFailedRecordings {
        int recordingId;
        String assetId;
    }
}
