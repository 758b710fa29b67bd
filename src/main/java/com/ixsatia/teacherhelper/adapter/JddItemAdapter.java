/*
 * Renders each JddItem as a row: a group header with a coloured line and title, plus left and
 * right image cells with titles. The group area and both images carry their own URL string as a
 * tag and share one click listener, so the listener can tell which target was clicked. updateItems
 * turns null into an empty list before refreshing.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.JddItem;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class JddItemAdapter extends BaseListAdapter<JddItem> {
    private View.OnClickListener clickListener;

    public JddItemAdapter(Context context, List<JddItem> items, View.OnClickListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
    }

    @Override
    public void updateItems(List<JddItem> items) {
        // A null list becomes empty, so getCount and getView never see null.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_jdd_item_content, null);
            holder = new ItemHolder();
            // Every child view is looked up once and kept in the holder for reuse.
            holder.line = convertView.findViewById(R.id.i_jdd_item_head_view_line);
            holder.groupLayout = (ViewGroup) convertView.findViewById(R.id.i_jdd_item_lay_group);
            holder.typeText = (TextView) convertView.findViewById(R.id.i_jdd_item_head_tv_type);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.i_jdd_item_content_tv_left);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.i_jdd_item_content_tv_right);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.i_jdd_item_content_iv_left);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.i_jdd_item_content_iv_right);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        JddItem jddItem = items.get(position);
        // The colour is applied only when present. Color.parseColor throws
        // IllegalArgumentException on an unrecognised string. An empty colour leaves a recycled
        // row's previous line colour unchanged.
        if (!TextUtils.isEmpty(jddItem.getGroupColor())) {
            holder.line.setBackgroundColor(Color.parseColor(jddItem.getGroupColor()));
        }

        holder.typeText.setText(jddItem.getGroupTitle());
        // A null URL gives a null tag, which the shared listener in JddFragment ignores.
        holder.groupLayout.setTag(jddItem.getGroupUrl());
        holder.groupLayout.setOnClickListener(clickListener);

        holder.leftTitle.setText(jddItem.getLeftTitle());
        ImageLoaderHelper.imageLoader.displayImage(jddItem.getLeftImage(), holder.leftImage, ImageLoaderHelper.failEmptyOptions);
        // Tags are reset on every bind so a recycled row never keeps a previous item's URL.
        holder.leftImage.setTag(jddItem.getLeftUrl());
        holder.leftImage.setOnClickListener(clickListener);

        ImageLoaderHelper.imageLoader.displayImage(jddItem.getRightImage(), holder.rightImage, ImageLoaderHelper.failEmptyOptions);
        holder.rightTitle.setText(jddItem.getRightTitle());
        holder.rightImage.setTag(jddItem.getRightUrl());
        holder.rightImage.setOnClickListener(clickListener);

        return convertView;
    }

    final class ItemHolder {
        View line;
        ViewGroup groupLayout;
        TextView typeText;
        TextView leftTitle;
        TextView rightTitle;
        ImageView leftImage;
        ImageView rightImage;
    }
}
