/*
 * Binds each GoodBean into a card: picture, title, after-coupon price with a smaller prefix,
 * struck-through original price, coupon, sales and estimated earnings. In grid mode each card
 * first gets margins by column and a square picture size. Tapping the card opens DetailActivity
 * with the item's id, LM, prices, coupon, sales, title, picture and rate as extras.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.GoodBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

/**
 * Goods cards. With isGrid the cards sit in a two-column GridLayoutManager and get their outer
 * and inner margins by column.
 */
public class NewAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Fixed at construction. When it is true, the RecyclerView must use a GridLayoutManager, and
     * lay must be the row's root view, because the cast below needs
     * GridLayoutManager.LayoutParams.
     */
    private boolean isGrid = false;

    public NewAdapter(Context context, int layoutResId, boolean isGrid) {
        super(layoutResId);
        mContext = context;
        this.isGrid = isGrid;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodBean item) {
        ImageView head = helper.getView(R.id.head);
        if (isGrid) {
            // The params are changed in place and applied again below so the new margins take
            // effect.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getView(R.id.lay).getLayoutParams();
            // Even positions are the left column: 10dp outside, 5dp towards the other column.
            if (helper.getLayoutPosition() % 2 == 0) {
                params.leftMargin = CommonUtil.dip2px(mContext, 10);
                params.rightMargin = CommonUtil.dip2px(mContext, 5);
            } else {
                // Example: position 3 is odd, so it is the right column, with 5dp on the left and
                // 10dp on the right.
                params.leftMargin = CommonUtil.dip2px(mContext, 5);
                params.rightMargin = CommonUtil.dip2px(mContext, 10);
            }
            helper.getView(R.id.lay).setLayoutParams(params);

            // The picture is square, as wide as the card: half of the screen less the 30dp of
            // margins in a row.
            ViewGroup.LayoutParams headParams = head.getLayoutParams();
            // Example: on a 1080 px screen at density 3, 30dp is 90 px, so the picture is (1080 -
            // 90) / 2 = 495 px tall.
            headParams.height = (CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 30)) / 2;
            head.setLayoutParams(headParams);
        }
        // The picture is loaded in both modes; outside grid mode the head keeps its layout height.
        GlideUtil.getInstance().load(mContext, item.getItempic(), head, true);

        // "券后¥" is three characters, so the size_9 span ends at 3.
        SpannableString spannableString = new SpannableString("券后¥" + item.getItemendprice());
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_9), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextView itemprice = helper.getView(R.id.itemprice);
        // setFlags replaces every paint flag, so anti-aliasing is set again; the original price is
        // struck through in both modes.
        itemprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        helper.setText(R.id.itemtitle, item.getItemtitle())
                .setText(R.id.itemendprice, spannableString)
                .setText(R.id.itemprice, "¥" + item.getItemprice())
                .setText(R.id.couponmoney, item.getCouponmoney() + "元券")
                .setText(R.id.itemsale, "已售" + item.getItemsale())
                .setText(R.id.tkmoney, "预估收益 ¥" + item.getTkmoney());
        // The after-coupon price is drawn bold.
        CommonUtil.setTextBold((TextView) helper.getView(R.id.itemendprice));

        // A new listener is set on every bind and captures that bind's item, so a recycled card
        // opens the item it currently shows.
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
