/*
 * Shows the platform date dialog, opening at 1 January 2002 and capped at today, and hands the
 * chosen day to the listener as a Date.
 */
package com.normemex.voice.user.util;

import android.app.DatePickerDialog;
import android.content.Context;

import com.normemex.voice.user.ui.login.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Picks a birthday (starting at 2002-01-01). */
public final class DatePickerUtils {
    private DatePickerUtils() {
    }

    public static void showDatePicker(Context context, OnTimeSelectListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Only year, month and day are replaced, so the Date keeps the current time of day;
            // month is zero-based, like the initial 0 for January.
            picked.set(year, month, day);
            listener.onTimeSelected(picked.getTime(), view);
        }, 2002, 0, 1);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
