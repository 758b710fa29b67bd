/*
 * Shows the chosen photos in a grid, followed by an extra "add" cell unless delete mode is on,
 * when each photo shows a delete button instead. Tapping a delete button removes that photo using
 * the position stored on the button, refreshes the grid and reports the new count to the optional
 * listener. addPhoto only changes the list, so the caller must refresh the grid itself.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class PhotoAdapter extends BaseListAdapter<Photo> {
	
	/**
	 * Switching this changes getCount, so the caller must call notifyDataSetChanged afterwards for
	 * the add cell to appear or disappear.
	 */
	public boolean deleteMode;
	
	public OnPhotoRemovedListener removeListener;

	public PhotoAdapter(final Context context, final List<Photo> items) {
		super(context, items);
	}
	
	public Photo removePhoto(final int position) {
		// A null list or an out-of-range position returns null and leaves the list as it is.
		if (items == null || position < 0 || position >= items.size()) {
			return null;
		}
		return items.remove(position);
	}
	
	public void addPhoto(final Photo photo) {
		if (items == null) {
			items = new ArrayList<Photo>();
		}
		// Duplicates, judged by the photo's equals, are skipped; only a photo that is really added
		// is marked as chosen.
		if (!items.contains(photo)) {
			photo.isChoice = true;
			items.add(photo);
		}
	}
	
	@Override
	public int getCount() {
		// Outside delete mode the last position is the add cell, e.g. 3 photos give 4 cells with
		// position 3 as the add cell.
		return deleteMode ? super.getCount() : super.getCount() + 1;
	}
	
	@Override
	public Object getItem(final int position) {
		// The add cell's position lies past the photo list, so it has no item and gives null.
		if (position >= items.size()) {
			return null;
		}
		return super.getItem(position);
	}
	
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		PhotoViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_upload_photo_choice_photo, parent, false);
			if (view != null) {
				holder = new PhotoViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.item_uploading_photo_choice_photo_iv_img);
				holder.deleteView = (ImageView) view.findViewById(R.id.item_uploading_photo_choice_photo_iv_del);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.deleteView.setOnClickListener(deleteClickListener);
				view.setTag(holder);
			} else {
				holder = null;
			}
		} else {
			holder = (PhotoViewHolder) view.getTag();
		}
		if (holder != null) {
			// The last cell is the add cell only outside delete mode; in delete mode every cell is
			// a photo.
			if (position == getCount()-1 && !deleteMode) {
				holder.imageView.setImageResource(R.drawable.s_add_photo);
				holder.deleteView.setVisibility(View.INVISIBLE);
			} else {
				final Photo photo = items.get(position);
				ImageLoaderHelper.imageLoader.displayImage(photo.path, holder.imageView, ImageLoaderHelper.failOptions);
				// The position is stored on the delete button so the shared click listener knows
				// which photo to remove.
				holder.deleteView.setTag(R.id.POSITION, position);
				if (deleteMode) {
					holder.deleteView.setVisibility(View.VISIBLE);
				} else {
					holder.deleteView.setVisibility(View.INVISIBLE);
				}
			}
		}
		return view;
	}
	
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			final Integer position = (Integer) v.getTag(R.id.POSITION);
			if (position != null) {
				removePhoto(position);
				notifyDataSetChanged();
				if (removeListener != null) {
					// The count passed on is getCount, which includes the add cell when delete
					// mode is off.
					removeListener.onPhotoRemoved(getCount());
				}
			}
		}
	};
	
	private final class PhotoViewHolder {
		public ImageView imageView;
		public ImageView deleteView;
	}
	
	public interface OnPhotoRemovedListener {
		void onPhotoRemoved(final int count);
	}
	
}
