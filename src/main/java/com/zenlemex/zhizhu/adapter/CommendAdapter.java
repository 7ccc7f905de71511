/*
 * Binds each CommendBean row: the bold title, the recommendation text, the after-coupon price with
 * a smaller prefix, the coupon amount, the estimated earnings and the picture. Tapping the row's
 * lay view opens DetailActivity with the item's id, LM, prices, coupon, sales, title, picture and
 * rate. Unlike the other goods adapters here, no original price or sales count is shown.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.CommendBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

/**
 * Promoted goods: picture, title, the recommendation text and the prices. A tap opens the item.
 */
public class CommendAdapter extends BaseQuickAdapter<CommendBean, BaseViewHolder> {
    private Context mContext;

    public CommendAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommendBean item) {
        // "券后¥" is three characters, so the size_9 span ends at 3.
        SpannableString spannableString = new SpannableString("券后¥" + item.getItemendprice());
        // Example: itemendprice "9.9" gives "券后¥9.9"; indices 0 to 2 take size_9 and the price
        // keeps the view's own text size.
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_9), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        helper.setText(R.id.itemtitle, item.getItemtitle())
                .setText(R.id.content, item.getContent())
                .setText(R.id.itemendprice, spannableString)
                .setText(R.id.couponmoney, item.getCouponmoney() + "元券")
                .setText(R.id.tkmoney, "预估收益 ¥" + item.getTkmoney());
        CommonUtil.setTextBold((TextView) helper.getView(R.id.itemtitle));
        // The picture is loaded into the head view from the item's itempic address.
        GlideUtil.getInstance().load(mContext, item.getItempic(), (ImageView) helper.getView(R.id.head), true);

        // The listener is replaced on every bind and captures the bound item, so a recycled row
        // opens the right item.
        helper.getView(R.id.lay).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(mContext, DetailActivity.class);
                // getItemid becomes the "ID" extra, and the remaining extras carry the list's
                // values into DetailActivity.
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
