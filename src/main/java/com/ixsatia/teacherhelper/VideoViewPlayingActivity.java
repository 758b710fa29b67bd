/*
 * Plays the video named by the intent's data URI in a BVideoView, with a loading overlay. onResume
 * posts a start request to a background HandlerThread. There PlaybackHandler waits on playLock
 * until playState is IDLE, then sets the path, seeks to any saved position and starts. The
 * prepared, completion, error, info and pause callbacks update playState or the overlay, and each
 * IDLE change wakes the waiter. Overlay and toast changes go through LoadingHandler on the main
 * thread as message codes 0, 1 and 2.
 */
package com.ixsatia.teacherhelper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.baidu.cyberplayer.core.BMediaController;
import com.baidu.cyberplayer.core.BVideoView;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.base.BaseActivity;

import java.lang.ref.SoftReference;

public class VideoViewPlayingActivity extends BaseActivity
		implements
		BVideoView.OnCompletionListener,
		BVideoView.OnErrorListener,
		BVideoView.OnInfoListener,
		BVideoView.OnPreparedListener {
	/**
	 * Main-thread handler for the overlay: 0 shows it and starts the animation, 1 hides it and
	 * stops the animation, 2 shows a toast.
	 */
	private static final class LoadingHandler extends Handler {
		private SoftReference<VideoViewPlayingActivity> activityRef;

		public LoadingHandler(VideoViewPlayingActivity activity) {
			activityRef = new SoftReference<VideoViewPlayingActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Through the soft reference, once the activity has been reclaimed, pending messages
			// are dropped.
			VideoViewPlayingActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					activity.loadingGroup.setVisibility(View.VISIBLE);
					activity.loadingAnimation.start();
					break;
				case 1:
					activity.loadingGroup.setVisibility(View.INVISIBLE);
					activity.loadingAnimation.stop();
					break;
				case 2:
					// arg1 carries a string resource id chosen in onError.
					ToastUtil.showShortToast(activity, msg.arg1);
					break;
				default:
				}
			}
		}
	}

	/**
	 * Runs on handlerThread's looper, so its blocking wait does not stall the UI.
	 */
	private static final class PlaybackHandler extends Handler {
		private SoftReference<VideoViewPlayingActivity> activityRef;

		public PlaybackHandler(VideoViewPlayingActivity activity, Looper looper) {
			super(looper);
			activityRef = new SoftReference<VideoViewPlayingActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			VideoViewPlayingActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					synchronized (activity.playLock) {
						// Blocks until onCompletion, onError or onPause sets playState back to
						// IDLE and calls notifyAll.
						while (activity.playState != PlayState.STATE_IDLE) {
							try {
								activity.playLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
								return;
							}
						}
					}
					activity.videoView.setVideoPath(activity.videoPath);
					// A saved position is used once and reset, so a later start without a new save
					// plays from the beginning.
					if (activity.lastPosition > 0) {
						activity.videoView.seekTo(activity.lastPosition);
						activity.lastPosition = 0;
					}
					activity.videoView.start();
					activity.call2();
					activity.playState = PlayState.STATE_STARTED;
					break;
				default:
				}
			}
		}
	}

	/**
	 * Integer constants for playState: IDLE means free to start, STARTED is set after start, and
	 * PREPARED is set by onPrepared.
	 */
	private static final class PlayState {
		public static final int STATE_IDLE = 1;
		public static final int STATE_STARTED = 2;
		public static final int STATE_PREPARED = 3;
		private static final int[] ALL_STATES = { STATE_IDLE, STATE_STARTED, STATE_PREPARED };

		protected PlayState() {
		}
	}

	AnimationDrawable loadingAnimation;
	ImageView loadingImage;

	private ViewGroup loadingGroup;
	private PlaybackHandler playbackHandler;
	private HandlerThread handlerThread;

	private LoadingHandler uiHandler;
	private String videoPath = null;
	private BVideoView videoView = null;
	/**
	 * Guards playState changes to IDLE and the wait on them between the main thread and
	 * handlerThread.
	 */
	private final Object playLock = new Object();

	/**
	 * Milliseconds to seek to on the next start; it survives recreation through
	 * onSaveInstanceState.
	 */
	private int lastPosition = 0;

	private PowerManager.WakeLock wakeLock = null;

	private int playState = PlayState.STATE_IDLE;

	/**
	 * Shows the loading overlay.
	 */
	private void call2() {
		uiHandler.sendEmptyMessage(0);
	}

	private void hideLoading2() {
		uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onCompletion() {
		// 回馈锁
		synchronized (playLock) {
			// Completion frees the player for the next start request and hides the overlay.
			playState = PlayState.STATE_IDLE;
			playLock.notifyAll();
		}
		hideLoading2();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateBase(savedInstanceState);
		setContentView(R.layout.a_playmedia);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on, and wakes it, from onResume to onPause.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				VideoViewPlayingActivity.class.getSimpleName());
		final Uri uri = getIntent().getData();
		// A URI with a scheme is passed whole; without one only its path is used.
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme != null) {
				videoPath = uri.toString();
			} else {
				videoPath = uri.getPath();
			}
		}
		// Restores the position saved before recreation.
		if (savedInstanceState != null) {
			lastPosition = savedInstanceState.getInt("mLastPos");
		}
		BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
		videoView = (BVideoView) findViewById(R.id.videoview);
		BMediaController bMediaController = (BMediaController) findViewById(R.id.controller);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.showCacheInfo(false);
		videoView.setMediaController(bMediaController);
		videoView.setDecodeMode(1);

		loadingGroup = (ViewGroup) findViewById(R.id.group_loading);
		loadingImage = (ImageView) loadingGroup.findViewById(R.id.dialog_loading_iv_img);
		// Starts the animation on the first draw and then removes the listener, so
		// loadingAnimation, assigned just below, is set before it runs.
		loadingImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public final boolean onPreDraw() {
				loadingAnimation.start();
				loadingImage.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		// Background thread whose looper PlaybackHandler uses.
		handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		playbackHandler = new PlaybackHandler(this, handlerThread.getLooper());
		uiHandler = new LoadingHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// quit stops the looper, and interrupt breaks a wait in PlaybackHandler so the thread can
		// end.
		handlerThread.quit();
		handlerThread.interrupt();
	}

	@Override
	public boolean onError(int what, int extra) {
		// 回馈句柄
		synchronized (playLock) {
			// An error also frees the player and wakes the waiting start request.
			playState = PlayState.STATE_IDLE;
			playLock.notifyAll();
		}
		hideLoading2();
		Message msg = uiHandler.obtainMessage(2);
		// Maps the error code to a message: 1 and 304 give the init-failure text, 302 the
		// invalid-file text, 303 the unsupported-codec text, and any other code the generic text.
		switch (what) {
		case 1:
		case 304:
			msg.arg1 = R.string.tip_err_video_init_fail;
			break;
		case 302:
			msg.arg1 = R.string.tip_err_video_invalid_file;
			break;
		case 303:
			msg.arg1 = R.string.tip_err_video_no_supported_codec;
			break;
		default:
			msg.arg1 = R.string.tip_err_video_other;
			break;
		}
		msg.sendToTarget();
		// Returns true to mark the error handled.
		return true;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// Code 701 shows the overlay, 702 hides it, and other codes are ignored; it returns false
		// for all.
		switch (what) {
		case 701:
			call2();
			break;
		case 702:
			hideLoading2();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is kept only once prepared; pausing while merely STARTED leaves
		// lastPosition unchanged, at 0 after a seek.
		if (playState != PlayState.STATE_IDLE) {
			if (playState == PlayState.STATE_PREPARED) {
				lastPosition = videoView.getCurrentPosition();
			}
			videoView.stopPlayback();
			synchronized (playLock) {
				playState = PlayState.STATE_IDLE;
				playLock.notifyAll();
			}
		}
		hideLoading2();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	public void onPrepared() {
		playState = PlayState.STATE_PREPARED;
		hideLoading2();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The isHeld checks keep acquire and release paired across resume and pause.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		playbackHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle out_state) {
		super.onSaveInstanceState(out_state);
		// Saves the position captured in onPause for onCreate to restore.
		out_state.putInt("mLastPos", lastPosition);
	}
}
