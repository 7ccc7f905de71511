/*
 * Binds a goods card in one of two modes chosen at construction. Hot mode shows the coupon in the
 * price slot and ranking badges on the first four positions. Normal mode shows a struck-through
 * original price and, in search mode, a shop logo chosen from the platform or the shop type. Every
 * card opens DetailActivity on tap with its prices, source and platform flags, and first logs an
 * analytics event when zqtype is "zqtype".
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.GoodBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.umeng.analytics.MobclickAgent;
import com.yao.sdk.glide.GlideUtil;

public class JGQAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {
    /**
     * Fixed per adapter; true selects the coupon-and-ranking layout for every row.
     */
    private boolean isHot = false;
    /**
     * Read only in normal mode, where it turns on the shop logo and shop title.
     */
    private boolean isSearch = false;

    /**
     * Compared case-sensitively with "PDD" and "JD". The default "tb", like any other value, falls
     * through to the shop-type check and adds no platform flag to the intent.
     */
    private String platform = "tb";
    private Context mContext;
    /**
     * Starts as an empty string, so the equals check on tap works for constructors that do not set
     * it.
     */
    private String zqtype="";
    /**
     * Each constructor sets isHot and the context. Three of them also set one or two of zqtype,
     * isSearch and platform, and leave the rest at their defaults.
     */
    public JGQAdapter(Context activity, int layoutResId, boolean isHot) {
        super(layoutResId);
        this.isHot = isHot;
        mContext = activity;
    }

    public JGQAdapter(Context activity, int layoutResId, boolean isHot,String zqtype) {
        super(layoutResId);
        this.isHot = isHot;
        this.zqtype=zqtype;
        mContext = activity;
    }
    public JGQAdapter(Context activity, int layoutResId, boolean isHot, boolean issearch) {
        super(layoutResId);
        this.isHot = isHot;
        isSearch = issearch;
        mContext = activity;
    }

    public JGQAdapter(Context activity, int layoutResId, boolean isHot, boolean issearch, String platform) {
        super(layoutResId);
        this.isHot = isHot;
        isSearch = issearch;
        mContext = activity;
        this.platform=platform;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodBean item) {
        SpannableString spannableString = new SpannableString("券后¥"+item.getItemendprice());

        // Indexes 0 to 3 cover the three-character prefix, so only the prefix takes the size_9
        // appearance.
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.size_9), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.itemtitle, item.getItemtitle())
                .setText(R.id.itemendprice, spannableString)
                .setText(R.id.itemsale, "已售" + item.getItemsale())
                .setText(R.id.tkmoney, "预估收益 ¥" + item.getTkmoney());
        CommonUtil.setTextBold((TextView) helper.getView(R.id.tkmoney));
        GlideUtil.getInstance().load(mContext, item.getItempic(), (ImageView) helper.getView(R.id.head),false);
        CommonUtil.setTextBold((TextView) helper.getView(R.id.itemtitle));

        if (isHot) {
            helper.setText(R.id.itemprice, item.getCouponmoney() + "元券");
            helper.getView(R.id.itemprice).setBackgroundResource(R.drawable.shape_hot);
            // Positions 0 to 3 each get their own badge drawable. Later positions hide the badge
            // view, which also clears a badge left on a recycled view.
            if (helper.getLayoutPosition() == 0) {
                helper.getView(R.id.sorting).setVisibility(View.VISIBLE);
                helper.getView(R.id.sorting).setBackgroundResource(R.drawable.hot_icon_first);
            } else if (helper.getLayoutPosition() == 1) {
                helper.getView(R.id.sorting).setVisibility(View.VISIBLE);
                helper.getView(R.id.sorting).setBackgroundResource(R.drawable.hot_icon_second);
            } else if (helper.getLayoutPosition() == 2) {
                helper.getView(R.id.sorting).setVisibility(View.VISIBLE);
                helper.getView(R.id.sorting).setBackgroundResource(R.drawable.hot_icon_third);
            } else if (helper.getLayoutPosition() == 3) {
                helper.getView(R.id.sorting).setVisibility(View.VISIBLE);
                helper.getView(R.id.sorting).setBackgroundResource(R.drawable.hot_icon_fourth);
            } else {
                helper.getView(R.id.sorting).setVisibility(View.GONE);
            }
            ((TextView) helper.getView(R.id.itemprice)).setTextColor(mContext.getResources().getColor(R.color.orange));


        } else {
            TextView textView = helper.getView(R.id.itemprice);
            //中划线
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // 抗锯齿
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (isSearch) {
                // The platform decides first: PDD and JD always show their own logo. Other
                // platforms read the item's shop type, where "1" picks the tm logo and anything
                // else the tb logo.
                if (platform.equals("PDD")){
                    helper.getView(R.id.shop_logo).setBackgroundResource(R.drawable.logo_pdd);
                }else if (platform.equals("JD")){
                    helper.getView(R.id.shop_logo).setBackgroundResource(R.drawable.logo_jd);
                }else {
                    if (item.getShoptype().equals("1")){

                        helper.getView(R.id.shop_logo).setBackgroundResource(R.drawable.logo_tm);
                    }else {
                        helper.getView(R.id.shop_logo).setBackgroundResource(R.drawable.logo_tb);
                    }
                }
                // A shop title that is empty or only "[]" counts as missing, which hides the logo
                // and clears the title. Otherwise the full title is shown, brackets included.
                if (!TextUtils.isEmpty(item.getShop_title().replace("[]", ""))) {

                    helper.setText(R.id.shop_title,item.getShop_title());
                    helper.getView(R.id.shop_logo).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.shop_logo).setVisibility(View.GONE) ;
                    helper.setText(R.id.shop_title,"");
                }

            }

            helper.setText(R.id.itemprice, "原价¥" + item.getItemprice())
                    .setText(R.id.couponmoney, item.getCouponmoney() + "元券");


        }

        helper.getView(R.id.lay).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // With zqtype "zqtype", each tap records the XN_CZG_COUPON_DETAIL_TIMES event
                // through MobclickAgent before the detail screen opens.
                if (zqtype.equals("zqtype")){
                    MobclickAgent.onEvent(mContext,"XN_CZG_COUPON_DETAIL_TIMES");
                }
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
                // These flags follow the adapter's platform, not the item, so a "tb" adapter sends
                // neither flag.
                if (platform.equals("PDD")){
                    intent.putExtra("IS_PDD", true);
                } else if (platform.equals("JD")){
                    intent.putExtra("IS_JD", true);
                }
                // Uses plain startActivity, so a Context is enough and no result comes back.
                mContext.startActivity(intent);
            }
        });
    }
}
