/*
 * Shows a class's photo and video records in a pull-to-refresh list, merging records held in the
 * local record cache with pages fetched from the server, and lets the user praise, comment,
 * delete, resend, view photos, play videos and play audio clips. onCreate seeds the shared albums
 * list from the cache and calls reLoad. loadAlbums then refreshes (type 10022) or appends (type
 * 10021), sorts by AlbumDateComparator, updates the adapter and nudges PublishController to keep
 * uploading queued records. Click listeners record selectedPosition, currentAlbum and
 * selectedDiscuss, which later dialogs, reply sends and async callbacks read back. Audio playback
 * is tracked through audioAlbum and each album's audioPlayMode. A receiver registered in onCreate
 * and unregistered in onDestroy handles noisy-audio and publish-status broadcasts.
 */
package com.ixsatia.teacherhelper.leader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.AudioDownLoad;
import com.zalvibex.baselibrary.greendao.bean.RecordCache;
import com.zalvibex.baselibrary.greendao.dao.RecordCacheDao;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.net.http.callback.FileHttpCallback;
import com.ixsatia.teacherhelper.ImageActivity;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.UploadPhotoActivity;
import com.ixsatia.teacherhelper.VideoViewPlayingActivity;
import com.ixsatia.teacherhelper.adapter.PhotoGridAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Album;
import com.ixsatia.teacherhelper.bean.Discuss;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.leader.adapter.AlbumAdapter;
import com.ixsatia.teacherhelper.span.ResultListener;
import com.ixsatia.teacherhelper.util.AlbumDateComparator;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.AudioDownLoadCache;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PublishController;
import com.ixsatia.teacherhelper.util.RecordCacheHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.audio.AudioPlayerManager;
import com.ixsatia.teacherhelper.audio.PlaybackAdapter;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.CommentSubmitter;
import com.ixsatia.teacherhelper.network.JsonListRequest;
import com.ixsatia.teacherhelper.network.PraiseRequest;
import com.ixsatia.teacherhelper.widget.AlbumMenuPopup;
import com.ixsatia.teacherhelper.widget.DiscussOptionPopup;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.ixsatia.teacherhelper.widget.SureDialog;
import com.ixsatia.teacherhelper.widget.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LeaderPhotoMonitorActivity extends BaseActivity implements
		AlbumAdapter.AudioClickListener {

	/**
	 * Reply input inside replyBar; its text is read and sent when the reply button is clicked.
	 */
	private EditText replyEdit;
	private ViewGroup replyBar;

	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * The adapter is built on this same list, so it is mutated in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<Album> albums;
	AlbumAdapter adapter;
	private TextView emptyText;
	/**
	 * Reused by both the album list request and the delete request, and cleared before each one
	 * fills it.
	 */
	private Map requestParams;

	private DiscussOptionPopup discussPopup;
	private DialogHttpCallback deleteCallback;
	private DialogHttpCallback albumListCallback;

	private ViewGroup emptyView;

	/**
	 * Album targeted by the latest tap; reply, delete, comment-delete and photo-result handling
	 * all read it after the user action.
	 */
	Album currentAlbum;
	private Discuss selectedDiscuss;
	/**
	 * Index into albums, taken from the tapped view's tag. Async callbacks write the updated album
	 * back at this index.
	 */
	int selectedPosition = 0;
	/**
	 * Next page to request; set to 1 for a refresh and incremented after every successful load,
	 * including an empty one.
	 */
	int pageNumber = 1;
	private SureDialog deleteDialog;

	private String classId;

	/**
	 * Seven positional arguments for CommentSubmitter. The array is allocated once and overwritten
	 * on each send.
	 */
	private Object[] commentParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default title applies only when the base activity supplied none.
		setView(R.layout.a_leader_school_photo);
		if (TextUtils.isEmpty(title))
			titleView.setText(R.string.growth_record);
		setMenuVisible(true);
		menuView.getImageView().setImageResource(R.drawable.publish_photo);
		classId = getIntent().getStringExtra("classId");
		emptyView = (ViewGroup) findViewById(R.id.a_leader_school_photo_empty);
		emptyView.setVisibility(View.GONE);
		replyBar = (ViewGroup) findViewById(R.id.a_leader_sp_reply);
		replyEdit = (EditText) replyBar.findViewById(R.id.in_reply_edt);
		replyBar.findViewById(R.id.in_reply_btn).setOnClickListener(this);
		replyBar.setVisibility(View.GONE);

		emptyText = (TextView) findViewById(R.id.in_empty_page_tv);
		emptyText.setText(R.string.leader_photo_monitor_no_info_tip);
		refreshListView = (PullToRefreshListView) findViewById(R.id.a_leader_school_photo_lv);
		listView = refreshListView.getRefreshableView();

		// Load more keeps the current pageNumber, so it fetches the page after the last one
		// loaded.
		refreshListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
			@Override
			public void onMore() {
				loadAlbums(10021);
			}
		});
		refreshListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
			@Override
			public void onRefresh() {
				resetPageNumber();
				loadAlbums(10022);
			}
		});
		albums = new ArrayList<>();
		// Shows cached records, sorted, before any network response arrives.
		List<Album> albumCaches = RecordCacheHelper.getInstance().getAlbums();
		if (!albumCaches.isEmpty()) {
			Collections.sort(albumCaches, new AlbumDateComparator());
			albums.addAll(albumCaches);
		}

		// Each row view carries its album position as a tag, which is how every listener below
		// finds its album.
		adapter = new AlbumAdapter(this, albums, praiseClickListener,
				commentClickListener, photoClickListener,
				discussClickListener, discussLongClickListener,
				moreClickListener, playVideoClickListener, resendClickListener);
		adapter.audioListener = this;
		listView.setAdapter(adapter);

		// An intent extra wins; otherwise the session's class is used.
		if (TextUtils.isEmpty(classId))
			classId = UserSession.classId;
		reLoad();

		// ACTION_AUDIO_BECOMING_NOISY arrives when audio output is about to switch to the speaker,
		// for example when a headset is unplugged. ACTION_PUBLISH_STATUS carries an updated local
		// album from the publishing flow.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		intentFilter.addAction("ACTION_PUBLISH_STATUS");
		registerReceiver(audioReceiver, intentFilter);

		// Returning false leaves the touch unconsumed, so the list still scrolls while the reply
		// bar and comment popup are dismissed.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideReplyBar();
				if (discussPopup != null && discussPopup.isShowing()) {
					discussPopup.dismiss();
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(audioReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops playback and resets every row to stopped mode with its full
		// duration, so no row shows stale progress on return.
		if (isAudioActive()) {
			stopAudio();
		}
		if (albums != null && !albums.isEmpty()) {
			for (Album album : albums) {
				album.audioDisplayText = formatDuration(album.audioLength);
				album.audioPlayMode = 0;
			}
			adapter.notifyDataSetChanged();
		}
	}

	private BroadcastReceiver audioReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				if (isAudioActive()) {
					pauseAudio();
				}
			} else if ("ACTION_PUBLISH_STATUS".equals(intent.getAction())) {
				// Only albums with a local id can be matched against the list; others are ignored.
				Album album = intent.getParcelableExtra("arg_album");
				if (album != null && !TextUtils.isEmpty(album.getLocalId())) {
					replaceAlbum(album);
				}
			}
		}
	};

	/**
	 * Set by every outcome of the album list request. Once set, a later connect event restarts the
	 * publish queue.
	 */
	private boolean networkRetryPending = false;

	private void markNetworkRetryPending() {
		networkRetryPending = true;
	}

	@Override
	public void onNetChange(int state) {
		super.onNetChange(state);
		// State values 10030 and 10031 are treated as connected; any other state does nothing
		// here.
		boolean isConnected = 10030 == state || 10031 == state;
		if (isConnected && networkRetryPending) {
			resumePublishing();
		}
	}

	private View.OnClickListener praiseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideReplyBar();
			AppUtils.hideKeyboard(LeaderPhotoMonitorActivity.this);
			// praiseCurrentAlbum reads selectedPosition, so it has to be set first.
			selectedPosition = (int) v.getTag();
			praiseCurrentAlbum();
		}
	};

	private View.OnClickListener commentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedPosition = (int) v.getTag();
			currentAlbum = albums.get(selectedPosition);
			// Clearing selectedDiscuss makes the reply a top-level comment instead of a reply to a
			// comment.
			selectedDiscuss = null;
			// Comments are accepted only when publishMark is 0; any other mark shows the
			// publishing toast.
			if (currentAlbum != null && currentAlbum.publishMark == 0) {
				showReplyInput();
			} else {
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.growing_record_is_publishing);
			}
		}
	};

	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideReplyBar();
			selectedPosition = (int) v.getTag();
			// The popup receives the row position so its delete item can tag it for
			// deleteClickListener.
			AlbumMenuPopup albumPopup = new AlbumMenuPopup(LeaderPhotoMonitorActivity.this, selectedPosition, deleteClickListener);
			albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setDimVisible(false);
				}
			});
			// The dim overlay is switched off again by the dismiss listener set above.
			setDimVisible(true);
			int[] location = AppUtils.getPopupLocation(v, albumPopup.getContentView());
			albumPopup.showAtLocation(v, Gravity.START | Gravity.TOP, location[0], location[1]);
		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideReplyBar();
			AppUtils.hideKeyboard(LeaderPhotoMonitorActivity.this);
			// The tag here is set by AlbumMenuPopup's delete view, not by the row itself.
			selectedPosition = (int) v.getTag();
			currentAlbum = albums.get(selectedPosition);
			if (currentAlbum == null) return;
			// Only the author gets the confirm dialog; everyone else sees a tip with a no-op
			// button.
			if (currentAlbum.isAuthor == 1) {
				// The dialog is built once and reused. Its action calls deleteCurrentAlbum, which
				// reads currentAlbum at confirm time.
				if (deleteDialog == null) {
					deleteDialog = new SureDialog(LeaderPhotoMonitorActivity.this, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteCurrentAlbum();
						}
					});
				}
				deleteDialog.show();
			} else {
				TipDialog tipDialog = new TipDialog(LeaderPhotoMonitorActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}

				});
				tipDialog.setMessage(getString(R.string.err_del_other_album));
				tipDialog.show();
			}

		}
	};

	private View.OnClickListener resendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideReplyBar();
			AppUtils.hideKeyboard(LeaderPhotoMonitorActivity.this);
			// A null or out-of-range tag shows the same can't-resend toast.
			if (v.getTag() == null) {
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.tip_err_can_not_resend);
				return;
			}
			int idx = (int) v.getTag();
			if (idx < 0 || idx >= albums.size()) {
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.tip_err_can_not_resend);
				return;
			}
			if (NetworkUtils.isNetworkAvailable(LeaderPhotoMonitorActivity.this)) {
				// publishMark is set to -2 before enqueueing so the row redraws in its resend
				// state at once.
				albums.get(idx).publishMark = -2;
				PublishController.getInstance().enqueue(albums.get(idx));
				adapter.notifyDataSetChanged();
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.tip_album_has_sended);
			} else {
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.tip_net_error_cannt_send);
			}
		}
	};

	private View.OnClickListener playVideoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideReplyBar();
			AppUtils.hideKeyboard(LeaderPhotoMonitorActivity.this);
			if (v.getTag() == null) {
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.tip_err_video_other);
			} else {
				// The tag holds the video URL. The MIME type comes from its extension, for example
				// "clip.mp4" gives "mp4" and then "video/mp4"; an unknown extension gives null.
				String url = v.getTag().toString();
				String extension = MimeTypeMap.getFileExtensionFromUrl(url);
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						extension);
				Intent videoIntent = new Intent(LeaderPhotoMonitorActivity.this, VideoViewPlayingActivity.class);
				videoIntent.setDataAndType(Uri.parse(url), mimeType);
				startActivity(videoIntent);
			}
		}
	};
	private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			hideReplyBar();
			AppUtils.hideKeyboard(LeaderPhotoMonitorActivity.this);
			// The grid's own tag is the album position, while position is the photo index within
			// that album.
			selectedPosition = (int)parent.getTag();
			currentAlbum = albums.get(selectedPosition);
			PhotoGridAdapter adapter = (PhotoGridAdapter) parent.getAdapter();
			@SuppressWarnings("unchecked")
			ArrayList<Photo> data = (ArrayList<Photo>) adapter.getItems();
			Intent itemIntent = new Intent(LeaderPhotoMonitorActivity.this, ImageActivity.class);
			itemIntent.putExtra("image_list", data);
			itemIntent.putExtra("is_show_original", true);
			itemIntent.putExtra("current", position);
			// Result code 10002 from ImageActivity returns the edited photo list, which
			// onActivityResult writes into currentAlbum.
			startActivityForResult(itemIntent, 10002);
		}
	};
	private View.OnLongClickListener discussLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Both tags are set by the adapter on each comment view: the comment itself and its
			// album's position.
			selectedDiscuss = (Discuss) v.getTag(R.id.tag_discuss);
			selectedPosition = (int) v.getTag(R.id.tag_album_position);
			currentAlbum = albums.get(selectedPosition);
			if (selectedDiscuss != null) {
				// Only the comment's own author may delete it
				if (!selectedDiscuss.authorId.equals(UserSession.userId)) {
					// The last argument decides whether the popup offers delete.
					showDiscussPopup(v, selectedDiscuss, false);
				} else {
					showDiscussPopup(v, selectedDiscuss, true);
				}
			}
			return false;
		}
	};

	private View.OnClickListener discussClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedDiscuss = (Discuss) v.getTag(R.id.tag_discuss);
			selectedPosition = (int) v.getTag(R.id.tag_album_position);
			currentAlbum = albums.get(selectedPosition);

			if (selectedDiscuss != null) {
				// Reply to others' comments; an own comment opens the delete popup
				if (!selectedDiscuss.authorId.equals(UserSession.userId)) {
					showReplyInput();
				} else {
					showDiscussPopup(v, selectedDiscuss, true);
				}
			}
		}
	};

	/**
	 * The popup is created once. Each call rebinds its comment and the delete view's tag, so the
	 * shared delete listener always confirms the comment now shown.
	 */
	private void showDiscussPopup(View v, Discuss selectedDiscuss, boolean canDelete) {
		hideReplyBar();
		if (discussPopup == null) {
			discussPopup = new DiscussOptionPopup(LeaderPhotoMonitorActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Discuss tag = (Discuss) v.getTag();
							if (tag != null) {
								showDeleteConfirm(tag);
							}
						}
					});
		}
		discussPopup.discuss = selectedDiscuss;
		discussPopup.deleteView.setTag(discussPopup.discuss);
		discussPopup.canDelete = canDelete;
		// updateSize runs after canDelete is set so the popup is measured with or without the
		// delete item.
		discussPopup.updateSize();
		discussPopup.showAsDropDown(v);
	}

	/**
	 * Matches by local id and replaces the first match only. With no match the list stays the same
	 * but is still redrawn.
	 */
	private void replaceAlbum(Album a) {
		if (albums != null) {
			for (int i = 0; i < albums.size(); i++) {
				if (albums.get(i).getLocalId().equals(a.getLocalId())) {
					albums.set(i, a);
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The player is shared with other screens, so its listener is set again on every call. Later
	 * calls release the previous clip before setting the new source, and an empty path is ignored.
	 */
	private void playAudio(String audioPath) {
		if (!TextUtils.isEmpty(audioPath)) {
			if (audioPlayer == null) {
				audioPlayer = AudioPlayerManager.getInstance();
			} else {
				// The previous clip is released before the shared player is given a new source.
				audioPlayer.release();
			}
			// A fresh listener is attached on every play so callbacks update this screen's
			// audioAlbum.
			audioPlayer.callback = new AudioPlayListener();
			audioPlayer.dataSource = audioPath;
			audioPlayer.play();
		}
	}

	/**
	 * Deletes on the server and, when the result code is 10000, removes the comment with this id
	 * from currentAlbum and updates its count. Any other result leaves the list unchanged.
	 */
	private void deleteComment(final int discussId) {
		DialogHttpCallback commentDelCallback = new DialogHttpCallback(
				LeaderPhotoMonitorActivity.this, true, true) {
			@Override
			public void onSuccess(String url, Call call, Response response) {
				super.onSuccess(url, call, response);
				ApiResult result = ResponseParser.parseResponse(url);
				if (result == null || result.code != 10000 || currentAlbum == null)
					return;
				List<Discuss> list = currentAlbum.commentList;
				if (list != null && !list.isEmpty()) {
					int idx = -1;
					for (int i = 0; i < list.size(); i++) {
						Discuss discuss = list.get(i);
						if (discussId == discuss.id) {
							idx = i;
							break;
						}
					}
					if (idx != -1) {
						list.remove(idx);
						currentAlbum.commentList = list;
						currentAlbum.commentNum = list.size();
						albums.set(selectedPosition, currentAlbum);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		Map<String, Object> commentDelParams = new HashMap<>(1);
		commentDelParams.put("id", discussId);
		// Sends a JSON body whose only field is "id".
		new HttpHelper().postJsonToPath(LeaderPhotoMonitorActivity.this, "https://www.app.example/",
				"infoflow/message/sns/deleteComment", commentDelParams, commentDelCallback);
	}

	/**
	 * A new confirm dialog is built each time so it captures the comment to delete.
	 */
	private void showDeleteConfirm(final Discuss discuss) {
		SureDialog d = new SureDialog(LeaderPhotoMonitorActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteComment(discuss.id);
					}
				});
		d.show();
	}

	@Override
	protected final void reLoad() {
		super.reLoad();
		// When online, always starts over from page 1 as a refresh.
		if (NetworkUtils.isNetworkAvailable(LeaderPhotoMonitorActivity.this)) {
			pageNumber = 1;
			loadAlbums(10022);
		} else {
			// When offline, cached records fill only an empty list, so records already shown are
			// not duplicated.
			if (albums == null || albums.isEmpty()) {
				List<Album> cachedAlbums = RecordCacheHelper.getInstance().getAlbums();
				if (albums == null) {
					albums = cachedAlbums;
				} else if (cachedAlbums != null) {
					albums.addAll(cachedAlbums);
					adapter.notifyDataSetChanged();
				}
			}
			// The error layout appears only when there is nothing at all to show.
			if (albums == null || albums.isEmpty()) {
				setErrorLayoutVisible(true);
				showErrorState(1);
			}
		}
	}

	/**
	 * Removes by object, so it works even when the list has shifted since currentAlbum was chosen.
	 */
	final void removeCurrentAlbum() {
		albums.remove(currentAlbum);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Load class album
	 *
	 */
	private void loadAlbums(final int loadType) {
		// A new callback is built per call so each response knows whether it belongs to a refresh
		// or a load more.
		albumListCallback = new JsonListRequest<Album>(LeaderPhotoMonitorActivity.this, false, Album.class) {
			@Override
			protected void onDataLoaded(List<Album> newData) {
				markNetworkRetryPending();
				// Incremented before the data is checked. A refresh leaves pageNumber at 2, so the
				// next load more asks for page 2.
				pageNumber++;
				if (newData != null && !newData.isEmpty()) {
					for (Album album : newData) {
						// Rows show the clip length as mm:ss until playback starts.
						album.audioDisplayText = formatDuration(album.audioLength);
					}
				}
				if (10022 == loadType) {
					RecordCacheHelper cacheHelper = RecordCacheHelper.getInstance();
					// Cached rows with PublishStatus 0 are replaced by the new first page, while
					// rows with any other status stay in the cache.
					if (cacheHelper.recordCacheDao != null && newData != null && !newData.isEmpty()) {
						// Refresh the record cache with the new first page
						cacheHelper.recordCacheDao.queryBuilder()
								.where(RecordCacheDao.Properties.PublishStatus.eq(0)).buildDelete()
								.executeDeleteWithoutDetachingEntities();
						List<RecordCache> records = RecordCacheHelper.toRecordCaches(newData);
						cacheHelper.recordCacheDao.insertOrReplaceInTx(records);
					}
					// The list is rebuilt from the cache, so records still in the cache appear
					// alongside the fresh page. When nothing was written, it simply shows what the
					// cache holds.
					List<Album> currentAlbums = RecordCacheHelper.getInstance().getAlbums();
					albums.clear();
					if (!currentAlbums.isEmpty()) {
						albums.addAll(currentAlbums);
					}
					refreshListView.onRefreshComplete();
				} else {
					// An empty page means the end was reached. pageNumber has still been
					// incremented.
					if (newData == null || newData.isEmpty()) {
						ToastUtil.showShortToast(context, R.string.no_more_data);
					} else {
						albums.addAll(newData);
					}
					refreshListView.onMoreComplete();
				}
				// Sorting both paths keeps appended pages and cached records in one date order.
				Collections.sort(albums, new AlbumDateComparator());
				adapter.notifyDataSetChanged();
				// 继续发布队列中的记录
				resumePublishing();
			}

			@Override
			public void onNoNetwork() {
				markNetworkRetryPending();
				if (10022 == loadType) {
					refreshListView.onRefreshComplete();
				} else {
					refreshListView.onMoreComplete();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				markNetworkRetryPending();
			}

			@Override
			public void onSuccess(String data, Call call, Response response) {
				// The dialog is dismissed and the retry flag set before the base handler processes
				// the response.
				dismissDialog();
				markNetworkRetryPending();
				super.onSuccess(data, call, response);
			}

			@Override
			public void onFailure(String message, Exception e) {
				// Each failure path also ends the matching pull indicator, so the list never stays
				// stuck in its loading state.
				super.onFailure(message, e);
				markNetworkRetryPending();
				if (10022 == loadType) {
					refreshListView.onRefreshComplete();
				} else {
					refreshListView.onMoreComplete();
				}
			}
		};
		if (requestParams == null) {
			requestParams = new HashMap(2);
		} else {
			requestParams.clear();
		}
		requestParams.put("page", pageNumber);
		// Sends "0" when the session has no class id.
		requestParams.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
		new HttpHelper().getJson(
				LeaderPhotoMonitorActivity.this,
				"photoVideo/client/getPhotoVideoList.do", requestParams,
				albumListCallback
		);
	}

	private int resetPageNumber() {
		pageNumber = 1;
		return 1;
	}

	/**
	 * Hide reply input bar
	 *
	 */
	final void hideReplyBar() {
		// Also hides the keyboard, even when the bar was already hidden.
		if (replyBar.getVisibility() == View.VISIBLE) {
			replyBar.setVisibility(View.GONE);
		}
		AppUtils.hideKeyboard(LeaderPhotoMonitorActivity.this);
	}

	/**
	 * Show input bar for comments
	 *
	 */
	private void showReplyInput() {
		replyBar.setVisibility(View.VISIBLE);
		// When replying to a comment, the input is prefilled from the answer_sb string with the
		// user's name and the comment author's identity.
		if (selectedDiscuss != null) {
			AppUtils.showEditInput(String.format(getString(R.string.answer_sb),
					UserSession.userName, selectedDiscuss.authorIdentity),
					replyEdit, LeaderPhotoMonitorActivity.this);
		} else {
			AppUtils.showEditInput("", replyEdit, LeaderPhotoMonitorActivity.this);
		}
	}

	@Override
	protected final void menu() {
		hideReplyBar();
		// Publishing needs a class name in the session. Request 10001 is handled in
		// onActivityResult.
		if (TextUtils.isEmpty(UserSession.className)) {
			TipDialog td = new TipDialog(LeaderPhotoMonitorActivity.this, null);
			td.setMessage(getString(R.string.cannt_publish_tip));
			td.show();
		} else {
			startActivityForResult(new Intent(LeaderPhotoMonitorActivity.this,
					UploadPhotoActivity.class), 10001);
		}
	}

	private void deleteCurrentAlbum() {
		// Audio is stopped first so a clip from the deleted record doesn't keep playing.
		stopAudio();
		// publishMark 0 marks a record already on the server, which must be deleted there. Any
		// other mark is a local record still in the publish queue.
		if (currentAlbum.publishMark == 0) {
			if (NetworkUtils.isNetworkAvailable(LeaderPhotoMonitorActivity.this)) {
				if (deleteCallback == null) {
					// Created once and reused. Its success path reads selectedPosition at response
					// time.
					deleteCallback = new DialogHttpCallback(LeaderPhotoMonitorActivity.this, true, false) {
						@Override
						public void onSuccess(String url, Call call, Response response) {
							super.onSuccess(url, call, response);
							ApiResult result = ResponseParser.parseResponse(url);
							if (result != null && result.code == 10000) {
								ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.delete_success);
								// The index is bounds-checked before use because the list may have
								// changed while the request was running.
								if (selectedPosition != -1 && selectedPosition <= albums.size() - 1) {
									// clear record cache
									RecordCacheHelper.getInstance().deleteAlbum(albums.get(selectedPosition).albumName);
									removeCurrentAlbum();
									// 删除全部记录后重新刷新
									if (albums.size() == 0) {
										resetPageNumber();
										loadAlbums(10022);
									}
								}
							} else {
								ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.delete_fail);
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
						}
					};
				}
				if (requestParams == null) {
					requestParams = new HashMap(1);
				} else {
					requestParams.clear();
				}
				// The delete request sends only the album's server id.
				requestParams.put("id", currentAlbum.id);
				new HttpHelper().getJson(LeaderPhotoMonitorActivity.this,
						"photoVideo/client/deletePhotoVideo.do", requestParams, deleteCallback);
			} else {
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.error_connect_fail);
			}
		} else {
			// Not yet published: drop it from the cache and stop its running upload
			PublishController publishController = PublishController.getInstance();
			Album album = currentAlbum;
			if (publishController.cacheManager != null) {
				publishController.cacheManager.deleteAlbum(album.albumName);
			}
			// The running upload is cancelled only when it belongs to this same local record;
			// otherwise removing it from the cache is enough.
			if (publishController.publishing && publishController.currentTask != null
					&& album.getLocalId().equals(publishController.currentAlbum.getLocalId())) {
				publishController.currentTask.cancelled = true;
				publishController.publishing = false;
			}
			removeCurrentAlbum();
		}
	}

	private void pauseAudio() {
		if (audioPlayer != null && audioAlbum != null) {
			audioPlayer.pause();
			// Mode 2 is paused; the audio click handler resumes from this state.
			audioAlbum.audioPlayMode = 2;
			adapter.notifyDataSetChanged();
		}
	}

	private void stopAudio() {
		if (audioPlayer != null && audioAlbum != null) {
			audioPlayer.stop();
			// The player is released after stopping, so the next play has to set a new source.
			audioPlayer.release();
			audioAlbum.audioPlayMode = 0;
			audioAlbum.audioDisplayText = formatDuration(audioAlbum.audioLength);
			adapter.notifyDataSetChanged();
		}
	}

	// audioPlayMode: 0 stopped, 1 playing, 2 paused, 3 playing after resume
	private boolean isAudioActive() {
		// Paused (mode 2) does not count as active, so the noisy broadcast and onPause leave a
		// paused clip alone.
		return (audioAlbum != null &&
				(audioAlbum.audioPlayMode == 3 ||
						audioAlbum.audioPlayMode == 1));
	}

	private void praiseCurrentAlbum() {
		// Guards only the upper bound of selectedPosition.
		if (albums != null && selectedPosition < albums.size()) {
			currentAlbum = albums.get(selectedPosition);
			if (currentAlbum.publishMark != 0) {
				ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.growing_record_is_publishing);
				return;
			}
			if (currentAlbum != null) {
				// The album and position are captured so the response updates the album that was
				// tapped, even if the selection changes before it arrives.
				final Album praisedAlbum = currentAlbum;
				final int praisedPosition = selectedPosition;
				PraiseRequest praiseRequest = new PraiseRequest(LeaderPhotoMonitorActivity.this,
						currentAlbum.id, (currentAlbum.type == 1 ? 0
						: 2), new ResultListener() {
					@Override
					public void onResult(ApiResult result) {
						if (result != null) {
							if (result.data == null) result.data = "";
							// The response fills the praiser list from data (an empty string when
							// null) and the count from status, then toggles isParised between 1
							// and 0.
							praisedAlbum.praiseUserInfos = result.data.toString();
							praisedAlbum.pariseNum = result.status;
							praisedAlbum.isParised = praisedAlbum.isParised == 1 ? 0 : 1;
							albums.set(praisedPosition, praisedAlbum);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.err_net_);
						}
					}
				});
				praiseRequest.submit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.in_reply_btn:
				// Sending empty text only shows an error toast.
				if (TextUtils.isEmpty(replyEdit.getText().toString())) {
					ToastUtil.showShortToast(LeaderPhotoMonitorActivity.this, R.string.error_discuss);
				} else {
					if (commentParams == null) {
						commentParams = new Object[7];
					}
					if (selectedDiscuss != null) {
						commentParams[0] = currentAlbum.id;
						// The reply target is the comment's replyId when that is non-empty and not
						// "0"; otherwise it is the comment's own id.
						commentParams[1] = !TextUtils.isEmpty(selectedDiscuss.replyId) && !"0"
								.equals(selectedDiscuss.replyId) ? selectedDiscuss.replyId
								: selectedDiscuss.id;
						commentParams[2] = selectedDiscuss.authorId;
						commentParams[3] = selectedDiscuss.authorPhone;
						commentParams[4] = selectedDiscuss.childId;
						commentParams[5] = replyEdit.getText().toString();
						int type;
						// The comment type is 9 for album type 1 and 10 for every other type.
						if (currentAlbum.type == 1)
							type = 9;
						else
							type = 10;
						commentParams[6] = type;
					} else {
						// A top-level comment fills the target, author and child slots with zeros
						// and the phone slot with an empty string.
						commentParams[0] = currentAlbum.id;
						commentParams[1] = 0;
						commentParams[2] = 0;
						commentParams[3] = "";
						commentParams[4] = 0;
						commentParams[5] = replyEdit.getText().toString();
						int type;
						if (currentAlbum.type == 1)
							type = 9;
						else
							type = 10;
						commentParams[6] = type;
					}
					new CommentSubmitter(LeaderPhotoMonitorActivity.this,
							new ResultListener() {
								@Override
								public void onResult(ApiResult result) {
									if (result == null || result.data == null) {
										ToastUtil.showShortToast(
												LeaderPhotoMonitorActivity.this,
												R.string.error_discuss_fail);
									} else {
										ToastUtil.showShortToast(
												LeaderPhotoMonitorActivity.this,
												R.string.discuss_success);
										hideReplyBar();
										// The response returns the album's full comment list,
										// which replaces the old one and sets the count.
										currentAlbum.commentList = (ArrayList<Discuss>) result.data;
										currentAlbum.commentNum = currentAlbum.commentList.size();
										currentAlbum.isCommented = 1;
										albums.set(selectedPosition, currentAlbum);
										adapter.notifyDataSetChanged();
									}
								}
							}).submit(commentParams);
					AppUtils.hideKeyboard(LeaderPhotoMonitorActivity.this);
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result code 10002 come from ImageActivity; its "List" extra replaces
		// currentAlbum's photos, and a null list sets photoNum to 0.
		if (10002 == requestCode
				&& 10002 == resultCode) {
			if (data != null) {
				List<Photo> list = data.getParcelableArrayListExtra("List");
				currentAlbum.photoList = list;
				currentAlbum.photoNum = currentAlbum.photoList != null ? currentAlbum.photoList
						.size() : 0;
				albums.set(selectedPosition, currentAlbum);
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == 10001
				&& resultCode == 10008) {
			pageNumber = 1;
			loadAlbums(10022);
			listView.smoothScrollToPositionFromTop(0, 0, 200);
		} else if (requestCode == 10001
				&& resultCode == RESULT_OK) {
			// RESULT_OK returns the new local album. It is shown at once, sorted, and enqueued
			// only when online.
			Album al = data.getParcelableExtra("arg_album");
			if (albums == null) {
				albums = new ArrayList<>();
			}
			albums.add(al);
			Collections.sort(albums, new AlbumDateComparator());
			adapter.notifyDataSetChanged();
			if (NetworkUtils.isNetworkAvailable(LeaderPhotoMonitorActivity.this)) {
				PublishController.getInstance().enqueue(al);
			}
			// Called even when offline; the controller then works only with what is already
			// queued.
			resumePublishing();
		}
	}

	/**
	 * publishNext runs only while the controller's publishing flag is false.
	 */
	private static void resumePublishing() {
		PublishController pc = PublishController.getInstance();
		if (!pc.publishing) {
			pc.publishNext();
		}
	}

	@Override
	public final void onAudioClick(final Album album) {
		// Every other album is reset to stopped with its full duration, so at most one row shows
		// playback state.
		audioAlbum = album;
		for (Album item : albums) {
			if (item != audioAlbum) {
				item.audioPlayMode = 0;
				item.audioDisplayText = formatDuration(item.audioLength);
			}
		}
		if (audioAlbum.audioPlayMode == 0) {
			// 已发布的录音先查下载缓存，没有则下载后播放
			if (audioAlbum.publishMark == 0) {
				// A published clip plays from the download cache keyed by its URL; otherwise it is
				// downloaded first.
				if (AudioDownLoadCache.getInstance().findByKey(audioAlbum.audioUrl) != null) {
					String filePath = AudioDownLoadCache.getInstance().findByKey(audioAlbum.audioUrl).getFilePath();
					playAudio(filePath);
				} else {
					final Album downloadAlbum = album;
					// The file name is the part after the last separator, for example
					// ".../audio/clip.amr" gives "clip.amr".
					String fileName = downloadAlbum.audioUrl.substring(downloadAlbum.audioUrl.lastIndexOf(File.separator) + 1, downloadAlbum.audioUrl.length());
					com.net.http.HttpClient.get(downloadAlbum.audioUrl).tag(LeaderPhotoMonitorActivity.this).execute(new FileHttpCallback(getExternalCacheDir().getAbsolutePath(), fileName) {
						@Override
						public void onStart(com.net.http.request.HttpRequest request) {
							super.onStart(request);
							// audioFileStatus 1 marks a download in progress and 2 a finished one,
							// for the row to show.
							downloadAlbum.audioFileStatus = 1;
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onSuccess(File file, Call call, Response httpResponse) {
							// The downloaded path is stored under the clip URL so the next tap
							// plays from the cache.
							AudioDownLoad audioDownLoad = new AudioDownLoad(downloadAlbum.audioUrl, file.getAbsolutePath(), System.currentTimeMillis(), System.currentTimeMillis());
							AudioDownLoadCache.getInstance();
							if (AudioDownLoadCache.dao != null) {
								AudioDownLoadCache.dao.insertOrReplace(audioDownLoad);
							}
							downloadAlbum.audioFileStatus = 2;
							adapter.notifyDataSetChanged();
							playAudio(file.getAbsolutePath());
						}
					});
				}
			} else {
				// A record not yet published plays from its audioUrl as it stands.
				playAudio(audioAlbum.audioUrl);
			}
		} else if (audioAlbum.audioPlayMode == 2) {
			// Mode 2 resumes into mode 3, and modes 1 and 3 pause, so repeated taps toggle play
			// and pause.
			if (audioPlayer != null) {
				audioPlayer.resume();
				audioAlbum.audioPlayMode = 3;
				adapter.notifyDataSetChanged();
			}
		} else if (audioAlbum.audioPlayMode == 1 || audioAlbum.audioPlayMode == 3) {
			pauseAudio();
		}
	}

	/**
	 * Obtained from AudioPlayerManager on the first playAudio call; stays null until then, which
	 * the pause and stop helpers check for.
	 */
	private AudioPlayerManager audioPlayer;
	/**
	 * Album whose clip the player is handling. AudioPlayListener writes its mode and text.
	 */
	private Album audioAlbum;
	/**
	 * Turns seconds into zero-padded mm:ss, for example 75 gives m=1, s=15 and so "01:15". Minutes
	 * are not capped, so 6000 gives "100:00".
	 */
	private static String formatDuration(int audioLength) {
		int s = audioLength % 60;
		int m = audioLength / 60;
		return (m < 10 ? ("0" + m) : "" + m) + ":" + (s < 10 ? ("0" + s) : "" + s);
	}
	/**
	 * Keeps audioAlbum's row in step with the player: onPause sets mode 2, onProgress sets mode 1
	 * with an "elapsed/total" label, and onCompletion restores stopped mode with the full length.
	 */
	public final class AudioPlayListener extends PlaybackAdapter {
		@Override
		public void onPause() {
			audioAlbum.audioPlayMode = 2;
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onProgress(int millis) {
			audioAlbum.audioPlayMode = 1;
			audioAlbum.audioDisplayText = formatDuration(toSeconds(millis)) + "/" + formatDuration(audioAlbum.audioLength);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onCompletion(AudioPlayerManager mediaPlayer) {
			Logger.info("onFinished");
			audioAlbum.audioDisplayText = formatDuration(audioAlbum.audioLength);
			audioAlbum.audioPlayMode = 0;
			adapter.notifyDataSetChanged();
		}
	}
}
