/*
 * Runnable that reports the recorder's current elapsed second count to its listener and then
 * increments it, so the first report is 0, the next 1, and so on.
 */
package com.ixsatia.teacherhelper.audio;

/**
 * progress task
 */
public final class ProgressTask implements Runnable {

    final AudioRecorder audioRecorder;

    public ProgressTask(AudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    @Override
    public final void run() {

        if (audioRecorder.listener != null) {

            audioRecorder.listener.onProgress(audioRecorder.elapsedSeconds);
        }

        audioRecorder.elapsedSeconds++;
    }
}
