/*
 * Shows the business-school screen from the activity_sxy layout, setting only the back button, the
 * title and a top bar sized for a transparent status bar; initData does nothing.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;

public class StudyActivity extends BaseActivity {

    @Override
    public void initView() {
        showBack();
        showTitle("商学院");
        StatusBarUtil.setStatusBarTran(this);
        View view = findViewById(R.id.top_view);
        // From KITKAT on, the top view also covers the status-bar height above the 45 dp bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this,45)));
        } else{
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this,45)));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_sxy;
    }
}
