/*
 * Supplies a ListView as the refreshable child of PullRefreshListeners, gives it the id
 * R.id.listview, and sends empty-view requests back to the outer widget.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.zalvibex.baselibrary.item.ViewClickListener;
import com.ixsatia.teacherhelper.R;

public class PullToRefreshListView extends PullRefreshListeners<ListView> {
	/**
	 * setEmptyView defers to the outer widget, while onViewClick calls ListView's own setEmptyView
	 * directly and so bypasses that redirect.
	 */
	final class RefreshableListView extends ListView implements ViewClickListener {
		public RefreshableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

        @Override
		public final void onViewClick(View v) {
			super.setEmptyView(v);
		}

        @Override
		public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
		@Override
		public final void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}
	}

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new RefreshableListView(context, attrs);
		lv.setId(R.id.listview);
		return lv;
	}

	/**
	 * Makes the inner list's context menu info available publicly; the cast holds only while
	 * createRefreshableView returns a RefreshableListView.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((RefreshableListView) getRefreshableView()).getContextMenuInfo();
	}

    /**
     * Returns the current mode from PullRefreshListeners unchanged.
     */
    public int getRefreshType() {
       return getCurrentMode();
    }
}
