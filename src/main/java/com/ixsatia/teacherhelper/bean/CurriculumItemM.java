/*
 * Builds a row for a media entry whose type number picks its icons and label. The first row of a
 * type shows the large icon and label, and every row shows the small type icon and its title. It
 * reports item type 2.
 */
package com.ixsatia.teacherhelper.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.ixsatia.teacherhelper.R;

/**
 * mp3 mp4 pfd文档 item
 */
public class CurriculumItemM implements TypedItemViewFactory {

    /**
     * The three arrays are indexed by type, so type must be 0, 1 or 2. Any other value throws
     * ArrayIndexOutOfBoundsException in getItemView.
     */
    private static final int[] IMAGES_LEFT = {R.drawable.icon_curriculum_music,
            R.drawable.icon_curriculum_video,
            R.drawable.icon_curriculum_book};

    private static final int[] IMAGES_RIGHT = {R.drawable.s_icon_curriculum_music,
            R.drawable.s_icon_curriculum_video,
            R.drawable.s_icon_curriculum_book};

    private static final int[] TAB_NAME = {R.string.music_,
            R.string.video_,
            R.string.book_};

    public boolean isFirst;
    public int type;
    public String text;
    public String url;

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object object) {
        View v;
        if (convertView == null) {
            v = inflater.inflate(R.layout.i_curriculum_m, parent, false);
        } else
            v = convertView;
        ViewGroup viewGroup = (ViewGroup) v;

        // Children are found by position: 0 is the left icon, 1 the type icon, 2 the label and 3
        // the title. The layout's child order must not change.
        ImageView imageView = (ImageView) viewGroup.getChildAt(0);
        TextView textView = (TextView) viewGroup.getChildAt(2);

        // Both branches set visibility because a recycled view may carry the other state. For type
        // 1, a first row shows IMAGES_LEFT[1] and TAB_NAME[1], while later rows hide them but keep
        // their space.
        if (isFirst) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(IMAGES_LEFT[type]);
            textView.setVisibility(View.VISIBLE);
            textView.setText(TAB_NAME[type]);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
        ImageView imgType = (ImageView) viewGroup.getChildAt(1);
        imgType.setImageResource(IMAGES_RIGHT[type]);

        TextView textViewTitle = (TextView) viewGroup.getChildAt(3);
        textViewTitle.setText(text);

        return v;
    }
}
