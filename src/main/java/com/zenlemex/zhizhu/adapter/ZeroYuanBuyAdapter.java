/*
 * Binds CoinBean.DataBean rows as giveaway products: title, sales count, original price, picture
 * and a payment line. The payment line uses one money value that is shared by every row. A row
 * click opens ZeroYuanBuyDetailActivity with the item's fields, that same money value and the
 * item's subsidies, so the amount passed is set per adapter rather than per item.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyDetailActivity;
import com.zenlemex.zhizhu.bean.CoinBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

public class ZeroYuanBuyAdapter extends BaseQuickAdapter<CoinBean.DataBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Amount from the constructor; every row displays and forwards this same value.
     */
    private String money;

    public ZeroYuanBuyAdapter(Context mContext, int layoutResId, String money) {
        super(layoutResId);
        this.mContext = mContext;
        this.money = money;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CoinBean.DataBean item) {

        // 付款 ¥ is four characters, so span 0 to 4 restyles only the prefix. Money 0.01 gives 付款
        // ¥0.01, with 0.01 in the view's own style.
        SpannableString itemendprice = new SpannableString("付款 ¥" + money);
        itemendprice.setSpan(new TextAppearanceSpan(mContext, R.style.size_9), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        helper.setText(R.id.itemtitle, item.getItemtitle())
                .setText(R.id.itemendprice, itemendprice)
                .setText(R.id.itemsale, "已售" + item.getItemsale());

        // Both visibilities are set on every bind so that reused rows always show the original
        // price and hide tkmoney.
        helper.getView(R.id.itemprice).setVisibility(View.VISIBLE);
        helper.getView(R.id.tkmoney).setVisibility(View.GONE);

        GlideUtil.getInstance().load(mContext, item.getItempic(), (ImageView) helper.getView(R.id.head), true);
        CommonUtil.setTextBold((TextView) helper.getView(R.id.itemtitle));


        // The coupon and button labels are fixed text, the same for every item.
        helper.setText(R.id.itemprice, "原价¥" + item.getItemprice())
                .setText(R.id.couponmoney, "免费送")
                .setText(R.id.ok, "领 取");

        helper.getView(R.id.lay).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(mContext, ZeroYuanBuyDetailActivity.class);
                intent.putExtra("ID", item.getItemid());
                intent.putExtra("itemprice", item.getItemprice());
                intent.putExtra("itemsale", item.getItemsale());
                intent.putExtra("itemtitle", item.getItemtitle());
                intent.putExtra("itempic", item.getItempic());
                intent.putExtra("money", money);
                intent.putExtra("subsidies", item.getSubsidies());   //补贴
                mContext.startActivity(intent);
            }
        });
    }
}
