/*
 * Binds one earnings order line: order amount, creation time, title and reward, plus a settlement
 * time when one exists. Adapters built with isWG set draw the reward text in a fixed color.
 */
package com.zenlemex.zhizhu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.SyDetailBean;

public class EarningDetail2Adapter extends BaseQuickAdapter<SyDetailBean.DataBean.ListBean, BaseViewHolder> {
    private Activity mContext;
    private boolean isWG;

    public EarningDetail2Adapter(Activity context, int layoutResId,boolean isWG) {
        super(layoutResId);
        mContext = context;
        this.isWG=isWG;
    }

    @Override
    protected void convert(BaseViewHolder helper, SyDetailBean.DataBean.ListBean item) {
        helper.setText(R.id.money,"订单金额："+"¥"+item.getMoney())
                .setText(R.id.create_time,"创建日 "+item.getCreatetime())
                .setText(R.id.title,item.getTitle())
                .setText(R.id.profile,"+ ¥ "+item.getJl());
        // Any "false" text is stripped from the settlement time first. A value that is only
        // "false" becomes empty, so no settlement line is written.
        if (!TextUtils.isEmpty(item.getJstime().replace("false",""))){

            helper.setText(R.id.end_time,"结算日 "+item.getJstime().replace("false",""));
        }
        // isWG is fixed for the adapter's lifetime, so every row takes the same color and no reset
        // branch is needed.
        if (isWG){
            ((TextView)helper.getView(R.id.profile)).setTextColor(Color.parseColor("#999999"));

        }
    }
}
