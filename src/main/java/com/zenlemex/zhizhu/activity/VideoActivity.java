/*
 * Plays the video at the "URL" extra in a muted FullCoverVideo player sized to 1.78 times the
 * screen width, while a background thread takes a frame from the same URL for the player's cover.
 * initView also calls setIsHelp(true) on SharePreUtil. Pause and resume go to the player, and all
 * videos are released through GSYVideoManager on destroy.
 */
package com.zenlemex.zhizhu.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.widget.RelativeLayout;

import com.ffcs.videolibrary.player.widget.FullCoverVideo;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.HashMap;

public class VideoActivity extends BaseActivity {
    private FullCoverVideo mCurrentVideoPlayer;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView() {
        SharePreUtil.getInstance(this).setIsHelp(true);
        StatusBarUtil.setStatusBarTran(this);
        String url = getIntStr("URL");

        mCurrentVideoPlayer = (FullCoverVideo) findViewById(R.id.video_view);
        mCurrentVideoPlayer.setUp(url, true, "");

        // The frame is fetched on its own thread, so playback starts without waiting for it.
        getBitmapFormUrl(url);

        GSYVideoType.setShowType(-4);
        IjkPlayerManager.setLogLevel(8);
        playVideo();
        ((GSYVideoManager)mCurrentVideoPlayer.getGSYVideoManager()).setNeedMute(true);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)mCurrentVideoPlayer.getLayoutParams());
        // Example: a screen width of 1080 gives 1080 × 1.78 = 1922.4, cast down to 1922 pixels.
        layoutParams.height = (int) (CommonUtil.getScreenWidth(this)*1.78);
        mCurrentVideoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * Runs MediaMetadataRetriever on a new thread, releases it in finally whether or not a frame
     * was taken, then sets the frame as the cover background on the UI thread.
     */
    public void getBitmapFormUrl(final String url) {
        new Thread() {
            public void run() {
                Bitmap bitmap;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // The overload with a header map, here empty, is the one that accepts
                        // network URLs.
                        retriever.setDataSource(url, new HashMap());
                    } else {
                        retriever.setDataSource(url);
                    }
                    //获得第一帧图片
                    bitmap = retriever.getFrameAtTime();
                } catch (RuntimeException e) {
                    // An unreachable link or a source the retriever cannot open throws here; the
                    // cover then stays empty.
                    e.printStackTrace();
                    bitmap = null;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A final copy lets the Runnable capture the frame, since bitmap is assigned in
                // more than one branch.
                final Bitmap frame = bitmap;
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentVideoPlayer.mCoverImage.setBackground(new BitmapDrawable(getResources(), frame));
                        }
                    });
                } catch (Exception e) {

                }
            }
        }.start();
    }
    private void playVideo() {
        mCurrentVideoPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onVideoPause();
        }
    }

    public void onVideoPause(){
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onVideoPause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onVideoResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released through GSYVideoManager's static call after super.onDestroy.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void initData() {

    }
}
