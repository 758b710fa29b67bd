/*
 * Lays out one month as a grid of week rows for a calendar view, leaving getItem and getView to
 * subclasses. setYearMonth fixes the month and moves tempCalendar back to the date of cell 0.
 * getCount sizes the grid from the leading offset and the month length. getDayInfo turns a cell
 * position into a date, month flags, a weekend flag, a text color and a today flag. Every
 * getDayInfo call refills and returns the same DayInfo object, so a caller must read it before
 * calling again.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.widget.BaseCalendarView;

import java.util.Calendar;

public abstract class CalendarBaseAdapter extends BaseAdapter {
	/**
	 * Read only inside setYearMonth, so changing this or weekStart takes effect at the next
	 * setYearMonth call; the constructor has already run one with the defaults.
	 */
	protected boolean startOnMonday = false;
	protected boolean fixedSixRows = false;

	protected int weekStart = BaseCalendarView.WeekDay.SUNDAY - 1;

	protected int year;
	/**
	 * Zero-based like Calendar.MONTH; getMonth adds one back.
	 */
	protected int month;

	protected int daysInMonth;

	protected int todayYear;
	protected int todayMonth;
	protected int todayDay;

	private int currentMonthWeekendColor;
	private int otherMonthWeekendColor;
	private int otherMonthWorkdayColor;
	private DayInfo dayCache;
	private Calendar displayCalendar;
	/**
	 * 1号 的星期几
	 */
	private int firstDayOffset;
	private Calendar today;

	public CalendarBaseAdapter(Context context) {
		currentMonthWeekendColor = context.getResources().getColor(R.color.calendar_this_month_sunday_text_color);
		otherMonthWeekendColor = context.getResources().getColor(R.color.calendar_not_this_month_sunday_text_color);
		otherMonthWorkdayColor = context.getResources().getColor(R.color.calendar_not_this_month_workday_text_color);

		displayCalendar = Calendar.getInstance();
		tempCalendar = Calendar.getInstance();
		int y = displayCalendar.get(Calendar.YEAR);
		int m = displayCalendar.get(Calendar.MONTH) + 1;

		setYearMonth(y, m);
	}

	public final int getYear() {
		return year;
	}

	public final DayInfo getDayInfo(int position) {
		if (dayCache == null)
			dayCache = new DayInfo();
		// The cached object comes back on every call, so the month flags start cleared.
		dayCache.inPreviousMonth = dayCache.inNextMonth = false;

		// Cells before firstDayOffset show the end of the previous month, the next daysInMonth
		// cells show this month, and the rest show the next month; with offset 3 and 30 days, this
		// month fills cells 3 to 32.
		if (position < firstDayOffset) {
			// 本月第一个星期前的前一月
			dayCache.inPreviousMonth = true;
			dayCache.inCurrentMonth = false;
		} else if ((position >= firstDayOffset) && (position < (firstDayOffset + daysInMonth))) {
			// 本月
			dayCache.inCurrentMonth = true;
		} else {
			// 不是本月
			dayCache.inNextMonth = true;
			dayCache.inCurrentMonth = false;
		}
		// Columns 0 and 6 of each seven-cell row count as the weekend, whatever day the grid
		// starts on.
		if (position % 7 == 6 || position % 7 == 0) {
			// 星期六与星期日
			dayCache.isWeekend = true;
			if (dayCache.inCurrentMonth) {
				dayCache.textColor = currentMonthWeekendColor;
			} else {
				dayCache.textColor = otherMonthWorkdayColor;
			}
		} else {
			// 工作日
			dayCache.isWeekend = false;
			if (dayCache.inCurrentMonth) {
				dayCache.textColor = Color.BLACK;
			} else {
				dayCache.textColor = otherMonthWeekendColor;
			}
		}

		if (displayCalendar == null) {
			displayCalendar = Calendar.getInstance();
		}

		// tempCalendar holds the date of cell 0; stepping forward by position and back again
		// afterwards leaves it there for the next call, and Calendar rolls month and year over as
		// needed.
		tempCalendar.add(Calendar.DAY_OF_MONTH, position);
		displayCalendar.set(Calendar.YEAR, tempCalendar.get(Calendar.YEAR));
		displayCalendar.set(Calendar.MONTH, tempCalendar.get(Calendar.MONTH));
		displayCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.get(Calendar.DAY_OF_MONTH));

		tempCalendar.add(Calendar.DAY_OF_MONTH, -position);

		dayCache.year = displayCalendar.get(Calendar.YEAR);
		dayCache.month = displayCalendar.get(Calendar.MONTH) + 1;
		dayCache.day = displayCalendar.get(Calendar.DAY_OF_MONTH);

		// todayMonth comes straight from Calendar.MONTH and is zero-based, while DayInfo.month is
		// one-based, hence the minus one. Today's white color replaces the color chosen above.
		if (todayYear == dayCache.year && todayMonth == (dayCache.month - 1) && todayDay == dayCache.day) {
			dayCache.isToday = true;
			dayCache.textColor = Color.WHITE;
		} else {
			dayCache.isToday = false;
		}

		return dayCache;
	}

	/**
	 * Created in the constructor before setYearMonth runs, because setYearMonth writes to it.
	 */
	private Calendar tempCalendar;

	public final void setYearMonth(int y, int m) {
		this.month = m - 1;
		this.year = y;
		// Both calendars go to day 1 of the requested month; a month outside 0 to 11 is rolled
		// into a neighbouring year by the lenient Calendar, and the two reads below keep year and
		// month in that normalized form.
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
		displayCalendar.set(Calendar.YEAR, year);
		tempCalendar.set(Calendar.YEAR, year);
		displayCalendar.set(Calendar.MONTH, month);
		tempCalendar.set(Calendar.MONTH, month);

		this.year = displayCalendar.get(Calendar.YEAR);
		this.month = displayCalendar.get(Calendar.MONTH);
		// Today is sampled only on a month change, so a grid kept open past midnight marks the old
		// day until the next setYearMonth.
		today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR);
		todayMonth = today.get(Calendar.MONTH);
		todayDay = today.get(Calendar.DAY_OF_MONTH);

		// The day of week of the 1st, shifted by weekStart, gives the number of leading cells that
		// belong to the previous month; with weekStart 0, a month starting on a Wednesday
		// (DAY_OF_WEEK 4) gives 3. With startOnMonday an offset of 0 also becomes 7, so the grid
		// then opens with a full row of the previous month.
		firstDayOffset = displayCalendar.get(Calendar.DAY_OF_WEEK) - weekStart - 1;
		if (startOnMonday) {
			if (firstDayOffset <= 0) {
				firstDayOffset += 7;
			}
		} else {
			if (firstDayOffset < 0) {
				firstDayOffset += 7;
			}
		}
		daysInMonth = displayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Moves tempCalendar from the 1st back to the date shown in cell 0.
		tempCalendar.add(Calendar.DAY_OF_MONTH, -firstDayOffset);
	}

	public final int getMonth() {
		return month + 1;
	}

	public final class DayInfo {
		public int year;
		/**
		 * 注，这里的month 是正常的月份
		 */
		public int month;
		public int day;
		public boolean inCurrentMonth;
		public boolean inPreviousMonth;
		public boolean inNextMonth;
		public boolean isWeekend;
		public int textColor;
		public boolean isToday;
	}

	public final void previousMonth() {
		// Passes the zero-based month as the one-based argument, which setYearMonth lowers by one
		// more; from January (month 0) this asks for month -1, which is read back as December of
		// the year before.
		setYearMonth(year, (month + 1) - 1);
	}

	public final void nextMonth() {
		// Passes month + 2 as the one-based argument, which is the following month; December rolls
		// into January of the next year.
		setYearMonth(year, (month + 1) + 1);
	}

	@Override
	public int getCount() {
		if (fixedSixRows) {
			return 7 * 6;// 固定6行
		} else {
			// Rounds the used cells up to whole weeks: 31 days with offset 3 is 34 cells, and 34 /
			// 7 + 1 = 5 rows gives 35 cells. With fixedSixRows every month gets 42 cells.
			int c = daysInMonth + firstDayOffset;

			if (c % 7 != 0) {
				c = c / 7 + 1;
				c = c * 7;
			}

			return c;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
