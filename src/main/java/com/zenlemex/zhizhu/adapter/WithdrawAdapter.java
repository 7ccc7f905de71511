/*
 * Turns each withdrawal record into a list row. BaseQuickAdapter inflates the layout passed to the
 * constructor and calls convert once per item. convert fills in the amount and time, then sets a
 * status label whose text and colour depend on the record's status code.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.WithdrawBean;

/**
 * A withdrawal record: amount, time and how far it has got.
 */
public class WithdrawAdapter extends BaseQuickAdapter<WithdrawBean.WithdrawalListBean, BaseViewHolder> {
    private Context mContext;

    public WithdrawAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawBean.WithdrawalListBean item) {
        helper.setText(R.id.money, "¥ " + item.getMoney())
                .setText(R.id.time, item.getTime());

        // 0审核中，1已到账，2未通过
        TextView status = helper.getView(R.id.status);
        // Calling equals on the literal means a null status throws no exception. null, "0" and any
        // unknown code all reach the last branch and show as pending.
        if ("1".equals(item.getStatus())) {
            status.setText("已到账");
            status.setTextColor(mContext.getResources().getColor(R.color.main_black));
        } else if ("2".equals(item.getStatus())) {
            status.setText("未通过");
            status.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else {
            status.setText("审核中");
            status.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
    }
}
