/*
 * Wires the views of a ScrollingActivity into its fields and sends their clicks to its handler
 * methods; unbind later clears those fields. bind must run after the activity's layout is set,
 * because every view is looked up by id in the source, and unbind undoes only the field
 * assignments.
 */
package com.ixsatia.teacherhelper.integral;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvibex.baselibrary.widget.MenuView;
import com.ixsatia.teacherhelper.R;

/**
 * Each lookup goes through findRequiredView, so bind fails if the layout lacks any of these ids.
 * The quoted text names the field or method that the failure message reports.
 */
public class ScrollingActivity$$ViewBinder<T extends ScrollingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_ingegral_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_ingegral_num, "field 'tv_ingegral_num'"), R.id.tv_ingegral_num, "field 'tv_ingegral_num'");
        target.tv_current_ingegral = finder.castView((View) finder.findRequiredView(source, R.id.tv_current_ingegral, "field 'tv_current_ingegral'"), R.id.tv_current_ingegral, "field 'tv_current_ingegral'");
        target.vp_fragments = finder.castView((View) finder.findRequiredView(source, R.id.vp_fragments, "field 'vp_fragments'"), R.id.vp_fragments, "field 'vp_fragments'");
        target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_record, "field 'mTabLayout'"), R.id.tab_record, "field 'mTabLayout'");
        // One local view is reused for each id that needs both a field and a click listener, so
        // the listener goes on the same view object that the field holds.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_point_rank, "field 'rankTv' and method 'goRank'");
        target.rankTv = finder.castView(view, R.id.tv_point_rank, "field 'rankTv'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap produces a
        // single goRank call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goRank(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.activity_base_menuview_back, "field 'backMenu' and method 'back'");
        target.backMenu = finder.castView(view, R.id.activity_base_menuview_back, "field 'backMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back(v);
            }
        });

        target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_base_textview_title, "field 'titleTv'"), R.id.activity_base_textview_title, "field 'titleTv'");

        view = (View) finder.findRequiredView(source, R.id.activity_base_menuview_menu, "field 'rightMenu' and method 'gotoRule'");
        target.rightMenu = finder.castView(view, R.id.activity_base_menuview_menu, "field 'rightMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRule(v);
            }
        });

        // This image has no field and is bound only for its click. It shares goRank with the rank
        // text, so tapping either one opens the same screen.
        view = (View) finder.findRequiredView(source, R.id.iv_ingegral_rate, "method 'goRank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goRank(v);
            }
        });

    }

    /**
     * Nulls every bound field so the activity keeps no view references after unbinding. The click
     * listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.tv_ingegral_num = null;
        target.tv_current_ingegral = null;
        target.vp_fragments = null;
        target.mTabLayout = null;
        target.rankTv = null;
        target.backMenu = null;
        target.titleTv = null;
        target.rightMenu = null;
    }
}
