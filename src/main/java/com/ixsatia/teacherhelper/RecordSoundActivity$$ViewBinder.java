/*
 * Copies six views from a layout source into the matching fields of a RecordSoundActivity, and
 * clears those fields again. bind looks each view up by its id and casts it to the field's type,
 * and unbind sets the same six fields to null.
 */
package com.ixsatia.teacherhelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RecordSoundActivity$$ViewBinder<T extends RecordSoundActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout without one of these ids fails here, and the quoted field
    // name is the label used in that failure message. The cast takes its type from the field being
    // assigned.
    view = finder.findRequiredView(source, R.id.delete_record_sound_iv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.delete_record_sound_iv, "field 'deleteIv'");
    view = finder.findRequiredView(source, R.id.record_sound_main_iv, "field 'mainIv'");
    target.mainIv = finder.castView(view, R.id.record_sound_main_iv, "field 'mainIv'");
    view = finder.findRequiredView(source, R.id.stop_iv, "field 'stopIv'");
    target.stopIv = finder.castView(view, R.id.stop_iv, "field 'stopIv'");
    view = finder.findRequiredView(source, R.id.record_sound_time_tv, "field 'timeRecordTv'");
    target.timeRecordTv = finder.castView(view, R.id.record_sound_time_tv, "field 'timeRecordTv'");
    view = finder.findRequiredView(source, R.id.record_sound_total_time_tv, "field 'totalTimeTv'");
    target.totalTimeTv = finder.castView(view, R.id.record_sound_total_time_tv, "field 'totalTimeTv'");
    view = finder.findRequiredView(source, R.id.record_sound_main_tv, "field 'mainSoundTv'");
    target.mainSoundTv = finder.castView(view, R.id.record_sound_main_tv, "field 'mainSoundTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once they are no longer in
    // use.
    target.deleteIv = null;
    target.mainIv = null;
    target.stopIv = null;
    target.timeRecordTv = null;
    target.totalTimeTv = null;
    target.mainSoundTv = null;
  }
}
