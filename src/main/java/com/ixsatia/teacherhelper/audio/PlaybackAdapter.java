/*
 * Gives PlaybackCallback empty defaults so subclasses override only the events they need;
 * onPlaying is final and only logs, and toSeconds converts milliseconds for subclasses.
 */
package com.ixsatia.teacherhelper.audio;

import com.zalvibex.baselibrary.util.Logger;

/**
 * 音频播放回调适配
 */

public class PlaybackAdapter implements PlaybackCallback {

    /**
     * Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
     */
    protected static int toSeconds(int milliseconds) {
        return (int) Math.round(milliseconds / 1000d);
    }

    /**
     * 开始播放
     */
    @Override
    public final void onPlaying() {
        Logger.info("onPlaying(Object dataSource, AudioPlayerManager manager)");
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPause() {
    }

    /**
     * 音频播放结束
     */
    @Override
    public void onCompletion(AudioPlayerManager managerr) {
    }

    /**
     * 音频播放进度
     */
    @Override
    public void onProgress(int progress) {
    }

}
