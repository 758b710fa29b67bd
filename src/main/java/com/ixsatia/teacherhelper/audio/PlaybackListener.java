package com.ixsatia.teacherhelper.audio;

/**
 * 录音回调
 */
public interface PlaybackListener {
    /**
     * 录音达到最大时长后回调
     */
    void onPlaying();


    /**
     * 录制进度
     *
     * @param progress 已录制的秒数
     */
    void onProgress(int progress);


    void onReset();
}
