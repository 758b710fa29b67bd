/*
 * Binds timetable posts to feed rows: an author avatar with a placeholder picked by sex, the
 * author name, the album name, an optional description, a nested photo grid, the creation time and
 * an arrow shown only when isAuthor is 1. The photo grid and the arrow each carry the row position
 * in their tag and get the listeners supplied at construction. One pair of handlers therefore
 * serves every row and finds the post from the clicked view's tag.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.bean.TimetableModel;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class TimetableAdapter extends BaseListAdapter<TimetableModel> {

	/**
	 * Either listener may be null; getView then attaches nothing to the grid or the arrow.
	 */
	private View.OnClickListener clickListener;
	private AdapterView.OnItemClickListener itemClickListener;
	public TimetableAdapter(Context context, List<TimetableModel> list,
			AdapterView.OnItemClickListener itemClickListener, View.OnClickListener clickListener) {
		super(context, list);
		this.itemClickListener = itemClickListener;
		this.clickListener = clickListener;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final TimetableHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_timetable_list, null);
			holder = new TimetableHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.i_timetable_icon_iv);
			holder.authorView = (TextView) convertView.findViewById(R.id.i_timetable_author_tv);
			holder.arrowView = (ViewGroup) convertView.findViewById(R.id.i_timetable_arrow_vg);
			holder.dateRangeView = (TextView) convertView.findViewById(R.id.i_timetable_date_range_tv);
			holder.contentView = (TextView) convertView.findViewById(R.id.i_timetable_content_tv);
			holder.photosView = (GridView) convertView.findViewById(R.id.i_timetable_photos_gridview);
			holder.timeView = (TextView) convertView.findViewById(R.id.ii_timetable_time_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (TimetableHolder) convertView.getTag();
		}
		TimetableModel model = items.get(position);
		
		int defaultImgId;
		// Picks the avatar placeholder: an empty sex gives the generic head, a value equal to the
		// localized female string gives the female image, and any other value gives the male
		// image; the choice goes into the options built for this row's avatar load.
		if(TextUtils.isEmpty(model.authorSex)){
			defaultImgId = R.drawable.head_img_default;
		}else if(context.getString(R.string.female).equals(model.authorSex)){
			defaultImgId = R.drawable.female_default_adult;
		}else{
			defaultImgId = R.drawable.male_default_adult;
		}
		ImageLoaderHelper.imageLoader.displayImage(model.authorImage, holder.iconView, ImageLoaderHelper.buildOptions(defaultImgId));
		
		// Null or empty strings are shown as empty text, so a recycled row never keeps the
		// previous post's values.
		holder.authorView.setText(TextUtils.isEmpty(model.author)?"":model.author);
		holder.dateRangeView.setText(TextUtils.isEmpty(model.albumName)?"":model.albumName);
		if(TextUtils.isEmpty(model.desc)){
			holder.contentView.setText("");
			holder.contentView.setVisibility(View.GONE);
		}else{
			holder.contentView.setText(model.desc);
			holder.contentView.setVisibility(View.VISIBLE);
		}
		List<Photo> photoList = model.photoList;
		if(photoList==null || photoList.size()==0){
			holder.photosView.setVisibility(View.GONE);
		}else{
			holder.photosView.setVisibility(View.VISIBLE);
			// The column count follows the photo count: 1 photo gives 1 column, 2 give 2, and 3 or
			// more give 3, so 5 photos lay out as a row of 3 and a row of 2.
			if(photoList.size()==1){
				holder.photosView.setNumColumns(1);
			}else if(photoList.size()==2){
				holder.photosView.setNumColumns(2);
			}else{
				holder.photosView.setNumColumns(3);
			}
			// A new PhotoGridAdapter is set on every bind; the position tag tells the item-click
			// listener which post the grid belongs to.
			holder.photosView.setAdapter(new PhotoGridAdapter(context, photoList));
			holder.photosView.setTag(position);
			if(itemClickListener!=null){
				holder.photosView.setOnItemClickListener(itemClickListener);
			}
		}
		holder.timeView.setText(TextUtils.isEmpty(model.createDate)?"":model.createDate);
		// Only isAuthor equal to 1 shows the arrow; any other value hides it with INVISIBLE and
		// clears its listener so a recycled arrow cannot fire.
		if(model.isAuthor==1){
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.arrowView.setTag(position);
			if(clickListener!=null){
				holder.arrowView.setOnClickListener(clickListener);
			}
		}else{
			holder.arrowView.setVisibility(View.INVISIBLE);
			holder.arrowView.setOnClickListener(null);
		}
		return convertView;
	}

	static final class TimetableHolder {
		ImageView iconView;
		TextView authorView;
		ViewGroup arrowView;
		TextView dateRangeView;
		TextView contentView;
		GridView photosView; 
		TextView timeView;
	}
}
