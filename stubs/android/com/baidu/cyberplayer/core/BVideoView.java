// Stand-in for the Baidu cyberplayer SDK's video view (com.baidu.cyberplayer.core.BVideoView, not on
// Maven Central): a SurfaceView that plays the path through the platform MediaPlayer and reports
// prepared, info (701 buffering start / 702 buffering end), error and completion to the listeners.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BVideoView extends SurfaceView {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int pendingSeek;

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The SDK's access and secret key: the stand-in needs no licence. */
    public static void setAKSK(String ak, String sk) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Does nothing here, whereas the SDK's view shows its caching information on screen when this
     * is on.
     */
    public void showCacheInfo(boolean show) {
    }

    public void setMediaController(BMediaController controller) {
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    /**
     * The mode is ignored and the platform MediaPlayer does all decoding, whereas the SDK picks
     * hardware or software decoding by this value.
     */
    public void setDecodeMode(int mode) {
    }

    /** Opens the path (file or URL) and starts preparing it; buffering is reported as info 701. */
    public synchronized void setVideoPath(String path) {
        releasePlayer();
        prepared = false;
        startWhenPrepared = false;
        pendingSeek = 0;
        player = new MediaPlayer();
        final MediaPlayer mp = player;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                onPlayerPrepared(mp);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                return errorListener != null && errorListener.onError(what, extra);
            }
        });
        try {
            mp.setDataSource(path);
            SurfaceHolder holder = getHolder();
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                mp.setDisplay(holder);
            }
            if (infoListener != null) {
                infoListener.onInfo(701, 0);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(1, 0);
            }
        }
    }

    private synchronized void onPlayerPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        if (pendingSeek > 0) {
            mp.seekTo(pendingSeek);
            pendingSeek = 0;
        }
        if (infoListener != null) {
            infoListener.onInfo(702, 0);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (startWhenPrepared) {
            mp.start();
        }
    }

    public synchronized void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    /** Plays now when prepared, else as soon as it is. */
    public synchronized void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public synchronized int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public synchronized void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stopPlayback() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never prepared
            }
            player.release();
            player = null;
        }
        prepared = false;
    }
}
