/*
 * Ties HomeNewFragment's six bound view fields and its two click methods to views in the layout
 * the fragment inflates. bind runs from the ButterKnife.bind call in onCreateView, and unbind
 * clears the same six fields.
 */
package com.ixsatia.teacherhelper.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsatia.teacherhelper.R;

public class HomeNewFragment$$ViewBinder<T extends com.ixsatia.teacherhelper.fragment.HomeNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout missing one of these ids fails during bind with the
    // quoted description in the error, rather than leaving a null field for the fragment to hit
    // later.
    View view;
    view = finder.findRequiredView(source, R.id.nlv_knowledge, "field 'noScrollListView'");
    target.noScrollListView = finder.castView(view, R.id.nlv_knowledge, "field 'noScrollListView'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_sign_status, "field 'signStatusIv'");
    target.signStatusIv = finder.castView(view, R.id.iv_sign_status, "field 'signStatusIv'");
    view = finder.findRequiredView(source, R.id.tv_sign_status, "field 'signStatusTv'");
    target.signStatusTv = finder.castView(view, R.id.tv_sign_status, "field 'signStatusTv'");
    // ll_signed is both a field and a click target, so one lookup serves both, and its description
    // names both uses.
    view = finder.findRequiredView(source, R.id.ll_signed, "field 'signedLl' and method 'gotoSignPage'");
    target.signedLl = finder.castView(view, R.id.ll_signed, "field 'signedLl'");
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled, so the sign page is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSignPage(p0);
      }
    });
    // This view is only a click target here; the fragment fetches the same view into changeClassLl
    // by itself with findViewById.
    view = finder.findRequiredView(source, R.id.f_school_vg_change, "method 'changeUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUser(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.noScrollListView = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.signStatusIv = null;
    target.signStatusTv = null;
    target.signedLl = null;
  }
}
