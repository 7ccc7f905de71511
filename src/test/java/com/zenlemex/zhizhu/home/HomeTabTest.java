/*
 * Checks the home tab header of MainActivity: the tab strip titles, one category page's goods, and
 * the four header buttons. The first two tabs are fixed and the rest follow the categories the
 * index returns, so the seven titles are compared exactly and in order. Each button tap is checked
 * by reading the next started activity, after the guide from the first visit has been cleared.
 */
package com.zenlemex.zhizhu.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.GoodsCategoryActivity;
import com.zenlemex.zhizhu.activity.KeFuActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.NoticeActiivty;
import com.zenlemex.zhizhu.activity.SearchActiivty;
import com.zenlemex.zhizhu.adapter.NewAdapter;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.bean.GoodBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J6: the home tab's strip (精选, 猜你喜欢, the index's fzlist) and its search, kefu, notice and category buttons. */
public class HomeTabTest extends ShopTestBase {

    @Test
    public void tabsPagesAndButtons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("PAGE", "1")).setup().get();
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tablayout)).getChildAt(0);
        // More than two children means the index's categories have been added after the two fixed
        // tabs.
        idleUntil("the tab strip", () -> strip.getChildCount() > 2);
        List<String> titles = new ArrayList<>();
        // Each strip child is cast to TextView, so a tab built from another view type would throw
        // here.
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("精选", "猜你喜欢", "女装", "美食", "数码", "居家", "美妆"), titles);

        // tapping 数码 shows that category's goods
        strip.getChildAt(4).performClick();
        ViewPager pager = main.findViewById(R.id.view_pager);
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.recycler_view);
        // The wait is for the first page only; the three titles below are the whole of that page.
        idleUntil("the 数码 goods", () -> ((NewAdapter) list.getAdapter()).getData().size() > 0);
        List<String> goods = new ArrayList<>();
        for (GoodBean g : ((NewAdapter) list.getAdapter()).getData()) goods.add(g.getItemtitle());
        // The lists are compared item by item, so order matters.
        assertEquals(Arrays.asList("硅胶手机壳新款防摔", "新款磁吸无线充电宝快充", "蓝牙耳机 新款降噪入耳式"), goods);
        ShadowActivity shadow = shadowOf(main);
        shadow.clearNextStartedActivities(); // the first-visit guide

        main.findViewById(R.id.search).performClick();
        assertEquals(SearchActiivty.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.kf).performClick();
        assertEquals(KeFuActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.message).performClick();
        Intent notice = shadow.getNextStartedActivity();
        assertEquals(NoticeActiivty.class.getName(), notice.getComponent().getClassName());
        assertEquals("官方公告", notice.getStringExtra("title"));
        // The notice button passes both a title and a type, the type as the string "1".
        assertEquals("1", notice.getStringExtra("type"));
        main.findViewById(R.id.fenlei).performClick();
        assertEquals(GoodsCategoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
