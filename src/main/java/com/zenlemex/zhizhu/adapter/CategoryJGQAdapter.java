/*
 * Binds each CategoryJGQBean row: the title, the after-coupon price with a smaller prefix, the
 * sales, the estimated earnings and the picture. After that, the isHot flag picks one of two ways
 * to fill the price slot. Each row's lay view opens DetailActivity with the item's id, LM, prices,
 * coupon, sales, title, picture and rate as extras.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.CategoryJGQBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

/**
 * Goods of one category (CategoryActivity), bound like JGQAdapter's rows. With isHot the coupon
 * takes the price slot and the first four rows get rank badges.
 */
public class CategoryJGQAdapter extends BaseQuickAdapter<CategoryJGQBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Set once at construction, so every row of this adapter takes the same branch.
     */
    private boolean isHot = false;

    public CategoryJGQAdapter(Context context, int layoutResId, boolean isHot) {
        super(layoutResId);
        mContext = context;
        this.isHot = isHot;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryJGQBean item) {
        // "券后¥" is three characters, so the size_9 span ends at 3.
        SpannableString spannableString = new SpannableString("券后¥" + item.getItemendprice());
        // Example: itemendprice "9.9" gives "券后¥9.9"; only indices 0 to 2 take the size_9 style.
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_9), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.itemtitle, item.getItemtitle())
                .setText(R.id.itemendprice, spannableString)
                .setText(R.id.itemsale, "已售" + item.getItemsale())
                .setText(R.id.tkmoney, "预估收益 ¥" + item.getTkmoney());
        // Both the earnings and the title are drawn bold.
        CommonUtil.setTextBold((TextView) helper.getView(R.id.tkmoney));
        CommonUtil.setTextBold((TextView) helper.getView(R.id.itemtitle));
        GlideUtil.getInstance().load(mContext, item.getItempic(), (ImageView) helper.getView(R.id.head), false);

        if (isHot) {
            // In hot mode the itemprice view shows the coupon instead of a price. For example,
            // couponmoney "20" shows "20元券" with the hot background and orange text.
            helper.setText(R.id.itemprice, item.getCouponmoney() + "元券");
            helper.getView(R.id.itemprice).setBackgroundResource(R.drawable.shape_hot);
            ((TextView) helper.getView(R.id.itemprice)).setTextColor(mContext.getResources().getColor(R.color.orange));
            int[] badges = {R.drawable.hot_icon_first, R.drawable.hot_icon_second, R.drawable.hot_icon_third, R.drawable.hot_icon_fourth};
            // The layout position picks the badge: positions 0 to 3 get the first to fourth badge,
            // and later positions hide the view.
            if (helper.getLayoutPosition() < badges.length) {
                helper.getView(R.id.sorting).setVisibility(View.VISIBLE);
                helper.getView(R.id.sorting).setBackgroundResource(badges[helper.getLayoutPosition()]);
            } else {
                // Holders are recycled, so GONE must be set here; otherwise a row reused from the
                // top four would keep its badge.
                helper.getView(R.id.sorting).setVisibility(View.GONE);
            }
        } else {
            TextView textView = helper.getView(R.id.itemprice);
            // 中划线 + 抗锯齿
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // In normal mode itemprice shows the struck-through original price, and the coupon
            // goes in its own view.
            helper.setText(R.id.itemprice, "原价¥" + item.getItemprice())
                    .setText(R.id.couponmoney, item.getCouponmoney() + "元券");
        }

        // A new listener is set on every bind and captures that bind's item, so a recycled holder
        // opens its current item.
        helper.getView(R.id.lay).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("ID", item.getItemid());
                intent.putExtra("LM", item.getLm());
                intent.putExtra("itemprice", item.getItemprice());
                intent.putExtra("itemendprice", item.getItemendprice());
                intent.putExtra("couponmoney", item.getCouponmoney());
                intent.putExtra("itemsale", item.getItemsale());
                intent.putExtra("itemtitle", item.getItemtitle());
                intent.putExtra("itempic", item.getItempic());
                intent.putExtra("rate", item.getRate());
                mContext.startActivity(intent);
            }
        });
    }
}
