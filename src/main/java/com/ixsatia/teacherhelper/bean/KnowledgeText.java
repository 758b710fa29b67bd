/*
 * List item factory for a text row, item type 1; same view reuse as the title row but with another
 * layout.
 */
package com.ixsatia.teacherhelper.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.ixsatia.teacherhelper.R;

public class KnowledgeText implements TypedItemViewFactory {
    public String text;
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object data) {
        // First call inflates the layout and stores its TextView as the root's tag for reuse.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.i_knowledge_text,parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(textView);
        }
        TextView textView = (TextView) convertView.getTag();
        // Runs each call, overwriting text left by whatever item used this view before.
        textView.setText(this.text);
        return convertView;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
