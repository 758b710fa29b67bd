/*
 * Binds IngegralRankActivity's tab layout, title, right menu and pager into the target's fields by
 * id, and forwards debounced back-menu clicks to the target's back method. unbind clears the four
 * fields again.
 */
package com.ixsatia.teacherhelper.integral;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsatia.teacherhelper.R;

public class IngegralRankActivity$$ViewBinder<T extends IngegralRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_record, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_record, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.activity_base_textview_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.activity_base_textview_title, "field 'titleTv'");
    // rightMenu is bound only as a field here and gets no click listener.
    view = finder.findRequiredView(source, R.id.activity_base_menuview_menu, "field 'rightMenu'");
    target.rightMenu = finder.castView(view, R.id.activity_base_menuview_menu, "field 'rightMenu'");
    view = finder.findRequiredView(source, R.id.vp_fragments, "field 'fragmentViewPagr'");
    target.fragmentViewPagr = finder.castView(view, R.id.vp_fragments, "field 'fragmentViewPagr'");
    // The back view is looked up only to attach its listener, so it has no field and nothing to
    // clear in unbind.
    view = finder.findRequiredView(source, R.id.activity_base_menuview_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.titleTv = null;
    target.rightMenu = null;
    target.fragmentViewPagr = null;
  }
}
