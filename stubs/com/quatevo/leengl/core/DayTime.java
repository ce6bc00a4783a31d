// Stand-in for the maker's GL engine: a time of day in milliseconds since midnight.
package com.quatevo.leengl.core;

import java.util.Calendar;

public class DayTime {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final long millis;

    private DayTime(long millis) {
        this.millis = millis;
    }

    public static DayTime empty() {
        return new DayTime(-1);
    }

    public static DayTime now() {
        Calendar c = Calendar.getInstance();
        return new DayTime(((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60
                + c.get(Calendar.SECOND)) * 1000 + c.get(Calendar.MILLISECOND));
    }

    public boolean isUnset() {
        return millis < 0;
    }

    public long getMillisOfDay() {
        return millis;
    }

    /** Milliseconds from start to end, going past midnight when end is earlier in the day. */
    public static long between(DayTime end, DayTime start) {
        return ((end.millis - start.millis) % DAY + DAY) % DAY;
    }

    /** Whether this time lies from start to end; a range may pass midnight. */
    public boolean isWithin(DayTime start, DayTime end, boolean inclusive) {
        long length = between(end, start);
        long offset = between(this, start);
        return inclusive ? offset <= length : offset > 0 && offset < length;
    }
}
