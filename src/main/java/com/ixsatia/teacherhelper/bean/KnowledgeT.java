/*
 * List item factory for a title row, item type 0.
 */
package com.ixsatia.teacherhelper.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.ixsatia.teacherhelper.R;

public class KnowledgeT implements TypedItemViewFactory {
    public String title;

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object data) {

        // Inflates once and caches the TextView in the view's tag, so recycled rows skip
        // findViewById.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.i_knowledge_t,parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(textView);
        }
        TextView textView = (TextView) convertView.getTag();
        // Set on every call, so a recycled row shows this item's title rather than the previous
        // one.
        textView.setText(this.title);
        return convertView;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
