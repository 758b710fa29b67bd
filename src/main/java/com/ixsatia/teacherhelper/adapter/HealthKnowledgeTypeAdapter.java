/*
 * Lists health-knowledge categories behind an extra first row labelled "all", so adapter position
 * 0 is that row and position n shows item n-1. One selected position is highlighted, either by
 * background colour or by text colour, depending on the flag given at construction.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.HealthKnowledgeType;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;

import java.util.List;

/**
 * 健康知识类别
 */
public final class HealthKnowledgeTypeAdapter extends BaseListAdapter<HealthKnowledgeType> {
	
	/**
	 * When true, the selected row gets a white background and the others gray; when false, only
	 * the text colour changes.
	 */
	private boolean	highlightBackground;
	/**
	 * Adapter position, counting the "all" row as 0; -1 means nothing is highlighted yet.
	 */
	private int selectedPosition = -1;

	public HealthKnowledgeTypeAdapter(final Context context, final List<HealthKnowledgeType> list, final boolean highlightBackground) {
		super(context, list);
		this.highlightBackground = highlightBackground;
	}

	/**
	 * Ignores -1 and repeat selections, so the list is redrawn only when the selection really
	 * changes.
	 */
	public void selectPosition(int postion){
		if(postion != -1 && selectedPosition != postion) {
			selectedPosition = postion;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// A null list gives 0 rows, with no "all" row either; otherwise there is one row more than
		// there are categories.
		return items == null ? 0 : items.size() + 1;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		TypeViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.i_hk_type, null);
			holder = new TypeViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.i_hk_type);
			view.setTag(holder);
		} else {
			holder = (TypeViewHolder) view.getTag();
		}
		if(position == 0) {
			holder.textView.setText(R.string.all_);
		}else{
			// Shifted by one because adapter position 0 is the "all" row.
			HealthKnowledgeType saleItem = items.get(position - 1);
			holder.textView.setText(saleItem.getName());
		}
		if(highlightBackground) {
			if (position == selectedPosition) {
				view.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				view.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
			}
		}else{
			if (position == selectedPosition) {
				holder.textView.setTextColor(context.getResources().getColor(R.color.app_top_bg));
			}else{
				holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_default));
			}
		}
		return view;
	}

	final class TypeViewHolder {
		TextView textView;
	}
}
