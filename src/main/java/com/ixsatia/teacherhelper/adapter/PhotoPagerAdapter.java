/*
 * Pages a list of Photo objects as zoomable previews, each with a delete icon, and loads the
 * images with Glide. Every page is built in instantiateItem and removed in destroyItem. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page, so the
 * positions stored in the delete tags match the list after it changes.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.photoview.PhotoView;

import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private com.bumptech.glide.request.RequestOptions options;
	public List<Photo> photos;
	private Context context;
	private View.OnClickListener deleteListener;

	public PhotoPagerAdapter(Context context, List<Photo> photos, View.OnClickListener deleteListener) {
		// options is an instance field and still null here, so each adapter builds its own. Images
		// are center-cropped and show a fallback drawable while loading and on error. They skip
		// both the memory and disk caches, so each page reloads from photo.path.
		if (options == null) {
			options = new com.bumptech.glide.request.RequestOptions();
			options.centerCrop();
			options.placeholder(R.drawable.image_fail_empty);
			options.error(R.drawable.image_fail_empty);
			options.skipMemoryCache(true);
			options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
		}
		this.inflater = LayoutInflater.from(context);
		this.photos = photos;
		this.deleteListener = deleteListener;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View rootView = inflater.inflate(R.layout.i_preview_photo, container, false);
		PhotoView imageView = (PhotoView) rootView.findViewById(R.id.i_preview_photo_image);
		ImageView delImageView = (ImageView) rootView.findViewById(R.id.i_preview_photo_iv_del);
		Photo photo = photos.get(position);
		delImageView.setOnClickListener(deleteListener);
		// The delete icon's tag is its page position, so the shared deleteListener can tell pages
		// apart.
		delImageView.setTag(position);
		com.bumptech.glide.Glide.with(context).load(photo.path).apply(options).into(imageView);
		container.addView(rootView, 0);
		return rootView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
