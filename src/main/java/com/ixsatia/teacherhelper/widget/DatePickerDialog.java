/*
 * Shows three wheels for year, month and day and reports the picked date to an OnDateSetListener
 * when the confirm button is clicked. The constructor splits the initial date (today when empty)
 * on "-" into the year, month and day fields, then initYears fills the year wheel and calls
 * initMonths, which calls initDays. Each wheel's listener stores its value and reruns the chain
 * below it, so the month and day lists always fit the chosen year and month. With limitToToday,
 * months and days after today are left out.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvibex.baselibrary.util.DateUtil;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.WheelStringAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import su.bridefen.WheelView;

public final class DatePickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Calendar length of the current month, before limitToToday cuts the day list.
     */
    private int daysInMonth;
    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;
    private WheelStringAdapter yearAdapter;
    private WheelStringAdapter monthAdapter;
    private WheelStringAdapter dayAdapter;
    private String initialDate = "";
    /**
     * Rebuilds months and then days, because the month range and February's length both depend on
     * the year.
     */
    private su.bridefen.a_2 yearListener = new su.bridefen.a_2() {
        @Override
        public void a(int index) {
            year = Integer.parseInt(years.get(index));
            initMonths();
        }
    };
    /**
     * Rebuilds the day list, since its length depends on the month.
     */
    private su.bridefen.a_2 monthListener = new su.bridefen.a_2() {
        @Override
        public void a(int index) {
            month = Integer.parseInt(months.get(index));
            initDays();
        }
    };
    private su.bridefen.a_2 dayListener = new su.bridefen.a_2() {
        @Override
        public void a(int index) {
            day = Integer.parseInt(days.get(index));
        }
    };
    private Context context;
    OnDateSetListener listener;
    // when set, no date after today is offered
    private boolean limitToToday;
    private ViewGroup yearGroup;
    private ViewGroup monthGroup;
    public ViewGroup dayGroup;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private int year;
    private int month;
    private int day;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * First year offered; the year list runs from here up to the current year.
     */
    private int minYear;

    public DatePickerDialog(Context context, OnDateSetListener listener, String initialDate, boolean limitToToday) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.limitToToday = limitToToday;
        this.initialDate = initialDate;
        setContentView(R.layout.d_datepicker);
        findViewById(R.id.d_picker_btn_cancel).setOnClickListener(this);
        findViewById(R.id.d_picker_btn_sure).setOnClickListener(this);
        yearGroup = (ViewGroup) findViewById(R.id.d_wheel_vg_year);
        monthGroup = (ViewGroup) findViewById(R.id.d_wheel_vg_month);
        dayGroup = (ViewGroup) findViewById(R.id.d_wheel_vg_day);
        yearWheel = (WheelView) findViewById(R.id.d_wheel_year);
        monthWheel = (WheelView) findViewById(R.id.d_wheel_month);
        dayWheel = (WheelView) findViewById(R.id.d_wheel_day);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        yearWheel.a(yearListener);
        monthWheel.a(monthListener);
        dayWheel.a(dayListener);
        if (TextUtils.isEmpty(this.initialDate)) {
            this.initialDate = DateUtil.today();
        }
        // The initial date needs three numeric parts in year, month, day order, or the constructor
        // throws.
        String[] parts = this.initialDate.split("-");
        year = Integer.valueOf(parts[0]);
        month = Integer.valueOf(parts[1]);
        day = Integer.valueOf(parts[2]);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches the 1 to 12 used by the month wheel.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        minYear = 1900;
        initYears();
    }

    private void initYears() {
        years = new ArrayList<>();
        // Index i holds the year minYear + i, so there are currentYear - 1899 entries.
        for (int y = this.minYear; y <= currentYear; y++) {
            years.add(String.valueOf(y));
        }
        yearAdapter = new WheelStringAdapter(years);
        yearWheel.setAdapter(yearAdapter);
        // No later year is listed, so a later initial year is pulled back to the current year,
        // whether or not limitToToday is set.
        if (year > currentYear) {
            year = currentYear;
        }
        // Finds the wheel item for year; when the year is not in the list, the first item is
        // selected.
        int index = 0;
        while (true) {
            if (index >= years.size()) {
                index = 0;
                break;
            }
            if (String.valueOf(year).equals(years.get(index))) {
                break;
            }
            index++;
        }
        yearWheel.setCurrentItem(index);
        initMonths();
    }

    private void initMonths() {
        int m = 1;
        months = new ArrayList<>();
        // In the current year with limitToToday, months stop at the current month.
        if (limitToToday && year == currentYear) {
            for (; m <= currentMonth; m++) {
                months.add(String.valueOf(m));
            }
        } else {
            for (; m <= 12; m++) {
                months.add(String.valueOf(m));
            }
        }
        monthAdapter = new WheelStringAdapter(months);
        monthWheel.setAdapter(monthAdapter);
        // A month past the last offered month is pulled back to it.
        if (month > months.size()) {
            month = months.size();
        }
        // Months are 1-based and start at item 0, so month 5 selects item 4.
        monthWheel.setCurrentItem(month - 1);
        initDays();
    }

    private void initDays() {
        days = new ArrayList<>();
        int year = this.year;
        int dayCount;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayCount = 31;
                break;
            case 2:
                // Gregorian leap rule: 1900 gives 28 days and 2000 gives 29.
                dayCount = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayCount = 30;
                break;
            // A month outside 1 to 12 gives an empty day wheel.
            default:
                dayCount = 0;
                break;
        }
        daysInMonth = dayCount;
        // In the current month with limitToToday, days stop at today.
        if (limitToToday && this.year == currentYear && month == currentMonth) {
            for (int d = 1; d <= currentDay; d++) {
                days.add(String.valueOf(d));
            }
        } else {
            for (int d = 1; d <= daysInMonth; d++) {
                days.add(String.valueOf(d));
            }
        }
        dayAdapter = new WheelStringAdapter(days);
        dayWheel.setAdapter(dayAdapter);
        // A day past the list resets to 1 instead of the last day: day 31 in a 30-day month
        // becomes day 1, item 0.
        if (this.day > days.size()) {
            this.day = 1;
        }
        dayWheel.setCurrentItem(this.day - 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.d_picker_btn_cancel:
                dismiss();
                break;
            // Reports the fields as the wheels last set them, month from 1 to 12.
            case R.id.d_picker_btn_sure:
                if (listener != null) {
                    listener.onDateSet(year, month, day);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.transpant_bg);
        WindowManager.LayoutParams params = window.getAttributes();
        // 85% of the screen width, for example 1080 px gives 918.
        params.width = (int) (context.getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        super.show();
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }
}
