/*
 * Binds Video entries into list rows with a thumbnail, the video text, a name line and a like
 * counter. The name line turns doctorName into a NameClickSpan followed by doctorRoom, and the
 * span hands its clicks to the name listener; taps on the like area go to the zan listener. Both
 * views carry the row position as their tag so the listeners can tell rows apart. updateZanIcon
 * lets a caller flip one visible row's like icon without a full rebind.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Video;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class VideoAdapter extends BaseListAdapter<com.ixsatia.teacherhelper.bean.Video> {

    private OnClickListener zanClickListener;
    private OnClickListener spanClickListener;
    /**
     * Color of the clickable name, read once from resources and applied by NameClickSpan.
     */
    private int highlightColor;
    private DisplayImageOptions imageOptions;

    public VideoAdapter(Context context, OnClickListener nameClickListener, OnClickListener zanClickListener) {
        super(context, null);

        this.spanClickListener = nameClickListener;
        this.zanClickListener = zanClickListener;

        highlightColor = context.getResources().getColor(R.color.special_name_color);

        // One shared option set from ImageLoaderHelper, used for every thumbnail.
        imageOptions = ImageLoaderHelper.failOptions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_lv_video, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.i_lv_video_tv_dname);
            holder.videoNameView = (TextView) convertView.findViewById(R.id.i_lv_video_tv_vname);
            holder.zanCountView = (TextView) convertView.findViewById(R.id.i_lv_video_tv_zan);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.i_lv_video_iv_img);
            holder.zanIconView = (ImageView) convertView.findViewById(R.id.i_lv_video_iv_zan);
            holder.zanLayout = convertView.findViewById(R.id.i_lv_video_vg_zan);
            // Set once for each created row; the position tag refreshed on every bind tells the
            // listener which entry was tapped.
            holder.zanLayout.setOnClickListener(zanClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        com.ixsatia.teacherhelper.bean.Video vedio = items.get(position);
        holder.videoNameView.setText(vedio.text);

        TextView name = holder.nameView;
        if (!TextUtils.isEmpty(vedio.doctorName)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            SpannableString span = new SpannableString(vedio.doctorName);
            // The span covers only the name, not the spaces or the room text after it.
            span.setSpan(new NameClickSpan(spanClickListener), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(span);
            ssb.append("   ");
            ssb.append(vedio.doctorRoom);
            name.setText(ssb);
            // LinkMovementMethod makes the span clickable but also makes the TextView focusable;
            // turning focus off again lets the ListView keep taking clicks on the row.
            name.setMovementMethod(LinkMovementMethod.getInstance());
            name.setFocusable(false);

        } else {
            name.setText(vedio.doctorRoom);
            // Clearing the movement method stops a recycled row from keeping link handling once it
            // no longer has a name.
            name.setMovementMethod(null);
        }

        holder.zanCountView.setText(String.valueOf(vedio.zanCount));
        if (vedio.isZan) {
            holder.zanIconView.setImageResource(R.drawable.already_praised);
        } else {
            holder.zanIconView.setImageResource(R.drawable.zan);
        }
        holder.zanLayout.setTag(position);
        // The span's onClick receives this TextView as its widget, so the listener reads the
        // position from this tag.
        holder.nameView.setTag(position);

        ImageLoaderHelper.imageLoader.displayImage(vedio.imgPath, holder.thumbView, imageOptions);

        return convertView;
    }

    private final class ViewHolder {
        public View zanLayout;
        public ImageView zanIconView;
        public ImageView thumbView;
        public TextView zanCountView;
        public TextView videoNameView;
        public TextView nameView;
    }

    final class NameClickSpan extends ClickableSpan {
        private OnClickListener listener;

        public NameClickSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // The clicked TextView is passed on as the view.
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the name in highlightColor with no underline, in place of the default link
            // look.
            ds.setColor(highlightColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Looks up the like icon inside a row view and sets one of the same two images getView uses,
     * so a like toggled in place matches any later rebind.
     */
    public static void updateZanIcon(View itemView, boolean isZan) {
        ImageView img = (ImageView) itemView.findViewById(R.id.i_lv_video_iv_zan);

        if (isZan) {
            img.setImageResource(R.drawable.already_praised);
        } else {
            img.setImageResource(R.drawable.zan);
        }

    }
}
