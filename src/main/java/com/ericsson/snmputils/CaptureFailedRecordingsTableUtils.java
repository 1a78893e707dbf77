/*
 * Finds recordings updated within the last hour whose status code is 223 and adds one row per
 * match to the given table. getCapturedFailedRecordings runs the query on a connection from
 * RcsDbUtils and copies each row's recording_id and asset_id into a small holder object.
 * updateCaptureFailedRecordings turns each holder into a CaptureFailedRecordingsEntry. A database
 * error is logged rather than thrown, so the caller gets whatever rows were read before it,
 * possibly none.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.CaptureFailedRecordingsEntry;
import com.ericsson.snmp.CaptureFailedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class which retrieves details about recordings that fail
 * to capture & populates the "captureFailedRecordings" table.
 *
 */
public class CaptureFailedRecordingsTableUtils {

    private static final Log log = LogFactory.getLog(CaptureFailedRecordingsTableUtils.class);

    public static void updateCaptureFailedRecordings(CaptureFailedRecordingsTable table) {

        CaptureFailedRecordingsEntry entry = null;

        // Each query result becomes one entry; an empty result list adds no rows.
        for (CapturedFailedRecordings cr : getCapturedFailedRecordings()) {
            entry = new CaptureFailedRecordingsEntry(table, cr.recordingId, cr.assetId);
            entry.addRow();
        }

    }

    public static List<CapturedFailedRecordings> getCapturedFailedRecordings() {
        List<CapturedFailedRecordings> result = new ArrayList<CapturedFailedRecordings>();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            conn = RcsDbUtils.getConnection();
            stmt = conn.prepareStatement("select recording_id, asset_id from recording " +
            		"where update_date BETWEEN (sysdate - 1/24) and sysdate " + // within last hour
                    "and status_code = ?");

            // Binds the single placeholder, so only rows with exactly this status code are
            // returned.
            stmt.setInt(1, 223);

            rs = stmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {

                    CapturedFailedRecordings cr = new CapturedFailedRecordings();
                    cr.recordingId = rs.getInt("recording_id");
                    cr.assetId = rs.getString("asset_id");
                    result.add(cr);

                }
            }
        } catch (SQLException ex) {
            // The exception is not rethrown: the list keeps any rows added before the failure and
            // is still returned.
            log.error("Error getting Assets where capture failed", ex);
        } finally {
            // Runs on both the success and error paths, so the connection, result set and
            // statement are released even when the query fails.
            RcsDbUtils.close(conn, rs, stmt);
        }

        return result;
    }


    /**
     * Holds one query row between the database read and the table update.
     */
    static class CapturedFailedRecordings {
        int recordingId;
        String assetId;
    }


}
