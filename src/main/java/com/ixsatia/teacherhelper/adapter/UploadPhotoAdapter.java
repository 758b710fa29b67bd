/*
 * Holds photos picked for upload and shows at most the first nine as thumbnails, each with an
 * optional delete badge. Photos arrive through addPhoto, which skips duplicates and marks them
 * chosen, or through setItems, which replaces the whole list; setDeletable turns the delete badges
 * on or off for all rows. getItems and getSelectedPhotos return a new ArrayList holding the same
 * photos, so callers can change that list without touching the adapter's own.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class UploadPhotoAdapter extends BaseListAdapter<Photo> {
	private View.OnClickListener forwardClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			if (itemClickListener != null) {
				Integer position = (Integer) view.getTag(R.id.POSITION);
				itemClickListener.onItemClick(null, view, position, view.getId());
			}
		}
	};
	/**
	 * Attached to every delete badge; the badge's tag holds its row position so the handler can
	 * read which photo the badge belongs to.
	 */
	private View.OnClickListener deleteClickListener;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * False until setDeletable(true); getView uses it to show or hide the badges.
	 */
	private boolean deletable;

	public UploadPhotoAdapter(Context context, View.OnClickListener deleteClickListener) {
		super(context, null);
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public List getItems() {
		return getSelectedPhotos();
	}

	public final void addPhoto(Photo photo) {
		// The backing list is created on first use because the constructor passes null.
		if (items == null) {
			items = new ArrayList<Photo>();
		}
		// A photo already in the list, by equals, is ignored, but notifyDataSetChanged still runs.
		if (!items.contains(photo)) {
			photo.isChoice = true;
			items.add(photo);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void setItems(List<Photo> list) {
		// A null argument becomes an empty list, so items is non-null after this call.
		if(list == null){
			list = new ArrayList<Photo>();
		}
		items = list;
		notifyDataSetChanged();
	}

	public final void setDeletable(boolean deletable) {
		this.deletable = deletable;
		notifyDataSetChanged();
	}

	/**
	 * Copies the references one by one into a new ArrayList, and a null backing list gives an
	 * empty result; the Photo objects themselves are shared, not copied.
	 */
	public final ArrayList<Photo> getSelectedPhotos() {
		ArrayList<Photo> selectedPhotos = new ArrayList<Photo>();
		if (items != null) {
			for (Photo photo : items) {
				selectedPhotos.add(photo);
			}
		}
		return selectedPhotos;
	}

	// shows at most 9 photos
	@Override
	public final int getCount() {
		// Example: 12 photos report a count of 9, so only the first nine get rows, while
		// getSelectedPhotos still returns all 12.
		int count = 0;
		if (items == null) {
			count = 0;
		} else if (items.size() > 9) {
			count = 9;
		} else {
			count = items.size();
		}
		return count;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UploadPhotoHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_uploading_photo_choice_photo, null);
			holder = new UploadPhotoHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.item_uploading_photo_choice_photo_iv_img);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.item_uploading_photo_choice_photo_iv_del);

			convertView.setTag(holder);
		} else {
			holder = (UploadPhotoHolder) convertView.getTag();
		}

		Photo photo = items.get(position);
		ImageLoaderHelper.imageLoader.displayImage(photo.path, holder.photoView, ImageLoaderHelper.failOptions,
				ImageLoaderHelper.loadingListener);
		// Position and listener are reset on each bind so a recycled badge reports the photo it
		// now shows.
		holder.deleteView.setTag(position);
		holder.deleteView.setOnClickListener(deleteClickListener);
		if (deletable) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	final class UploadPhotoHolder {
		ImageView photoView;
		ImageView deleteView;
	}
}
