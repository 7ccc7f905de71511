package com.zenlemex.zhizhu.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.JGQListSearchActivity;
import com.zenlemex.zhizhu.activity.SearchActiivty;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J14: hot tags from the shop, suggestions while typing, history, and a search opening the results on the store tab. */
public class SearchScreenTest extends ShopTestBase {

    @Test
    public void hotTagsSuggestionsHistoryAndSearch() {
        // opened from the JD channel, which asks for the 京东 tab (POSITION 2)
        SearchActiivty a = Robolectric.buildActivity(SearchActiivty.class,
                new Intent().putExtra("POSITION", 2)).setup().get();
        TagFlowLayout hot = a.findViewById(R.id.hot_flowlayout);
        idleUntil("hot tags", () -> hot.getChildCount() == 8);
        assertEquals("连衣裙", text(hot, 0));

        // a blank search is refused
        a.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // typing asks suggest.taobao.com; a suggestion is searched for
        EditText et = a.findViewById(R.id.content);
        et.setText("充电");
        RecyclerView auto = a.findViewById(R.id.auto_recycler_view);
        idleUntil("suggestions", () -> auto.getAdapter().getItemCount() == 2);
        idleUntil("suggestion rows", () -> auto.getChildCount() == 2);
        auto.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JGQListSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("充电宝", next.getStringExtra("content"));
        assertEquals(2, next.getIntExtra("POSITION", 0));

        // a hot tag searches too, and both words are in the history, newest first
        hot.getChildAt(1).performClick();
        assertEquals("新款", shadowOf(a).getNextStartedActivity().getStringExtra("content"));
        TagFlowLayout his = a.findViewById(R.id.his_flowlayout);
        assertEquals(2, his.getChildCount());
        assertEquals("新款", text(his, 0));

        // the history is kept for the next visit, until it is deleted
        SearchActiivty b = Robolectric.buildActivity(SearchActiivty.class).setup().get();
        TagFlowLayout his2 = b.findViewById(R.id.his_flowlayout);
        assertEquals("充电宝", text(his2, 1));
        b.findViewById(R.id.delete).performClick();
        assertEquals(0, his2.getChildCount());
        assertEquals(View.GONE, b.findViewById(R.id.history_lay).getVisibility());
    }

    private static String text(TagFlowLayout l, int i) {
        View v = l.getChildAt(i); // TagFlowLayout wraps each tag in a TagView
        return ((TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0))).getText().toString();
    }
}
