/*
 * Supplies image cells for at most nine Photo items. Each cell loads the photo's smallPath into
 * the i_leader_photo layout through the shared ImageLoaderHelper loader and its loading listener.
 */
package com.ixsatia.teacherhelper.leader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class LeaderPhotoAdapter extends BaseListAdapter<Photo> {

    
    public LeaderPhotoAdapter(Context context, List<Photo> items) {
        super(context, items);
    }
    
    
    @Override
    public final int getCount() {
        // A null list gives 0 cells. A list of up to 9 uses the base count. Anything longer is
        // capped, so 12 photos show only the first 9.
        if (items == null) {
            return 0;
        }
        if (items.size() <= 9) {
            return super.getCount();
        } else {
            // 最多显示九宫格
            return 9;
        }
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_leader_photo, null);
            holder = new PhotoViewHolder();
            holder.photoImage = (ImageView) convertView.findViewById(R.id.i_leader_photo_iv);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // A null entry skips the load, so a recycled cell keeps whatever image it showed before.
        if (items != null && items.get(position) != null) {
            ImageLoaderHelper.imageLoader.displayImage(items.get(position).smallPath,
                                                        holder.photoImage,
                                                        ImageLoaderHelper.failEmptyOptions,
                                                        ImageLoaderHelper.loadingListener);
        }
        return convertView;
    }
    
    /**
     * Caches the single ImageView of a cell.
     */
    final class PhotoViewHolder {
        ImageView photoImage;
    }

}
