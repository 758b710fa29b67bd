/*
 * Connects SelectDiseaseActivity's eight view fields to their layout views and releases them
 * again. bind looks up each view by id in the given source and casts it to the field's type.
 * unbind sets every field back to null so the activity no longer holds the views. bind has to run
 * after the layout is set, because every lookup is a required one.
 */
package com.ixsatia.teacherhelper;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixsatia.teacherhelper.widget.NoScrollGridView;
import com.ixsatia.teacherhelper.widget.SideBar;

public class SelectDiseaseActivity$$ViewBinder<T extends SelectDiseaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one required view and then casts it. The quoted field name is only
   * the text ButterKnife puts in the error it raises when a view is missing or has the wrong type,
   * so a layout lacking any of these ids fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_select_disease_gv_common_disease, "field 'gvCommonDisease'");
    target.gvCommonDisease = finder.castView(view, R.id.a_select_disease_gv_common_disease, "field 'gvCommonDisease'");
    view = finder.findRequiredView(source, R.id.a_select_disease_lv_library, "field 'lvLibrary'");
    target.lvLibrary = finder.castView(view, R.id.a_select_disease_lv_library, "field 'lvLibrary'");
    view = finder.findRequiredView(source, R.id.a_select_disease_sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.a_select_disease_sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.a_select_disease_vg_content, "field 'vgContent'");
    target.vgContent = finder.castView(view, R.id.a_select_disease_vg_content, "field 'vgContent'");
    view = finder.findRequiredView(source, R.id.a_select_disease_vg_common, "field 'vgCommon'");
    target.vgCommon = finder.castView(view, R.id.a_select_disease_vg_common, "field 'vgCommon'");
    view = finder.findRequiredView(source, R.id.a_select_disease_vg_library, "field 'vgLibrary'");
    target.vgLibrary = finder.castView(view, R.id.a_select_disease_vg_library, "field 'vgLibrary'");
    view = finder.findRequiredView(source, R.id.a_select_disease_vg_empty, "field 'vgEmpty'");
    target.vgEmpty = finder.castView(view, R.id.a_select_disease_vg_empty, "field 'vgEmpty'");
    view = finder.findRequiredView(source, R.id.a_select_disease_btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.a_select_disease_btn_sure, "field 'btnSure'");
  }

  /**
   * Clears the same eight fields that bind sets, so any use of them before the next bind finds
   * null.
   */
  @Override public void unbind(T target) {
    target.gvCommonDisease = null;
    target.lvLibrary = null;
    target.sidebar = null;
    target.vgContent = null;
    target.vgCommon = null;
    target.vgLibrary = null;
    target.vgEmpty = null;
    target.btnSure = null;
  }
}
