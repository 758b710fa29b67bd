/*
 * A month calendar view. It inflates a layout with a date header, previous and next buttons, a row
 * of seven weekday labels and a GridView of days, and delegates the month data to a
 * CalendarBaseAdapter. The buttons move the adapter a month back or forward, refresh the grid and
 * the header text, then call any outside click listener. setAdapter must be called before month
 * navigation changes anything; without an adapter, year and month read as 0.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.CalendarBaseAdapter;

/**
 * 日历视图
 */
public class BaseCalendarView extends LinearLayout implements
        android.view.View.OnClickListener {

    private Context context;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    public CalendarBaseAdapter adapter;
    /**
     * 顶部一行中文星期一到星期日
     */
    private TextView[] weekDayViews = new TextView[7];
    private GridView gridView;
    private TextView dateText;

    /**
     * With SUNDAY at 1 this is 0, so the header starts at index 0 of the week string array.
     */
    private int firstDayOfWeek = WeekDay.SUNDAY - 1;

    public BaseCalendarView(Context context) {
        super(context);
        init(context);
    }

    public BaseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_base_calendar, this, true);

        /* 绑定头部组件 */
        dateText = (TextView) findViewById(R.id.view_base_calendar_tv_date);
        findViewById(R.id.view_base_calendar_iv_left).setOnClickListener(this);
        findViewById(R.id.view_base_calendar_iv_right).setOnClickListener(this);
        /* 填充基本数据 */
        LinearLayout weekHead = (LinearLayout) findViewById(R.id.view_base_calendar_group_head);

        // The label views are created and added before fillWeekHeader runs, because it writes into
        // each of them.
        for (int i = 0; i < weekDayViews.length; i++) {
            TextView weekView = new TextView(this.context);
            weekView.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1));
            weekView.setGravity(Gravity.CENTER);
            weekDayViews[i] = weekView;
            weekHead.addView(weekView);
        }
        fillWeekHeader();
        gridView = (GridView) findViewById(R.id.view_base_calendar_gv_view);
    }

    private void fillWeekHeader() {
        String week[] = context.getResources().getStringArray(R.array.week);
        /**
         * 保证星期从星期天开始摆放
         */
        for (int i = 0; i < weekDayViews.length; i++) {
            // Shadows the field, and the sum is wrapped by the array length. Example with a
            // 7-entry array: a start of 0 puts entry i in column i, while a start of 1 would put
            // entry 0 in the last column.
            int firstDayOfWeek = this.firstDayOfWeek + i;
            final int idx = firstDayOfWeek % week.length;
            weekDayViews[i].setText(week[idx]);
            // Entries 0 and 6 of the array get the accent color, and the rest are white.
            if (idx == 0 || idx == 6){
                weekDayViews[i].setTextColor(Color.parseColor("#C54A6C"));
            }else
                weekDayViews[i].setTextColor(Color.WHITE);

        }
    }

    /**
     * 天数常量类
     */
    public static final class WeekDay {
        public static final int SUNDAY = 1;
        public static final int MONDAY = 2;
        public static final int TUESDAY = 3;
        public static final int WEDNESDAY = 4;
        public static final int THURSDAY = 5;
        public static final int FRIDAY = 6;
        public static final int SATURDAY = 7;
        private static final int[] WEEK_DAYS = new int[]{SUNDAY, MONDAY,
                TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};
    }

    public final void updateDateText() {
        // The year is passed before the month to the R.string.date_format pattern.
        dateText.setText(String.format(getContext().getString(R.string.date_format),getYear(),getMonth()));
    }

    public int getMonth() {
        // Returns 0 when no adapter is set.
        return adapter != null ? adapter.getMonth() : 0;
    }

    public int getYear() {
        return adapter != null ? adapter.getYear() : 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_base_calendar_iv_left: {
                if (adapter != null) {
                    adapter.previousMonth();
                    adapter.notifyDataSetChanged();
                }
                // The header is refreshed even without an adapter, then showing year and month 0.
                // The outside listener runs only after the adapter has moved.
                updateDateText();
                if (leftClickListener != null)
                    leftClickListener.onClick(v);
                break;
            }
            case R.id.view_base_calendar_iv_right: {
                if (adapter != null) {
                    adapter.nextMonth();
                    adapter.notifyDataSetChanged();
                }
                updateDateText();
                if (rightClickListener != null)
                    rightClickListener.onClick(v);
                break;
            }
        }
    }

    public void setAdapter(CalendarBaseAdapter adapter) {
        // The field is public, but only this setter also binds the grid, so assigning the field
        // directly leaves the grid unchanged.
        this.adapter = adapter;
        gridView.setAdapter(this.adapter);
    }

    /**
     * 左侧时间按钮的监听
     */
    public void setLeftClick(View.OnClickListener listener) {
        leftClickListener = listener;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Item clicks go straight to the grid, so positions are the adapter's cell positions.
        gridView.setOnItemClickListener(onItemClickListener);
    }
    /**
     * 右侧时间按钮的监听
     */
    public void setRightClick(View.OnClickListener listener) {
        rightClickListener = listener;
    }
}
