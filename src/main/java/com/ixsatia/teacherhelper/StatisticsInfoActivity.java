/*
 * Shows one child's absence details for a single month in a pull-to-refresh list. The year, month
 * and child id come from the launching intent, with the current year and month as defaults. They
 * seed both the adapter and the request parameters, and one list callback fills the adapter from
 * the response to the single request sent at the end of onCreate.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.ixsatia.teacherhelper.adapter.StatisticsInfoAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.StatisticsInfo;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StatisticsInfoActivity extends BaseActivity {
    /**
     * 考勤月份
     */
    public static final String ARG_MONTH = "com.ixsatia.teacherhelper.StatisticsInfoActivity.ARG_MONTH";
    /**
     * 考勤年份
     */
    public static final String ARG_YEAR = "com.ixsatia.teacherhelper.StatisticsInfoActivity.ARG_YEAR";
    /**
     * 标示ID
     */
    public static final String ARG_ID = "com.ixsatia.teacherhelper.StatisticsInfoActivity.ARG_ID";
    private int year;
    private int month;
    private String childId;
    private Map params;
    private ListResponseCallback<StatisticsInfo, ListView> loader;
    private PullToRefreshListView refreshListView;
    private StatisticsInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_statistics_info);
        titleView.setText(R.string.absenteeism_info);

        Calendar cal = Calendar.getInstance();
        Intent intent = getIntent();
        year = intent.getIntExtra(ARG_YEAR, cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so one is added to get a 1-based month: in March the
        // field is 2 and the default becomes 3.
        month = intent.getIntExtra(ARG_MONTH, cal.get(Calendar.MONTH) + 1);
        // This has no default, so a missing extra leaves childId null in the parameters.
        childId = intent.getStringExtra(ARG_ID);

        refreshListView = (PullToRefreshListView) findViewById(R.id.a_leave_statistics_info_plv_lv);
        ListView listView = refreshListView.getRefreshableView();
        adapter = new StatisticsInfoAdapter(this, year, month);

        listView.setAdapter(adapter);
        if (params == null) {
            params = new HashMap(2);
        }
        params.put("childId", childId);
        // The adapter and the date parameter use the same year and month, so the list and the
        // request refer to the same period.
        params.put("date", DateUtil.formatYearMonth(year, month));

        if (loader == null) {
            loader = new ListResponseCallback<StatisticsInfo, ListView>(this, true, refreshListView, adapter, StatisticsInfo.class) {

            };
        }
        // The page mode is set before the request goes out, so the callback already has it when
        // the response arrives.
        loader.pageMode = 10022;
        HttpHelper.getJson(this, "callOver/client/getAbsenceDetails.do", params, loader);

    }
}
