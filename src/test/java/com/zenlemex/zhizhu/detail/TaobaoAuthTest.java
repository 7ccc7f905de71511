/*
 * Replays the authorisation web flow without a real WebView. redirects walks the HTTP Location
 * chain from the authorise URL, and follow feeds each hop to the activity's WebViewClient the way
 * a page load would. The first run must end with a success toast and a finishing activity. The
 * second run replays the session hop, whose code was already used, and must leave the activity
 * open with an error dialog until the dialog's button is tapped.
 */
package com.zenlemex.zhizhu.detail;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.TaobaoAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: the Taobao authorisation page; session.php's code=999 finishes it, code=998 shows its message. */
public class TaobaoAuthTest extends ShopTestBase {

    /** The URLs the page at url redirects to, hop by hop, as the stand-in answers them. */
    static List<String> redirects(String url) throws Exception {
        List<String> hops = new ArrayList<>();
        while (true) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed automatically, so each Location can be recorded.
            // getHeaderField is what sends the request.
            c.setInstanceFollowRedirects(false);
            url = c.getHeaderField("Location");
            c.disconnect();
            // A response with no Location ends the walk. The starting url itself is never in the
            // list, only the hops after it.
            if (url == null) return hops;
            hops.add(url);
        }
    }

    static TaobaoAuthActivity open(Intent intent) {
        // setup runs create, start and resume, so the page load started in onCreate has already
        // been issued when this returns.
        return Robolectric.buildActivity(TaobaoAuthActivity.class, intent).setup().get();
    }

    /** Tells the page's client of each URL as a WebView does while following the redirects. */
    static void follow(TaobaoAuthActivity a, List<String> hops) {
        WebView web = a.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (String url : hops) {
            // A true return means the client handled the URL itself, so later hops are not
            // replayed.
            if (client.shouldOverrideUrlLoading(web, url)) return;
            // A null favicon is passed, as a WebView may do.
            client.onPageStarted(web, url, null);
        }
    }

    @Test
    public void authorisedFinishesRefusedShowsTheMessage() throws Exception {
        String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID"
                + "&redirect_uri=https://api.shop.example/session.php&state=10001&view=wap";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaobaoAuthActivity.class).putExtra("URL", url);
        TaobaoAuthActivity a = open(intent);
        // The activity loads exactly the URL extra it was given.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        List<String> hops = redirects(url);
        follow(a, hops);
        assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // the session link again: its code is used up, so session.php answers code=998 with a message
        TaobaoAuthActivity b = open(intent);
        List<String> again = redirects(hops.get(0));
        // The second run starts from the first hop of the first run, the session link. redirects
        // leaves out its start, so the link is put back at index 0 for the client to see.
        again.add(0, hops.get(0));
        follow(b, again);
        // Unlike the first run, the activity stays open until the dialog's ok button closes it.
        assertFalse(b.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("授权失败，请重新授权", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(b.isFinishing());
    }
}
