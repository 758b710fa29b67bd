package com.ixsatia.teacherhelper.audio;

/**
 * 音频播放回调
 */
public interface PlaybackCallback {
    /**
     * 开始播放
     */
    void onPlaying();

    /**
     * 暂停播放
     */
    void onPause();

    /**
     * 结束播放
     *
     * @param manager 播放器
     */
    void onCompletion(AudioPlayerManager manager);

    /**
     * 播放进度
     *
     * @param progress 播放进度
     */
    void onProgress(int progress);
}
