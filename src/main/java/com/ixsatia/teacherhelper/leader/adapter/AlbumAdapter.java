/*
 * Binds each Album in the list to one row of the i_leader_school_photo_lv layout. A row shows the
 * author header, an optional audio clip, collapsible text, praise and comment counts, the praising
 * users and inline comment views, followed by either a video cover or a photo grid. Child views
 * are looked up once per inflated row and cached in an AlbumViewHolder stored as the row's tag, so
 * recycled rows are only rebound. Clicks go to the listeners passed to the constructor, which are
 * attached to sub-views tagged with the row position or the video URL. Audio taps go through the
 * public audioListener field.
 */
package com.ixsatia.teacherhelper.leader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.PhotoGridAdapter;
import com.ixsatia.teacherhelper.bean.Album;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.widget.CommentItemView;

import java.util.List;

public final class AlbumAdapter extends BaseListAdapter<Album> {

    /**
     * Receives taps on the praise area of a row; the clicked view's tag is the row position.
     */
    private View.OnClickListener zanListener;
    /**
     * Receives taps on the discuss area; the clicked view's tag is the row position.
     */
    private View.OnClickListener discussListener;
    /**
     * Attached to each row's photo grid. The grid's tag holds the row position, while the
     * callback's own position argument is the photo index inside the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Passed, together with the row position and the long-click listener, into every
     * CommentItemView built for a row.
     */
    private View.OnClickListener commentListener;
    private View.OnLongClickListener commentLongClickListener;
    /**
     * Attached to the option area only for rows whose isAuthor is 1; that area is tagged with the
     * row position.
     */
    private View.OnClickListener optionListener;
    /**
     * Attached to the video area of rows whose type is 2; that area's tag is album.videoUrl, not a
     * position.
     */
    private View.OnClickListener videoListener;
    /**
     * Assigned directly by the caller. Each audio tap reads it at click time and is dropped while
     * it is null, so it can be set or replaced after rows are bound.
     */
    public AudioClickListener audioListener;
    /**
     * Receives taps on the error area, which is tagged with the row position and visible only when
     * publishMark is -3.
     */
    private View.OnClickListener errorListener;

    /**
     * zanListener, discussListener and errorListener are attached only when they are non-null.
     * optionListener, videoListener and itemClickListener are attached as given, even when null.
     */
    public AlbumAdapter(final Context context, final List<Album> albums,
                        final View.OnClickListener zanListener,
                        final View.OnClickListener discussListener,
                        final AdapterView.OnItemClickListener itemClickListener,
                        final View.OnClickListener commentListener,
                        final View.OnLongClickListener commentLongClickListener,
                        final View.OnClickListener optionListener,
                        final View.OnClickListener videoListener,
                        final View.OnClickListener errorListener) {
        super(context, albums);
        this.zanListener = zanListener;
        this.discussListener = discussListener;
        this.itemClickListener = itemClickListener;
        this.commentListener = commentListener;
        this.commentLongClickListener = commentLongClickListener;
        this.optionListener = optionListener;
        this.videoListener = videoListener;
        this.errorListener = errorListener;
    }


    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Logger.info("notifyDataSetChanged");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_leader_school_photo_lv, null);
            holder = new AlbumViewHolder();
            holder.audioLayout = (LinearLayout) convertView.findViewById(R.id.play_sound_ll);
            holder.audioIcon = (ImageView) convertView.findViewById(R.id.play_recorded_audio_iv);
            // The cast requires the audio icon's background in this layout to be an
            // AnimationDrawable; any other drawable throws ClassCastException when the row is
            // inflated.
            holder.audioAnimation = (AnimationDrawable)holder.audioIcon.getBackground();
            holder.audioTime = (TextView) convertView.findViewById(R.id.play_time_tv);
            holder.authorName = (TextView) convertView.findViewById(R.id.i_grow_photo_tv_name);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.i_grow_photo_tv_type);
            holder.authorHead = (ImageView) convertView.findViewById(R.id.i_grow_photo_iv_head);
            holder.errorLayout = (LinearLayout) convertView.findViewById(R.id.ll_error);
            holder.optionLayout = (ViewGroup) convertView.findViewById(R.id.i_grow_photo_vg_opt);
            holder.praiseUsers = (TextView) convertView.findViewById(R.id.i_leader_tv_zan_content);
            holder.divider = convertView.findViewById(R.id.i_leader_zan_discuss_divider);

            holder.zanAndDiscussLayout = (ViewGroup) convertView.findViewById(R.id.i_leader_lay_zan_and_discuss);
            holder.discussContentLayout = (ViewGroup) convertView.findViewById(R.id.i_leader_lay_discuss_content);
            // The time, praise and discuss views are found inside the included
            // i_leader_sp_lay_time block, so they are looked up from that sub-view.
            View spInfoView = convertView.findViewById(R.id.i_leader_sp_lay_time);
            holder.createTime = (TextView) spInfoView.findViewById(R.id.in_leader_sp_tv_time);
            holder.zanLayout = (ViewGroup) spInfoView.findViewById(R.id.in_leader_sp_zan);
            holder.zanCount = (TextView) spInfoView.findViewById(R.id.in_leader_sp_tv_zan);
            holder.zanIcon = (ImageView) spInfoView.findViewById(R.id.in_leader_sp_iv_zan);
            holder.discussLayout = (ViewGroup) spInfoView.findViewById(R.id.in_leader_sp_discuss);
            holder.discussCount = (TextView) spInfoView.findViewById(R.id.in_leader_sp_tv_discuss);
            holder.discussIcon = (ImageView) spInfoView.findViewById(R.id.in_leader_sp_iv_discuss);
            holder.photoGrid = (GridView) convertView.findViewById(R.id.i_leader_sp_gridview);
            holder.videoLayout = (ViewGroup) convertView.findViewById(R.id.i_leader_school_video_lay_video_img);
            holder.videoCover = (ImageView) convertView.findViewById(R.id.i_leader_school_video_image);
            holder.content = (TextView) convertView.findViewById(R.id.i_leader_sp_tv_content);
            holder.contentMore = (TextView) convertView.findViewById(R.id.i_leader_sp_tv_content_more);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        final Album album = items.get(position);

        // Hidden when audioUrl is null or empty. The row stays visible but disabled while
        // audioFileStatus is 1.
        holder.audioLayout.setVisibility(TextUtils.isEmpty(album.audioUrl) ? View.GONE : View.VISIBLE);
        holder.audioLayout.setEnabled(album.audioFileStatus != 1);
        // A new listener capturing this album is made on every bind, so a recycled row always
        // reports the album it currently shows.
        holder.audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioListener != null) {
                    audioListener.onAudioClick(album);
                }
            }
        });
        // Play modes 1 and 3 run the speaker animation. Any other mode resets it to frame 0 and
        // stops it, which also clears an animation left running by a recycled row.
        switch (album.audioPlayMode){
            case 1:
            case 3:
                holder.audioAnimation.start();
                break;
            default:
                holder.audioAnimation.selectDrawable(0);
                holder.audioAnimation.stop();
        }
        holder.audioTime.setText(album.audioDisplayText);

        holder.authorName.setText(album.author);
        // A userType of 1 gets the app_top_bg colour, the blue-cornered background and the
        // R.string.teacher2 label; every other value gets the yellow style and the parent label.
        if (album.userType == 1) {
            holder.typeLabel.setTextColor(AppUtils.getColor2(context, R.color.app_top_bg));
            holder.typeLabel.setBackgroundResource(R.drawable.blue_corners_with_withe_bg);
            holder.typeLabel.setText(R.string.teacher2);
        } else {
            holder.typeLabel.setTextColor(AppUtils.getColor2(context, R.color.yellow_for_type_bg));
            holder.typeLabel.setBackgroundResource(R.drawable.yellow_corners_with_withe_bg);
            holder.typeLabel.setText(R.string.parent);
        }
        // For non-authors the option area is INVISIBLE, so it keeps its space in the layout. Its
        // listener is cleared so a recycled row cannot fire it.
        if (album.isAuthor == 1) {
            holder.optionLayout.setVisibility(View.VISIBLE);
            holder.optionLayout.setTag(position);
            holder.optionLayout.setOnClickListener(optionListener);
        } else {
            holder.optionLayout.setVisibility(View.INVISIBLE);
            holder.optionLayout.setOnClickListener(null);
        }
        // Picks the head drawable handed to buildOptions. An empty authorSex gives the generic
        // head, a value equal to R.string.female gives the female head, and any other non-empty
        // value gives the male head.
        int defaultHead = 0;
        if (TextUtils.isEmpty(album.authorSex)) {
            defaultHead = R.drawable.head_img_default;
        } else {
            if (context.getString(R.string.female).equals(album.authorSex)) {
                defaultHead = R.drawable.female_default_adult;
            } else {
                defaultHead = R.drawable.male_default_adult;
            }
        }
        ImageLoaderHelper.imageLoader.displayImage(album.authorImage, holder.authorHead, ImageLoaderHelper.buildOptions(defaultHead));

        // A row with text always starts collapsed: at most 6 lines, the spread label and tag 1.
        // This holds even if the recycled view had been expanded, and the more label is shown even
        // when the text fits in 6 lines.
        if (TextUtils.isEmpty(album.desc)) {
            holder.content.setVisibility(View.GONE);
            holder.contentMore.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(album.desc);
            holder.content.setMaxLines(6);
            holder.contentMore.setVisibility(View.VISIBLE);
            holder.contentMore.setText(R.string.spread);
            holder.contentMore.setTag(1);
        }
        final AlbumViewHolder finalHolder = holder;
        // The view's tag holds the toggle state. Tag 1 means collapsed, so a click lifts the line
        // limit to Integer.MAX_VALUE, shows shrink and sets tag 2; any other tag collapses back to
        // 6 lines. requestLayout makes the list re-measure the row height.
        holder.contentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                if (tag == 1) {
                    finalHolder.content.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.content.requestLayout();
                    finalHolder.contentMore.setText(R.string.shrink);
                    finalHolder.contentMore.setTag(2);
                } else {
                    finalHolder.content.setMaxLines(6);
                    finalHolder.content.requestLayout();
                    finalHolder.contentMore.setText(R.string.spread);
                    finalHolder.contentMore.setTag(1);
                }
            }
        });

        holder.createTime.setText(album.createTime);

        // 点赞数据
        if (album.pariseNum <= 99) {
            // Counts above 99 are capped in the label. For example, pariseNum 99 shows "99" and
            // 120 shows "99+"; the comment count below follows the same rule.
            holder.zanCount.setText(String.valueOf(album.pariseNum));
        } else {
            holder.zanCount.setText("99+");
        }
        if (album.commentNum > 99) {
            holder.discussCount.setText("99+");
        } else {
            holder.discussCount.setText(String.valueOf(album.commentNum));
        }
        // An isParised of 1 shows the orange icon; any other value shows the gray one.
        if (album.isParised == 1) {
            holder.zanIcon.setImageResource(R.drawable.zan_icon_orange);
        } else {
            holder.zanIcon.setImageResource(R.drawable.zan_icon_gray);
        }
        // The praise-user line and its divider are hidden when praiseUserInfos is empty. The
        // divider appears only when there are praising users and also at least one comment.
        if (TextUtils.isEmpty(album.praiseUserInfos)) {
            holder.praiseUsers.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.praiseUsers.setVisibility(View.VISIBLE);
            String text = album.praiseUserInfos;
            TextView textView = holder.praiseUsers;
            // The resource bitmap is decoded again on every bind with praising users, then wrapped
            // in an ImageSpan.
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_icon_orange);
            ImageSpan span = new ImageSpan(context, b);
            SpannableString spannableString = new SpannableString("icon");
            // The span covers indices 0 to 4, which is all of the four-character "icon"
            // placeholder, so the text shows only the image followed by two spaces and the names.
            spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.append("  " + text);
            if (album.commentList != null && album.commentList.size() != 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        // 评论数据
        if (album.commentList != null && album.commentList.size() != 0) {
            // 动态添加评论布局
            holder.discussContentLayout.setVisibility(View.VISIBLE);
            // Comment views are rebuilt on every bind. Old children are removed first; otherwise a
            // recycled row would keep the previous album's comments and add more.
            holder.discussContentLayout.removeAllViews();
            for (int i = 0; i < album.commentList.size(); i++) {
                CommentItemView commentView = new CommentItemView(context, album.commentList.get(i), position,
                                                                 commentListener, commentLongClickListener);
                holder.discussContentLayout.addView(commentView);
            }
        } else {
            holder.discussContentLayout.setVisibility(View.GONE);
        }

        // Whether the whole praise-and-discuss block shows depends only on the two counts. With
        // pariseNum 0 and commentNum 0 it is hidden even if praiseUserInfos or commentList hold
        // data.
        if (album.pariseNum == 0 && album.commentNum == 0) {
            holder.zanAndDiscussLayout.setVisibility(View.GONE);
        } else {
            holder.zanAndDiscussLayout.setVisibility(View.VISIBLE);
        }

        // The position tag is rewritten on each bind, so a recycled row reports its current
        // position.
        if (zanListener != null) {
            holder.zanLayout.setTag(position);
            holder.zanLayout.setOnClickListener(zanListener);
        }
        if (discussListener != null) {
            holder.discussLayout.setTag(position);
            holder.discussLayout.setOnClickListener(discussListener);
        }
        if (errorListener != null) {
            holder.errorLayout.setTag(position);
            holder.errorLayout.setOnClickListener(errorListener);
        }
        // Type 2 shows the video cover and hides the grid. Any other type hides the video area and
        // shows the grid only when photoList is non-empty.
        if (album.type == 2) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.photoGrid.setVisibility(View.GONE);
            holder.videoLayout.setTag(album.videoUrl);
            holder.videoLayout.setOnClickListener(videoListener);
            // Loads the cover with failOptions, which handles a failed video-cover load.
            ImageLoaderHelper.imageLoader.displayImage(album.videoCover, holder.videoCover, ImageLoaderHelper.failOptions);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            List<Photo> photos = album.photoList;
            if (photos == null || photos.size() == 0) {
                holder.photoGrid.setVisibility(View.GONE);
            } else {
                holder.photoGrid.setVisibility(View.VISIBLE);
                // The column count equals the photo count up to 3. For example, 1 photo gives 1
                // column, 2 photos give 2, and 5 photos give 3.
                if (photos.size() == 1) {
                    holder.photoGrid.setNumColumns(1);
                } else if (photos.size() == 2) {
                    holder.photoGrid.setNumColumns(2);
                } else {
                    holder.photoGrid.setNumColumns(3);
                }
                // A new PhotoGridAdapter is created on every bind. The grid's tag carries the row
                // position so itemClickListener can tell which album was tapped.
                holder.photoGrid.setAdapter(new PhotoGridAdapter(context, photos));
                holder.photoGrid.setTag(position);
                holder.photoGrid.setOnItemClickListener(itemClickListener);
            }
        }

        // Set last and independently of the branches above: the error area shows only when
        // publishMark is -3.
        holder.errorLayout.setVisibility(album.publishMark == -3 ? View.VISIBLE : View.GONE);
        return convertView;
    }


    /**
     * Holds the child views of one inflated row so getView skips findViewById on recycled rows.
     */
    static final class AlbumViewHolder {
        TextView authorName;
        TextView typeLabel;
        ImageView authorHead;
        LinearLayout audioLayout;
        ImageView audioIcon;
        AnimationDrawable audioAnimation;
        TextView audioTime;
        TextView content;
        TextView contentMore;
        ViewGroup zanAndDiscussLayout;
        ViewGroup zanLayout;
        ViewGroup discussLayout;
        ViewGroup discussContentLayout;
        TextView createTime;
        TextView zanCount;
        TextView discussCount;
        ImageView zanIcon;
        ImageView discussIcon;
        GridView photoGrid;
        TextView praiseUsers;
        View divider;
        LinearLayout errorLayout;
        ViewGroup videoLayout;
        ImageView videoCover;
        ViewGroup optionLayout;
    }

    /**
     * Callback that receives the album whose audio row was tapped; it is set through the
     * audioListener field.
     */
    public interface AudioClickListener {
         void onAudioClick(Album album);
    }
}
