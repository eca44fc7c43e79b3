/*
 * Turns the plugin's date-time texts into Calendars.
 */
package com.torrario.ad.util;

import com.torrario.ad.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class DateTimeUtil {

    /**
     * Reads a time written in Constants.DATE_TIME_PATTERN, in the device's time zone.
     */
    public static Calendar toCalendar(String text) throws ParseException {
        // A null text also throws ParseException, so callers handle one exception for both a
        // missing and a malformed date.
        if (text == null)
            throw new ParseException("no date", 0);
        Calendar calendar = Calendar.getInstance();
        // A fixed Locale.US keeps parsing the same whatever the device's language.
        calendar.setTime(new SimpleDateFormat(Constants.DATE_TIME_PATTERN, Locale.US).parse(text));
        return calendar;
    }
}
