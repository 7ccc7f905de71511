package com.zenlemex.zhizhu.lists;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.HuoDongActivity;
import com.zenlemex.zhizhu.activity.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J12, the official activities: one banner per activity, and a tap opens its page. */
public class HuoDongTest extends ListTestBase {

    @Test
    public void bannersOpenTheirPages() {
        // as the menu router (gfhuodong_list) and the mine tab open it: no extras
        HuoDongActivity a = open(HuoDongActivity.class);
        View root = a.getWindow().getDecorView();
        idleUntil("the activities", () -> rows(root) == 3);
        assertTitle("官方活动", a);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        row(rv, 1).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("京东618主会场", page.getStringExtra("TITLE"));
        assertEquals("https://pro.m.jd.com/mall/active/618/index.html", page.getStringExtra("URL"));
    }
}
