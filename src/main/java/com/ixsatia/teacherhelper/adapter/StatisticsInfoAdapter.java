/*
 * Lists leave entries, each with a date and a weekday, under a summary header. Position 0 hides
 * the weekday cell and fills the date cell with a formatted line holding the student count, the
 * leave count given at construction and the number of entries. Later positions bind the item one
 * index earlier.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.StatisticsInfo;

public final class StatisticsInfoAdapter extends BaseListAdapter<StatisticsInfo> {
	private int studentCount;
	private int leaveCount;
	public StatisticsInfoAdapter(Context context, int studentCount, int leaveCount) {
		super(context, null);
		this.studentCount = studentCount;
		this.leaveCount = leaveCount;
	}
	// one extra row for the header
	@Override
	public final int getCount() {
		return super.getCount()+1;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_statistics_info, parent, false);
		}
		ViewGroup vg = (ViewGroup)convertView;
		TextView dateTimeTv = (TextView) vg.getChildAt(0);
		TextView weakDayTv = (TextView) vg.getChildAt(1);

		if(position == 0){
			dateTimeTv.setText(R.string.name);
			weakDayTv.setVisibility(View.GONE);
			// getCount()-1 leaves out the header row, so with 5 entries the format receives 5 as
			// its third argument.
			dateTimeTv.setText(inflater.getContext().getString(R.string.statistics_info_format, studentCount, leaveCount, getCount()-1));
		}else{
			// A recycled header row arrives with the weekday cell GONE, so data rows must make it
			// visible again.
			if(weakDayTv.getVisibility()!=View.VISIBLE){
				weakDayTv.setVisibility(View.VISIBLE);
			}
			StatisticsInfo statisticsInfo = (StatisticsInfo) getItem(position-1);
			dateTimeTv.setText(statisticsInfo.dateTime);
			weakDayTv.setText(statisticsInfo.weekDay);
		}
		return convertView;
	}

}
