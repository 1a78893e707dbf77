/*
 * Each constant carries a fixed code from 1 to 6; compare stored values with getIntValue, not
 * ordinal, which starts at 0 and would be off by one.
 */
package com.tandbergtv.tstv.rcs.util;

/**
 * Constants shared with the recording database.
 */
public class RCSConstants {

    /**
     * The status of a recording, as the recording table stores it.
     */
    public enum RecordingStatus {
        Scheduled(1), Current(2), Success(3), Failed(4), Deleted(5), PartialSuccess(6);

        private final int intValue;

        RecordingStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
