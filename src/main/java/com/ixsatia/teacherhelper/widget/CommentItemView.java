package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Discuss;

/**
 * One comment line: "author: content", or "author reply target: content" for a reply. The view
 * carries its Discuss under R.id.tag_discuss and the album's list position under
 * R.id.tag_album_position for the click and long-click listeners.
 */
public class CommentItemView extends TextView {

    public CommentItemView(Context context, Discuss discuss, int albumPosition,
                           View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.comment_item_padding);
        setPadding(0, padding, 0, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(getResources().getColor(R.color.text_primary));
        String author = discuss.authorIdentity == null ? "" : discuss.authorIdentity;
        String content = discuss.content == null ? "" : discuss.content;
        if (TextUtils.isEmpty(discuss.replyUserIdentity)) {
            setText(getResources().getString(R.string.comment_item_format, author, content));
        } else {
            setText(getResources().getString(R.string.comment_reply_item_format, author,
                    discuss.replyUserIdentity, content));
        }
        setTag(R.id.tag_discuss, discuss);
        setTag(R.id.tag_album_position, albumPosition);
        setOnClickListener(clickListener);
        setOnLongClickListener(longClickListener);
    }
}
