/*
 * Fills each saved-goods row with the after-coupon price, the coupon amount, the title and the
 * picture, and wires two taps. Tapping the row opens DetailActivity for that goods item with its
 * prices and platform flags, and waits for a result. Taps on the ok view go to the adapter's
 * item-child click listener.
 */
package com.zenlemex.zhizhu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.CollectBean;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

public class CollectAdapter extends BaseQuickAdapter<CollectBean.SclistBean, BaseViewHolder> {
    /**
     * Kept as an Activity rather than a plain Context because the row tap calls
     * startActivityForResult.
     */
    private Activity mContext;

    public CollectAdapter(Activity context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final CollectBean.SclistBean item) {

        SpannableString spannableString = new SpannableString("券后¥" + item.getItemendprice());

        // Indexes 0 to 3 cover the three-character prefix before the price, so only the prefix
        // gets the size_10 appearance. The bold span that follows covers the whole string.
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_10), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ((TextView) helper.getView(R.id.itemendprice)).setTextSize(14);
        helper.setText(R.id.itemendprice, spannableString)
                .setText(R.id.couponmoney2, item.getCouponmoney() + "元券")
                .setText(R.id.itemtitle, item.getTitle());

        GlideUtil.getInstance().load(mContext, item.getPicurl(), (ImageView) helper.getView(R.id.head), true);
        helper.getView(R.id.lay).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("ID", item.getGoodsid());
                // The source is fixed at "1" here, whereas JGQAdapter sends each item's own value.
                intent.putExtra("LM", "1");
                intent.putExtra("itemprice", item.getItemprice());
                intent.putExtra("itemendprice", item.getItemendprice());
                intent.putExtra("couponmoney", item.getCouponmoney());
                intent.putExtra("itemsale", item.getItemsale());
                intent.putExtra("itemtitle", item.getTitle());
                intent.putExtra("itempic", item.getPicurl());
                intent.putExtra("rate", item.getRate());
                try {

                    // A null type sets neither flag, as any other type does.
                    if ("pdd".equals(item.getType())) {
                        intent.putExtra("IS_PDD", true);
                    }
                    if ("jd".equals(item.getType())) {
                        intent.putExtra("IS_JD", true);
                    }
                    // The row's layout position travels with the intent. Request code 1 marks this
                    // launch when the result comes back to the Activity's onActivityResult.
                    intent.putExtra("position", helper.getLayoutPosition());
                    mContext.startActivityForResult(intent, 1);
                } catch (Exception e) {

                }

            }
        });

        // Registers the ok view with BaseQuickAdapter, so its taps reach the item-child click
        // listener instead of the row's own listener.
        helper.addOnClickListener(R.id.ok);
    }

}
