/*
 * Sets up a help screen under a title bar. A tap on the video view opens VideoActivity with a
 * title, the Api.HELP_VIDEO address and TITLEBAR set to true.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.common.Api;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;

/**
 * 新手帮助, opened once the tutorial video has been seen: the steps in text, and the help video
 * (Api.HELP_VIDEO) to watch again.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("新手帮助");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        findViewById(R.id.video).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                // TITLE, URL and TITLEBAR are the extra keys this screen starts VideoActivity
                // with. WebActivity is started with the same three keys elsewhere in this code, so
                // the names must match what the started activity reads.
                Intent intent = new Intent(HelpActivity.this, VideoActivity.class);
                intent.putExtra("TITLE", "小牛教程");
                intent.putExtra("URL", Api.HELP_VIDEO);
                intent.putExtra("TITLEBAR", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing is requested for this screen, so there is no data to load.
     */
    @Override
    public void initData() {
    }
}
