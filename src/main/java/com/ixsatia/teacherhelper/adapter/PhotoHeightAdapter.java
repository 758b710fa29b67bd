/*
 * Shows Photo items as full-width list images and sizes each row's height before its image loads,
 * using the pixel size encoded in the photo path. getImageHeight parses that size and scales it to
 * the screen width captured in the constructor. getView then applies the height, tags the position
 * and starts the load. One shared click listener handles taps on every row.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class PhotoHeightAdapter extends BaseListAdapter<Photo> {
	private float screenWidth;
	private View.OnClickListener clickListener;

	public PhotoHeightAdapter(Context context, List<Photo> items, View.OnClickListener clickListener) {
		super(context, items);
		this.clickListener = clickListener;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Reads "width-height" from the path segment before its last '-' and scales the height to the screen width. */
	private int getImageHeight(String path) {
		// -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, which is the result whenever the path
		// carries no parsable size.
		int scrollHeight = -2;
		int fIndex = path.lastIndexOf('-');
		int sIndex = -1;
		if (fIndex >= 0) {
			sIndex = fIndex;
			// Steps back over two more dashes to land on the third dash from the end; for example,
			// "p-640-480-x.jpg" gives the substring "640-480", read as width 640 and height 480.
			for (int i = 0; i < 2; i++) {
				sIndex--;
				sIndex = path.lastIndexOf('-', sIndex);
				if (sIndex < 0) {
					break;
				}
			}
			if (sIndex >= 0 && fIndex >= 0) {
				String[] array = path.substring(sIndex + 1, fIndex).split("-");
				if (array.length == 2) {
					int height = 0;
					int width = 0;
					try {
						int h = Integer.valueOf(array[1]);
						int w = Integer.valueOf(array[0]);
						height = h;
						width = w;
					} catch (NumberFormatException e) {
						return scrollHeight;
					}
					// screenWidth is a float, so the division keeps its fraction: width 640 and
					// height 480 on a 1080-pixel screen give 1080 / 640 * 480 = 810.
					int ph = (int) (screenWidth / width * height);
					scrollHeight = ph;
				}
			}
		}
		return scrollHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_lv_recipe_info, parent, false);
			if (convertView != null) {
				iv = (ImageView) convertView.findViewById(R.id.i_lv_recipe_info_iv_iv);
				iv.setOnClickListener(clickListener);

				// The ImageView itself is the row tag, so no holder class is needed.
				convertView.setTag(iv);
			}
		} else {
			iv = (ImageView) convertView.getTag();
		}
		if (iv != null) {
			Photo photo = items.get(position);
			// An empty path clears the recycled row's previous height and image.
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			params.height = TextUtils.isEmpty(photo.path) ? ViewGroup.LayoutParams.WRAP_CONTENT : getImageHeight(photo.path);
			iv.setLayoutParams(params);
			// Tagging the position lets the shared clickListener read which row was tapped.
			iv.setTag(R.id.POSITION, position);
			if (!TextUtils.isEmpty(photo.path)) {
				ImageLoaderHelper.imageLoader.displayImage(items.get(position).path, iv, ImageLoaderHelper.failOptions);
			} else {
				iv.setImageDrawable(null);
			}
		}
		return convertView;
	}
}
