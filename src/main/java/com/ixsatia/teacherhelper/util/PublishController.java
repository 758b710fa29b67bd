/*
 * Runs queued album publishes one at a time. enqueue saves an album and starts work if idle.
 * publishNext picks the next album from the record cache and drives a PublishTask. The task's
 * listener callbacks save the outcome and chain on to the next album. publishMark is -2 when
 * queued or reset, -1 while publishing, 0 on success and -3 on failure.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.bean.RecordCache;
import com.zalvibex.baselibrary.greendao.dao.RecordCacheDao;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.bean.Album;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PublishController implements PublishTask.PublishListener {
	private static PublishController instance;
	public boolean publishing;
	public Album currentAlbum;
	public RecordCacheHelper cacheManager;
	public PublishTask currentTask;

	private PublishController() {
		this.cacheManager = RecordCacheHelper.getInstance();
	}

	@SuppressWarnings("unchecked")
	public void publishNext() {
		if (cacheManager != null) {
			RecordCacheHelper helper = RecordCacheHelper.getInstance();
			List<Album> undoAlbums = new ArrayList<>();
			// 查询当前用户上次中断（状态为-1）的发布记录
			if (helper.recordCacheDao != null) {
				// Finds this user's undeleted records still at status -1, oldest publish time
				// first, and rewrites them to -2 below.
				List<RecordCache> caches = helper.recordCacheDao.queryBuilder()
						.where(RecordCacheDao.Properties.UserId.eq(UserSession.userId),
								RecordCacheDao.Properties.IsDelete.notEq(true),
								RecordCacheDao.Properties.PublishStatus.eq(-1))
						.orderAsc(RecordCacheDao.Properties.PublishTime).list();
				if (caches != null && !caches.isEmpty()) {
					Gson gson = new Gson();
					for (RecordCache cache : caches) {
						undoAlbums.add(gson.fromJson(cache.getJsonData(), Album.class));
					}
				}
			}
			if (!undoAlbums.isEmpty()) {
				Iterator iterator = undoAlbums.iterator();
				while (iterator.hasNext()) {
					((Album) iterator.next()).publishMark = -2;
				}
			}
			RecordCacheHelper.getInstance().saveAlbums(undoAlbums);
			// Only the first album returned is started; the rest wait for the callback chain.
			List<Album> publishingAlbums = cacheManager.getPendingAlbums();
			if (!publishingAlbums.isEmpty()) {
				currentAlbum = publishingAlbums.get(0);
				currentTask = new PublishTask();
				PublishTask task = currentTask;
				task.album = currentAlbum;
				task.photos = task.album.photoList;
				task.audioPath = currentAlbum.audioUrl;
				task.desc = currentAlbum.desc;
				task.growType = currentAlbum.beanType;
				task.audioLength = currentAlbum.audioLength;
				if (task.uploadedBeans == null) {
					task.uploadedBeans = new ArrayList<>();
				} else {
					task.uploadedBeans.clear();
				}
				// With no photos the task goes straight to the audio stage, which skips on to the
				// album post when there is no audio path.
				if (task.photos != null && task.photos.size() != 0) {
					task.photoCount = task.photos.size();
					task.index = 0;
					task.uploadPhoto();
				} else {
					task.uploadAudio();
				}
				publishing = true;
				currentAlbum.publishMark = -1;
				cacheManager.saveAlbum(currentAlbum);
				currentTask.listener = this;
			}
		}
	}

	public static synchronized PublishController getInstance() {
		if (instance == null) {
			instance = new PublishController();
		}
		return instance;
	}

	public void enqueue(Album album) {
		if (album.publishMark != -2) {
			album.publishMark = -2;
		}
		if (cacheManager != null) {
			cacheManager.saveAlbum(album);
		}
		// The flag stops a second task from starting; the new album is picked up by the
		// publishNext call that ends the current publish.
		if (!publishing) {
			publishNext();
		}
	}

	@Override
	public void onPublishSuccess() {
		publishing = false;
		currentAlbum.publishMark = 0;
		if (cacheManager != null) {
			cacheManager.saveAlbum(currentAlbum);
		}
		publishNext();
	}

	@Override
	public void onPublishFailed() {
		publishing = false;
		currentAlbum.publishMark = -3;
		if (cacheManager != null) {
			cacheManager.saveAlbum(currentAlbum);
		}
		publishNext();
	}

	@Override
	public void onResetStatus(Album album, boolean cancelled) {
		publishing = false;
		// Unlike success and failure, a reset does not call publishNext, so the queue waits for
		// the next enqueue. A cancelled album is deleted by name instead of saved.
		currentAlbum.publishMark = -2;
		if (cacheManager != null) {
			if (cancelled)
		    {
		        cacheManager.deleteAlbum(album.albumName);
		    }
			else
			{
				cacheManager.saveAlbum(currentAlbum);
			}
		}
	}
}
