/*
 * Lists per-student statistics under a header row. Position 0 shows column titles for number, name
 * and leave frequency, and each later position shows the item one index earlier, so position 3
 * binds item 2. The adapter starts with a null item list.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Statistics;

public final class StatisticsAdapter extends BaseListAdapter<Statistics> {

	public StatisticsAdapter(Context context) {
		super(context, null);
	}
	// one extra row for the header
	@Override
	public final int getCount() {
		return super.getCount()+1;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_statistics, parent, false);
		}
		// The three text cells are read by child index, so the row layout must keep them as its
		// first three direct children in this order.
		ViewGroup vg = (ViewGroup)convertView;
		TextView studentNumTv = (TextView) vg.getChildAt(0);
		TextView nameTv = (TextView) vg.getChildAt(1);
		TextView numTv = (TextView) vg.getChildAt(2);
		if(position == 0){
			studentNumTv.setText(R.string.number);
			nameTv.setText(R.string.name);
			numTv.setText(R.string.leave_frequency);
			// Both branches set a background because a recycled view may have served as the other
			// kind of row.
			convertView.setBackgroundResource(android.R.color.transparent);
		}else{
			convertView.setBackgroundResource(R.drawable.s_listview_item_transparent);
			Statistics statistics = (Statistics) getItem(position-1);
			studentNumTv.setText(statistics.studentNum);
			nameTv.setText(statistics.name);
			numTv.setText(statistics.num);
		}
		return convertView;
	}

}
