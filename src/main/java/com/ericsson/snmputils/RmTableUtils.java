/*
 * Builds the rows of an SNMP table that lists every RM not marked deleted, with its address,
 * state, type and per-status recording counts. getRmDetails runs one query that counts recordings
 * for each RM through its RTC pools, converts the raw state and type into the numbers the table
 * uses, and returns one holder per RM. updateRmDetails then resolves each stored address to a
 * numeric IPv4 string where needed and adds one table entry per holder. Errors in the query are
 * logged and leave a shorter or empty list.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.RmEntry;
import com.ericsson.snmp.RmTable;
import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.tandbergtv.tstv.rcs.util.RCSConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.net.util.IPAddressUtil;

/**
 * Rm Table Utils.
 */
public class RmTableUtils {
	private static final Log log = LogFactory.getLog(RmTableUtils.class);

	/**
	 * One RM row with its state and type already converted to table numbers and seven recording
	 * counts taken from the query.
	 */
	static class RmDetails {
		int rm_id;
		String name;
		String ip_address;
		int state;
		int rm_type;
		int pendingRecordings;
		int capturingRecordings;
		int provisioningRecordings;
		int completedRecordings;
		int failedRecordings;
		int deletedRecordings;
		int partialRecordings;
	}

	/**
	 * Method to add the RmDetails from Database to the table.
	 * 
	 * @param table
	 *            RmTable
	 */
	public static void updateRmDetails(RmTable table) {
		RmEntry entry = null;
		String ipAddr = null;
		for (RmDetails cr : getRmDetails()) {
			/*
			 * if the address is not an IPv4 literal, resolve it and use
			 * its host address
			 */
			ipAddr = cr.ip_address;
			// Anything that is not a dotted IPv4 literal, such as a hostname, goes through
			// InetAddress.getByName, which can mean one lookup per row. A name that doesn't
			// resolve gives 0.0.0.0, as an RTC with no address does, and the next RMs still follow.
			try {
				if (!IPAddressUtil.isIPv4LiteralAddress(ipAddr)) {
					ipAddr = InetAddress.getByName(ipAddr).getHostAddress();
				}
			} catch (UnknownHostException e) {
				log.error("Could not resolve the address of RM " + cr.name, e);
				ipAddr = null;
			}

			// A null address, left by a failed lookup, becomes a no-argument SnmpIpAddress so the
			// row is still added.
			entry = new RmEntry(table, cr.rm_id, cr.name,
					ipAddr == null ? new SnmpIpAddress() : new SnmpIpAddress(ipAddr), cr.state, cr.rm_type,
					1, "", cr.pendingRecordings,
					cr.capturingRecordings, cr.provisioningRecordings,
					cr.completedRecordings, cr.failedRecordings,
					cr.deletedRecordings, cr.partialRecordings);
			entry.addRow();
		}
	}

	/**
	 * Method to get the RmDetails from Database.
	 * 
	 * @return List of RmDetails
	 */
	public static List<RmDetails> getRmDetails() {
		List<RmDetails> result = new ArrayList<RmDetails>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = RcsDbUtils.getConnection();
			// Each count is a correlated subquery joined through rtc_pool on rm.rm_id, so a
			// recording is counted for the RM that owns its pool; RMs with is_deleted other than 0
			// are left out.
			stmt = conn
					.prepareStatement("select rm_id, name, ip_address, rm_type, operational_state,"
							+ " (select count(r.recording_id) from recording r, rtc_pool rp "
							+ "where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as pendingRecordings,"
							+ " (select count(r.recording_id) from recording r, rtc_pool rp "
							+ "where r.status = ? and r.status_code != ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as capturingRecordings,"
							+ " (select count(r.recording_id) from recording r, rtc_pool rp "
							+ "where r.status = ? and r.status_code = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as provisioningRecordings,"
							+ " (select count(r.recording_id) from recording r, rtc_pool rp "
							+ "where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as completedRecordings,"
							+ " (select count(r.recording_id) from recording r, rtc_pool rp "
							+ "where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as failedRecordings,"
							+ " (select count(r.recording_id) from recording r, rtc_pool rp "
							+ "where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as deletedRecordings,"
							+ " (select count(r.recording_id) from recording r, rtc_pool rp"
							+ " where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as partialRecordings"
							+ " from rm where rm.is_deleted=0");
			// Parameters must follow the order of the placeholders: Scheduled, then Current with
			// 207 twice, then Success, Failed, Deleted and PartialSuccess.
			stmt.setInt(1, RCSConstants.RecordingStatus.Scheduled.getIntValue());
			stmt.setInt(2, RCSConstants.RecordingStatus.Current.getIntValue());
			// Current recordings are split by status code 207: the capturing count takes those
			// whose code is not 207 and the provisioning count those whose code is 207. A row with
			// a NULL status_code matches neither comparison in SQL.
			stmt.setInt(3, 207);
			stmt.setInt(4, RCSConstants.RecordingStatus.Current.getIntValue());
			stmt.setInt(5, 207);
			stmt.setInt(6, RCSConstants.RecordingStatus.Success.getIntValue());
			stmt.setInt(7, RCSConstants.RecordingStatus.Failed.getIntValue());
			stmt.setInt(8, RCSConstants.RecordingStatus.Deleted.getIntValue());
			stmt.setInt(9,
					RCSConstants.RecordingStatus.PartialSuccess.getIntValue());
			rs = stmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					// 3 is kept only when reading the column throws.
					int state = 3;
					try {
						state = rs.getInt("operational_state");
					} catch (SQLException e) {
						// keep the default state if the column can't be read
					}
					// JDBC getInt returns 0 for SQL NULL, so both a 0 and a NULL state become 2; a
					// state of 1 stays 1.
					state = state == 0 ? 2
							: state;
					// The match ignores case, so "cmi-abr" gives 5; any text not listed keeps 1,
					// the same number as ETV.
					int rm_type = 1;
					if (rs.getString("rm_type").equalsIgnoreCase("ETV")) {
						rm_type = 1;
					} else if (rs.getString("rm_type").equalsIgnoreCase("ISA")) {
						rm_type = 2;
					} else if (rs.getString("rm_type").equalsIgnoreCase("L2V")) {
						rm_type = 3;
					} else if (rs.getString("rm_type").equalsIgnoreCase("CMI")) {
						rm_type = 4;
					} else if (rs.getString("rm_type")
							.equalsIgnoreCase("CMI-ABR")) {
						rm_type = 5;
					}
					RmDetails cr = new RmDetails();
					cr.rm_id = rs.getInt("rm_id");
					cr.name = rs.getString("name");
					cr.ip_address = rs.getString("ip_address");
					cr.state = state;
					cr.rm_type = rm_type;
					cr.pendingRecordings = rs.getInt("pendingRecordings");
					cr.capturingRecordings = rs.getInt("capturingRecordings");
					cr.provisioningRecordings = rs
							.getInt("provisioningRecordings");
					cr.completedRecordings = rs.getInt("completedRecordings");
					cr.failedRecordings = rs.getInt("failedRecordings");
					cr.deletedRecordings = rs.getInt("deletedRecordings");
					cr.partialRecordings = rs.getInt("partialRecordings");
					result.add(cr);
				}
			}
		} catch (SQLException ex) {
			// The list may already hold the RMs read before the error, and those are returned.
			log.error("Could not get RM details", ex);
		} finally {
			RcsDbUtils.close(conn, rs, stmt);
		}
		return result;
	}

}
