/*
 * List adapter whose items each report their own view type and build their own row view, given the
 * shared inflater and an extra object.
 */
package com.zalvibex.baselibrary.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;

import java.util.List;

public class ItemAdapter extends BaseListAdapter<TypedItemViewFactory> {

	/**
	 * Each getItemType value must be 0, 1 or 2, below this count, as BaseAdapter requires.
	 */
	private int viewTypeCount = 3;
	/**
	 * Passed to every item's getItemView; it is null, and nothing in this class changes it.
	 */
	private Object extra=null;

	public ItemAdapter(Context context, List<TypedItemViewFactory> items) {
		super(context, items);
	}

	@Override
	public int getItemViewType(int position) {
		TypedItemViewFactory item = (TypedItemViewFactory) getItem(position);
		return item.getItemType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypedItemViewFactory item = (TypedItemViewFactory) getItem(position);
		return item != null ? item.getItemView(position, convertView, parent,
				inflater, extra) : null;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
}
