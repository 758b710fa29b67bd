/*
 * List item factory showing videoCount as text, item type 2.
 */
package com.ixsatia.teacherhelper.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.ixsatia.teacherhelper.R;

public class KnowledgeV implements TypedItemViewFactory {
    public int videoCount;
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object data) {
        // Only on first inflate, the root's first child gets listener 0 of the
        // View.OnClickListener array passed as data; the root must be a ViewGroup for the cast to
        // hold.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.i_knowledge_v,parent, false);
            final TextView textView = (TextView) convertView.findViewById(R.id.text);
            View.OnClickListener[] l = (View.OnClickListener[]) data;
            ViewGroup viewGroup = (ViewGroup) convertView;

            viewGroup.getChildAt(0).setOnClickListener(l[0]);
            convertView.setTag(textView);
        }
        TextView textView = (TextView) convertView.getTag();
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        textView.setText(String.valueOf(videoCount));
        return convertView;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
