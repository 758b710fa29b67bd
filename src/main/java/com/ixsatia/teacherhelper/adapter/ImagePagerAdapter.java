/*
 * Pages a list of Photo objects in a ViewPager, each page a zoomable image loaded through the
 * shared Universal Image Loader with a spinner shown while it loads. instantiateItem loads the
 * photo's mid-size path when showMidImage is on and the photo has not been switched to original,
 * and in that case it also offers a look-original control; otherwise it loads the full path. Three
 * caller-supplied listeners handle single tap, long press and the original-image request. The page
 * position or image path is stored as a view tag for those listeners to read.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.photoview.ImageZoomController;
import com.ixsatia.teacherhelper.photoview.PhotoView;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	/**
	 * Static and rebuilt by every constructor, so all instances share the options built by the
	 * most recent one.
	 */
	private static DisplayImageOptions displayOptions;
	public List<Photo> photos;
	private View.OnClickListener originalClickListener;
	View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	private boolean showMidImage;

	public ImagePagerAdapter(Context context, List<Photo> photos, boolean showMidImage, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, View.OnClickListener originalClickListener) {
		// Failed loads and empty URIs show the same fallback drawable, RGB_565 stores two bytes
		// per pixel instead of four, and each image fades in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_fail_empty).showImageOnFail(R.drawable.image_fail_empty).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		inflater = LayoutInflater.from(context);
		this.photos = photos;
		this.showMidImage = showMidImage;
		this.longClickListener = longClickListener;
		this.clickListener = clickListener;
		this.originalClickListener = originalClickListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return photos.size();

	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
		// notifyDataSetChanged, so changed paths or isShowOriginal flags are picked up.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		TextView lookOriginal = (TextView) imageLayout.findViewById(R.id.i_image_tv_look_original);
		Photo photo = photos.get(position);
		String imgPath;
		if (!photo.isShowOriginal && showMidImage) {
			imgPath = photo.midPath;
			lookOriginal.setVisibility(View.VISIBLE);
			lookOriginal.setOnClickListener(originalClickListener);
			// The tag holds the page position, so originalClickListener can tell which photo the
			// control belongs to.
			lookOriginal.setTag(position);
		} else {
			lookOriginal.setVisibility(View.GONE);
			imgPath = photo.path;
		}
		// A long press is wired only when the path is non-empty, and that path is stored as the
		// tag for the listener to read.
		if (longClickListener != null && !TextUtils.isEmpty(imgPath)) {
			imageView.setOnLongClickListener(longClickListener);
			imageView.setTag(imgPath);
		}
		// clickListener is read when the tap happens, not when the page is built, so a listener
		// assigned later still fires; a null listener makes the tap do nothing.
		imageView.setOnSingleClickListener(new ImageZoomController.OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
		// The spinner is shown when loading starts and hidden again on both failure and
		// completion.
		ImageLoaderHelper.imageLoader.displayImage(imgPath, imageView, displayOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
		});
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// the match.
		return view == object;
	}

}
