/*
 * Checks two players built on FullCoverVideo: the goods video in an item detail with no store
 * flag, and the tutorial VideoActivity reached from the detail's help dialog. The first test
 * follows the players through their states as the user switches to pictures and as the tutorial
 * activity is paused, resumed and destroyed. The second test makes Robolectric's metadata
 * retriever fail for one URL and checks that the player still plays and still gets a cover.
 */
package com.zenlemex.zhizhu.detail;

import android.content.Intent;

import com.ffcs.videolibrary.player.widget.FullCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.VideoActivity;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: the detail's goods video (VideoFragment) and the tutorial video (VideoActivity) opened from the help overlay. */
public class VideoTest extends ShopTestBase {

    @Test
    public void goodsVideoPausesOffPageAndTutorialPlaysMuted() {
        DetailActivity a = Shopper.detail("610000000009", null);
        FullCoverVideo goods = a.findViewById(R.id.video_view);
        assertEquals("https://cloud.video.taobao.com/play/u/1/p/1/e/6/t/1/v1009.mp4", goods.getUrl());
        // The detail starts the goods video by itself once it has loaded; no play tap is sent.
        assertEquals(FullCoverVideo.CURRENT_STATE_PLAYING, goods.getCurrentState());
        // to the pictures: the video pauses
        a.findViewById(R.id.to_picture).performClick();
        // Switching to pictures pauses the video rather than stopping it, so the state is PAUSE,
        // not NORMAL.
        assertEquals(FullCoverVideo.CURRENT_STATE_PAUSE, goods.getCurrentState());

        // the help overlay's tutorial
        ShadowDialog.getLatestDialog().findViewById(R.id.help).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The controller is kept, not just the activity, so the lifecycle can be stepped below.
        ActivityController<VideoActivity> tutorial = Robolectric.buildActivity(VideoActivity.class, next).setup();
        FullCoverVideo video = tutorial.get().findViewById(R.id.video_view);
        assertEquals("https://media.coupon-app.example/video/tutorial/tutorial.mp4", video.getUrl());
        assertEquals(FullCoverVideo.CURRENT_STATE_PLAYING, video.getCurrentState());
        // isNeedMute is read from the GSYVideoManager singleton, not from the view.
        assertTrue(GSYVideoManager.instance().isNeedMute());
        // The height is the screen width times 1.78, truncated by the int cast; for example, a
        // width of 1080 px gives 1922.
        assertEquals((int) (CommonUtil.getScreenWidth(tutorial.get()) * 1.78), video.getLayoutParams().height);
        // Opening the tutorial also records in preferences that help was seen.
        assertTrue(SharePreUtil.getInstance(tutorial.get()).getIsHelp());
        tutorial.pause();
        assertEquals(FullCoverVideo.CURRENT_STATE_PAUSE, video.getCurrentState());
        tutorial.resume();
        assertEquals(FullCoverVideo.CURRENT_STATE_PLAYING, video.getCurrentState());
        // Only pause, stop and destroy together bring the player back to NORMAL. Pause alone
        // leaves it at PAUSE, as checked above.
        tutorial.pause().stop().destroy();
        assertEquals(FullCoverVideo.CURRENT_STATE_NORMAL, video.getCurrentState());
    }

    @Test
    public void anUnreadableVideoStillPlaysWithAnEmptyCover() {
        String url = "https://media.coupon-app.example/video/tutorial/gone.mp4";
        // The key built by DataSource.toDataSource, the URL plus an empty header map, must match
        // how the player sets its data source, or the exception is never raised.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(url, new HashMap<>()), new RuntimeException("setDataSource failed: status = 0x80000000"));
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("URL", url)).setup().get();
        FullCoverVideo video = v.findViewById(R.id.video_view);
        // Any non-null background ends the wait, so an empty cover set after the failed frame read
        // passes.
        idleUntil("the cover", () -> video.mCoverImage.getBackground() != null); // the frame thread ends normally
        // The failure affects only the cover; the playback state is still PLAYING.
        assertEquals(FullCoverVideo.CURRENT_STATE_PLAYING, video.getCurrentState());
    }
}
