/*
 * Writes the picked date into the fragment's dateText, formatted in the SDK locale as weekday,
 * full month name, two-digit day and year.
 */
package com.helpshift.support.conversation;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.helpshift.common.time.DateFormatter;
import com.helpshift.util.SdkContext;

import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final ConversationReplyBinder fragment;

    DatePickerListener(ConversationReplyBinder fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        // DatePicker and Calendar both count months from zero, so monthOfYear passes through
        // unchanged. The time fields keep the current time.
        calendar.set(year, monthOfYear, dayOfMonth);

        String formatString = DateFormatter.create("EEEE, MMMM dd, yyyy", SdkContext.getCore().getLocaleProvider().getLocale()).format(calendar.getTime());
        fragment.dateText.setText(formatString);
    }
}
