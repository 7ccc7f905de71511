// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer; not served by any registry). No video is decoded here:
// how the picture is scaled, kept as set.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
