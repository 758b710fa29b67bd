/*
 * Fills a month calendar grid one cell per position: the base adapter supplies each cell's day
 * information, and this adapter overlays per-day leave counts from a list passed in through
 * setMonths. For every in-month cell, getView finds the matching Leave4Month by date with
 * findMonth. It shows the confirmed count through a format string and the unconfirmed count as a
 * plain number. Cells outside the current month hide all three views. getItem returns the same
 * Leave4Month record, or null when the day has none or no list has been set.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Leave4Month;

import java.util.List;

/** 请假日历主界面适配器 */
public final class LeaveCalendarAdapter extends CalendarBaseAdapter
{
	private LayoutInflater inflater;

	/**
	 * Per-day leave records, held by reference as given to setMonths; while this is null every
	 * in-month cell hides both counts.
	 */
	private List<Leave4Month> months;
	/**
	 * Format string read once from resources; getView fills its single argument with the confirmed
	 * count as text.
	 */
	private String absenteeismFormat;
	
	public LeaveCalendarAdapter(Context context)
	{
		super(context);
		inflater = LayoutInflater.from(context);
		absenteeismFormat = context.getString(R.string.absenteeism_num_format);
	}
	

	public void setMonths(List<Leave4Month> months)
	{
		this.months = months;
		// Redraws the grid so each visible cell runs findMonth again against the new list.
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position)
	{
		DayInfo info = getDayInfo(position);
		return findMonth(info);
	}

	/**
	 * Cells are recycled, so every branch sets the visibility of each view it touches; otherwise a
	 * cell could keep counts from the day it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DayInfo info = getDayInfo(position);
		CalendarHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_leave_calendar, parent,
					false);
			holder = new CalendarHolder();
			holder.dateView = (TextView) convertView
					.findViewById(R.id.item_leave_calendar_tv_date);
			holder.numView = (TextView) convertView
					.findViewById(R.id.item_leave_calendar_tv_num);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.item_leave_calendar_tv_unread);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CalendarHolder) convertView.getTag();
		}
		// ------------ bind view -----------------
		if (info.inCurrentMonth)
		{
			holder.dateView.setVisibility(View.VISIBLE);
			if (info.isToday)
			{
				holder.dateView.setBackgroundResource(R.drawable.leave_today);
			}
			else
			{
				// Clears the today background that a recycled cell may still carry.
				holder.dateView.setBackgroundResource(R.color.transparent);
			}
			holder.dateView.setText(String.valueOf(info.day));
			holder.dateView.setTextColor(info.textColor);
			if (months == null)
			{
				holder.numView.setVisibility(View.INVISIBLE);
				holder.unreadView.setVisibility(View.INVISIBLE);
			}
			else
			{
				Leave4Month month = findMonth(info);
				// A null result means there is no record for this day, so both counts are hidden
				// in the else branch.
				if (month != null)
				{
					// 已确认请假人数：显示旷课人数
					if (month.confirmNum != 0)
					{						
						holder.numView.setText(String.format(absenteeismFormat,
								String.valueOf(month.confirmNum)));
						holder.numView.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.numView.setVisibility(View.INVISIBLE);
					}

					// 未读的审批请假信息，显示未读数
					if (month.unConfirm != 0)
					{
						holder.unreadView.setText(String
								.valueOf(month.unConfirm));
						holder.unreadView.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.unreadView.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					holder.numView.setVisibility(View.INVISIBLE);
					holder.unreadView.setVisibility(View.INVISIBLE);
				}
			}
		}
		else
		{
			holder.dateView.setVisibility(View.INVISIBLE);
			holder.numView.setVisibility(View.INVISIBLE);
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/** 从所有的数据源中找某天的放假请假信息 */
	private Leave4Month findMonth(DayInfo info)
	{
		// Linear search comparing each record's date string and the cell's year, month and day
		// after DateUtil turns both into integers. The first equal record wins, so any later
		// duplicate for the same day is never shown. Returns null for a null day or list, or when
		// nothing matches.
		if (info != null && months != null)
		{
			for (int j = 0; j < months.size(); j++)
			{
				Leave4Month month = months.get(j);
				if (DateUtil.dateStringToInt(month.date) == DateUtil.encodeDate(info.year, info.month, info.day))
				{
					return month;
				}
			}
		}

		return null;
	}

	final class CalendarHolder
	{
		public TextView dateView;
		public TextView numView;
		public TextView unreadView;
	}
}
