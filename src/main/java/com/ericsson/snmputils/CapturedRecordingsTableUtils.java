/*
 * Collects recordings updated in the last hour whose adjusted end time has passed and whose status
 * code is one of ten bound values, then adds one row per recording to the given table. The query
 * joins recording to schedule on schedule_id and schedule to rm_lineup on station_id, and it
 * computes each recording's length in minutes. Each result row is converted into a holder. The
 * status code maps to one of the provisioning constants, the SD and HD maximum bitrates become a
 * single Mbps text, and the file name is cut from the content URL. SQL errors are logged and the
 * rows read so far are returned.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.CapturedRecordingsEntry;
import com.ericsson.snmp.CapturedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class which retrieves details about captured recordings
 * and populates the "CaptureRecordings" table.
 *
 */
public class CapturedRecordingsTableUtils {

    private static final Log log = LogFactory.getLog(CapturedRecordingsTableUtils.class); 

    /**
     * These values are stored as provisioningStatus in each entry; UNKNOWN covers any status code
     * without an explicit case.
     */
    private static final int SUCCESSFUL = 1;
    private static final int FAILED = 2;
    private static final int UNKNOWN = 3;
    private static final int INPROGRESS = 4;
    private static final int PARTIAL = 5;

    public static void updateCaptureRecordings(CapturedRecordingsTable table) {

        // The whole list is read and the connection closed before any table row is added.
        final List<CapturedRecordings> listCaptureRecordings = getCapturedRecordings();
        for (final CapturedRecordings cr : listCaptureRecordings) {
            final CapturedRecordingsEntry entry = new CapturedRecordingsEntry(table, cr.recordingId, cr.assetId,
                    cr.recordingFileName, cr.minutes, cr.provisioningStatus, cr.bitRate);
            entry.addRow();
        }
    }

    public static List<CapturedRecordings> getCapturedRecordings() {
        final List<CapturedRecordings> result = new ArrayList<CapturedRecordings>();

        PreparedStatement stmt = null;
        Connection conn = null;
        ResultSet rs = null;

        try {
            conn = RcsDbUtils.getConnection();

            // The minutes column formats each adjusted time with to_char and parses it back with
            // to_date, which drops sub-second parts. It takes the epoch seconds of their
            // difference, divides by 60 and rounds. Example: start 10:00:00 and end 10:29:40 give
            // 1780 seconds, 29.67, rounded to 30.
            stmt = conn.prepareStatement(
                    "select r.recording_id, r.asset_id, r.status_code, r.content_url, "
                            + "round("
                            + "  to_number(extract(EPOCH from "
                            + "      to_date(to_char(r.adjusted_end_time, 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS') "
                            + "     -to_date(to_char(r.adjusted_start_time, 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS')"
                            + "  ))/60) minutes, "
                            + "rl.sd_max_bitrate, rl.hd_max_bitrate "
                            + "from rm_lineup rl, recording r, schedule s "
                            + "where r.update_date BETWEEN (sysdate - 1/24) and sysdate " //within last hour
                            + "and r.adjusted_end_time <= sysdate "
                            + "and r.schedule_id = s.schedule_id and s.station_id = rl.station_id "
                            + "and (r.status_code = ? or r.status_code = ? or r.status_code = ? "
                            + "or r.status_code = ? or r.status_code = ? or r.status_code = ? "
                            + "or r.status_code = ? or r.status_code = ? or r.status_code = ? "
                            + "or r.status_code = ?)");

            // The ten placeholders are joined by OR, so the order in which the codes are bound
            // does not change the result.
            stmt.setInt(1, 203);
            stmt.setInt(2, 207);
            stmt.setInt(3, 208);
            stmt.setInt(4, 209);
            stmt.setInt(5, 210);
            stmt.setInt(6, 211);
            stmt.setInt(7, 301);
            stmt.setInt(8, 502);
            stmt.setInt(9, 507);
            stmt.setInt(10, 213);

            rs = stmt.executeQuery();

            // The switch has a default branch, so every row overwrites this value and none carries
            // over from the previous row.
            int provisioningStatus = UNKNOWN;
            while (rs.next()) {
                final int statusCode = rs.getInt("status_code");
                // 301 is selected by the query but has no case here, so those rows map to UNKNOWN.
                switch (statusCode) {
                case 203:
                case 207:
                case 209:
                case 210:
                    provisioningStatus = INPROGRESS;
                    break;
                case 208:
                case 211:
                    provisioningStatus = SUCCESSFUL;
                    break;
                case 213:
                    provisioningStatus = PARTIAL;
                    break;
                case 502:
                case 507:
                    provisioningStatus = FAILED;
                    break;
                default:
                    provisioningStatus = UNKNOWN;
                    break;
                }

                // Divides by one million to express the value in Mbps, for example 3750000 becomes
                // 3.75 and gives "SD (Max): 3.75Mbps". JDBC getFloat returns 0 for SQL NULL, which
                // shows as 0.0.
                final float sdBitrate = rs.getFloat("sd_max_bitrate") / 1000000f;
                final float hdBitrate = rs.getFloat("hd_max_bitrate") / 1000000f;
                final String bitRate = "SD (Max): " + sdBitrate + "Mbps; HD (Max): " + hdBitrate + "Mbps";

                final String contentUrl = rs.getString("content_url");
                String recordingFileName = "NA";

                if (contentUrl != null) {
                    int fileNameSeparatorIndex = contentUrl.lastIndexOf("/");
                    recordingFileName = contentUrl.substring(fileNameSeparatorIndex + 1);
                }

                final CapturedRecordings cr = new CapturedRecordings();
                cr.recordingId = rs.getInt("recording_id");
                cr.assetId = rs.getString("asset_id");
                cr.recordingFileName = recordingFileName;//content url
                // Reads the rounded duration computed in the query; a NULL duration, for example
                // from a missing adjusted time, reads as 0.
                cr.minutes = rs.getInt("minutes");
                cr.provisioningStatus = provisioningStatus;
                cr.bitRate = bitRate;

                result.add(cr);
            }
        } catch (SQLException ex) {
            // The error is only logged, so callers cannot tell a failed query from an empty hour
            // and receive any rows collected before the failure.
            log.error("Error getting Captured Recordings", ex);
        } finally {
            // Releases the connection, result set and statement on every path, including after a
            // failure partway through the loop.
            RcsDbUtils.close(conn, rs, stmt);
        }

        return result;
    }

    /**
     * Carries one converted row from getCapturedRecordings to the CapturedRecordingsEntry
     * constructor.
     */
    static class CapturedRecordings {
        int recordingId;
        String assetId;
        String recordingFileName;
        int minutes;
        int provisioningStatus;
        String bitRate;
    }

}
