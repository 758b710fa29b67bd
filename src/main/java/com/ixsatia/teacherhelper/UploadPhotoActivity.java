/*
 * Collects a description, photos from the camera or a gallery picker, one recorded audio clip and
 * a type chosen from a bottom list, then builds an Album from them when the menu action fires.
 * Photos live in photoList, which is shared with PhotoGridSimpleAdapter. Every change to it
 * (camera, picker, preview, delete) is followed by refreshTakePhotoState and refreshSubmitButton,
 * so the camera row and the publish action follow the count and the text. Picking and recording go
 * through permission requests and startActivityForResult, and onRequestPermissionsResult and
 * onActivityResult pick each flow up again by request code. The clip plays through the shared
 * AudioPlayerManager under a four-value playState, and it is paused on onPause and on noisy-audio
 * broadcasts.
 */
package com.ixsatia.teacherhelper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PermissionConstants;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.ixsatia.teacherhelper.adapter.PhotoGridSimpleAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Album;
import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.leader.LeaderPhotoMonitorActivity;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PublishController;
import com.ixsatia.teacherhelper.audio.AudioPlayerManager;
import com.ixsatia.teacherhelper.audio.PlaybackAdapter;
import com.ixsatia.teacherhelper.widget.AttachmentDialog;
import com.ixsatia.teacherhelper.widget.BottomListDialog;
import com.werb.pickphotoview.PickPhotoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 上传相册
 */
public class UploadPhotoActivity extends BaseActivity implements BottomListDialog.BeanSelectedListener {

	/**
	 * Created anew on each tap of the type row. onBeanSelected dismisses it.
	 */
	BottomListDialog         typePopup;
	/**
	 * Built in onCreate with 1-based Ids. Before the popup opens, the bean whose Id matches
	 * typeBean gets id "1" and every other bean gets an empty string.
	 */
	private ArrayList<Bean>  typeBeans;
	private Bean             typeBean;
	private Bean             rangeBean;
	@Bind(R.id.a_upload_photo_et_info)
	EditText                 aUploadPhotoEtInfo;
	@Bind(R.id.a_upload_photo_tv_range)
	TextView                 aUploadPhotoTvRange;
	@Bind(R.id.a_upload_photo_gv_view)
	GridView                 aUploadPhotoGvView;
	/**
	 * Handed to the adapter at construction. A preview result (code 11) replaces this list object,
	 * and updateItems then gives the new list to the adapter.
	 */
	private List<Photo>      photoList = new ArrayList<>();
	private PhotoGridSimpleAdapter photoAdapter;
	@Bind(R.id.a_upload_photo_tv_type)
	TextView aUploadPhotoTvType;
	private String           description;
	private PickPhotoView.Builder photoPickerBuilder;
	@Bind(R.id.a_upload_photo_vg_type)
	RelativeLayout aUploadPhotoVgType;
	@Bind(R.id.a_upload_photo_tv_tip)
	TextView aUploadPhotoTvTip;
	@Bind(R.id.take_photo_ll)
	LinearLayout            takePhotoLl;
	private AttachmentDialog pickMenu;
	private Uri              cameraUri;
	@Bind(R.id.take_photo_iv)
	ImageView                takePhotoIv;
	@Bind(R.id.record_sound_ll)
	LinearLayout             recordSoundLl;
	@Bind(R.id.play_time_tv)
	TextView                 playTimeTv;
	@Bind(R.id.record_sound_delete_iv)
	ImageView                deleteRecordSoundIv;
	@Bind(R.id.record_sound_iv)
	ImageView                recordSoundIv;
	@Bind(R.id.play_recorded_audio_iv)
	ImageView                playRecordAudioIv;
	AnimationDrawable        playAnimation;
	AudioPlayerManager       audioPlayer;
	/**
	 * playState values: 0 not started, 1 playing from the start, 2 paused, 3 resumed. audioLength
	 * is the clip length in whole seconds, as computed by getAudioDuration.
	 */
	private int              playState, audioLength;
	/**
	 * Set only when a returned recording has a positive length. Reset to an empty string when the
	 * recording is deleted.
	 */
	String                   audioPath;
	/**
	 * Static, so a pictureSize value read in onCreate stays in place for later instances. Defaults
	 * to 9.
	 */
	public static int        maxPhotoCount = 9;
	@Bind(R.id.play_sound_ll)
	LinearLayout             mPlaySoundLl;
	@Bind(R.id.root_sv)
	ScrollView               rootSv;
	@Bind(R.id.root_ll)
	LinearLayout             rootLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_upload_photo);
		// growType content is a comma-separated list. For example, "A,B,C" gives three beans with
		// Ids 1, 2 and 3. An absent or empty config falls back to the chose_type array.
		BaseConfig config = BaseConfigManager.getInstance().findConfig("growType");
		String[] strings = null;
		if (config != null && !TextUtils.isEmpty(config.getContent())) {
			strings = config.getContent().split(",");
		}
		if (strings == null) {
			strings = getResources().getStringArray(R.array.chose_type);
		}
		if (strings != null) {
			typeBeans = new ArrayList<>();
			for (int i = 0; i < strings.length; i++) {
				Bean bean = new Bean();
				bean.Id = i + 1;
				bean.text = strings[i];
				typeBeans.add(bean);
			}
		}
		// Must run before the adapter is built below, because the adapter receives maxPhotoCount
		// when it is constructed.
		BaseConfig config2 = BaseConfigManager.getInstance().findConfig("pictureSize");
		if (config2 != null && !TextUtils.isEmpty(config2.getContent())) {
			maxPhotoCount = Integer.valueOf(config2.getContent());
		}

		// Binding must come before any use of the @Bind fields below. The cast on the next use
		// requires playRecordAudioIv's background to be an AnimationDrawable.
		ButterKnife.bind(this);

		if (TextUtils.isEmpty(title)) {
			titleView.setText(R.string.add_);
		}
		setMenuVisible(true);
		menuView.setText(R.string.publish);

		playAnimation = (AnimationDrawable) playRecordAudioIv.getBackground();

		aUploadPhotoVgType.setOnClickListener(this);
		aUploadPhotoTvTip.setText(Html.fromHtml(getString(R.string.select_type_tip)));

		photoAdapter = new PhotoGridSimpleAdapter(this, photoList, maxPhotoCount, deleteListener);
		aUploadPhotoGvView.setAdapter(photoAdapter);
		aUploadPhotoGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While under the limit, the last cell opens the pick menu. Any other cell, or any
				// cell once the limit is reached, opens the preview at that position with request
				// code 11.
				if ((photoList != null && photoList.size() >= maxPhotoCount) || position != photoAdapter.getCount() - 1) {
					Intent intent = new Intent(UploadPhotoActivity.this, PreviewPhotoNewActivity.class);
					intent.putParcelableArrayListExtra("list", (ArrayList) photoList);
					intent.putExtra("index", position);
					startActivityForResult(intent, 11);
				} else {
					showPhotoMenu();
				}
			}
		});

		// The visible range defaults to Id 2 with the default range text, and the first type bean
		// is preselected.
		rangeBean = new Bean();
		rangeBean.Id = 2;
		rangeBean.text = getString(R.string.default_visible_range);
		aUploadPhotoTvRange.setText(rangeBean.text);
		typeBean = typeBeans.get(0);
		aUploadPhotoTvType.setText(typeBean.text);
		// Leaves the publish action disabled here, because both the description and photoList are
		// still empty.
		refreshSubmitButton();
		audioPlayer = AudioPlayerManager.getInstance();

		takePhotoLl.setOnClickListener(this);
		recordSoundLl.setOnClickListener(this);
		deleteRecordSoundIv.setOnClickListener(this);
		mPlaySoundLl.setOnClickListener(this);

		aUploadPhotoEtInfo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-checked after every edit, so typing or clearing the description turns the
				// publish action on or off.
				refreshSubmitButton();
			}
		});

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(noisyReceiver, filter);
	}

	private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// This broadcast arrives when audio output is about to fall back to the speaker, for
			// example when headphones are unplugged. Playback is paused rather than left playing
			// aloud.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				if (isAudioPlaying()) {
					stopAudio();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(noisyReceiver);
		// The player is shared: only this screen's own playback is released, and its listener
		// is not kept.
		if (audioPlayer != null && audioPlayer.callback instanceof PlaybackListener) {
			audioPlayer.release();
			audioPlayer.callback = new PlaybackAdapter();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing sets playState to 2, so a later tap resumes the clip instead of restarting it.
		if (isAudioPlaying()) {
			stopAudio();
		}
	}

	/**
	 * Reads the duration in milliseconds and rounds it to seconds. If any step throws, the result
	 * stays 0, which onActivityResult treats as no usable clip. The retriever is released in every
	 * case.
	 */
	private static int getAudioDuration(String path) {
		int videoLen = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata
					(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Up to 300 seconds, the value is rounded up: "4500" gives 4.5, then 5. Above that,
			// integer division truncates: "301500" gives 301.
			if (Double.valueOf(duration) / 1000 <= 300) {
				videoLen = (int) Math.ceil(Double.valueOf(duration) / 1000);
			} else {
				videoLen = (int) (Integer.valueOf(duration) / 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return videoLen;
	}

	private static String formatTime(int secondTime) {
		// Minutes are not wrapped into hours: 125 gives "02:05" and 3700 gives "61:40".
		int second = secondTime % 60;
		int minute = secondTime / 60;
		return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
	}

	private void refreshSubmitButton() {
		boolean isEnable = true;
		// Disabled only when the description is empty and there are no photos. A recording alone
		// does not enable publishing. The colour follows the enabled state.
		if (TextUtils.isEmpty(aUploadPhotoEtInfo.getText().toString()) && (photoList == null || photoList.isEmpty())) {
			isEnable = false;
		}
		menuView.setEnabled(isEnable);
		if (isEnable) {
			menuView.getTextView().setTextColor(AppUtils.getColor2(this, R.color.text_yellow_color_default_2));
		} else {
			menuView.getTextView().setTextColor(AppUtils.getColor2(this, R.color.text_yellow_color_default_alpha));
		}
	}

	private void showPhotoMenu() {
		// The dialog and its two listeners are built once and reused. Both listeners refuse with a
		// toast once the adapter already holds maxPhotoCount photos.
		if (pickMenu == null) {
			pickMenu = new AttachmentDialog(this);
			pickMenu.takePhotoListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoAdapter.copyPhotos();
					if (photoAdapter.copyPhotos().size() >= maxPhotoCount) {
						ToastUtil.showShortToast(UploadPhotoActivity.this, String.format(getString(R.string.only_can_chose_format), maxPhotoCount));
					} else {
						// cameraUri is kept in a field so that the permission result for 1008, and
						// the camera result for 10012, can use it later.
						cameraUri = NetworkUtils.createCameraUri(UploadPhotoActivity.this);
						if (cameraUri != null) {
							if (NetworkUtils.hasPermissions(UploadPhotoActivity.this, PermissionConstants.REQUIRED_PERMISSIONS)) {
								NetworkUtils.launchCamera(UploadPhotoActivity.this, cameraUri);
							} else {
								ActivityCompat.requestPermissions(UploadPhotoActivity.this, PermissionConstants.REQUIRED_PERMISSIONS, 1008);
							}
						} else {
							ToastUtil.showShortToast(UploadPhotoActivity.this, R.string.err_camera_use);
						}
					}
				}
			};
			pickMenu.albumListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoAdapter.copyPhotos();
					if (photoAdapter.copyPhotos().size() >= maxPhotoCount) {
						ToastUtil.showShortToast(UploadPhotoActivity.this, String.format(getString(R.string.only_can_chose_format), maxPhotoCount));
					} else {
						Logger.info("开始从相册图片。。。。。。");
						if (NetworkUtils.hasPermissions(UploadPhotoActivity.this, PermissionConstants.REQUIRED_PERMISSIONS)) {
							// call2 opens the picker sized to the remaining slots. Without
							// permissions, request 1007 reaches call2 from
							// onRequestPermissionsResult.
							call2();
						} else {
							ActivityCompat.requestPermissions(UploadPhotoActivity.this,
									PermissionConstants.REQUIRED_PERMISSIONS, 1007);
						}
					}
				}
			};
		}
		pickMenu.show();
	}

	private static final int DELAY = 50;

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.a_upload_photo_vg_type) {
			Bean seletedType = this.typeBean;
			AppUtils.hideKeyboard(this);
			if (typeBeans != null && !typeBeans.isEmpty()) {
				for (Bean bean : typeBeans) {
					// Marks which bean matches the current type by setting id to "1", and clears
					// the mark on the rest, before the list is handed to the dialog.
					if (seletedType.Id == bean.Id) {
						bean.id = "1";
					} else {
						bean.id = "";
					}
				}
			}
			typePopup = new BottomListDialog(this, typeBeans);
			typePopup.selectionListener = this;
			// The dialog is shown DELAY (50) ms after the keyboard-hide call rather than at once.
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					typePopup.show();
				}
			},DELAY);
		} else if (v.getId() == R.id.take_photo_ll) {
			showPhotoMenu();
		} else if (v.getId() == R.id.record_sound_ll) {
			// Recording needs both the audio and the storage permission. Request code 110 is
			// shared by this permission request and by startRecordActivity's result.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
					(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				startRecordActivity();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission
								.WRITE_EXTERNAL_STORAGE}, 110);
			}
		} else if (v.getId() == R.id.record_sound_delete_iv) {
			new ConfirmDialog(UploadPhotoActivity.this, R.string.tips_for_delete_sound, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After confirmation, resets the animation to its first frame, hides the
					// player row, releases the player and deletes the file. Clearing audioPath and
					// re-enabling the record button then allows a new recording.
					playAnimation.selectDrawable(0);
					playAnimation.stop();
					mPlaySoundLl.setVisibility(View.GONE);
					if (audioPlayer != null) {
						audioPlayer.release();
					}
					if (!TextUtils.isEmpty(audioPath)) {
						new File(audioPath).delete();
						audioPath = "";
					}
					setRecordSoundEnabled(true);
				}
			}).show();

		} else if (v.getId() == R.id.play_sound_ll) {
			// 0 to 1 starts a fresh play; 1 or 3 goes to 2 and pauses; 2 goes to 3 and resumes.
			// onCompletion sets the state back to 0.
			if (playState == 0) {
				playState = 1;
				if (!TextUtils.isEmpty(audioPath) && audioPlayer != null) {
					// Releasing first and then installing a PlaybackListener as the callback puts
					// the shared player under this screen. onDestroy relies on that callback type
					// to decide whether to release the player.
					audioPlayer.release();
					playAnimation.start();
					audioPlayer.callback = new PlaybackListener();
					audioPlayer.dataSource = audioPath;
					audioPlayer.play();
				}
			} else if (playState == 1) {
				playState = 2;
				stopAudio();
			} else if (playState == 2) {
				playState = 3;
				playAnimation.start();
				if (audioPlayer != null) {
					audioPlayer.resume();
				}
			} else if (playState == 3) {
				playState = 2;
				stopAudio();
			}
		}
		super.onClick(v);
	}

	/**
	 * Drives the time label during playback. When the clip ends, it resets the player and the
	 * animation so the next tap starts from the beginning.
	 */
	public final class PlaybackListener extends PlaybackAdapter {

		@Override
		public final void onProgress(int progress) {
			// Shows elapsed time over total time, each formatted as mm:ss.
			playTimeTv.setText(formatTime(toSeconds(progress)) + "/" + formatTime(audioLength));
		}

		@Override
		public final void onCompletion(AudioPlayerManager player) {
			if (player != null) {
				player.release();
			}
			resetPlayAnimation();
			playState = 0;
			// After completion the label shows only the total length again.
			playTimeTv.setText(formatTime(audioLength));
		}
	}

	private static boolean isFileTooBig(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// The limit is 20 × 1024 × 1024 = 20971520 bytes. An empty path or a missing file
			// counts as not too big.
			return file.exists() && file.length() > (20 * 1024 * 1024);
		}
		return false;
	}

	private void setTakePhotoEnabled(boolean isEnabled) {
		takePhotoLl.setEnabled(isEnabled);
		takePhotoIv.setImageResource(isEnabled ? R.drawable.ic_camera_normal : R.drawable.ic_camera_unable);
	}

	final void setRecordSoundEnabled(boolean isEnabled) {
		recordSoundLl.setEnabled(isEnabled);
		recordSoundIv.setImageResource(isEnabled ? R.drawable.ic_record_sound_normal : R.drawable.ic_record_sound_unable);
	}

	private void refreshTakePhotoState() {
		photoAdapter.copyPhotos();

		// At maxPhotoCount photos or more, the take-photo row is disabled and shows the
		// unavailable icon.
		if (photoAdapter.copyPhotos().size() >= maxPhotoCount) {
			setTakePhotoEnabled(false);
		} else {
			setTakePhotoEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == RESULT_OK) {
			if (data != null) {
				// The type is kept unless the returned bean is null; the label is refreshed either
				// way.
				Bean b = data.getParcelableExtra("type");
				if (b != null) {
					typeBean = b;
				}
				aUploadPhotoTvType.setText((CharSequence) typeBean.text);
			}
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			if (data != null) {
				// The preview's returned list replaces photoList outright, so deletions made in
				// the preview take effect here.
				photoList = data.getParcelableArrayListExtra("list");
				Logger.info("return  list====" + (photoList == null ? "null" : photoList.size()));
				photoAdapter.updateItems(photoList);
				refreshTakePhotoState();
				refreshSubmitButton();
			}
		} else if (requestCode == 10012 && resultCode == RESULT_OK) {
			if (cameraUri != null) {
				Photo pp = new Photo();

				String path = cameraUri.getPath();
				// From API N on, the stored path is rebuilt as the DCIM directory plus the URI
				// path's last segment. For example, ".../IMG_1.jpg" becomes
				// "<external>/DCIM/IMG_1.jpg". On failure, the URI path is used unchanged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					try {
						File externalPath = new File(android.os.Environment.getExternalStorageDirectory(), android.os
								.Environment.DIRECTORY_DCIM);
						String end = path.substring(path.lastIndexOf("/"));
						path = externalPath + end;
					} catch (Exception e) {
						Logger.logThrowable(e);
					}
				}

				if (!isFileTooBig(path)) {
					pp.path = "file://" + path;
					pp.midPath = "file://" + path;
					pp.isChoice = true;
					photoList.add(pp);
					photoAdapter.notifyDataSetChanged();
					refreshTakePhotoState();
					refreshSubmitButton();
				} else {
					ToastUtil.showShortToast(this, R.string.err_big_size);
				}
			}
		} else if (requestCode == 110 && resultCode == RESULT_OK) {
			String filePath = data.getStringExtra("AUDIO_FILE_PATH");
			playState = 0;
			// A clip of length 0, including one whose duration could not be read, is ignored. The
			// record button stays enabled in that case.
			audioLength = getAudioDuration(filePath);
			if (audioLength > 0) {
				audioPath = filePath;
				playTimeTv.setText(formatTime(audioLength));
				mPlaySoundLl.setVisibility(View.VISIBLE);
				setRecordSoundEnabled(false);
			}
		} else {
			// Handles every other result, including a non-OK result for the codes above. It acts
			// only when the data carries a non-empty intent_img_list_select path list.
			if (data != null) {
				ArrayList<String> imgList = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
				if (imgList != null && !imgList.isEmpty()) {
					boolean toBig = false;
					for (int i = 0; i < imgList.size(); i++) {
						// Oversized files are skipped one by one, and a single toast reports that
						// at least one was dropped.
						if (!isFileTooBig(imgList.get(i))) {
							Photo pp = new Photo();
							pp.path = "file://" + imgList.get(i);
							pp.midPath = pp.path;
							pp.isChoice = true;
							photoList.add(pp);
						} else {
							toBig = true;
						}
					}
					if (toBig) {
						ToastUtil.showShortToast(this, R.string.err_big_size);
					}
					photoAdapter.updateItems(photoList);
					refreshTakePhotoState();
					refreshSubmitButton();
				}
			}
		}
	}

	private void startRecordActivity() {
		Intent intent = new Intent(this, RecordSoundActivity.class);
		startActivityForResult(intent, 110);
	}

	/**
	 * Builds the album locally and hands it back to the caller through setResult; unless the
	 * caller is the album list, it is also queued for publishing here.
	 */
	@Override
	protected final void menu() {
		// audioUrl stays null when nothing was recorded, and audioDisplayText is then "00:00" from
		// audioLength 0.
		description = aUploadPhotoEtInfo.getText().toString();
		Album album = new Album();
		album.type = 1;
		album.albumName = DateUtil.currentTimeStamp();
		album.isAuthor = 1;
		album.desc = description;
		album.videoUrl = "";
		album.audioUrl = audioPath;
		album.audioLength = audioLength;
		// A session userType of 1 maps to 3; any other value maps to 1.
		album.userType = UserSession.userType == 1 ? 3 : 1;
		album.author = UserSession.userName;
		album.authorImage = UserSession.userImage;
		album.authorSex = UserSession.sex;
		album.photoList = photoList;
		album.beanType = typeBean;
		album.audioDisplayText = formatTime(album.audioLength);

		if (album.photoList != null && !album.photoList.isEmpty()) {
			for (Photo photo : album.photoList) {
				// Each photo's small path is set to its full path, so local files serve as
				// thumbnails.
				photo.smallPath = photo.path;
			}
		}

		album.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Takes the first five characters of "HH:mm:ss", so "14:03:27" becomes "14:03".
		album.createTime = new SimpleDateFormat("HH:mm:ss").format(new Date()).substring(0, 5);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// -3 marks an album built offline and -2 one built while a network is available. Only
			// -2 is queued below.
			album.publishMark = -3;
		} else {
			album.publishMark = -2;
		}
		// getCallingActivity is null when this screen was not started for a result; that case also
		// counts as not being the album list.
		ComponentName caller = getCallingActivity();
		if ((caller == null || !LeaderPhotoMonitorActivity.class.getName().equals(caller.getClassName()))
				&& album.publishMark == -2) {
			// Only the album list takes the album back and queues it; started from a home tile
			// or the points tasks, the album is queued here when online.
			PublishController.getInstance().enqueue(album);
		}
		Intent intent = new Intent();
		intent.putExtra("arg_album", album);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public final void onBeanSelected(Bean bean) {
		typeBean = bean;
		aUploadPhotoTvType.setText((CharSequence) typeBean.text);
		typePopup.dismiss();
	}

	private void stopAudio() {
		playState = 2;
		resetPlayAnimation();
		if (audioPlayer != null) {
			audioPlayer.pause();
		}
	}

	private void resetPlayAnimation() {
		playAnimation.selectDrawable(0);
		playAnimation.stop();
	}

	private boolean isAudioPlaying() {
		return playState == 3 || playState == 1;
	}

	final void call2() {
		int i = 0;
		// The builder is created once and reused; only the size limits are set again on each call.
		if (photoPickerBuilder == null) {
			photoPickerBuilder = new PickPhotoView.Builder(this).setClickSelectable(false)
					.setShowCamera(true).setSpanCount(4).setLightStatusBar
							(true).setStatusBarColor(R.color.app_top_bg).setToolbarColor(R.color.app_top_bg).setToolbarTextColor(R.color.white)
					.setSelectIconColor(R.color.app_top_bg).setShowGif(false);
		}
		if (photoList != null) {
			i = photoList.size();
		}
		// Both limits are the slots left. For example, 9 − 4 photos = 5.
		photoPickerBuilder.setAllPhotoSize(maxPhotoCount - i).setPickPhotoSize(maxPhotoCount - i).start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
			grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 110: {
				// Code 110 needs both the record and the storage grants, matching the two
				// permissions requested in onClick.
				if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] ==
						PackageManager.PERMISSION_GRANTED) {
					startRecordActivity();
				} else {
					// Permission Denied
					ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
				}
			}
			break;
			// Code 1007 comes from the album listener and reopens the picker once permission is
			// granted.
			case 1007: {
				if (grantResults.length > 0 && grantResults[0]
						== PackageManager.PERMISSION_GRANTED) {
					call2();
				} else {
					ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
				}
			}
			break;
			case 1008: {
				if (grantResults.length > 0 && grantResults[0]
						== PackageManager.PERMISSION_GRANTED) {
					// Code 1008 reuses the cameraUri created before the request was made.
					if (cameraUri != null) {
						NetworkUtils.launchCamera(this, cameraUri);
					}
				} else {
					ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
				}
			}
			break;
			default:
				break;
		}
	}

	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the photo's position from the clicked view's tag. Positions outside the list
			// are ignored.
			int index = (Integer) v.getTag();

			if (index >= 0 && photoList != null && index <= photoList.size() - 1) {
				photoList.remove(index);
				photoAdapter.notifyDataSetChanged();
				refreshTakePhotoState();
				refreshSubmitButton();

			}
		}
	};
}
