/*
 * Runs each subclass's doInBackground on one worker thread shared by all tasks, then posts the
 * result to the main looper. There status becomes FINISHED, and onPostExecute runs unless cancel
 * came first.
 */
package com.amap.api.gesture;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main
 * thread, unless cancelled first.
 */
public abstract class BackgroundTask {
	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	/**
	 * A single thread serves every task, so a slow doInBackground delays every later one.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public volatile Status status = Status.PENDING;
	private volatile boolean cancelled;
	private Future<?> future;

	protected abstract Object doInBackground(Object[] params);

	protected void onPostExecute(Object result) {
	}

	public final void execute(final Object... params) {
		status = Status.RUNNING;
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				final Object result = cancelled ? null : doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						status = Status.FINISHED;
						// Checked again here because cancel can arrive after doInBackground has
						// returned; cancelled is never reset.
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
	}

	public final void cancel() {
		cancelled = true;
		status = Status.FINISHED;
		if (future != null) {
			future.cancel(true);
		}
	}
}
