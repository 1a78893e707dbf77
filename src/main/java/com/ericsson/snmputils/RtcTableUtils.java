/*
 * Copies every RTC row from the database into an SNMP table, one entry per RTC with its id, name,
 * address and state. getRtcDetails reads and converts the rows, and updateRtcDetails adds them to
 * the table in the order the query returns them. On a database error the list is cut short or
 * empty.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.RtcEntry;
import com.ericsson.snmp.RtcTable;
import com.ireasoning.protocol.snmp.SnmpIpAddress;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Rtc Table Utils.
 */
public class RtcTableUtils {
	private static final Log log = LogFactory.getLog(RtcTableUtils.class);

	/**
	 * The address is already wrapped as an SnmpIpAddress here, unlike the RM holder, which keeps a
	 * string.
	 */
	static class RtcDetails {
		int rtc_id;
		String name;
		SnmpIpAddress rtcIP;
		int state;
	}

	/**
	 * Method to add the RtcDetails from Database to the table.
	 * 
	 * @param table
	 *            RtcTable
	 */
	public static void updateRtcDetails(RtcTable table) {
		RtcEntry entry = null;
		// Nothing is removed; an empty list leaves the table unchanged.
		for (RtcDetails cr : getRtcDetails()) {

			entry = new RtcEntry(table, cr.rtc_id, cr.name, cr.rtcIP, cr.state);
			entry.addRow();
		}

	}

	/**
	 * Method to get RtcDetails from Database.
	 * 
	 * @return List of RtcDetails
	 */
	public static List<RtcDetails> getRtcDetails() {
		List<RtcDetails> result = new ArrayList<RtcDetails>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = RcsDbUtils.getConnection();
			stmt = conn
					.prepareStatement("select rtc.rtc_id, rtc.name, rtc.host_ip_address, rtc.operational_state"
							+ " from rtc");
			rs = stmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					int state = 3;
					try {
						state = rs.getInt("operational_state");
					} catch (SQLException e) {
						// keep the default state if the column can't be read
					}
					// Same state rule as for RMs: getInt returns 0 for NULL, so 0 or NULL becomes
					// 2, and 3 stays only if reading the column throws.
					state = state == 0 ? 2
							: state;

					SnmpIpAddress rtcIP = null;
					String rtcHostIpAddr = rs.getString("host_ip_address");
					// A NULL address gives a no-argument SnmpIpAddress instead of failing the row.
					if (rtcHostIpAddr != null) {
						rtcIP = new SnmpIpAddress(rtcHostIpAddr);
					} else {
						rtcIP = new SnmpIpAddress();
					}

					RtcDetails cr = new RtcDetails();
					cr.rtc_id = rs.getInt("rtc_id");
					cr.name = rs.getString("name");
					cr.rtcIP = rtcIP;
					cr.state = state;
					result.add(cr);
				}
			}
		} catch (SQLException ex) {
			// Rows read before the error are still returned.
			log.error("Could not get RTC details", ex);
		} finally {
			RcsDbUtils.close(conn, rs, stmt);
		}
		return result;
	}

}
