/*
 * A roll-call calendar that shows one month and colours its days from per-day leave counts for the
 * current class. call2 fetches those counts for the month the calendar shows, and monthCallback
 * feeds them into LeaveCalendarAdapter. call2 runs at creation, when either month arrow is tapped,
 * and when a child screen returns result 10002 or 10000. Days with counts open LeaveInfoActivity,
 * the edit menu opens CallNamesActivity for today, and the statistics button opens
 * LeaveStatisticsActivity for the month shown.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.MenuView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.CalendarBaseAdapter;
import com.ixsatia.teacherhelper.adapter.LeaveCalendarAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Leave4Month;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.widget.BaseCalendarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LeaveHomePageActivity extends BaseActivity {

    private BaseCalendarView calendarView;
    private LeaveCalendarAdapter calendarAdapter;
    /**
     * A raw map reused by every call2. It is cleared each time, so it holds only the two keys of
     * the latest request.
     */
    private Map monthParams;
    private DialogHttpCallback monthCallback;

    /**
     * Reads the year and month from calendarView at call time. The arrow listeners only call
     * call2, so the month sent is whatever the calendar reports when the listener runs.
     */
    private void call2() {
        if (monthParams == null)
            monthParams = new HashMap(2);
        else
            monthParams.clear();
        monthParams.put("dateTime", DateUtil.formatYearMonth(calendarView.getYear(), calendarView.getMonth()));
        monthParams.put("classId", UserSession.classId);

        // Sends the request through monthCallback. If this ran before onCreate assigns that field,
        // the callback would be null.
        new HttpHelper().getJson(this, "callOver/client/monthCallOver.do", monthParams, monthCallback);
    }

    @Override
    protected final int getTitleLayout() {
        return R.layout.title_leave;
    }

    @Override
    protected final void menu() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, the same convention onCreate
        // uses for the calendar.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        Intent intent = new Intent();
        intent.putExtra("day", day);
        intent.putExtra("month", month);
        intent.putExtra("year", year);
        intent.setClass(this, CallNamesActivity.class);
        // Request code 1. onActivityResult does not check the request code, so only the result
        // code matters.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both CallNamesActivity and LeaveInfoActivity reload the month. Setting
        // 10008 makes that the result this screen's own caller receives when it finishes.
        if (resultCode == 10002 || resultCode == 10000) {
            call2();
            setResult(10008);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the statistics button is handled here. Every other view id goes to the BaseActivity
        // click handling.
        if (view.getId() == R.id.activity_base_menuview_tongji) {
            Intent statistics = new Intent(this, LeaveStatisticsActivity.class);
            // The year and month passed are the ones the calendar currently shows, not today's.
            statistics.putExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_YEAR", calendarView.getYear());
            statistics.putExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_MONTH", calendarView.getMonth());
            startActivity(statistics);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_leave_home_page);
        // Hides the loading view straight after the layout is set. The month request uses its own
        // dialog callback.
        hideLoading();

        menuView.setVisibility(View.VISIBLE);
        menuView.getImageView().setImageResource(R.drawable.s_eidt_icon);

        MenuView menuView2 = (MenuView) findViewById(R.id.activity_base_menuview_tongji);
        menuView2.setVisibility(View.VISIBLE);
        menuView2.setText(R.string.statistics);
        menuView2.setOnClickListener(this);

        titleView.setText(R.string.call_the_roll);

        calendarView = (BaseCalendarView) findViewById(R.id.activity_leave_home_page_calendarview_view);
        calendarAdapter = new LeaveCalendarAdapter(getApplicationContext());
        calendarView.setAdapter(calendarAdapter);
        Calendar calendar = Calendar.getInstance();
        // Show the current month in the calendar
        BaseCalendarView currentView = calendarView;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // The calendar's adapter field is used directly. If it is null, only the date text is
        // refreshed.
        if (currentView.adapter != null) {
            currentView.adapter.setYearMonth(year, month);
            currentView.adapter.notifyDataSetChanged();
        }
        currentView.updateDateText();
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item, or a day whose confirmNum and unConfirm are both 0, opens nothing.
                Leave4Month leave4Month = (Leave4Month) parent.getAdapter().getItem(position);
                if (leave4Month != null) {
                    if (leave4Month.confirmNum != 0 || leave4Month.unConfirm != 0) {
                        Intent intent = new Intent(LeaveHomePageActivity.this, LeaveInfoActivity.class);
                        // The date is taken from calendarAdapter's day info at the same position,
                        // not from the Leave4Month item.
                        CalendarBaseAdapter.DayInfo item = calendarAdapter.getDayInfo(position);
                        intent.putExtra("year", item.year);
                        intent.putExtra("month", item.month);
                        intent.putExtra("day", item.day);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        //设置前一月和后一月切换按钮点击事件
        View.OnClickListener yearAndMonthClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call2();
            }
        };
        calendarView.setLeftClick(yearAndMonthClickListener);
        calendarView.setRightClick(yearAndMonthClickListener);
        // Every failure path calls setMonths(null), which clears the counts: a null result,
        // another code, null data, a parse exception or onError.
        monthCallback = new DialogHttpCallback(this, true, true) {
            @Override
            public final void onSuccess(String body, Call call, Response response) {
                super.onSuccess(body, call, response);
                ApiResult result = ResponseParser.parseResponse(body);
                if (result != null && result.code == 10000 && result.data != null) {
                    String monthText;
                    try {
                        // The data is cast to JSONObject. A failed cast, a missing "list" or a bad
                        // Gson parse all land in the catch below.
                        monthText = ((JSONObject) result.data).getString("list");
                        // An empty "list" string clears the counts instead of being parsed.
                        if (TextUtils.isEmpty(monthText)) {
                            calendarAdapter.setMonths(null);
                        } else {
                            Gson gson = new Gson();
                            List<Leave4Month> months = gson.fromJson(monthText, new TypeToken<List<Leave4Month>>() {
                            }.getType());
                            calendarAdapter.setMonths(months);
                        }
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                        calendarAdapter.setMonths(null);
                    }
                } else {
                    calendarAdapter.setMonths(null);
                }
            }

            @Override
            public final void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                calendarAdapter.setMonths(null);
            }
        };
        // Runs last, after monthCallback is assigned and the calendar is set to the current month.
        // An earlier call would send a null callback.
        call2();
    }
}
