/*
 * Builds a text-only row by inflating or reusing a view and setting text on it. It reports item
 * type 0.
 */
package com.ixsatia.teacherhelper.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.ixsatia.teacherhelper.R;

/**
 * 文本item
 */
public class CurriculumItemT implements TypedItemViewFactory {

    public String text;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object object) {
        View v;
        if (convertView == null) {
            v = inflater.inflate(R.layout.i_curriculum_t, parent, false);
        } else
            v = convertView;
        // The inflated root of i_curriculum_t is used directly as a TextView. A reused convertView
        // from any other layout would fail this cast.
        TextView textView = (TextView) v;
        textView.setText(text);
        return v;
    }
}
