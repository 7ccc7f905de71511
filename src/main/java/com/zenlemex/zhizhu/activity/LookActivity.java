package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.fragment.CollectListFragment;
import com.zenlemex.zhizhu.fragment.LookListFragment;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;

/**
 * Hosts the footprint list (extra isLook true, "足迹") or the favourites list ("我的收藏").
 */
public class LookActivity extends BaseActivity {

    private Fragment fragment;

    @Override
    public int getRootViewId() {
        return R.layout.activity_look;
    }

    @Override
    public void initView() {
        boolean isLook = getIntent().getBooleanExtra("isLook", false);
        showBack();
        showTitle(isLook ? "足迹" : "我的收藏");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        fragment = isLook ? new LookListFragment() : new CollectListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void initData() {

    }

    /**
     * CollectAdapter starts the detail screen from this activity (request code 1), so its result
     * lands here; it is handed on to the list, which removes the row at "position".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
