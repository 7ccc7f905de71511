package com.zenlemex.zhizhu.lists;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.CategoryActivity;
import com.zenlemex.zhizhu.activity.CommonListActivity;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.JGQListActivity;
import com.zenlemex.zhizhu.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9, the goods lists opened by extras: CommonListActivity, CategoryActivity (from a 精选 category) and JGQListActivity, with their sorting and paging. */
public class GoodsListsTest extends ListTestBase {

    @Test
    public void commonListByEachExtraSortsPagesAndOpensTheItem() {
        // as the menu router opens 聚划算
        CommonListActivity a = open(CommonListActivity.class, "hd", "1", "title", "聚划算");
        View root = a.getWindow().getDecorView();
        idleUntil("the first page", () -> rows(root) == 4);
        assertTitle("聚划算", a);
        // the whole list fits one page: page 2 comes back empty and the load-more footer goes
        nextPage(root, 4);
        idleUntil("the end of the list", () -> list(root).getItemCount() == 4);

        a.findViewById(R.id.coupon).performClick(); // 价格: the lowest price first
        idleUntil("sorted by price", () -> titles(root).indexOf("加厚抽纸家用整箱实惠装") == 0);
        assertEquals(Arrays.asList("加厚抽纸家用整箱实惠装", "补水保湿面膜20片装", "新款夏季碎花连衣裙女中长款", "品牌旗舰 新款运动鞋男透气"), titles(root));
        a.findViewById(R.id.count).performClick(); // 券额: the biggest coupon first
        idleUntil("sorted by coupon", () -> titles(root).indexOf("品牌旗舰 新款运动鞋男透气") == 0);
        assertEquals("加厚抽纸家用整箱实惠装", titles(root).get(3));
        Intent detail = tap(a, root, 0);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("620000000002", detail.getStringExtra("ID"));

        // each other extra picks its own query: 9块9, 19块9, a home category, a search key, a zone
        String[][] cases = {{"price2", "9.9", "手工牛轧糖罐装伴手礼"}, {"price2", "19.9", "网红辣条大礼包零食组合装,手工牛轧糖罐装伴手礼,硅胶手机壳新款防摔"},
                {"type", "2", "网红辣条大礼包零食组合装,手工牛轧糖罐装伴手礼,每日坚果礼盒30包"}, {"content", "充电宝", "新款磁吸无线充电宝快充"},
                {"zqtype", "330203", "补水保湿面膜20片装,氨基酸洗面奶温和清洁,口红礼盒 新款哑光丝绒"}};
        for (String[] c : cases) {
            View list = open(CommonListActivity.class, c[0], c[1], "title", "列表").getWindow().getDecorView();
            idleUntil(c[0] + " " + c[1], () -> !list(list).getData().isEmpty());
            assertEquals(c[0] + " " + c[1], c[2], String.join(",", titles(list)));
        }
    }

    @Test
    public void categoryListSortsBothWaysAndPagesToTheEnd() {
        // as the 精选 page's 居家 entry opens it
        MainActivity main = open(MainActivity.class, "PAGE", "1");
        LinearLayout center = homePage(main).findViewById(R.id.center_lay);
        shadowOf(main).clearNextStartedActivities(); // the first-visit guide
        center.getChildAt(3).performClick();
        CategoryActivity a = open(CategoryActivity.class, shadowOf(main).getNextStartedActivity());
        View root = a.getWindow().getDecorView();
        idleUntil("the first page", () -> rows(root) == 4);
        assertTitle("居家", a);
        a.findViewById(R.id.lay_coupon).performClick(); // price, dearest first
        idleUntil("dearest first", () -> titles(root).indexOf("新款懒人沙发单人卧室") == 0);
        nextPage(root, 4); // page 2 is empty: the load-more footer goes
        idleUntil("the end of the list", () -> list(root).getItemCount() == 4);
        later();
        a.findViewById(R.id.lay_coupon).performClick(); // again: cheapest first
        idleUntil("cheapest first", () -> titles(root).indexOf("加厚抽纸家用整箱实惠装") == 0);
        assertEquals(Arrays.asList("加厚抽纸家用整箱实惠装", "天猫超市 新款316不锈钢保温杯", "婴儿纸尿裤L码超薄透气", "新款懒人沙发单人卧室"), titles(root));
        Intent detail = tap(a, root, 0);
        assertEquals("610000000004", detail.getStringExtra("ID"));

        // offline, a sort tab's request fails: its spinner goes and the rows stay
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.lay_sale).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.loading_view).getVisibility());
        assertEquals(4, rows(root));
    }

    @Test
    public void keywordListPagesAndPullsBackToPageOne() {
        JGQListActivity a = open(JGQListActivity.class, "content", "新款", "title", "新款");
        View root = a.getWindow().getDecorView();
        idleUntil("the first page", () -> rows(root) == 4);
        a.findViewById(R.id.lay_sale).performClick(); // best sellers first
        idleUntil("best sellers first", () -> titles(root).indexOf("天猫超市 新款316不锈钢保温杯") == 0);
        nextPage(root, 8);
        pull(a.findViewById(R.id.rotate_header_list_view_frame));
        idleUntil("page 1 again", () -> rows(root) == 4);
        assertEquals("天猫超市 新款316不锈钢保温杯", titles(root).get(0));
        assertEquals("610000000007", tap(a, root, 1).getStringExtra("ID"));
    }
}
