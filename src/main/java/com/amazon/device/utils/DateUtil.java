package com.amazon.device.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** DateUtil: Class housing some common date calculation/manipulation functions. */
public class DateUtil {

    private DateUtil() {}

    /**
     * Return a date time string based on |date|.
     *
     * @param date The date to convert to string.
     * @return A date time string from DateFormat.getDateTimeInstance().
     */
    public static String format(Date date) {
        // A new formatter is created on each call because DateFormat instances are not
        // thread-safe. Output follows the default locale and time zone at the time of the call.
        DateFormat instance = SimpleDateFormat.getDateTimeInstance();
        return instance.format(date);
    }
}
