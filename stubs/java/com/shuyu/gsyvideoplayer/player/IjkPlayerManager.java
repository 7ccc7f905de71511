// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer; not served by any registry). No video is decoded here:
// the native player's log level, kept as set.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
