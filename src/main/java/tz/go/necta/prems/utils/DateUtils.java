package tz.go.necta.prems.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String READABLE_FORMAT = "dd MMM yyyy";

    /**
     * Shows a date or timestamp from the server or the local store ("yyyy-MM-dd", optionally
     * followed by a time) as, for example, "05 Mar 2008". Text that does not start with such a
     * date is returned as it is.
     */
    public static String formatToReadable(String date) {
        if (date == null) return null;
        try {
            Date parsed = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
            return new SimpleDateFormat(READABLE_FORMAT, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Writes a day as "yyyy-MM-dd". The date picker hands over the chosen day as midnight UTC, so
     * the day is read in UTC.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Reads back what formatDate writes, as midnight UTC of that day, the form the date picker
     * takes as its selection. Text it cannot read gives the current time.
     */
    public static long getTimeInMills(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss", the form of transfer and reservation times.
     */
    public static String formatTimeStamp(Date date) {
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(date);
    }
}
