/*
 * Draws a read-only item page entirely from the launching intent's extras, read through getIntStr;
 * no request is made. For a logged-in user, the button opens DetailActivity and passes on only the
 * ID extra.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.yao.sdk.glide.GlideUtil;

/**
 * One new-user 0-yuan item, drawn from the extras ZeroYuanBuyAdapter passes. 立即领取 leads to
 * the goods detail, where the item is bought; the subsidy is paid back after the order.
 */
public class ZeroYuanBuyDetailActivity extends BaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.activity_zero_yuan_buy_detail;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("新人0元购");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }

        ImageView head = (ImageView) findViewById(R.id.head);
        // 正方形主图
        ViewGroup.LayoutParams params = head.getLayoutParams();
        // The picture's height is set to the screen width. For example, on a 1080 px screen the
        // picture is 1080 px tall, so it is square when it spans the full width.
        params.height = CommonUtil.getScreenWidth(this);
        head.setLayoutParams(params);
        GlideUtil.getInstance().load(this, getIntStr("itempic"), head, true);

        TextView itemtitle = (TextView) findViewById(R.id.itemtitle);
        itemtitle.setText(getIntStr("itemtitle"));
        CommonUtil.setTextBold(itemtitle);
        ((TextView) findViewById(R.id.money)).setText("新人价 ¥" + getIntStr("money"));
        TextView itemprice = (TextView) findViewById(R.id.itemprice);
        // setFlags replaces every paint flag, so anti-aliasing is set again next to the
        // strike-through.
        itemprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        itemprice.setText("原价¥" + getIntStr("itemprice"));
        ((TextView) findViewById(R.id.itemsale)).setText("已售" + getIntStr("itemsale"));
        ((TextView) findViewById(R.id.subsidies)).setText("平台补贴 ¥" + getIntStr("subsidies"));

        findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                // When isLogin(true) returns false, no screen is opened.
                if (isLogin(true)) {
                    Intent intent = new Intent(ZeroYuanBuyDetailActivity.this, DetailActivity.class);
                    // DetailActivity gets only ID from here, while the list adapters in this
                    // document also pass LM, the prices, the title, the picture and the rate.
                    intent.putExtra("ID", getIntStr("ID"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
    }
}
