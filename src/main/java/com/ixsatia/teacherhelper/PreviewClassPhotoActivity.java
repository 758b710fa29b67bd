/*
 * Shows a pager of class album photos passed in through the intent. Under the pager it shows the
 * praise and discussion counts, a row of student-name chips built from a comma string, and a
 * button to view the original image. The menu dialog can download the current photo or post a
 * delete request. The activity is its own ResponseCallback for that request: parseStream records
 * the outcome, and onSuccess removes the photo and rebuilds the pager. currentPhoto and
 * currentPosition follow the visible page. finish hands the edited list back with result code
 * 10002 when any delete, praise or returned edit set dataChanged.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.PhotoPagerAdapter3;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.span.ResultListener;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.util.StorageUtils2;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.CallbackRequestTask;
import com.ixsatia.teacherhelper.net.FileDownloadTask;
import com.ixsatia.teacherhelper.util.net.ResponseCallback;
import com.ixsatia.teacherhelper.network.HttpClientHelper;
import com.ixsatia.teacherhelper.network.PraiseRequest;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.widget.BottomThreeButtonDialog;

import java.io.InputStream;
import java.util.ArrayList;

public class PreviewClassPhotoActivity extends BaseActivity implements
		ResponseCallback {

	private int columnCount;
	ArrayList<Photo> photos;
	private int currentPosition;
	boolean dataChanged;

	TextView zanCountView;
	private TextView discussCountView;
	private TextView lengthView;
	ViewPager viewPager;
	private ViewGroup choiceContainer;
	private ViewGroup zanOrDiscussLayout;
	private ViewGroup choiceWrapper;

	private Button originalButton;

	private LayoutInflater inflater;
	private LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * Pool of chip TextViews taken out of choiceContainer, so showPhoto can reuse them instead of
	 * inflating new ones on every page change.
	 */
	private ArrayList<TextView> recycledViews;

	private BottomThreeButtonDialog popupMenu;
	Photo currentPhoto;
	private RequestParams deleteRequest;
	private boolean deleteSucceeded;
	/**
	 * The photo a pending delete request refers to, kept apart from currentPhoto because the user
	 * can change page before the reply arrives.
	 */
	private Photo pendingDeletePhoto;

	private PhotoPagerAdapter3 photoAdapter;
	/**
	 * Every photo deleted here, built lazily on the first successful delete.
	 */
	private ArrayList<Photo> deletedPhotos;

	/**
	 * Opens the full-screen viewer at the tapped page with the whole list. The position comes from
	 * the view's tag and falls back to 0 when no tag is set.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
        public final void onClick(View v) {
			Intent intent = new Intent(PreviewClassPhotoActivity.this,
					ImageActivity.class);
			int position = v.getTag() != null ? ((Integer) v.getTag()) : 0;
			intent.putExtra("current", position);
			intent.putParcelableArrayListExtra("image_list", photos);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_preview_class_photo);
		menuView.setVisibility(View.VISIBLE);
		menuView.getImageView().setImageResource(R.drawable.s_menu);

		columnCount = UserSession.userType == 2 ? 1 : 3;

		zanCountView = (TextView) findViewById(R.id.activity_preview_class_photo_tv_zan);
		discussCountView = (TextView) findViewById(R.id.activity_preview_class_photo_tv_discuss);
		lengthView = (TextView) findViewById(R.id.activity_preview_class_photo_tv_length);
		choiceContainer = (ViewGroup) findViewById(R.id.activity_preview_class_photo_ll_choice);
		choiceWrapper = (ViewGroup) findViewById(R.id.activity_preview_class_photo_vg_choice);
		viewPager = (ViewPager) findViewById(R.id.activity_preview_class_photo_vp_vp);
		zanOrDiscussLayout = (ViewGroup) findViewById(R.id.activity_preview_class_photo_lay_zan_or_discuss);
		zanCountView.setOnClickListener(this);
		originalButton = (Button) findViewById(R.id.activity_preview_class_photo_btn_original);
		originalButton.setOnClickListener(this);
		discussCountView.setOnClickListener(this);

		// Keeps currentPosition and currentPhoto in step with the visible page, then redraws
		// counts, chips and the counter for the new photo.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public final void onPageScrollStateChanged(int state) {

			}

			@Override
			public final void onPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public final void onPageSelected(int position) {
				PreviewClassPhotoActivity.this.currentPosition = position;
				PreviewClassPhotoActivity.this.currentPhoto = PreviewClassPhotoActivity.this.photos
						.get(position);
				PreviewClassPhotoActivity.this
						.showPhoto(PreviewClassPhotoActivity.this.currentPhoto);
			}
		});
		inflater = LayoutInflater.from(getApplicationContext());
		// The same horizontal margin is applied to every chip through the shared itemLayoutParams.
		int length = getResources().getDimensionPixelSize(R.dimen.view_spacing);
		itemLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.setMargins(length, 0, length, 0);
		recycledViews = new ArrayList<TextView>();
		Intent intent = getIntent();
		currentPosition = intent.getIntExtra("ARG_POSITION", 0);
		photos = intent.getParcelableArrayListExtra("ARG_PHOTO_LIST");
		// A missing list becomes empty so the size() calls below and in showPhoto cannot hit null;
		// with no photos, showPhoto is not called here.
		if (photos == null) {
			photos = new ArrayList<Photo>();
		}

		if (photos != null && !photos.isEmpty()) {
			// An out-of-range start index falls back to the first photo, e.g. position 5 with 3
			// photos shows photo 1.
			if (currentPosition >= photos.size()) {
				currentPosition = 0;
			}
			currentPhoto = photos.get(currentPosition);
			showPhoto(currentPhoto);
		}
		titleView.setText(R.string.photo_detail);
		// Integer addition runs before string concatenation, so position 2 of 5 photos reads
		// "3/5".
		lengthView.setText(currentPosition + 1 + "/" + photos.size());
		photoAdapter = new PhotoPagerAdapter3(getApplicationContext(), photos,
				itemClickListener);
		viewPager.setAdapter(photoAdapter);
		viewPager.setCurrentItem(currentPosition);
	}

	/**
	 * A null photo (the list was emptied by deletes) hides the count bar and menu and clears the
	 * chips. The counter falls back to "0/0" whenever currentPosition is outside the list.
	 */
	private void showPhoto(Photo photo) {
		if (photo != null) {

			if (zanOrDiscussLayout.getVisibility() == View.GONE) {
				zanOrDiscussLayout.setVisibility(View.VISIBLE);
			}

			if (menuView.getVisibility() == View.GONE) {
				menuView.setVisibility(View.VISIBLE);
			}

			zanCountView.setText(String.valueOf(photo.praiseNum));
			discussCountView.setText(String.valueOf(photo.discussNum));
			String stus = photo.stus;
			// Existing chips go back to the pool first, so chips from the previous photo never
			// stay on screen.
			recycleChoiceViews();
			if (TextUtils.isEmpty(stus)) {
				choiceWrapper.setVisibility(View.GONE);
			} else {
				choiceWrapper.setVisibility(View.VISIBLE);
				// Blank entries are skipped, but kept items are shown untrimmed, e.g. "A,,B"
				// yields two chips, "A" and "B".
				String[] stusArray = stus.split(",");
				for (String item : stusArray) {
					if (!TextUtils.isEmpty(item.trim())) {
						final TextView child;
						if (recycledViews.isEmpty()) {
							child = (TextView) inflater.inflate(
									R.layout.white_textview, null);
							child.setLayoutParams(itemLayoutParams);
						} else {
							child = recycledViews.remove(0);
						}
						child.setText(item);
						choiceContainer.addView(child);
					}
				}
			}
			// The original-image button stays visible until the photo's isShowOriginal flag is set
			// by onClick.
			if (!photo.isShowOriginal) {
				originalButton.setVisibility(View.VISIBLE);
			} else {
				originalButton.setVisibility(View.GONE);
			}
		} else {
			zanOrDiscussLayout.setVisibility(View.GONE);
			menuView.setVisibility(View.GONE);
			recycleChoiceViews();
		}

		if (currentPosition >= 0 && currentPosition < photos.size()) {
			lengthView.setText(currentPosition + 1 + "/" + photos.size());
		} else {
			lengthView.setText("0/0");
		}
	}

	/**
	 * Every child must be a TextView for the cast; only showPhoto adds children, and it adds chips
	 * only. Children are pooled before removeAllViews detaches them.
	 */
	private void recycleChoiceViews() {
		final int chidCount = choiceContainer.getChildCount();
		for (int i = 0; i < chidCount; i++) {
			final TextView item = (TextView) choiceContainer.getChildAt(i);
			recycledViews.add(item);
		}
		choiceContainer.removeAllViews();
	}

	/**
	 * Only stores the server's boolean for onSuccess to act on; the menu resets it to false before
	 * each request, so an old success is not reused.
	 */
	@Override
	public final Object parseStream(InputStream inputStream) {
		deleteSucceeded = ResponseParser.parseBooleanResponse(inputStream);
		return null;
	}

	@Override
	public final void onSuccess() {
		if (deleteSucceeded) {
			dataChanged = true;
			// Removal goes by equals on the photo the request was sent for, not on whatever page
			// is shown now.
			photos.remove(pendingDeletePhoto);
			if (deletedPhotos == null) {
				deletedPhotos = new ArrayList<Photo>();
			}
			deletedPhotos.add(pendingDeletePhoto);
			int item = viewPager.getCurrentItem();
			// The adapter is detached and reattached so the pager rebuilds its pages for the
			// shorter list, then asked to return to the old index.
			viewPager.setAdapter(null);
			photoAdapter.notifyDataSetChanged();
			viewPager.setAdapter(photoAdapter);
			viewPager.setCurrentItem(item);
			// The index is re-read because the pager may land elsewhere when the old index is
			// gone. For example, deleting index 2 of 3 leaves 2 photos and the pager shows index
			// 1. An emptied list gives a null currentPhoto, which makes showPhoto hide the
			// controls.
			item = viewPager.getCurrentItem();
			if (item >= 0 && item < photos.size()) {
				currentPhoto = photos.get(viewPager.getCurrentItem());
			} else {
				currentPhoto = null;
			}
			currentPosition = item;
			showPhoto(currentPhoto);
			ToastUtil.showShortToast(getApplicationContext(),
					R.string.delete_success);
		} else {
			ToastUtil.showShortToast(getApplicationContext(),
					R.string.delete_fail);
		}
	}

	@Override
	public final void onFailure() {
		ToastUtil.showShortToast(getApplicationContext(), R.string.delete_fail);
	}

	@Override
	public final void onUnavailable() {
		ToastUtil.showShortToast(getApplicationContext(), R.string.delete_fail);
	}

	@Override
    public void finish() {
		// Without a change the caller gets the default result and no list.
		if (dataChanged) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("List", photos);
			setResult(10002, data);
		}
		super.finish();
	}

	@Override
	protected final void menu() {
		// The dialog is built once and reused. The first button saves the current photo's path
		// into the image cache dir under the current millis plus ".jpg". The second button posts
		// the delete request.
		if (popupMenu == null) {
			popupMenu = new BottomThreeButtonDialog(this);
			popupMenu.setDownloadText();
			popupMenu.setDeleteText();
			popupMenu.firstButtonListener = new View.OnClickListener() {
				@Override
                public final void onClick(View arg0) {
					if (currentPhoto != null) {
						FileDownloadTask downloadTask = new FileDownloadTask(
								PreviewClassPhotoActivity.this);
						downloadTask.download(currentPhoto.path,
								StorageUtils2.getImageCacheDir(
										getApplicationContext()).getPath(),
								System.currentTimeMillis() + ".jpg");
					}
				}
			};
			popupMenu.secondButtonListener = new View.OnClickListener() {
				@Override
                public final void onClick(View arg0) {
					if (currentPhoto != null) {
						// The flag is cleared and the target remembered before sending, so
						// onSuccess acts only on this request's reply and on this photo.
						deleteSucceeded = false;
						pendingDeletePhoto = currentPhoto;
						if (deleteRequest == null) {
							deleteRequest = new RequestParams();
						}
						// The same params object is reused for each delete, and the PictureId in the
						// posted jsonStr is overwritten every time.
						deleteRequest.put("jsonStr", "{\"PictureId\":\"" + currentPhoto.pId + "\"}");
						CallbackRequestTask requestTask = new CallbackRequestTask(
								PreviewClassPhotoActivity.this);
						RequestParams params = deleteRequest;
						ResponseCallback task = PreviewClassPhotoActivity.this;
						HttpClientHelper.HttpMethod method = HttpClientHelper.HttpMethod.POST;
						String url = "http://beta.app.example/V_1_1_0/EducationalAssistant.asmx"
								+ "/" + "DeletePictureUpPhotoAlbumCount";
						if (params != null) {
							// Logs the request as a query string for reading; the request itself
							// is sent as a POST with the same params.
							Logger.info(url + "?jsonStr="
									+ params.get("jsonStr"));
						} else {
							Logger.info(url);
						}
						requestTask.execute(method, url, params, task);
					}
				}
			};
		}
		popupMenu.show();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted. A returned photo replaces the entry at the pager's current
		// index and is shown at once.
		if (resultCode == RESULT_OK && data != null) {
			currentPhoto = data.getParcelableExtra("data");
			if (currentPhoto != null) {
				photos.set(viewPager.getCurrentItem(), currentPhoto);
				showPhoto(currentPhoto);
				dataChanged = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The flag is set on currentPhoto and on the list entry at currentPosition before the
		// adapter redraws, then the button hides.
		case R.id.activity_preview_class_photo_btn_original: {
			if (currentPhoto != null) {
				currentPhoto.isShowOriginal = true;
			}
			PreviewClassPhotoActivity.this.photos.get(currentPosition).isShowOriginal = true;
			photoAdapter.notifyDataSetChanged();
			originalButton.setVisibility(View.GONE);
			break;
		}
		case R.id.activity_preview_class_photo_tv_zan: {
			// The tapped photo is captured so a late reply updates that photo, not whatever page
			// is shown by then. pId must parse as an int.
			final Photo praisedPhoto = currentPhoto;
			PraiseRequest request = new PraiseRequest(this,
					Integer.parseInt(currentPhoto.pId), 1,
					new ResultListener() {
						@Override
						public void onResult(ApiResult result) {
							if (result == null || result.data == null) {
								ToastUtil.showShortToast(PreviewClassPhotoActivity.this,
										R.string.operation_fail);
							} else {
								ToastUtil.showShortToast(PreviewClassPhotoActivity.this,
										R.string.operation_success);
								if (result.data == null) {
									result.data = "";
								}
								// The reply's data becomes the praise user info, its status
								// becomes the new praise count, and isZan flips.
								praisedPhoto.PraiseUserInfos = result.data
										.toString();
								praisedPhoto.praiseNum = result.status;
								praisedPhoto.isZan = !praisedPhoto.isZan;
								int index = photos.indexOf(praisedPhoto);
								if (index >= 0) {
									photos.set(index, praisedPhoto);
								}
								// The count view is only refreshed if the praised photo is still
								// the one on screen.
								if (praisedPhoto == currentPhoto) {
									zanCountView.setText(String
											.valueOf(praisedPhoto.praiseNum));
								}
								dataChanged = true;
							}
						}
					});
			request.submit();
			break;
		}
		case R.id.activity_preview_class_photo_tv_discuss: {
			break;
		}
		default:
			super.onClick(v);
		}
	}
}
