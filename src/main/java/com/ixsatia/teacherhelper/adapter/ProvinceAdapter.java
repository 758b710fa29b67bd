/*
 * Binds SortBean items to single-text rows, with a divider line under every row except the last.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.SortBean;

import java.util.List;

public final class ProvinceAdapter extends BaseListAdapter<SortBean> {

	public ProvinceAdapter(Context context, List<SortBean> items) {
		super(context, items);
	}

	final class ViewHolder {
		TextView text;
		View line;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_province, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.i_province_tv);
			holder.line = convertView.findViewById(R.id.i_province_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortBean sortBean = items.get(position);
		holder.text.setText(sortBean.text);
		// Visibility is set in both branches because a recycled view may come from the last row
		// with its line hidden; with a single item, that item is the last one and shows no line.
		if (position == items.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
