/*
 * Reads the recordings whose capture failed on an RTC from the database and adds each one as a row
 * to an SNMP table. getRTCCaptureFailedRecordings runs one query and copies every result row into
 * a small holder object; updateRTCCaptureFailedRecordings walks that list and turns each holder
 * into a table entry. A database error yields an empty or partial list, so fewer rows are added.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.RTCCaptureFailedRecordingsEntry;
import com.ericsson.snmp.RtcCaptureFailedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RTCCaptureFailedRecordingsTableUtils {

	private static final Log log = LogFactory
			.getLog(RTCCaptureFailedRecordingsTableUtils.class);

	/**
	 * Plain holder for one query row, filled by getRTCCaptureFailedRecordings and read once by
	 * updateRTCCaptureFailedRecordings.
	 */
	static class RTCCaptureFailedRecordings {
		int recordingId;
		String assetId;
		String name;
	}

	/**
	 * Method to add the RTC Capture Failed Recordings from Database to the
	 * table.
	 * 
	 * @param table
	 *            RtcCaptureFailedRecordingsTable
	 */
	public static void updateRTCCaptureFailedRecordings(
			RtcCaptureFailedRecordingsTable table) {

		RTCCaptureFailedRecordingsEntry entry = null;
		// Rows are only added here; an empty result leaves the table as it was.
		for (RTCCaptureFailedRecordings cr : getRTCCaptureFailedRecordings()) {

			entry = new RTCCaptureFailedRecordingsEntry(table, cr.recordingId,
					cr.assetId, cr.name);
			entry.addRow();
		}

	}

	/**
	 * Method to get RTC Capture Failed Recordings from Database.
	 * 
	 * @return List of RTCCaptureFailedRecordings
	 */
	public static List<RTCCaptureFailedRecordings> getRTCCaptureFailedRecordings() {
		List<RTCCaptureFailedRecordings> result = new ArrayList<RTCCaptureFailedRecordings>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = RcsDbUtils.getConnection();
			// Because of distinct, a recording logged as failed several times on one RTC gives one
			// row, but the same recording failing on two RTCs gives two rows that differ only in
			// name.
			stmt = conn
					.prepareStatement("select distinct reclog.recording_id, rec.asset_id, rtc.name from recording_log reclog, "
							+ "rtc rtc, recording rec  "
							+ "where reclog.sub_component_status = ? and reclog.sub_component_id=rtc.rtc_id and reclog.recording_id= rec.recording_id ");
			// sub component status code for a failed capture
			stmt.setInt(1, 205);
			rs = stmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					RTCCaptureFailedRecordings cr = new RTCCaptureFailedRecordings();
					cr.recordingId = rs.getInt("recording_id");
					cr.assetId = rs.getString("asset_id");
					cr.name = rs.getString("name");
					result.add(cr);
				}
			}
		} catch (SQLException ex) {
			// Rows read before the error stay in the list and are still returned.
			log.error("Error getting Assets where capture failed", ex);
		} finally {
			// Runs on success and on failure, so the connection, result set and statement are
			// released either way.
			RcsDbUtils.close(conn, rs, stmt);
		}
		return result;
	}

}
