/*
 * Generated view binding for ChargeRecordActivity: bind finds the required list view by id and
 * casts it into mPullView, and unbind sets that field to null so the activity no longer holds the
 * view.
 */
package com.ixsatia.teacherhelper;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

public class ChargeRecordActivity$$ViewBinder<T extends com.ixsatia.teacherhelper.ChargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_charge_list_lv, "field 'mPullView'");
    target.mPullView = (PullToRefreshListView) finder.castView(view, R.id.activity_charge_list_lv, "field 'mPullView'");
  }

  @Override public void unbind(T target) {
    target.mPullView = null;
  }
}
