/*
 * Records one audio clip from the microphone to a fixed AAC file in the app's external cache,
 * plays it back, and returns its path to the caller. The int field state drives everything: 1 is
 * idle, 2 is recording, 3 is recorded, 4 is playing, 5 is paused and 6 is resumed playback.
 * onClick advances state and refreshUi redraws the buttons and labels from it. When recording
 * stops, either by the user or at the maximum length, onRecordFinished reads the clip length and
 * sets up the shared AudioPlayerManager. Its PlaybackListener callbacks then move state between 3,
 * 4 and 5.
 */
package com.ixsatia.teacherhelper;

import android.Manifest.permission;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.audio.AudioPlayerManager;
import com.ixsatia.teacherhelper.audio.AudioRecorder;
import com.ixsatia.teacherhelper.audio.PlaybackAdapter;
import com.ixsatia.teacherhelper.audio.ProgressTask;
import com.ixsatia.teacherhelper.util.audio.RecorderListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 文件名：录音功能
 */
public class RecordSoundActivity extends BaseActivity implements
        RecorderListener {
    @Bind(R.id.delete_record_sound_iv)
    ImageView deleteIv;
    @Bind(R.id.record_sound_main_iv)
    ImageView mainIv;
    @Bind(R.id.stop_iv)
    ImageView stopIv;
    @Bind(R.id.record_sound_time_tv)
    TextView timeRecordTv;
    @Bind(R.id.record_sound_total_time_tv)
    TextView totalTimeTv;
    @Bind(R.id.record_sound_main_tv)
    TextView mainSoundTv;

    /**
     * Holds one of the values 1 to 6 listed above. It starts at 1 in onCreate, and every button
     * handler and callback reads or writes it.
     */
    int state;

    /**
     * Length of the recorded clip in whole seconds. loadRecordingDuration sets it, and deleting
     * the clip resets it to 0.
     */
    int duration;

    private boolean pausedByUser;

    private AudioRecorder recorder;

    /**
     * Turns player events into state changes. It is attached to the player in
     * loadRecordingDuration.
     */
    public final class PlaybackListener extends PlaybackAdapter {
        @Override
        public final void onPause() {
            // A pause reported by the player, for example from onPause or the noisy-audio
            // receiver, shows the resume-play button.
            state = 5;//播放暂停的状态
            refreshUi();
        }

        @Override
        public final void onProgress(int progress) {
            Logger.info(String.format("onRecordProgress(%d)", progress) + ":"
                    + new SimpleDateFormat("yyyy_MM_dd HH:mm:ss")
                    .format(new Date()));
            // Only the elapsed-time label is updated on each tick. The rest of the playing UI was
            // already drawn when playback started.
            state = 4;
            //只增加时间
            timeRecordTv.setText(formatTime(toSeconds(progress)));
        }

        @Override
        public final void onCompletion(AudioPlayerManager player) {
            // After playback ends the player is released, state returns to recorded, and the label
            // shows the full length again instead of the last tick.
            state = 3;
            if (player != null) {
                player.release();
            }
            refreshUi();
            updateTimeText(RecordSoundActivity.this.duration);
        }
    }

    /**
     * ACTION_AUDIO_BECOMING_NOISY is sent when audio output is about to move to the speaker, for
     * example when headphones are unplugged. Playback is paused so the clip does not suddenly play
     * out loud.
     */
    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent
                    .getAction())) {
                // Pause the playback
                if (isPlaying()) {
                    pausePlayer();
                }
            }
        }
    };

    /**
     * Reached from stopRecorder, so both a user stop and a stop in onPause end here and land in
     * state 3.
     */
    @Override
    public final void onRecordFinished() {
        loadRecordingDuration();
    }

    @Override
    public final void onMaxDurationReached() {
        ToastUtil.showShortToast(this, R.string.max_length_for_sound_recording);
        loadRecordingDuration();
    }

    /**
     * The progress value is shown as elapsed seconds. The update is posted to the main thread
     * because view changes must happen there. It is ignored unless state is still 2, so a late
     * tick after stopping cannot overwrite the total length.
     */
    @Override
    public final void onProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (state == 2) {//设置当前录音的总时长
                    updateTimeText(progress);
                }
            }
        });
    }

    /**
     * 返回监听
     */
    @Override
    protected final void back() {
        // In state 1 nothing has been recorded, so the activity closes without asking. In any
        // other state a confirmation dialog appears first.
        if (state == 1) {//还没开始录音
            finish();
        } else {
            new ConfirmDialog(this, R.string.tips_for_cancle_save_sound,
                    new View.OnClickListener() {

                        @Override
                        public final void onClick(View view) {
                            // The player is stopped and released first, then the cached clip is
                            // deleted, so nothing keeps playing from a file that has just been
                            // removed.
                            if (player != null) {//关掉声音，将空间清空
                                player.stop();
                                player.release();
                                player = null;
                                if (!TextUtils.isEmpty(filePath)) {
                                    new File(filePath).delete();//删除文件缓存
                                }
                            }
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * 完成
     */
    @Override
    protected final void menu() {
        // The clip's path goes back to the caller under AUDIO_FILE_PATH with RESULT_OK. The button
        // is only enabled once a recording exists, in state 3 and later.
        Intent intent = new Intent();
        intent.putExtra("AUDIO_FILE_PATH", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_record_sound);
        ButterKnife.bind(this);
        hideBackButton();
        mainTitleText.setVisibility(View.VISIBLE);
        titleView.setText(R.string.sound_recording);
        mainTitleText.setText(R.string.cancel);
        mainTitleText.setBackground(null);
        setMenuVisible(true);
        menuView.setText(R.string.complete);
        setCancelEnabled(true);
        setConfirmEnabled(false);
        // State starts at 1 here. Confirm stays disabled until something has been recorded.
        state = 1;//初始化的状态
        mainTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                back();
            }
        });
        // Recording needs both microphone and storage permission. When both are already granted
        // the file is prepared now. Otherwise a request with code 110 is made, and
        // onRequestPermissionsResult continues from there.
        if (ContextCompat.checkSelfPermission(this, permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            prepareRecordFile();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission.RECORD_AUDIO, permission.WRITE_EXTERNAL_STORAGE}, 110);
        }
        // The activity itself handles the clicks for all three image buttons in onClick.
        mainIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        stopIv.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and the shared player released, so neither outlives the
        // activity.
        unregisterReceiver(becomingNoisyReceiver);
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback. A recording in progress is stopped, which still
        // produces a usable clip in state 3.
        if (isPlaying()) {
            pausePlayer();
        } else if (state == 2) {
            pausedByUser = true;
            stopRecorder();
        }
    }

    /**
     * State 6 counts as playing too, so pausing, the noisy-audio receiver and onPause treat
     * resumed playback the same as first playback.
     */
    private boolean isPlaying() {
        return state == 4 || state == 6;
    }

    private void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The system back key is ignored while recording, so the recorder cannot be left running
     * behind a closed screen.
     */
    @Override
    public void onBackPressed() {
        if (state != 2) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // The 110 check matches the request made in onCreate. Both results must be granted; any
        // denial shows a toast and closes the activity.
        if (requestCode == 110) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                prepareRecordFile();
            } else {
                ToastUtil.showShortToast(this,
                        R.string.err_permissions_in_set);
                finish();
            }
        }
    }

    /**
     * Absolute path of the clip file. It stays null if the file could not be created.
     */
    String filePath;

    /**
     * Creates the clip file if needed, sets filePath, then sets up the recorder. The same file
     * name is reused every time, so a new recording overwrites the previous one. If createNewFile
     * throws, filePath and recorder stay null, and the record button then does nothing.
     */
    private void prepareRecordFile() {// 创建录音文件的名称
        File file = new File(getExternalCacheDir(), "childSound.aac");
        if (!file.exists()) {
            try {
                file.createNewFile();
                filePath = file.getAbsolutePath();
                initRecorder();
            } catch (IOException e) {
                Logger.info(e.getLocalizedMessage());
                e.printStackTrace();
            }
        } else {
            filePath = file.getAbsolutePath();
            initRecorder();
        }
    }

    AudioPlayerManager player;

    final void refreshUi() {
        // The extra controls are hidden while idle or recording. The total-time label and stop
        // button are also hidden in state 3, so they appear only during playback or pause.
        totalTimeTv.setVisibility(isControlsVisible() && state != 3 ? View.VISIBLE
                : View.INVISIBLE);
        stopIv.setVisibility(isControlsVisible() && state != 3 ? View.VISIBLE : View.GONE);
        deleteIv.setVisibility(isControlsVisible() ? View.VISIBLE : View.GONE);
        // Each case sets the main button's icon and caption, and the enabled state of cancel,
        // confirm and delete, for one state. Delete is disabled while audio is playing.
        switch (state) {//录音状态下的事件就要对听音情况
            case 1://可进行录音操作
                mainIv.setImageResource(R.drawable.ic_prepare_record_sound);
                mainSoundTv.setText(R.string.prepare_to_record_sound);
                setCancelEnabled(true);
                setConfirmEnabled(false);
                break;
            case 2://正在录音
                mainIv.setImageResource(R.drawable.ic_record_sound_pause_main);
                setConfirmEnabled(false);
                setConfirmEnabled(false);
                mainSoundTv.setText(R.string.stop_record_sound);
                break;
            case 3://录完的状态
                setConfirmEnabled(true);
                setCancelEnabled(true);
                setDeleteEnabled(true);
                mainIv.setImageResource(R.drawable.ic_record_sound_play_main);// 设置播放图标（播放模式）
                mainSoundTv.setText(R.string.play_record_sound);
                break;
            case 4://正在播放
                setDeleteEnabled(false);// 播放放的时候不能删除
                totalTimeTv.setText("总长:" + formatTime(duration));
                mainIv.setImageResource(R.drawable.ic_playing_sound);// 设置正在播放图标（播放模式）
                mainSoundTv.setText(R.string.pause_play);
                break;
            case 5://播放暂停
                setDeleteEnabled(true);
                mainIv.setImageResource(R.drawable.ic_record_sound_play_main);// 设置暂停图标（播放模式）
                mainSoundTv.setText(R.string.continue_play);
                break;
            case 6://继续播放
                setDeleteEnabled(false);// 播放放的时候不能删除
                mainIv.setImageResource(R.drawable.ic_playing_sound);// 设置正在播放图标（播放模式）
                mainSoundTv.setText(R.string.pause_play);
        }
    }

    /**
     * Controls are shown only in states 3 to 6, when a clip exists.
     */
    private boolean isControlsVisible() {
        return state != 2 && state != 1;
    }

    private void initRecorder() {
        if (!TextUtils.isEmpty(filePath)) {
            // Registering this activity as listener is what lets stopRecorder's onRecordFinished
            // call reach loadRecordingDuration.
            recorder = AudioRecorder.configure(filePath, this);
            recorder.listener = this;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // After confirmation the player is released, the duration and label are reset, the UI
            // returns to state 1 and the clip file is deleted. The recorder still points at the
            // same path, so a new recording can start straight away.
            case R.id.delete_record_sound_iv:
                new ConfirmDialog(this, R.string.tips_for_delete_sound,
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                if (player != null) {
                                    player.release();
                                }
                                duration = 0;
                                state = 1;
                                timeRecordTv.setText("");
                                refreshUi();
                                new File(filePath).delete();
                            }
                        }).show();
                break;
            case R.id.record_sound_main_iv:
                // The main button walks the state machine: 1 to 2 starts recording, 2 to 3 stops
                // it, 3 to 4 plays, 4 or 6 to 5 pauses, and 5 to 6 resumes. refreshUi after the
                // switch redraws for whatever state results.
                switch (state) {
                    case 1:
                        // With no recorder, because the file could not be prepared, the button
                        // stays in state 1.
                        if (recorder == null) {
                            break;
                        }
                        // State is set before startRecorder so that a failure inside it can put
                        // state back to 1 before refreshUi runs.
                        state = 2;
                        setConfirmEnabled(false);
                        setCancelEnabled(false);
                        startRecorder();
                        break;// 可进行录音操作
                    case 2:
                        state = 3;
                        setConfirmEnabled(true);
                        setCancelEnabled(true);
                        // stopRecorder leads to loadRecordingDuration, which also sets state 3 and
                        // creates the player.
                        stopRecorder();
                        break;
                    case 3://录完状态
                        state = 4;
                        if (player != null && !TextUtils.isEmpty(filePath)) {
                            // The shared player is released before its source is set and playback
                            // begins.
                            player.release();
                            player.dataSource = filePath;
                            player.play();
                        }
                        break;
                    case 4:
                        state = 5;
                        pausePlayer();
                        break;// 正在播放
                    case 5:
                        state = 6;
                        if (player != null) {
                            player.resume();
                        }
                        break;
                    case 6:
                        state = 5;
                        pausePlayer();
                        break;
                }
                refreshUi();
                break;
            // Stopping releases the player and returns to state 3, with the label showing the full
            // length again.
            case R.id.stop_iv:
                if (player != null) {
                    player.release();
                }
                state = 3;
                updateTimeText(duration);
                refreshUi();
                break;
        }
    }

    /**
     * Reads the clip length in milliseconds and stores it as seconds, then switches to state 3 and
     * attaches a fresh PlaybackListener to the shared player. If reading fails, for example with a
     * null length, the exception is caught and duration keeps its previous value.
     */
    private void loadRecordingDuration() {// 得到当前播放的录音文件的总长度
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            String time = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Up to 300 seconds the value is rounded up, so "2400" ms gives 3. Above that it is
            // truncated, so "301500" ms gives 301.
            if (Double.valueOf(time) / 1000 <= 300) {
                duration = (int) Math.ceil(Double.valueOf(time) / 1000);
            } else {
                duration = (int) (Integer.valueOf(time) / 1000.0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally so it is freed even when reading the length
                // throws.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        state = 3;
        updateTimeText(duration);
        refreshUi();
        // The player is fetched with getInstance on each finished recording, and a new listener
        // replaces the old callback.
        player = AudioPlayerManager.getInstance();
        player.callback = new PlaybackListener();
    }

    private void startRecorder() {// 录音
        if (recorder != null) {
            // A new MediaRecorder is built for every take. The audio source and output format are
            // set before the encoder and other settings, which is the order MediaRecorder
            // requires.
            recorder.mediaRecorder = new MediaRecorder();
            recorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Records stereo AAC in an ADTS stream at 11025 Hz and 48 kbps, written to the
            // recorder's output path.
            recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.mediaRecorder.setAudioChannels(2);
            recorder.mediaRecorder.setAudioSamplingRate(11025);
            recorder.mediaRecorder.setAudioEncodingBitRate(48000);
            recorder.mediaRecorder.setOutputFile(recorder.outputPath);
            // maxDuration is in seconds and setMaxDuration takes milliseconds, so 60 becomes
            // 60000. The recorder itself is the info listener that reacts when the limit is
            // reached.
            recorder.mediaRecorder.setMaxDuration(recorder.maxDuration * 1000);
            recorder.mediaRecorder.setOnInfoListener(recorder);
            try {
                recorder.mediaRecorder.prepare();
                recorder.mediaRecorder.start();
                // The elapsed counter is reset before the one-thread timer starts, and
                // ProgressTask runs immediately and then once per second.
                recorder.elapsedSeconds = 0;
                recorder.timer = Executors.newScheduledThreadPool(1);
                // 每秒回调一次录音进度
                recorder.timer.scheduleAtFixedRate(new ProgressTask(recorder), 0L, 1L, TimeUnit.SECONDS);
            } catch (Exception e) {
                // If prepare or start throws, the recorder is released and state goes back to 1,
                // so the caller's refreshUi shows the idle screen again.
                e.printStackTrace();
                recorder.mediaRecorder.release();
                state = 1;
            }
        }
    }

    /**
     * Stops recording and the progress timer, then calls onRecordFinished directly to load the
     * length and enter state 3.
     */
    private void stopRecorder() {
        if (recorder != null) {
            recorder.stopRecording();
            recorder.cancelTimer();
            if (recorder.listener != null) {
                recorder.listener.onRecordFinished();
            }
        }
    }

    /**
     * The parameter shadows the duration field; this method only formats and shows the number it
     * is given.
     */
    private void updateTimeText(int duration) {// 设置这个录音文件的总时长（单位：秒）
        Logger.info("getMinuteText:" + formatTime(duration));
        timeRecordTv.setText(formatTime(duration));
    }

    /**
     * The icon changes together with the enabled flag, so a disabled delete button also looks
     * disabled.
     */
    private void setDeleteEnabled(boolean enable) {// 删除是否可用
        deleteIv.setEnabled(enable);
        deleteIv.setImageResource(enable ? R.drawable.ic_record_sound_delete_large : R.drawable.ic_record_sound_delete_unable);
    }

    /**
     * The cancel text sits in the title bar and is dimmed to half-transparent white when disabled.
     */
    private void setCancelEnabled(boolean enable) {// 取消
        mainTitleText.setEnabled(enable);
        mainTitleText.setTextColor(AppUtils
                .getColor2(this, enable ? R.color.white
                        : R.color.white_alpha_50));
    }

    /**
     * The confirm text is shown in a faded yellow when disabled.
     */
    private void setConfirmEnabled(boolean enable) {//完成
        menuView.setEnabled(enable);
        menuView.getTextView().setTextColor(AppUtils
                .getColor2(
                        this,
                        enable ? R.color.text_yellow_color_default_2
                                : R.color.text_yellow_color_default_alpha));
    }

    /**
     * 格式化播放时间与总时长
     */
    private static String formatTime(final int time) {
        // Formats seconds as mm:ss, padding each part to two digits. For example 75 gives "01:15".
        // Minutes are not limited, so 6000 gives "100:00".
        int second = time % 60;
        int minute = time / 60;
        String mm = minute < 10 ? "0" + minute : minute + "";
        String ss = second < 10 ? "0" + second : second + "";
        return mm + ":" + ss;
    }
}
