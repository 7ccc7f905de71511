/*
 * Opens JDActivity twice, once with the JD extras and once with the PDD extras, and checks that
 * each channel lists its first category. For JD it also checks the tab strip, pages the list,
 * pulls it back to page one and taps a row. It then clicks the visible banner page and expects a
 * goods detail.
 */
package com.zenlemex.zhizhu.lists;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.JDActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11, the JD and PDD channels: JDActivity's banner and category tabs, each a JDCategoryFragment list. */
public class JDChannelTest extends ListTestBase {

    @Test
    public void channelsListTheirCategoriesAndPage() {
        // as the menu router opens 京东
        JDActivity jd = open(JDActivity.class, "do", "jd_index", "m", "tuike_jd", "TITLE", "京东");
        View root = jd.getWindow().getDecorView();
        idleUntil("the first category", () -> rows(root) == 4);
        assertTitle("京东", jd);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) jd.findViewById(R.id.sliding_tablayout)).getChildAt(0);
        assertEquals("手机通讯", ((TextView) tabs.getChildAt(0)).getText().toString());
        // The JD channel has four category tabs, and the first one is loaded.
        assertEquals(4, tabs.getChildCount());
        nextPage(root, 5);
        // After the pull, only the first page is loaded again, so the rows drop from 5 back to 4.
        pull(jd.findViewById(R.id.rotate_header_list_view_frame));
        idleUntil("page 1 again", () -> rows(root) == 4);
        Intent item = tap(jd, root, 1);
        assertEquals("100012345672", item.getStringExtra("ID"));
        // JD goods carry an IS_JD flag on the detail intent.
        assertTrue(item.getBooleanExtra("IS_JD", false));

        // the banner goes through the menu router: its first entry is a goods item
        ViewPager banner = (ViewPager) ((ViewGroup) jd.findViewById(R.id.top_cb)).getChildAt(0);
        // ViewPager children are not kept in page order, so the shown page is the child whose left
        // edge matches the pager's scroll offset.
        for (int i = 0; i < banner.getChildCount(); i++)
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        Intent goods = shadowOf(jd).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("100012345671", goods.getStringExtra("ID"));

        JDActivity pdd = open(JDActivity.class, "do", "pdd_index", "m", "tuike_pdd", "TITLE", "拼多多");
        View pddRoot = pdd.getWindow().getDecorView();
        idleUntil("the first category", () -> rows(pddRoot) == 2);
        assertTitle("拼多多", pdd);
        assertEquals(Arrays.asList("平板电脑保护套 新款", "百亿补贴 声波电动牙刷"), titles(pddRoot));
        // PDD goods carry an IS_PDD flag instead.
        assertTrue(tap(pdd, pddRoot, 0).getBooleanExtra("IS_PDD", false));
    }
}
