/*
 * Binds SelectTypeActivity's list field to the a_select_visible_range_lv view, failing if that
 * view is missing, and sets the field back to null on unbind.
 */
package com.ixsatia.teacherhelper;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class SelectTypeActivity$$ViewBinder<T extends SelectTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_select_visible_range_lv, "field 'aSelectVisibleRangeLv'");
    target.aSelectVisibleRangeLv = finder.castView(view, R.id.a_select_visible_range_lv, "field 'aSelectVisibleRangeLv'");
  }

  @Override public void unbind(T target) {
    target.aSelectVisibleRangeLv = null;
  }
}
