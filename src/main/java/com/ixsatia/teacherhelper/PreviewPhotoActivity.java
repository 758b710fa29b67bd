/*
 * Lets the user page through the photos in the inherited selectedPhotos and untick some from the
 * menu. Unticked photos are collected in selectedPhotos2 and only removed from selectedPhotos in
 * finish. The number view shows how many stay selected. The done button sets the static
 * ImagesActivity.selectionConfirmed, and finish copies the final selection into cachedPhotos when
 * that flag is set.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixsatia.teacherhelper.adapter.ImagePagerAdapter;
import com.ixsatia.teacherhelper.bean.Photo;

import java.util.ArrayList;

public class PreviewPhotoActivity extends PhotoBaseActivity {

	private ViewPager viewPager;
	private TextView numberView;
	/**
	 * Whether the visible photo is still selected; it starts true because every photo starts
	 * selected.
	 */
	private boolean checked = true;

	private int remainingCount;

	/**
	 * Photos the user unticked; they are kept here until finish applies them.
	 */
	private ArrayList<Photo> selectedPhotos2;
	private ImagePagerAdapter photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_preview_photo);
		titleView.setText(R.string.preview_photo);
		menuView.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.activity_preview_photo_vp_vp);
		numberView = (TextView) findViewById(R.id.activity_preview_photo_tv_num);
		remainingCount = selectedPhotos.size();
		updateNumber();
		findViewById(R.id.activity_preview_photo_rl_accomplish)
				.setOnClickListener(this);
		photoAdapter = new ImagePagerAdapter(getApplicationContext(),
				selectedPhotos, false, null, null, null);
		photoAdapter.notifyDataSetChanged();
		viewPager.setAdapter(photoAdapter);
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
				Photo photo = selectedPhotos.get(position);
				// The tick state is rebuilt from the untick list on each page change, so ticks
				// follow each photo, not the page.
				checked = !selectedPhotos2.contains(photo);
				updateCheckIcon();
			}
		});
		menuView.getImageView().setImageResource(R.drawable.radiobutton_checked);
		selectedPhotos2 = new ArrayList<Photo>();
	}

	private void updateCheckIcon() {
		if (checked) {
			menuView.getImageView().setImageResource(
					R.drawable.radiobutton_checked);
		} else {
			menuView.getImageView().setImageResource(
					R.drawable.radiobutton_uncheck);
		}
	}

	private void updateNumber() {
		if (remainingCount > 0) {
			numberView.setVisibility(View.VISIBLE);
			numberView.setText(String.valueOf(remainingCount));
		} else {
			numberView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
    public void finish() {
		// Unticked photos are removed by equals only now, so paging still shows them until the
		// screen closes.
		if (!selectedPhotos2.isEmpty()) {
			for (Photo photo : selectedPhotos2) {
				selectedPhotos.remove(photo);
			}
		}
		if (ImagesActivity.selectionConfirmed) {
			cachedPhotos.clear();
			cachedPhotos.addAll(selectedPhotos);
		}
		super.finish();
	}

	@Override
	protected final void menu() {
		// Example: with 5 selected and two unticked, the count shows 3. Result code 10010 marks
		// the selection as edited even if the user leaves without pressing done.
		Photo photo = selectedPhotos.get(viewPager.getCurrentItem());
		if (checked) {
			// 取消选中
			selectedPhotos2.add(photo);
		} else {
			// 重新选中
			selectedPhotos2.remove(photo);
		}
		remainingCount = selectedPhotos.size() - selectedPhotos2.size();
		checked = !checked;
		setResult(10010);
		updateNumber();
		updateCheckIcon();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_preview_photo_rl_accomplish: {
			ImagesActivity.selectionConfirmed = true;
			setResult(RESULT_OK);
			finish();
			break;
		}
		default:
			super.onClick(v);
		}
	}
}
