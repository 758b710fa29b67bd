/*
 * Renders Bean options in the shared i_type row layout: each row shows the bean text, a selected
 * icon when the bean id is the string "1", and a divider line under every row except the last.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Bean;

import java.util.List;

public final class OptionAdapter extends BaseListAdapter<Bean> {
	public OptionAdapter(Context context, List<Bean> list) {
		super(context, list);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final OptionHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_type, null);
			viewHolder = new OptionHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.i_type_tv);
			viewHolder.lineView = convertView.findViewById(R.id.i_type_line);
			viewHolder.selectedIconView = (ImageView) convertView.findViewById(R.id.i_type_iv_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OptionHolder) convertView.getTag();
		}

		Bean bean = items.get(position);
		viewHolder.textView.setText(bean.text);
		// Only an id of exactly "1" marks the option selected; null, empty or any other id hides
		// the icon with INVISIBLE, so the icon still takes up its space in the row.
		if(!TextUtils.isEmpty(bean.id) && "1".equals(bean.id)){
			viewHolder.selectedIconView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.selectedIconView.setVisibility(View.INVISIBLE);
		}
		// The last row hides its divider with GONE, and every other row must show it again because
		// a recycled view may come from the last position.
		if(position == items.size()-1){
			viewHolder.lineView.setVisibility(View.GONE);
		}else{
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	final class OptionHolder {
		TextView textView;
		View lineView;
		ImageView selectedIconView;
	}
}
