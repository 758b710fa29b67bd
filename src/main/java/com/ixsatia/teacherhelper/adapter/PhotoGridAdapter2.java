/*
 * Feeds a grid of picked photos capped at maxCount cells, with an extra add cell after the last
 * photo while there is room. getCount decides how many cells exist. getView sizes each image to a
 * quarter of the screen width less a margin and loads the photo with Glide. Each delete icon
 * carries its position as a tag for the shared deleteListener. getItems hands out a separate list,
 * so callers cannot add to or remove from the adapter's own list.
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

public final class PhotoGridAdapter2 extends BaseListAdapter<Photo> {
    
    private int             maxCount       = 9;
    /**
     * The constructor sets it true and nothing else in the class assigns it, so an empty or null
     * list still shows a single add cell.
     */
    private boolean         showAddItem    = false;
    private OnClickListener deleteListener = null;
    private com.bumptech.glide.request.RequestOptions     imageOptions;

    public PhotoGridAdapter2(Context context, List<Photo> list, int maxCount, OnClickListener deleteListener) {
        super(context, list);
        this.deleteListener = deleteListener;
        this.maxCount = maxCount;
        showAddItem = true;
        if (imageOptions == null) {
            imageOptions = new com.bumptech.glide.request.RequestOptions();
            imageOptions.centerCrop();
            imageOptions.placeholder(R.drawable.image_fail_empty);
            imageOptions.error(R.drawable.image_fail_empty);
        }
    }

    @Override
    public List getItems() {
        // A new list holding the same Photo objects; adding to or removing from it leaves the grid
        // alone, but changes to a Photo are shared.
        return copyPhotos();
    }

    @Override
    public void setItems(List<Photo> items) {
        // A null list becomes an empty one, so getCount shows only the add cell.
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
        // Photos plus one add cell, until the list reaches maxCount; then the add cell goes away
        // and photos past the cap are not shown. With maxCount 9, three photos give 4 cells, and
        // nine or twelve photos give 9.
        int count = 0;
        if (items == null) {
            if (showAddItem) {
                count = 1;
            } else {
                count = 0;
            }
        } else if (items.size() >= maxCount) {
            count = maxCount;
        } else {
            if (!items.isEmpty()) {
                count = items.size() + 1;
            } else {
                if (showAddItem) {
                    count = 1;
                } else {
                    count = 0;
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
        // Square side in pixels: screen width minus dpToPx(56), divided by four; with a width of
        // 1080 and dpToPx giving 168, that is 228.
        int gridLayoutWidth = (NetworkUtils.getScreenSize(context).x - NetworkUtils.dpToPx(context, 56.0F)) / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // 计算ImageView宽高
        params.height = gridLayoutWidth;
        params.width = gridLayoutWidth;
        holder.imageView.setLayoutParams(params);
        // 当前子控件布局的位置若与需要显示的位置不同，则停止往下执行，然后重新布局
        if (parent.getChildCount() == position) {
            // && binds before ||: a full list shows a photo in every cell, and otherwise only the
            // last cell is the add cell. With a null list the single cell is position 0, which
            // equals getCount() - 1, so it takes the add branch and items.get is never reached.
            if (items != null && items.size() >= maxCount || position != getCount() - 1) {
                // 显示图片
                com.bumptech.glide.Glide.with(context).load(items.get(position).path).apply(imageOptions).into(holder.imageView);
                // The click listener reads this tag to find which photo to delete.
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
