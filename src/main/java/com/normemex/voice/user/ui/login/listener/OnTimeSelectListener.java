/*
 * Callback for a time picker that hands over the chosen Date together with a View.
 */
package com.normemex.voice.user.ui.login.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}
