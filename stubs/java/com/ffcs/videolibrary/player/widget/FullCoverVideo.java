// Stand-in for the FullCoverVideo player view (com.ffcs.videolibrary, a module built on GSYVideoPlayer;
// neither is served by any registry). No video is decoded here: the view shows its cover and keeps
// the URL and the play / pause state; the mute setting lives in GSYVideoManager.
package com.ffcs.videolibrary.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class FullCoverVideo extends RelativeLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    // 封面
    public ImageView mCoverImage;

    private String mUrl;
    private String mTitle;
    private boolean mCacheWithPlay;
    private int mCurrentState = CURRENT_STATE_NORMAL;

    public FullCoverVideo(Context context) {
        super(context);
        init(context);
    }

    public FullCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    /**
     * Starts the video set up; it becomes the one GSYVideoManager releases.
     */
    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrentVideo(this);
        mCurrentState = CURRENT_STATE_PLAYING;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /**
     * Back to the state before play; the URL stays set up.
     */
    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public String getUrl() {
        return mUrl;
    }
}
