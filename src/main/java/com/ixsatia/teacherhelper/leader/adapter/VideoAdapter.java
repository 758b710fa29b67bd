/*
 * Binds Video items to i_leader_sp_video rows showing a cover image, name, time, praise count and
 * praise icon. The praise container is tagged with the row position and the download button with
 * the video's path. The click listeners passed to the constructor read which item was hit from the
 * clicked view's tag.
 */
package com.ixsatia.teacherhelper.leader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Video;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class VideoAdapter extends BaseListAdapter<Video> {

    private View.OnClickListener zanListener;
    private View.OnClickListener downloadListener;

    /**
     * Either listener may be null; the matching view then gets no listener from this adapter.
     */
    public VideoAdapter(Context context, List<Video> items, View.OnClickListener zanListener, View.OnClickListener downloadListener) {
        super(context, items);
        this.zanListener = zanListener;
        this.downloadListener = downloadListener;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_leader_sp_video, null);
            holder = new VideoViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.i_leader_sp_video_iv);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.i_leader_sp_video_iv_zan);
            holder.name = (TextView) convertView.findViewById(R.id.i_leader_sp_video_tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.i_leader_sp_video_tv_time);
            holder.zanCount = (TextView) convertView.findViewById(R.id.i_leader_sp_video_tv_zan);
            holder.zanContainer = (ViewGroup) convertView.findViewById(R.id.i_leader_sp_video_vg_zan);
            holder.downloadButton = (Button) convertView.findViewById(R.id.i_leader_sp_video_btn_download);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        Video video = items.get(position);
        // Loads the cover from imgPath using failOptions and the shared loading listener.
        ImageLoaderHelper.imageLoader.displayImage(
                video.imgPath,
                holder.cover,
                ImageLoaderHelper.failOptions,
                ImageLoaderHelper.loadingListener
        );
        holder.name.setText(video.text);
        holder.time.setText(video.time);

        // A zero count shows empty text, 1 to 99 show the number, and larger values show "99+".
        // For example, 0 shows "", 42 shows "42" and 250 shows "99+".
        int zan = video.zanCount;
        TextView zanCount = holder.zanCount;
        if (zan != 0) {
            if (zan > 99) {
                zanCount.setText("99+");
            } else {
                zanCount.setText(String.valueOf(zan));
            }
        } else {
            zanCount.setText("");
        }
        if (zanListener != null) {
            // The position tag is rewritten on every bind, so a recycled row reports its current
            // position to zanListener.
            holder.zanContainer.setTag(position);
            holder.zanContainer.setOnClickListener(zanListener);
        }
        if (downloadListener != null) {
            // The download button is tagged with the video's path rather than its position, so
            // downloadListener gets the path directly.
            holder.downloadButton.setTag(video.path);
            holder.downloadButton.setOnClickListener(downloadListener);
        }
        // isZan chooses the orange2 praise icon; otherwise the gray2 icon is used.
        if (video.isZan) {
            holder.zanIcon.setImageResource(R.drawable.zan_icon_orange2);
        } else {
            holder.zanIcon.setImageResource(R.drawable.zan_icon_gray2);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row for reuse when the row is recycled.
     */
    final class VideoViewHolder {
        ImageView cover;
        ImageView zanIcon;
        TextView name;
        TextView time;
        TextView zanCount;
        ViewGroup zanContainer;
        Button downloadButton;
    }
}
