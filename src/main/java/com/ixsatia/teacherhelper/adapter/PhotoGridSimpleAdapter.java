/*
 * Feeds a grid of up to maxCount photos plus a trailing add cell, like PhotoGridAdapter2, but it
 * shows no cells at all when the list is empty and turns Glide caching off. getCount sets the cell
 * count. getView sizes each cell to a quarter of the screen width less a margin and binds either a
 * photo with a delete icon or the add image. getItems returns a copy of the list.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGridSimpleAdapter extends BaseListAdapter<Photo> {
    
    private int             maxCount       = 9;
    private OnClickListener deleteListener = null;
    private com.bumptech.glide.request.RequestOptions     imageOptions;

    public PhotoGridSimpleAdapter(Context context, List<Photo> list, int maxCount, OnClickListener deleteListener) {
        super(context, list);
        this.deleteListener = deleteListener;
        this.maxCount = maxCount;
        if (imageOptions == null) {
            imageOptions = new com.bumptech.glide.request.RequestOptions();
            imageOptions.centerCrop();
            imageOptions.placeholder(R.drawable.image_fail_empty);
            imageOptions.error(R.drawable.image_fail_empty);

            // With both the memory cache and the disk cache skipped, Glide reads each photo from
            // its path again on every bind, so a file replaced under the same path shows its new
            // content.
            imageOptions.skipMemoryCache(true);
            imageOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
    }

    @Override
    public List getItems() {
        // Returns a fresh list of the same Photo objects, so a caller that adds or removes entries
        // does not change the grid.
        return copyPhotos();
    }

    @Override
    public void setItems(List<Photo> items) {
        // Null becomes an empty list, which getCount turns into zero cells.
        super.items = items == null ? new ArrayList<Photo>() : items;
        this.notifyDataSetChanged();
    }
    
    public ArrayList<Photo> copyPhotos() {
        ArrayList<Photo> copy = new ArrayList<Photo>();
        if (items != null) {
            for (Photo p : items) {
                copy.add(p);
            }
        }
        return copy;
    }
    

    @Override
    public int getCount() {
        // A null or empty list gives no cells, not even an add cell; otherwise the grid shows the
        // photos plus one add cell, capped at maxCount. With maxCount 9, two photos give 3 cells,
        // and nine or more give 9 with no add cell.
        int count = 0;
        if (items != null) {
            if (items.size() >= maxCount) {
                count = maxCount;
            } else {
                if (!items.isEmpty()) {
                    count = items.size() + 1;
                }
            }
        } 

        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.i_add_photo, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.i_add_photo_iv_img);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.i_add_photo_iv_img_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell side is (screen width - dpToPx(56)) / 4 and is applied to the image view on
        // every bind.
        int gridLayoutWidth = (NetworkUtils.getScreenSize(context).x - NetworkUtils.dpToPx(context, 56.0F)) / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // 计算ImageView宽高
        params.height = gridLayoutWidth;
        params.width = gridLayoutWidth;
        holder.imageView.setLayoutParams(params);
        // 当前子控件布局的位置若与需要显示的位置不同，则停止往下执行，然后重新布局
        if (parent.getChildCount() == position) {
            // && binds before ||: when the list is full every cell is a photo; otherwise the last
            // cell, at position size, is the add cell and the others index straight into items.
            if (items != null && items.size() >= maxCount || position != getCount() - 1) {
                // 显示图片
                com.bumptech.glide.Glide.with(context).load(items.get(position).path).apply(imageOptions).into(holder.imageView);
                // The tag tells deleteListener which position was tapped.
                holder.deleteView.setTag(position);
                holder.deleteView.setOnClickListener(deleteListener);
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                // 如果当前子控件是最后一个显示"添加"图标
                holder.imageView.setImageResource(R.drawable.s_add_photo);
                holder.deleteView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    final class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }
}
