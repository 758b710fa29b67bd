/*
 * Shows a grid of photos, each with a check marker, and tracks the picked photos in a selection
 * list capped at maxChoice. getView paints each marker from that list and writes the result into
 * the photo's isChoice flag. toggleSelection, called with a position and its row view, moves one
 * photo into or out of both the adapter's list and the static PhotoBaseActivity.sharedPhotos list.
 * A pick beyond the cap is refused with a toast.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.PhotoBaseActivity;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class PhotoChoiceAdapter extends BaseListAdapter<Photo> {
	/**
	 * The caller's list is kept as given, so photos already in it show as checked and later
	 * toggles change it in place; a null argument becomes an empty list.
	 */
	private ArrayList<Photo> selectedPhotos;
	private int maxChoice;
	public PhotoChoiceAdapter(Context context, List<Photo> photos, ArrayList<Photo> selectedPhotos, int maxChoice) {
		super(context, photos);
		this.selectedPhotos = selectedPhotos;
		this.maxChoice = maxChoice;
		if (this.selectedPhotos == null) {
			this.selectedPhotos = new ArrayList<Photo>();
		}
	}
	
	/**
	 * Expects convertView to be the row getView built, since the holder is read from its default
	 * tag. Example: with maxChoice 3 and three photos picked, tapping a fourth leaves both lists
	 * unchanged, shows the format message with 3 and keeps the marker unchecked.
	 */
	public final void toggleSelection(int position,View convertView) {
		Photo photo = items.get(position);
		boolean selected = selectedPhotos.contains(photo);
		final PhotoChoiceHolder holder = (PhotoChoiceHolder) convertView.getTag();
		if (selected) {
			selectedPhotos.remove(photo);
			PhotoBaseActivity.sharedPhotos.remove(photo);
			holder.choiceView.setBackgroundResource(R.drawable.radiobutton_uncheck);
		} else {
			if (selectedPhotos.size() < maxChoice) {
				selectedPhotos.add(photo);
				PhotoBaseActivity.sharedPhotos.add(photo);
				holder.choiceView.setBackgroundResource(R.drawable.radiobutton_checked);
			} else {
				ToastUtil.showShortToast(context, String.format(context.getString(R.string.only_can_chose_format), maxChoice));
				holder.choiceView.setBackgroundResource(R.drawable.radiobutton_uncheck);
			}
		}
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PhotoChoiceHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_add_photo, parent, false);
			holder = new PhotoChoiceHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_add_photo_iv_img);
			holder.choiceView = (ImageView) convertView.findViewById(R.id.item_add_photo_tv_choice);
			// The check image is also stored under the CHOICE key, apart from the holder in the
			// default tag, so it can be read from the row with that key alone.
			convertView.setTag(R.id.CHOICE, holder.choiceView);
			convertView.setTag(holder);
		} else {
			holder = (PhotoChoiceHolder) convertView.getTag();
		}
		Photo photo = items.get(position);
		if (selectedPhotos.contains(photo)) {
			holder.choiceView.setBackgroundResource(R.drawable.radiobutton_checked);
			// isChoice is brought into step with the selection list each time a row is bound;
			// toggleSelection itself never sets it.
			photo.isChoice=true;
		} else {
			holder.choiceView.setBackgroundResource(R.drawable.radiobutton_uncheck);
			photo.isChoice=false;
		}
		ImageLoaderHelper.imageLoader.displayImage(photo.path, holder.imageView, ImageLoaderHelper.failOptions);
		return convertView;
	}

	final class PhotoChoiceHolder {
		public ImageView imageView;
		public ImageView choiceView;
	}
}
