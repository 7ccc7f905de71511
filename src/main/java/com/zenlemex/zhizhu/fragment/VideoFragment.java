package com.zenlemex.zhizhu.fragment;

import android.view.View;

import com.ffcs.videolibrary.player.widget.FullCoverVideo;
import com.zenlemex.zhizhu.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The goods video, page 0 of the detail pager. VIDEO_ID is the Taobao video id of the item; it
 * starts playing when the page is built and pauses with the page.
 */
public class VideoFragment extends BaseFragment {
    private FullCoverVideo mCurrentVideoPlayer;
    private String videoId = "";

    @Override
    public void getParameters() {
        super.getParameters();
        videoId = getArguments().getString("VIDEO_ID");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView(View rootView) {
        mCurrentVideoPlayer = (FullCoverVideo) rootView.findViewById(R.id.video_view);
        // 淘宝主图视频地址
        mCurrentVideoPlayer.setUp("https://cloud.video.taobao.com/play/u/1/p/1/e/6/t/1/" + videoId + ".mp4", true, "");
        mCurrentVideoPlayer.startPlayLogic();
    }

    @Override
    public void initData() {
    }

    /**
     * Called by DetailActivity when the pager leaves this page or the page scrolls away.
     */
    public void onVideoPause() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onVideoPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
