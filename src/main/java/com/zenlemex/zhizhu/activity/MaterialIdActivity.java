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
 * Goods of one Taobao material id (menu material_id, extras ID and title) in a HotListFragment.
 */
public class MaterialIdActivity extends BaseActivity {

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
        if (Build.VERSION.SDK_INT >= 19) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }

        HotListFragment fragment = new HotListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MaterialId", getIntStr("ID"));
        bundle.putString("DO", Api.TBAPI + "&ajax=material_list");
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_lay, fragment).commit();
    }

    @Override
    public void initData() {
    }
}
