package com.ixsatia.teacherhelper.util.audio;

/**
 * 录音回调
 */
public interface RecorderListener {
    /**
     * 录音达到最大时长后回调
     */
    void onMaxDurationReached();


    /**
     * 录制进度
     *
     * @param progress 已录制的秒数
     */
    void onProgress(int progress);


    /**
     * 录音结束
     */
    void onRecordFinished();
}
