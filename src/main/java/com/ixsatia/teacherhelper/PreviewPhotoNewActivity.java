/*
 * Shows the photo list from the "list" extra in a pager, starting at the "index" extra, with a
 * "page/total" title. Tapping a page opens a confirm dialog that removes that photo, and removing
 * the last photo closes the screen. Leaving by back returns the remaining list with RESULT_OK.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.adapter.PhotoPagerAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.widget.SureDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class PreviewPhotoNewActivity extends BaseActivity {

	List<Photo> photos;
	@Bind(R.id.a_preview_photo_vp_vp)
	ViewPager mViewPager;
	PhotoPagerAdapter photoAdapter;

	/**
	 * Zero-based page index, shown plus one in the title; it is 1 when no "index" extra is passed.
	 */
	int currentIndex = 1;
	private int totalCount = 0; // 总图片数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_preview_photo);
		ButterKnife.bind(this);
		photos = getIntent().getParcelableArrayListExtra("list");
		currentIndex = getIntent().getIntExtra("index", 1);

		photoAdapter = new PhotoPagerAdapter(this, photos, new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// The page's tag must hold an Integer position for the unboxing cast.
				final int position = (int) v.getTag();
				Logger.info("position=========" + position);
				if (position >= 0 && position < photos.size()) {
					new SureDialog(PreviewPhotoNewActivity.this, new View.OnClickListener() {
						@Override
                        public void onClick(View v) {
							photos.remove(position);
							// Deleting the final photo closes the screen through back, which still
							// returns the now empty list.
							if (photos.size() == 0) {
								back();
								return;
							}
							photoAdapter.photos = photos == null ? new ArrayList<Photo>() : photos;
							photoAdapter.notifyDataSetChanged();

							// After a delete the view moves one page back, e.g. deleting index 3
							// shows index 2, and deleting index 0 stays at 0.
							if (position - 1 < 0) {
								currentIndex = 0;
							} else {
								currentIndex = position - 1;
							}
							showCurrentPage();
						}
					}).show();
				}
			}
		});
		mViewPager.setAdapter(photoAdapter);
		showCurrentPage();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				// Uses the cached totalCount, which only showCurrentPage refreshes.
				titleView.setText((currentIndex + 1 + "/" + totalCount));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The cast holds because the list came from getParcelableArrayListExtra, which returns an
		// ArrayList.
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", (ArrayList<Photo>) photos));
		super.onBackPressed();
	}

	/**
	 * Recounts the photos before writing the title, so it must run after each removal to keep the
	 * total right.
	 */
	final void showCurrentPage() {
		if (photos != null) {
			totalCount = photos.size();
		}
		titleView.setText(currentIndex + 1 + "/" + totalCount);
		mViewPager.setCurrentItem(currentIndex);
	}

	@Override
	protected final void back() {
		onBackPressed();
	}
}
