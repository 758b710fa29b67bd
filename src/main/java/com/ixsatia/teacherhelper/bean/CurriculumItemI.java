/*
 * Builds the list row for an image entry: it inflates or reuses a row view and shows its first two
 * children only when isFirst is set. It then loads url into the third child through the shared
 * image loader, and it reports item type 1.
 */
package com.ixsatia.teacherhelper.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

/**
 * 图片item
 */
public class CurriculumItemI implements TypedItemViewFactory {
    public int position;
    public boolean isFirst;
    public String url;

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object object) {
        View v;
        // A reused convertView is cast and indexed by child position, so it must come from the
        // same i_curriculum_i layout with the same child order.
        if (convertView == null) {
            v = inflater.inflate(R.layout.i_curriculum_i, parent, false);
        } else
            v = convertView;
        ViewGroup viewGroup = (ViewGroup) v;

        // INVISIBLE rather than GONE keeps the two children's space. Rows therefore keep the same
        // layout whether or not isFirst is set.
        viewGroup.getChildAt(0).setVisibility(isFirst ? View.VISIBLE : View.INVISIBLE);
        viewGroup.getChildAt(1).setVisibility(isFirst ? View.VISIBLE : View.INVISIBLE);
        ImageView imageView = (ImageView) viewGroup.getChildAt(2);
        ImageLoaderHelper.imageLoader.displayImage(url,imageView, ImageLoaderHelper.failOptions);

        return v;
    }

}
