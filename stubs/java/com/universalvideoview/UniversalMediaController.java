/*
 * Small replacement for com.universalvideoview.UniversalMediaController (not served here): the
 * control over the video, here a single fullscreen switch for the video view it is given.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class UniversalMediaController extends TextView implements View.OnClickListener {

    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Fullscreen");
        setTextColor(Color.WHITE);
        setPadding(16, 16, 16, 16);
        setOnClickListener(this);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        if (videoView != null) {
            videoView.setFullscreen(!videoView.isFullscreen());
        }
    }
}
