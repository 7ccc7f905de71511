package com.zenlemex.zhizhu.detail;

import android.content.Intent;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the detail tests do as a shopper: open a goods detail. */
final class Shopper {
    /** The detail of an item (store: null for Taobao, or "IS_PDD" / "IS_JD"), once it has loaded. */
    static DetailActivity detail(String id, String store) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("ID", id);
        if (store != null) intent.putExtra(store, true);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ShopTestBase.idleUntil("the detail of " + id, () -> a.findViewById(R.id.itemendprice) != null
                && ((TextView) a.findViewById(R.id.itemendprice)).length() > 0);
        return a;
    }
}
