/*
 * Binds each LookDataBean to a product row: a price line with a restyled prefix, a coupon label
 * and a picture loaded through GlideUtil. A click on the row's lay view builds an Intent for
 * DetailActivity. The Intent carries the goods id, both prices, coupon, sales, title, picture and
 * rate, plus a platform flag chosen from the item type.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.LookBean;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

public class LookAdapter extends BaseQuickAdapter<LookBean.LookDataBeanX.LookDataBean, BaseViewHolder> {

    /**
     * Context from the constructor, used for span styles, image loading and starting
     * DetailActivity.
     */
    private Context mContext;

    public LookAdapter(Context mContext, int layoutResId) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LookBean.LookDataBeanX.LookDataBean item) {

        // The prefix 券后¥ is three characters, so span 0 to 3 restyles only the prefix. For a price
        // of 19.9 the text is 券后¥19.9, and the digits keep the view's own style.
        SpannableString itemendprice = new SpannableString("券后¥" + item.getItemendprice());
        itemendprice.setSpan(new TextAppearanceSpan(mContext, R.style.size_10), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        helper
                .setText(R.id.itemendprice, itemendprice)
                .setText(R.id.couponmoney, item.getCouponmoney() + "元券");

        GlideUtil.getInstance().load(mContext, item.getPicurl(), (ImageView) helper.getView(R.id.head), true);

        helper.getView(R.id.lay).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("ID", item.getGoodsid());
                // LM is always the string 1 when this adapter opens the detail screen.
                intent.putExtra("LM", "1");
                intent.putExtra("itemprice", item.getItemprice());
                intent.putExtra("itemendprice", item.getItemendprice());
                intent.putExtra("couponmoney", item.getCouponmoney());
                intent.putExtra("itemsale", item.getItemsale());
                intent.putExtra("itemtitle", item.getTitle());
                intent.putExtra("itempic", item.getPicurl());
                intent.putExtra("rate", item.getRate());

                // A type of pdd sets IS_PDD and jd sets IS_JD. Any other type, or null, sets
                // neither, because equals is called on the constant.
                if ("pdd".equals(item.getType())) {
                    intent.putExtra("IS_PDD", true);
                }
                if ("jd".equals(item.getType())) {
                    intent.putExtra("IS_JD", true);
                }

                mContext.startActivity(intent);
            }
        });

    }

}
