// Stand-in for the Baidu cyberplayer SDK's playback controls (com.baidu.cyberplayer.core
// .BMediaController, not on Maven Central): a bar that pauses and resumes its BVideoView on a tap.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BMediaController extends FrameLayout implements View.OnClickListener {
    private BVideoView videoView;

    public BMediaController(Context context) {
        this(context, null);
    }

    public BMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    void setVideoView(BVideoView view) {
        videoView = view;
    }

    @Override
    public void onClick(View v) {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }
}
