/*
 * Wraps one shared MediaPlayer in a lazily created singleton that tracks playback with its own
 * numeric state code and reports events to a single PlaybackCallback. play() reads context,
 * callback and dataSource from the instance fields, so they must be set before it is called. When
 * a track is active, play() toggles between pause and resume. Otherwise it resets or recreates the
 * player, loads the source and prepares it asynchronously. The prepared, seek-complete, completion
 * and error listeners move the state forward, and while the state is playing a main-thread Handler
 * reruns updateProgress every second to push the current position to the callback.
 */
package com.ixsatia.teacherhelper.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * 音频播放器
 */
public final class AudioPlayerManager {

    /**
     * instance
     */
    static AudioPlayerManager instance;
    /**
     * 播放状态：0 初始，2 准备中，3 准备完成，4 播放中，5 暂停，6 播放完成，7 停止，8 出错，9 已释放
     */
    int state;
    /**
     * context
     */
    Context context;
    /**
     * 播放回调
     */
    public PlaybackCallback callback;
    /**
     * 传递过来的播放源
     */
    public Object dataSource;
    /**
     * 记录刚开始请求开始播放时候要到的指定位置
     * （播放器初始化好以后需要这个参数做处理）
     */
    int seekPosition;
    /**
     * 声明MediaPlayer
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created on the first play() and bound to the main looper, so progress ticks and
     * callback.onProgress run on the UI thread.
     */
    private Handler handler;
    /**
     * Calls updateProgress when it runs, and updateProgress posts it again, so at most one tick is
     * ever pending.
     */
    private Runnable progressTask;

    /**
     * 私有化构造器
     */
    private AudioPlayerManager() {
    }


    /**
     * 获取单例对象
     */
    public static AudioPlayerManager getInstance() {
        // Created on the first request and kept afterwards; release() frees only the MediaPlayer,
        // not this instance.
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    //广播播放进度
    final void updateProgress() {
        // The next tick is posted before the position is reported, so progress fires every 1000 ms
        // while the state stays 4. removeCallbacks first drops any earlier pending tick when
        // prepare, seek and resume all call this. In any other state the pending tick is dropped,
        // which is how pause, stop and completion end the loop.
        if (state == 4) {
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 1000);
            callback.onProgress(mediaPlayer.getCurrentPosition());
        } else {
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * 开始播放
     */
    public final void play() {

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (progressTask == null) {
            progressTask = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            };
        }

        //用来标记传过来的参数是否有指定需要seek的位置
        seekPosition = 0;

        //判断当前状态，做出下一步动作
        if (state == 5) {
            // With a track paused (5) play() resumes it, and while playing (4) it pauses, so
            // repeated calls toggle.
            resume();
            return;
        }

        if (state == 4) {
            pause();
            return;
        }

        // While preparing, once prepared, after completion, stop or an error the player must be
        // reset before it takes a new source. After release the old instance cannot be reused, so
        // a new one is made. Other states reuse the player as it is.
        switch (state) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
                mediaPlayer.reset();
                break;
            case 9:
                mediaPlayer = new MediaPlayer();
                break;
        }

        // State 0 marks the player as ready to take a new source.
        state = 0;

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {

            // The runtime type of dataSource picks the setDataSource overload; the Uri case
            // resolves through context, so context must be set for it.
            if (dataSource instanceof String) {
                mediaPlayer.setDataSource((String) dataSource);
            } else if (dataSource instanceof FileDescriptor) {
                mediaPlayer.setDataSource((FileDescriptor) dataSource);
            } else if (dataSource instanceof Uri) {
                mediaPlayer.setDataSource(context, (Uri) dataSource);
            }

            // prepareAsync returns at once, and state 2 holds until onPrepared fires.
            state = 2;

            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    state = 3;

                    //得到播放源的时长，毫秒为单位
                    int duration = mp.getDuration();

                    // If a start position is pending, the player seeks first and state stays 2
                    // until onSeekComplete marks it playing; otherwise it starts at once.
                    if (seekPosition > 0) {
                        state = 2;
                        mp.seekTo(seekPosition);
                    } else {
                        mp.start();
                        state = 4;
                        callback.onPlaying();

                        //开始广播播放进度
                        updateProgress();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer go on to call the completion listener, so
                    // state can move on from 8 to 6.
                    state = 8;
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    state = 6;
                    // Passes the shared instance so the callback can act on the same player.
                    callback.onCompletion(instance);
                }
            });


            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    state = 4;
                    callback.onPlaying();

                    //开始广播播放进度
                    updateProgress();
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });


        } catch (IOException e) {
            // A failed setDataSource leaves state 8, so the next play() resets the player before
            // it loads a source again.
            e.printStackTrace();
            state = 8;
        }

    }

    /**
     * 暂停播放 只有播放中的时候才能暂停
     */
    public final void pause() {
        // In any other state the call does nothing and no callback fires.
        if (state == 4) {
            state = 5;
            mediaPlayer.pause();
            callback.onPause();
        }
    }

    /**
     * 恢复播放
     */
    public final void resume() {
        if (state == 5) {
            state = 4;
            mediaPlayer.start();
            callback.onPlaying();

            //开始广播播放进度
            updateProgress();
        }
    }

    /**
     * 停止播放 只有播放中、暂停以及准备完成的时候才能停止
     */
    public final void stop() {
        // Preparing (2) and completed (6) are excluded, so stop() has no effect then; play() still
        // resets the player from those states.
        if (state == 4 || state == 5 || state == 3) {
            state = 7;
            mediaPlayer.stop();
        }
    }

    /**
     * 释放掉播放器
     */
    public final void release() {
        // The guard makes repeated calls harmless; after this, play() builds a new MediaPlayer.
        if (state != 9 && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            state = 9;
        }
    }

}
