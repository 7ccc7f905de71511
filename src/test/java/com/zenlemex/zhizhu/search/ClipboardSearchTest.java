/*
 * Tests clipboard recognition on the search screen by writing to the system clipboard and cycling
 * one activity controller through pause and resume. A goods link brings up a dialog with the
 * item's title, and its ok starts DetailActivity with the item id. Plain text brings up a dialog
 * whose ok starts a new search screen, which forwards straight to the results with that text and
 * finishes. The steps share one controller and one clipboard, so each builds on the state the
 * previous one left.
 */
package com.zenlemex.zhizhu.search;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.JGQListSearchActivity;
import com.zenlemex.zhizhu.activity.SearchActiivty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: copied text is recognised on resume: goods lead to their detail, other text to a search for it. */
public class ClipboardSearchTest extends ShopTestBase {

    @Test
    public void copiedGoodsAndTextLeadOn() {
        // the first resume after install never looks at the clipboard
        ActivityController<SearchActiivty> c = Robolectric.buildActivity(SearchActiivty.class).setup();
        SearchActiivty a = c.get();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);

        // a goods link: its card, then its detail
        cm.setPrimaryClip(ClipData.newPlainText(null, "https://item.taobao.com/item.htm?id=610000000003 快来抢"));
        // A full pause and resume is needed because setup() already resumed once before the clip
        // was set.
        c.pause().resume();
        idleUntil("goods dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("新款磁吸无线充电宝快充", ((TextView) d.findViewById(R.id.itemtitle)).getText().toString());
        // The recognised clip is overwritten with empty text instead of being left in place.
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
        d.findViewById(R.id.ok).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("610000000003", detail.getStringExtra("ID"));

        // other text: offered as a search, which opens the results and closes the search screen
        String text = "夏天想买一把遮阳伞，大家有没有推荐的款式呀";
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        c.pause().resume();
        // The earlier dialog d stays the latest until a new one shows, so the wait compares
        // identity instead of checking for null.
        idleUntil("text dialog", () -> ShadowDialog.getLatestDialog() != d);
        Dialog t = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) t.findViewById(R.id.content)).getText().toString());
        t.findViewById(R.id.ok).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActiivty.class.getName(), search.getComponent().getClassName());
        // The started intent is replayed into a real activity to see what it does next: it must
        // forward to the results with the same text and finish.
        SearchActiivty s = Robolectric.buildActivity(SearchActiivty.class, search).setup().get();
        Intent results = shadowOf(s).getNextStartedActivity();
        assertEquals(JGQListSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(text, results.getStringExtra("content"));
        assertTrue(s.isFinishing());
    }
}
