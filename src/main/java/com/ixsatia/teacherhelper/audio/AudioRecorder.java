package com.ixsatia.teacherhelper.audio;

import android.app.Activity;
import android.media.MediaRecorder;

import com.ixsatia.teacherhelper.util.audio.RecorderListener;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 音频录制者
 */
public final class AudioRecorder implements MediaRecorder.OnInfoListener {

    private static AudioRecorder instance;
    /**
     * 已经录制的秒数
     */
    public int elapsedSeconds;
    /**
     * 录音器
     */
    public MediaRecorder mediaRecorder;
    /**
     * 音频的输出路径
     */
    public String outputPath;
    /**
     * 回调监听
     */
    public RecorderListener listener;
    /**
     * 最大时长 单位秒
     */
    public int maxDuration;
    /**
     * 定时器线程
     */
    public ScheduledExecutorService timer;
    /**
     * activity
     */
    private Activity activity;

    /**
     * 私有化构造器
     */
    private AudioRecorder() {
    }

    /**
     * 配置录制工具
     *
     * @param outputPath 录音文件输出路径
     * @return AudioRecorder对象
     */
    public static synchronized AudioRecorder configure(
            String outputPath,
            Activity activity) {
        // Synchronized, so concurrent configure calls still share one instance.
        if (instance == null) {
            instance = new AudioRecorder();
        }

        // Only these fields are reset. mediaRecorder, listener and timer keep values from the previous
        // use.
        instance.elapsedSeconds = 0;
        instance.outputPath = outputPath;
        // 5 * 60 = 300 seconds.
        instance.maxDuration = 5 * 60;
        instance.activity = activity;

        return instance;
    }

    /**
     * 结束录制
     */
    public final void stopRecording() {
        // Null guard makes repeated stops no-ops. The recorder is cleared after release.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * 停止计时器
     */
    public final void cancelTimer() {
        if (timer != null) {
            // timer is not cleared, so later calls call shutdownNow again on the same executor.
            timer.shutdownNow();
        }
    }

    /**
     * 输出查看录制的音频状态
     */
    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        // The timer is cancelled before the recorder stops, so no new progress ticks are
        // scheduled. The listener hears about the limit through onMaxDurationReached.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            cancelTimer();
            stopRecording();

            if (listener != null) {
                listener.onMaxDurationReached();
            }
        }
    }

}
