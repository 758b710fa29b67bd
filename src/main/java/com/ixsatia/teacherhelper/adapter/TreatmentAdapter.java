/*
 * Renders treatment choices in the shared i_type row layout. Each row shows the treatment name, a
 * selected icon driven by the treatment's isSelected flag, and a divider under every row except
 * the last. The adapter only reads isSelected and never changes it.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Treatment;

import java.util.List;

public final class TreatmentAdapter extends BaseListAdapter<Treatment> {

	public TreatmentAdapter(Context context, List<Treatment> list) {
		super(context, list);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TreatmentHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_type, null);
			viewHolder = new TreatmentHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.i_type_tv);
			viewHolder.lineView = convertView.findViewById(R.id.i_type_line);
			viewHolder.selectedIconView = (ImageView) convertView.findViewById(R.id.i_type_iv_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TreatmentHolder) convertView.getTag();
		}

		Treatment treatment = items.get(position);
		viewHolder.textView.setText(treatment.name);
		// INVISIBLE keeps the icon's space in the row when the treatment is not selected.
		if(treatment.isSelected){
			viewHolder.selectedIconView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.selectedIconView.setVisibility(View.INVISIBLE);
		}
		// The divider is hidden with GONE only on the last row and shown again on the others,
		// because views are recycled.
		if(position == items.size()-1){
			viewHolder.lineView.setVisibility(View.GONE);
		}else{
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	final class TreatmentHolder {
		TextView textView;
		View lineView;
		ImageView selectedIconView;
	}
}
