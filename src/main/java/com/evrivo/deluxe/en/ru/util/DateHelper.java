package com.evrivo.deluxe.en.ru.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Dates of trial and promo periods, stored as "yyyy.MM.dd". */
public final class DateHelper {

    private static final String FORMAT = "yyyy.MM.dd";

    private DateHelper() {
    }

    /** @return the date, or null if the text is not one in the format */
    public static Calendar parseDate(String format, String text) {
        if (text == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(text));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    /** Whole days in the span, rounded up; 0 for a span that has passed. */
    public static int daysFromMillis(long millis) {
        return millis <= 0 ? 0 : (int) ((millis + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1));
    }
}
