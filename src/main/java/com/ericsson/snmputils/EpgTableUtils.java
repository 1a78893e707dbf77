package com.ericsson.snmputils;

import com.ericsson.snmp.EpgEntry;
import com.ericsson.snmp.EpgTable;
import com.ireasoning.protocol.snmp.SnmpDateAndTime;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.Trigger;

/**
 * Class to query the database and get EPG details.
 *
 */
public class EpgTableUtils {
    private static final Log log = LogFactory.getLog(EpgTableUtils.class);

    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    private static final int UNKNOWN = 3;
    private static final String CRON_EXPRESSION = "0/{0} 0/{1} 0/{2} * * ?";

    /**
     * Appends one row for each EPG ingest summary log entry not yet in the table. The existing N
     * rows are taken to be the first N log entries in update_date order, so the query must keep
     * that ordering.
     */
    public static void updateEpgDetails(EpgTable table) {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        EpgEntry entry = null;

        try {
            DateFormat df = new SimpleDateFormat("MM-dd-yyyy'T'HH:mm:ss");
            conn = RcsDbUtils.getConnection();

            int freq = getEpgFrequency();

            // A scrollable result set is required so absolute() can skip rows already present in
            // the table.
            stmt = conn.prepareStatement("select description from alarm_activitylog where description like 'EPG Ingest Summary%' order by update_date",
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery();

            if (rs != null) {

                // Get the row_count present in the table.
                final int tableRowCount = table.getRowCount();
                // The next row's index is row_count + 1; if the row_count > 0 then set the pointer
                //to the next row, which contains the details for the next EPG run.
                int index = tableRowCount + 1;
                if (tableRowCount > 0) {
                    // Puts the cursor on row N so that the next() below reads row N+1.
                    rs.absolute(tableRowCount);
                }

                // Go thru the rs and create data for all the rows & finally add rows
                // in the table entry object.
                while (rs.next()) {
                    // Per-row defaults. Absent or empty fields leave an empty source, UNKNOWN
                    // status, 0 days and null times.
                    String source = "";
                    int status = UNKNOWN;
                    int days = 0;
                    SnmpDateAndTime epgIngestDateTime = null;
                    SnmpDateAndTime nextEpgIngestDateTime = null;
                    Calendar calEpgIngestDateTime = null;
                    TimeZone tz = null;
                    String description = rs.getString("description");
                    log.debug("EPG Summary - " + description);
                    // Split the description string using ';'
                    String[] array = description.split(";");

                    // Fields are split on ';' and the value is the text after the last '|'.
                    // Position alone decides meaning: 0 is source, 2 is ingest date/time, 3 is
                    // status, 5 is last scheduled end time, and the rest are ignored. A field with
                    // no '|' or nothing after it is skipped.
                    for (int i = 0; i < array.length; i++) {
                        String value = null;
                        int fieldSeparator = array[i].lastIndexOf("|");

                        // Get value only if fieldseparator (|) is not -1 and
                        // length is > (fieldSeparator + 1).
                        if (fieldSeparator != -1 && array[i].length() > (fieldSeparator + 1)) {
                            value = array[i].substring(fieldSeparator + 1);
                        } else
                            continue; // If condition does not match, condition
                                      // will go to
                                      // next value of i.

                        // Populate the item & value respectively.
                        switch (i) {
                        case 0:
                            source = value;
                            break;
                        case 2:
                            try {
                                if (value.trim().equals(""))
                                    break;
                                // The value is a date in df's pattern, then a space, then a time
                                // zone ID; the part after the last space is the zone.
                                int tzSep = value.lastIndexOf(" ");
                                // df parses in the written zone, which the calendar reports in too.
                                tz = TimeZone.getTimeZone(value.substring(tzSep + 1));
                                df.setTimeZone(tz);
                                Date d = df.parse(value.substring(0, tzSep));
                                calEpgIngestDateTime = Calendar.getInstance();
                                calEpgIngestDateTime.setTimeZone(tz);
                                calEpgIngestDateTime.setTime(d);
                                epgIngestDateTime = new SnmpDateAndTime(calEpgIngestDateTime);
                            } catch (ParseException e) {
                                log.error(e);
                            }
                            break;
                        case 3:
                            if (value.equalsIgnoreCase("Failed")) {
                                status = FAILED;
                            } else if (value.equalsIgnoreCase("Succeeded")) {
                                status = SUCCESS;
                            } else {
                                status = UNKNOWN;
                            }
                            break;
                        case 5:
                            try {
                                // Depends on field 3 coming before field 5, so status is already
                                // set. Days are computed only for succeeded runs.
                                if (status == SUCCESS && !value.trim().equals("")) {
                                    int tzSep = value.lastIndexOf(" ");
                                    tz = TimeZone.getTimeZone(value.substring(tzSep + 1));
                                    df.setTimeZone(tz);
                                    Date d = df.parse(value.substring(0, tzSep));
                                    Calendar calScheduleDateTime = Calendar.getInstance();
                                    calScheduleDateTime.setTimeZone(tz);
                                    calScheduleDateTime.setTime(d);

                                    if (calEpgIngestDateTime == null) { // If or
                                                                        // Epg
                                                                        // Ingest
                                                                        // Summary
                                                                        // Updates
                                                                        // has
                                                                        // Last
                                                                        // Scheduled
                                                                        // End
                                                                        // Time
                                                                        // but
                                                                        // no
                                                                        // Epg
                                                                        // Ingest
                                                                        // Date/Time.
                                        calEpgIngestDateTime = Calendar.getInstance();
                                        // Without an ingest time, the schedule time stands in for
                                        // it, so days comes out as 0.
                                        calEpgIngestDateTime.setTimeZone(tz);
                                        calEpgIngestDateTime.setTime(d);
                                    }

                                    // Calculate the difference between
                                    // lastScheduledEndTime (calScheduleDateTime
                                    // and EPGIngest Date/Time
                                    // (calEpgIngestDateTime) in days
                                    days = diffInDays(calEpgIngestDateTime, calScheduleDateTime);

                                }
                            } catch (ParseException e) {
                                log.error(e);
                            }
                            break;
                        default:
                            break;
                        }
                    }

                    // The next ingest time is only computed when an ingest time is known;
                    // otherwise it stays null.
                    if (calEpgIngestDateTime != null) {

                        nextEpgIngestDateTime = getNextEpgIngestDateTime(freq, calEpgIngestDateTime);

                    }
                    // Add each row in the table.
                    entry = new EpgEntry(table, index++, source, epgIngestDateTime, status, days,
                            nextEpgIngestDateTime);
                    entry.addRow();
                }

            }
        } catch (SQLException ex) {
            log.error("Could not get EPG details", ex);
        } finally {
            RcsDbUtils.close(conn, rs, stmt);
        }

    }

    /**
     * Returns the whole days by which the schedule time is later than the ingest time, truncated;
     * e.g. 36 hours gives 1. Returns 0 when the schedule time is not later.
     */
    private static int diffInDays(Calendar calEpgIngestDateTime, Calendar calScheduleDateTime) {

        long epgIngestTime = calEpgIngestDateTime.getTimeInMillis();
        long scheduleTime = calScheduleDateTime.getTimeInMillis();

        if (scheduleTime > epgIngestTime) {
            long diff = scheduleTime - epgIngestTime;
            // convert diff to days. 1000 ms = 1 sec,
            // 86400 - no. of secs in a day
            diff = diff / (1000 * 86400);
            return (int) diff;
        }
        return 0;

    }

    /**
     * Returns the smallest epg_read_frequency across providers, used as seconds when building the
     * cron schedule. Returns 0 when there is no row, the value is NULL or the query fails.
     */
    private static int getEpgFrequency() {
        int freq = 0;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            conn = RcsDbUtils.getConnection();
            stmt = conn.prepareStatement("select min(epg_read_frequency) frequency from epg_provider_config");
            rs = stmt.executeQuery();

            if (rs != null) {
                if (rs.next()) {
                    freq = rs.getInt("frequency");
                }
            }
        } catch (SQLException e) {
            log.error("Could not retrieve the EPG Frequency" + e);
        } finally {
            RcsDbUtils.close(conn, rs, stmt);
        }

        return freq;

    }

    /**
     * Returns the first fire time after the ingest time of a cron schedule built from freq, in the
     * ingest calendar's zone. If freq is 0 or the trigger cannot be built or evaluated, the
     * current time is returned instead.
     */
    private static SnmpDateAndTime getNextEpgIngestDateTime(int freq, Calendar calEpgIngestDateTime) {
        // Now create a cron trigger using freq &
        // get the next getFireTimeAfter.
        // Default result, kept when anything below throws.
        SnmpDateAndTime nextEpgTime = new SnmpDateAndTime(Calendar.getInstance());
        try {
            if (freq == 0)
                throw new Exception("EPG Read Frequency as 0 is not acceptable");
            // Splits freq seconds into hours, minutes and seconds. For example, 5400 gives 1, 30
            // and 0, so "0/0 0/30 0/1 * * ?" becomes "0 0/30 0/1 * * ?" after the replacements
            // below.
            int hours = freq / 3600;
            freq = freq % 3600;
            int minutes = freq / 60;
            int seconds = freq % 60;
            String cronExpression = MessageFormat.format(CRON_EXPRESSION, seconds, minutes, hours);
            // If the above crontab format is used for hours = 0 & minutes > 0. The generated crontab looks like below.
            // 0/2 0/5 0/0 * * ?
            // The above cron is invalid.
            // Correct format to be generated
            // 0/2 0/5 * * * ?
            // For hours = 0 & minutes = 0 the loop runs twice, e.g. 0/2 0/0 0/0 * * ? becomes 0/2 * * * * ?
            while (cronExpression.indexOf("0/0 *") >= 0) {
                cronExpression = cronExpression.replaceFirst("0/0 \\*", "* *");
            }
            // Any remaining zero interval (seconds or minutes = 0 with a larger unit set) becomes a plain 0.
            // e.g. 0/0 0/2 0/1 * * ? becomes 0 0/2 0/1 * * ?
            cronExpression = cronExpression.replace("0/0", "0");
            Trigger trigger = new CronTrigger("Dummy", "DEFAULT", cronExpression);
            Date d = trigger.getFireTimeAfter(calEpgIngestDateTime.getTime());
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(calEpgIngestDateTime.getTimeZone());
            cal.setTime(d);
            nextEpgTime = new SnmpDateAndTime(cal);
        } catch (Exception ex) {
            log.error("Could not create trigger for getting the next EPG Ingest time: " + ex);
        }
        return nextEpgTime;
    }
}
