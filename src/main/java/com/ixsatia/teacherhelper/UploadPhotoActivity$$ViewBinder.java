/*
 * Connects each view field of UploadPhotoActivity to its view in the layout, and disconnects them
 * again. bind looks up every id in source through the ButterKnife finder and casts the result to
 * the field's type. unbind sets the same sixteen fields to null. The activity's bound fields carry
 * no private modifier, so this class in the same package can assign them directly.
 */
package com.ixsatia.teacherhelper;

import android.view.View;

import butterknife.ButterKnife;

public class UploadPhotoActivity$$ViewBinder<T extends UploadPhotoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The one View local is reused for every lookup, so each pair must stay together in this
        // order.
        View view;
        view = (View) finder.findRequiredView(source, R.id.a_upload_photo_et_info, "field \'aUploadPhotoEtInfo\'");
        target.aUploadPhotoEtInfo = finder.castView(view, R.id.a_upload_photo_et_info, "field \'aUploadPhotoEtInfo\'");
        view = (View) finder.findRequiredView(source, R.id.a_upload_photo_tv_range, "field \'aUploadPhotoTvRange\'");
        target.aUploadPhotoTvRange = finder.castView(view, R.id.a_upload_photo_tv_range, "field \'aUploadPhotoTvRange\'");
        view = (View) finder.findRequiredView(source, R.id.a_upload_photo_gv_view, "field \'aUploadPhotoGvView\'");
        target.aUploadPhotoGvView = finder.castView(view, R.id.a_upload_photo_gv_view, "field \'aUploadPhotoGvView\'");
        view = (View) finder.findRequiredView(source, R.id.a_upload_photo_tv_type, "field \'aUploadPhotoTvType\'");
        target.aUploadPhotoTvType = finder.castView(view, R.id.a_upload_photo_tv_type, "field \'aUploadPhotoTvType\'");
        view = (View) finder.findRequiredView(source, R.id.a_upload_photo_vg_type, "field \'aUploadPhotoVgType\'");
        target.aUploadPhotoVgType = finder.castView(view, R.id.a_upload_photo_vg_type, "field \'aUploadPhotoVgType\'");
        view = (View) finder.findRequiredView(source, R.id.a_upload_photo_tv_tip, "field \'aUploadPhotoTvTip\'");
        target.aUploadPhotoTvTip = finder.castView(view, R.id.a_upload_photo_tv_tip, "field \'aUploadPhotoTvTip\'");
        view = (View) finder.findRequiredView(source, R.id.take_photo_ll, "field \'takePhotoLl\'");
        target.takePhotoLl = finder.castView(view, R.id.take_photo_ll, "field \'takePhotoLl\'");
        view = (View) finder.findRequiredView(source, R.id.take_photo_iv, "field \'takePhotoIv\'");
        target.takePhotoIv = finder.castView(view, R.id.take_photo_iv, "field \'takePhotoIv\'");
        view = (View) finder.findRequiredView(source, R.id.record_sound_ll, "field \'recordSoundLl\'");
        target.recordSoundLl = finder.castView(view, R.id.record_sound_ll, "field \'recordSoundLl\'");
        view = (View) finder.findRequiredView(source, R.id.play_time_tv, "field \'playTimeTv\'");
        target.playTimeTv = finder.castView(view, R.id.play_time_tv, "field \'playTimeTv\'");
        // Ids and field names do not always match. record_sound_delete_iv fills
        // deleteRecordSoundIv, play_recorded_audio_iv fills playRecordAudioIv, and play_sound_ll
        // fills mPlaySoundLl. Renaming either side means updating the id, the field and the quoted
        // description together.
        view = (View) finder.findRequiredView(source, R.id.record_sound_delete_iv, "field \'deleteRecordSoundIv\'");
        target.deleteRecordSoundIv = finder.castView(view, R.id.record_sound_delete_iv, "field \'deleteRecordSoundIv\'");
        view = (View) finder.findRequiredView(source, R.id.record_sound_iv, "field \'recordSoundIv\'");
        target.recordSoundIv = finder.castView(view, R.id.record_sound_iv, "field \'recordSoundIv\'");
        view = (View) finder.findRequiredView(source, R.id.play_recorded_audio_iv, "field \'playRecordAudioIv\'");
        target.playRecordAudioIv = finder.castView(view, R.id.play_recorded_audio_iv, "field \'playRecordAudioIv\'");
        view = (View) finder.findRequiredView(source, R.id.play_sound_ll, "field \'mPlaySoundLl\'");
        target.mPlaySoundLl = finder.castView(view, R.id.play_sound_ll, "field \'mPlaySoundLl\'");
        view = (View) finder.findRequiredView(source, R.id.root_sv, "field \'rootSv\'");
        target.rootSv = finder.castView(view, R.id.root_sv, "field \'rootSv\'");
        view = (View) finder.findRequiredView(source, R.id.root_ll, "field \'rootLl\'");
        target.rootLl = finder.castView(view, R.id.root_ll, "field \'rootLl\'");
    }

    @Override
    public void unbind(T target) {
        target.aUploadPhotoEtInfo = null;
        target.aUploadPhotoTvRange = null;
        target.aUploadPhotoGvView = null;
        target.aUploadPhotoTvType = null;
        target.aUploadPhotoVgType = null;
        target.aUploadPhotoTvTip = null;
        target.takePhotoLl = null;
        target.takePhotoIv = null;
        target.recordSoundLl = null;
        target.playTimeTv = null;
        target.deleteRecordSoundIv = null;
        target.recordSoundIv = null;
        target.playRecordAudioIv = null;
        target.mPlaySoundLl = null;
        target.rootSv = null;
        target.rootLl = null;
    }
}
