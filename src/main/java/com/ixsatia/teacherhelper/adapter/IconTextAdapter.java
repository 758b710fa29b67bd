/*
 * Binds Bean items to rows of an icon and a label, reusing recycled rows through a holder stored
 * as the row's tag.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Bean;

import java.util.List;

public final class IconTextAdapter extends BaseListAdapter<Bean> {

	public IconTextAdapter(Context context, List<Bean> items) {
		super(context, items);
	}

	/**
	 * Caches the two child views, so findViewById runs only when a row is first inflated.
	 */
	final class ViewHolder {
		TextView text;
		ImageView icon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_share_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.i_share_iv);
			holder.text = (TextView) convertView.findViewById(R.id.i_share_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bean bean = items.get(position);
		holder.text.setText(bean.text);
		// The bean's Id is narrowed to int and used directly as the drawable resource id, so it
		// must hold a valid resource id.
		holder.icon.setImageResource((int)bean.Id);
		return convertView;
	}

}
