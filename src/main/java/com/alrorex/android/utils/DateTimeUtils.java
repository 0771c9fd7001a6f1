package com.alrorex.android.utils;

import android.content.Context;
import android.util.Log;

import com.alrorex.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Parses task times and tells the span between two of them.
 */
public class DateTimeUtils {

    private static final String TAG = DateTimeUtils.class.getSimpleName();

    /**
     * @return the date, or null when the text does not match the pattern
     */
    public static Date createDate(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing: "2021-02-30 10:00:00" gives null instead of rolling over to March.
        format.setLenient(false);
        try {
            // A null text throws NullPointerException, not ParseException, so it is not caught
            // here.
            return format.parse(text);
        } catch (ParseException e) {
            Log.e(TAG, "createDate: " + e.getMessage());
            return null;
        }
    }

    /**
     * The span from one date to the other, as days, hours and minutes.
     */
    public static String getDifference(Context context, Date from, Date to) {
        // The order of the dates does not matter. For example, 1500 minutes gives 1 day, 1 hour, 0
        // minutes.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(to.getTime() - from.getTime()));
        return context.getString(R.string.days_hours_minutes,
                minutes / (24 * 60), minutes / 60 % 24, minutes % 60);
    }
}
