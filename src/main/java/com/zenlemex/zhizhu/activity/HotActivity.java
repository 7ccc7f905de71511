/*
 * Hosts one HotListFragment under a title taken from the intent's "title" extra. The fragment's
 * arguments carry the intent's "ID" as MaterialId, plus a DO address chosen by the "type" extra.
 * That is the tbapi material_list address for "MATERIAL" and Api.HOT for any other value.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.common.Api;
import com.zenlemex.zhizhu.fragment.HotListFragment;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;

/**
 * A HotListFragment under a title. With type "MATERIAL" (menu material_list) it lists the Taobao
 * material ID; otherwise the hot ranking.
 */
public class HotActivity extends BaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.activity_hot;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getIntStr("title"));
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }

        HotListFragment fragment = new HotListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MaterialId", getIntStr("ID"));
        // equals is called on the constant, so a null type can't throw and takes the Api.HOT
        // branch.
        if ("MATERIAL".equals(getIntStr("type"))) {
            // HotListFragment turns a DO holding "ajax=material_list" into tbapi material_list
            bundle.putString("DO", Api.TBAPI + "&ajax=material_list");
        } else {
            bundle.putString("DO", Api.HOT);
        }
        fragment.setArguments(bundle);
        // The fragment is added into R.id.fragment_lay, below the title area set up above.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_lay, fragment).commit();
    }

    @Override
    public void initData() {
    }
}
