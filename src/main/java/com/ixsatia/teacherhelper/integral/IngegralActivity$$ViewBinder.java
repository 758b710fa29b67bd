/*
 * Wires IngegralActivity's views and click handlers through ButterKnife's ViewBinder contract.
 * bind finds each view by resource id in the source, casts it into the matching field of the
 * target, and attaches debounced click listeners that forward to the target's handler methods.
 * unbind clears the fields again. bind has to run before the activity touches any of these fields,
 * which is why IngegralActivity binds right after setting its layout and before initViews builds
 * tabs and pager.
 */
package com.ixsatia.teacherhelper.integral;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsatia.teacherhelper.R;

public class IngegralActivity$$ViewBinder<T extends IngegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null for a missing id; it fails with an error that quotes
    // the description string. A layout without one of these ids therefore breaks at bind time
    // rather than later at first use.
    view = finder.findRequiredView(source, R.id.tv_ingegral_num, "field 'tv_ingegral_num'");
    // castView converts the found view to the field's declared type, and a widget of the wrong
    // type fails here with the same description.
    target.tv_ingegral_num = finder.castView(view, R.id.tv_ingegral_num, "field 'tv_ingegral_num'");
    view = finder.findRequiredView(source, R.id.tv_current_ingegral, "field 'tv_current_ingegral'");
    target.tv_current_ingegral = finder.castView(view, R.id.tv_current_ingegral, "field 'tv_current_ingegral'");
    view = finder.findRequiredView(source, R.id.vp_fragments, "field 'vp_fragments'");
    target.vp_fragments = finder.castView(view, R.id.vp_fragments, "field 'vp_fragments'");
    view = finder.findRequiredView(source, R.id.tab_record, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_record, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tv_point_rank, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.tv_point_rank, "field 'rankTv'");
    // One lookup serves both the field and the click handler, as the description string says.
    view = finder.findRequiredView(source, R.id.activity_base_menuview_back, "field 'backMenu' and method 'back'");
    target.backMenu = finder.castView(view, R.id.activity_base_menuview_back, "field 'backMenu'");
    // The debouncing listener drops a second tap that arrives before the first has been
    // dispatched, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_base_textview_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.activity_base_textview_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.activity_base_menuview_menu, "field 'rightMenu' and method 'gotoRule'");
    target.rightMenu = finder.castView(view, R.id.activity_base_menuview_menu, "field 'rightMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRule(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_day_one, "field 'oneDayTv'");
    target.oneDayTv = finder.castView(view, R.id.tv_sign_day_one, "field 'oneDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_two, "field 'twoDayTv'");
    target.twoDayTv = finder.castView(view, R.id.tv_sign_day_two, "field 'twoDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_three, "field 'threeDayTv'");
    target.threeDayTv = finder.castView(view, R.id.tv_sign_day_three, "field 'threeDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_four, "field 'fourDayTv'");
    target.fourDayTv = finder.castView(view, R.id.tv_sign_day_four, "field 'fourDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_five, "field 'fiveDayTv'");
    target.fiveDayTv = finder.castView(view, R.id.tv_sign_day_five, "field 'fiveDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_tip, "field 'sighTipTv'");
    target.sighTipTv = finder.castView(view, R.id.tv_sign_tip, "field 'sighTipTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_status, "field 'sighStatusTv'");
    target.sighStatusTv = finder.castView(view, R.id.tv_sign_status, "field 'sighStatusTv'");
    view = finder.findRequiredView(source, R.id.iv_sign_status, "field 'signStatusIv'");
    target.signStatusIv = finder.castView(view, R.id.iv_sign_status, "field 'signStatusIv'");
    // These last three ids carry only click handlers and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.ll_signed, "method 'getSignData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSignData(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cl_point_rank, "method 'goRank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRank(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mall, "method 'goMarker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMarker(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls exactly the sixteen fields assigned in bind; listeners set on the views are
    // left in place.
    target.tv_ingegral_num = null;
    target.tv_current_ingegral = null;
    target.vp_fragments = null;
    target.mTabLayout = null;
    target.rankTv = null;
    target.backMenu = null;
    target.titleTv = null;
    target.rightMenu = null;
    target.oneDayTv = null;
    target.twoDayTv = null;
    target.threeDayTv = null;
    target.fourDayTv = null;
    target.fiveDayTv = null;
    target.sighTipTv = null;
    target.sighStatusTv = null;
    target.signStatusIv = null;
  }
}
