/* Stand-in for the codbking date-picker dialog (obfuscated setters), which no registry serves: a framework DatePicker in a dialog. */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a framework DatePicker that allows dates from yearLimit years back up to today. The type
 * passed to l is ignored, so only year, month and day can ever be picked. This differs from the
 * codbking dialog, whose DateType can also add hour and minute wheels or show only hour and
 * minute.
 */
public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private String title;
    private String format = "yyyy-MM-dd";
    private Date startDate = new Date();
    private c changeListener;
    private d sureListener;
    private TextView message;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** How many years before today can be picked. */
    public void m(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /** The title. */
    public void k(String title) {
        this.title = title;
    }

    /** The picker type; only year-month-day is shown. */
    public void l(DateType type) {
    }

    /** The format the chosen date is shown in. */
    public void g(String format) {
        this.format = format;
    }

    /** The date shown first. */
    public void j(Date date) {
        this.startDate = date;
    }

    public void h(c listener) {
        this.changeListener = listener;
    }

    public void i(d listener) {
        this.sureListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(getContext());
        DatePicker picker = new DatePicker(getContext());
        Calendar min = Calendar.getInstance();
        picker.setMaxDate(min.getTimeInMillis());
        min.add(Calendar.YEAR, -yearLimit);
        picker.setMinDate(min.getTimeInMillis());
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        showDate(start.getTime());
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    Date date = toDate(year, month, day);
                    showDate(date);
                    if (changeListener != null) changeListener.a(date);
                });
        Button sure = new Button(getContext());
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> {
            dismiss();
            if (sureListener != null) {
                sureListener.a(toDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
            }
        });
        root.addView(message);
        root.addView(picker);
        root.addView(sure);
        setContentView(root);
    }

    private void showDate(Date date) {
        message.setText(new SimpleDateFormat(format, Locale.getDefault()).format(date));
    }

    private static Date toDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
