/*
 * Shows per-child absence statistics for one month of the current class and lets the user step to
 * another month or pick one. year and month (0-based, Calendar style) are the shared state:
 * onCreate seeds them from the intent or today, and each arrow or picker change updates them,
 * refreshes the date label, then calls loadStatistics to request that month's data for the list.
 * Tapping a row opens StatisticsInfoActivity for that child and month.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.StatisticsAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Statistics;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.widget.DatePickerDialog;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LeaveStatisticsActivity extends BaseActivity {

    private PullToRefreshListView listView;

    private StatisticsAdapter adapter;
    private ListResponseCallback statisticsCallback;
    private Map requestParams;

    /**
     * 日期
     */
    private TextView dateView;
    private DatePickerDialog datePickerDialog;

    /**
     * month is 0-based here; it is shown and sent as month + 1.
     */
    int year, month;
    Calendar calendar;

    /**
     * Copies the calendar back into the fields, which lets the arrow handlers pick up a year
     * change from lenient rollover.
     */
    private void syncDateFromCalendar() {
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
    }

    final void updateDateText() {
        dateView.setText(String.format(getString(R.string.date_format), year, month + 1));
    }

    final void loadStatistics() {
        // Reused and never cleared; both keys are overwritten on every load.
        if (requestParams == null) {
            requestParams = new HashMap(2);
        }
        //设定时间
        requestParams.put("dateTime", DateUtil.formatYearMonth(year, month + 1));
        //设定班级
        requestParams.put("classId", UserSession.classId);

        if (statisticsCallback == null) {
            // Built once with the list view, adapter and Statistics as element type, then reused
            // for every month.
            statisticsCallback = new ListResponseCallback<Statistics, ListView>(this, true, listView, adapter, Statistics.class) {

            };
        }
        statisticsCallback.pageMode = 10022;
        new HttpHelper().getJson(this, "callOver/client/getAbsenceNum.do", requestParams, statisticsCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_base_calendar_iv_left:
                // Calendar is lenient, so month 0 minus 1 rolls to month 11 of the previous year;
                // resyncing picks up both the month and the year.
                calendar.set(year, month - 1, 1);
                syncDateFromCalendar();
                updateDateText();
                loadStatistics();
                break;
            case R.id.view_base_calendar_tv_date:
                if (datePickerDialog == null) {

                    datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public final void onDateSet(int year, int month, int day) {
                            LeaveStatisticsActivity.this.year = year;
                            LeaveStatisticsActivity.this.month = month - 1;
                            // The picker's month is stored minus 1, as 0-based. Day 0 puts the
                            // calendar on the last day of the previous month, but the arrows
                            // rebuild it from year and month, so that day is never read.
                            calendar.set(LeaveStatisticsActivity.this.year, LeaveStatisticsActivity.this.month, 0);
                            updateDateText();
                            loadStatistics();
                        }
                    }, "", false);
                    // Hides the day column once, when the dialog is first created; later shows
                    // reuse the same dialog.
                    datePickerDialog.dayGroup.setVisibility(View.GONE);
                }
                datePickerDialog.show();
                break;
            case R.id.view_base_calendar_iv_right:
                // Month 11 plus 1 rolls to month 0 of the next year.
                calendar.set(year, month + 1, 1);
                syncDateFromCalendar();
                updateDateText();
                loadStatistics();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_leave_statistics);
        titleView.setText(R.string.statistics);
        hideLoading();

        dateView = (TextView) findViewById(R.id.view_base_calendar_tv_date);
        dateView.setOnClickListener(this);
        findViewById(R.id.view_base_calendar_iv_left).setOnClickListener(this);
        findViewById(R.id.view_base_calendar_iv_right).setOnClickListener(this);


        listView = (PullToRefreshListView) findViewById(R.id.a_leave_statistics_plv_lv);
        ListView lv = listView.getRefreshableView();


        adapter = new StatisticsAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped; other rows read the Statistics at position - 1 and pass
                // its childId with the year and the month as 1-based.
                if (position != 0) {
                    Statistics s = (Statistics) parent.getItemAtPosition(position - 1);
                    Intent intent = new Intent(LeaveStatisticsActivity.this, StatisticsInfoActivity.class);
                    intent.putExtra("com.ixsatia.teacherhelper.StatisticsInfoActivity.ARG_ID", s.childId);
                    intent.putExtra("com.ixsatia.teacherhelper.StatisticsInfoActivity.ARG_YEAR", year);
                    intent.putExtra("com.ixsatia.teacherhelper.StatisticsInfoActivity.ARG_MONTH", month + 1);
                    startActivity(intent);
                }
            }
        });
        calendar = Calendar.getInstance();
        Intent intent = getIntent();
        year = intent.getIntExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_YEAR", -1);
        // The extra is 1-based, so a missing value of -1 becomes -2 here; if either extra is
        // missing, both fields come from today.
        month = intent.getIntExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_MONTH", -1) - 1;

        if (year == -1 || month == -2)
            syncDateFromCalendar();

        updateDateText();
        loadStatistics();
    }
}
