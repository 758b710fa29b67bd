/*
 * Renders phone-visit records as a timeline. Each row shows the day and month split from the
 * record's date, a line naming the child and the visit objects, and the visit content. Connector
 * lines are drawn under every row except the last. A row with no date hides its date area but
 * keeps that area's space.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.TelephoneVisitRecord;

import java.util.List;

public final class TelephoneVisitRecordAdapter extends BaseListAdapter<TelephoneVisitRecord> {
	public TelephoneVisitRecordAdapter(Context context, List<TelephoneVisitRecord> list) {
		super(context, list);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TelephoneVisitRecordHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TelephoneVisitRecordHolder();
			convertView = inflater.inflate(R.layout.list_item_telephone_visit_record, null);
			viewHolder.dateContainer = (ViewGroup) convertView.findViewById(R.id.list_item_telephone_visit_record_vg_date);
			viewHolder.dashLine = convertView.findViewById(R.id.i_visit_record__dash_line);
			viewHolder.splitLine = convertView.findViewById(R.id.i_visit_record_sp_line);
			viewHolder.dayView = (TextView) convertView.findViewById(R.id.list_item_telephone_visit_record_textview_date);
			viewHolder.monthView = (TextView) convertView.findViewById(R.id.list_item_telephone_visit_record_textview_month);
			viewHolder.studentNameView = (TextView) convertView.findViewById(R.id.list_item_telephone_visit_record_textview_student_name);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.list_item_telephone_visit_record_textview_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TelephoneVisitRecordHolder) convertView.getTag();
		}

		TelephoneVisitRecord record = items.get(position);
		String date = record.ShowDate;
		// The date is split on '-' and parts 2 and 1 are shown, so it needs at least three
		// dash-separated parts: a value "a-b-c" shows c as the day and b as the month.
		if(!TextUtils.isEmpty(date)){
			String[] arr = date.split("-");
			viewHolder.dayView.setText(arr[2]);
			viewHolder.monthView.setText(arr[1]);
			viewHolder.dateContainer.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the date area's space in the layout.
			viewHolder.dateContainer.setVisibility(View.INVISIBLE);
		}
		// Both lines are hidden on the last row with INVISIBLE, which keeps its height, and are
		// shown again elsewhere because rows are recycled.
		if(position == items.size()-1){
			viewHolder.dashLine.setVisibility(View.INVISIBLE);
			viewHolder.splitLine.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.dashLine.setVisibility(View.VISIBLE);
			viewHolder.splitLine.setVisibility(View.VISIBLE);
		}
		// The format takes the child name first and then the visit objects.
		String visitObject = String.format(context.getString(R.string.tel_visit_object_identity),record.childName, record.objects);
		viewHolder.studentNameView.setText(visitObject);
		viewHolder.contentView.setText(record.contents);
		return convertView;
	}

	final class TelephoneVisitRecordHolder {
		TextView dayView;
		TextView monthView;
		TextView studentNameView;
		TextView contentView;
		ViewGroup dateContainer;
		View dashLine;
		View splitLine;
	}
}
