/*
 * List item factory that shows one image from path and reports item type 3.
 */
package com.ixsatia.teacherhelper.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

public class KnowledgeI implements TypedItemViewFactory {
    public String path;
    public int position;
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object data) {
        // Inflates and wires the click listener only on first use; data must be a
        // View.OnClickListener array with at least two entries, and index 1 is used here.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.i_knowledge_i,parent, false);
            final ImageView img = (ImageView) convertView.findViewById(R.id.img);
            img.setOnClickListener(((View.OnClickListener[]) data)[1]);
            convertView.setTag(img);
        }
        ImageView imageView = (ImageView) convertView.getTag();
        // Set on every bind, including recycled views, so the tag tracks the current item rather
        // than the one the view was first made for.
        imageView.setTag(R.id.POSITION,this.position);
        ImageLoaderHelper.imageLoader.displayImage(path,imageView, ImageLoaderHelper.failOptions);
        return convertView;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
