/*
 * Abstract adapter base that holds a list of items, a LayoutInflater and the Context. Its count
 * and item lookups treat a null list as empty, and subclasses supply getView.
 */
package com.zalvibex.baselibrary.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected LayoutInflater inflater;
	protected Context context;

	public BaseListAdapter(Context context, List<T> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * Unlike updateItems, this neither replaces null nor notifies the view, so the list does not
	 * redraw until something else notifies it.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	public void updateItems(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items move.
		return position;
	}
}
