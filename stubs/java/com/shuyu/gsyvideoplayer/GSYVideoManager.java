// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer; not served by any registry). No video is decoded here:
// the shared player state: the mute setting and the video now set up, which releaseAllVideos stops.
package com.shuyu.gsyvideoplayer;

import com.ffcs.videolibrary.player.widget.FullCoverVideo;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private boolean needMute = false;
    // 当前播放的视频
    private FullCoverVideo current;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setCurrentVideo(FullCoverVideo video) {
        current = video;
    }

    /**
     * Stops the current video and forgets it.
     */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.current != null) {
            manager.current.release();
            manager.current = null;
        }
    }
}
