/*
 * Connects a MallItemActivity to its inflated layout. bind looks up each view by resource id,
 * casts it to the type of the matching activity field and stores it there. It also sets debounced
 * click listeners: both receiver rows call addUserReceiverAddress and the charge button calls
 * chargePoints. unbind sets the same fields back to null. bind has to run after the layout is in
 * place, because every lookup is required and fails if its view is absent.
 */
package com.ixsatia.teacherhelper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MallItemActivity$$ViewBinder<T extends MallItemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The strings passed to findRequiredView and castView only label the field or method in the
   * error ButterKnife raises when a view is missing or has the wrong type. Binding stops at the
   * first such failure, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'chargeNameTv'");
    target.chargeNameTv = finder.castView(view, R.id.tv_good_name, "field 'chargeNameTv'");
    view = finder.findRequiredView(source, R.id.iv_top, "field 'topIv'");
    target.topIv = finder.castView(view, R.id.iv_top, "field 'topIv'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.tv_content, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.tv_charge_time, "field 'chargeTimeTv'");
    target.chargeTimeTv = finder.castView(view, R.id.tv_charge_time, "field 'chargeTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_points, "field 'pointTv'");
    target.pointTv = finder.castView(view, R.id.tv_points, "field 'pointTv'");
    view = finder.findRequiredView(source, R.id.ll_input_phone_infor, "field 'chargeLinearLayout'");
    target.chargeLinearLayout = finder.castView(view, R.id.ll_input_phone_infor, "field 'chargeLinearLayout'");
    // This view serves both a field and a click handler, so its description names both, and the
    // same view then gets a listener as well as being stored.
    view = finder.findRequiredView(source, R.id.rl_receiver_infomation, "field 'receiverInfoRl' and method 'addUserReceiverAddress'");
    target.receiverInfoRl = finder.castView(view, R.id.rl_receiver_infomation, "field 'receiverInfoRl'");
    // DebouncingOnClickListener drops a quick repeat tap, so a double tap does not open the
    // receiver list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.addUserReceiverAddress(clicked);
      }
    });
    // The add-receiver row and the filled receiver row share addUserReceiverAddress, so either row
    // opens the address picker.
    view = finder.findRequiredView(source, R.id.rl_add_receiver_infor, "field 'addReceiverInfoRl' and method 'addUserReceiverAddress'");
    target.addReceiverInfoRl = finder.castView(view, R.id.rl_add_receiver_infor, "field 'addReceiverInfoRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.addUserReceiverAddress(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_receiver_name, "field 'receiverName'");
    target.receiverName = finder.castView(view, R.id.tv_receiver_name, "field 'receiverName'");
    view = finder.findRequiredView(source, R.id.tv_receiver_phone_num, "field 'receiverPhone'");
    target.receiverPhone = finder.castView(view, R.id.tv_receiver_phone_num, "field 'receiverPhone'");
    view = finder.findRequiredView(source, R.id.tv_receiver_address, "field 'receiverAddress'");
    target.receiverAddress = finder.castView(view, R.id.tv_receiver_address, "field 'receiverAddress'");
    view = finder.findRequiredView(source, R.id.bt_charge, "field 'chargeButton' and method 'chargePoints'");
    target.chargeButton = finder.castView(view, R.id.bt_charge, "field 'chargeButton'");
    // Debouncing matters most here, since each accepted tap on the charge button can send an
    // exchange request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.chargePoints(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.et_phone, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.tv_discort, "field 'discortTv'");
    target.discortTv = finder.castView(view, R.id.tv_discort, "field 'discortTv'");
    view = finder.findRequiredView(source, R.id.tv_change_num, "field 'changeTv'");
    target.changeTv = finder.castView(view, R.id.tv_change_num, "field 'changeTv'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.chargeNameTv = null;
    target.topIv = null;
    target.contentTv = null;
    target.chargeTimeTv = null;
    target.pointTv = null;
    target.chargeLinearLayout = null;
    target.receiverInfoRl = null;
    target.addReceiverInfoRl = null;
    target.receiverName = null;
    target.receiverPhone = null;
    target.receiverAddress = null;
    target.chargeButton = null;
    target.phoneEt = null;
    target.discortTv = null;
    target.changeTv = null;
  }
}
