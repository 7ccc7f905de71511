/*
 * Binds one earnings group: a total line, a time, and a nested vertical list of that group's order
 * lines. Each bind builds a fresh EarningDetail2Adapter for the inner RecyclerView and hands it
 * the group's list. It passes isWG on, so inner rows color their reward the same way this row
 * colors its total.
 */
package com.zenlemex.zhizhu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.SyDetailBean;

public class EarningDetailAdapter extends BaseQuickAdapter<SyDetailBean.DataBean, BaseViewHolder> {
    private Activity mContext;
    private boolean isWG = false;

    public EarningDetailAdapter(Activity context, int layoutResId, boolean isWG) {
        super(layoutResId);
        mContext = context;
        this.isWG = isWG;
    }


    @Override
    protected void convert(final BaseViewHolder holder, final SyDetailBean.DataBean item) {

        if (isWG){
            ((TextView)holder.getView(R.id.money)).setTextColor(Color.parseColor("#999999"));
        }
        SpannableString spannableString = new SpannableString("合计："+item.getMoney());

        // Indexes 0 to 3 cover the three-character label before the amount, so only the label
        // takes the black appearance.
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.black), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        holder.setText(R.id.money,spannableString)
                .setText(R.id.time, item.getTime());

        final RecyclerView recyclerView=holder.getView(R.id.recycler_view);
        // A new layout manager and adapter are made on every bind, so a recycled row drops the
        // previous group's inner list entirely.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        EarningDetail2Adapter adapter=new EarningDetail2Adapter(mContext,R.layout.item_sy_detail2,isWG);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getList());
    }
}
