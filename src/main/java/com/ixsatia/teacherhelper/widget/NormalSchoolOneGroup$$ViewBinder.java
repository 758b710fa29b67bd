/*
 * Copies eleven child views of a NormalSchoolOneGroup layout into the target's package-private
 * fields, looking each one up by resource id, and clears the same fields on unbind. bind must run
 * after the layout has been inflated into source, because every lookup is required. unbind only
 * drops the references and touches no view.
 */
package com.ixsatia.teacherhelper.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsatia.teacherhelper.R;

public class NormalSchoolOneGroup$$ViewBinder<T extends com.ixsatia.teacherhelper.widget.NormalSchoolOneGroup> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view under source and then casts it to the field's declared
   * type. The quoted field text only appears in the error ButterKnife raises when the id is
   * missing or the view has the wrong type, so a layout lacking any of these ids makes bind fail
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_school_one_group_fun_nine, "field 'vSchoolOneGroupFunNine'");
    target.vSchoolOneGroupFunNine = finder.castView(view, R.id.v_school_one_group_fun_nine, "field 'vSchoolOneGroupFunNine'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_fun_half, "field 'vSchoolOneGroupFunHalf'");
    target.vSchoolOneGroupFunHalf = finder.castView(view, R.id.v_school_one_group_fun_half, "field 'vSchoolOneGroupFunHalf'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_vp_vp, "field 'vSchoolOneGroupVpVp'");
    target.vSchoolOneGroupVpVp = finder.castView(view, R.id.v_school_one_group_vp_vp, "field 'vSchoolOneGroupVpVp'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_vg_dian, "field 'vSchoolOneGroupVgDian'");
    target.vSchoolOneGroupVgDian = finder.castView(view, R.id.v_school_one_group_vg_dian, "field 'vSchoolOneGroupVgDian'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_vg_ad, "field 'vSchoolOneGroupVgAd'");
    target.vSchoolOneGroupVgAd = finder.castView(view, R.id.v_school_one_group_vg_ad, "field 'vSchoolOneGroupVgAd'");
    // Here the id and the field name differ (fun_vg_all_width maps to vSchoolOneGroupFunAllWidth),
    // so renaming either one means editing both this pair and the widget's @Bind annotation.
    view = finder.findRequiredView(source, R.id.v_school_one_group_fun_vg_all_width, "field 'vSchoolOneGroupFunAllWidth'");
    target.vSchoolOneGroupFunAllWidth = finder.castView(view, R.id.v_school_one_group_fun_vg_all_width, "field 'vSchoolOneGroupFunAllWidth'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_vp_big, "field 'vSchoolOneGroupVpBig'");
    target.vSchoolOneGroupVpBig = finder.castView(view, R.id.v_school_one_group_vp_big, "field 'vSchoolOneGroupVpBig'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_vg_big_dian, "field 'vSchoolOneGroupVgBigDian'");
    target.vSchoolOneGroupVgBigDian = finder.castView(view, R.id.v_school_one_group_vg_big_dian, "field 'vSchoolOneGroupVgBigDian'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_vg_vp_big, "field 'vSchoolOneGroupVgVpBig'");
    target.vSchoolOneGroupVgVpBig = finder.castView(view, R.id.v_school_one_group_vg_vp_big, "field 'vSchoolOneGroupVgVpBig'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_fun_vg_all_width_small, "field 'vSchoolOneGroupFunVgAllWidthSmall'");
    target.vSchoolOneGroupFunVgAllWidthSmall = finder.castView(view, R.id.v_school_one_group_fun_vg_all_width_small, "field 'vSchoolOneGroupFunVgAllWidthSmall'");
    view = finder.findRequiredView(source, R.id.v_school_one_group_fun_half_big, "field 'vSchoolOneGroupFunHalfBig'");
    target.vSchoolOneGroupFunHalfBig = finder.castView(view, R.id.v_school_one_group_fun_half_big, "field 'vSchoolOneGroupFunHalfBig'");
  }

  /**
   * Nulls the same eleven fields that bind filled, so the widget must not touch any of them until
   * it is bound again.
   */
  @Override public void unbind(T target) {
    target.vSchoolOneGroupFunNine = null;
    target.vSchoolOneGroupFunHalf = null;
    target.vSchoolOneGroupVpVp = null;
    target.vSchoolOneGroupVgDian = null;
    target.vSchoolOneGroupVgAd = null;
    target.vSchoolOneGroupFunAllWidth = null;
    target.vSchoolOneGroupVpBig = null;
    target.vSchoolOneGroupVgBigDian = null;
    target.vSchoolOneGroupVgVpBig = null;
    target.vSchoolOneGroupFunVgAllWidthSmall = null;
    target.vSchoolOneGroupFunHalfBig = null;
  }
}
