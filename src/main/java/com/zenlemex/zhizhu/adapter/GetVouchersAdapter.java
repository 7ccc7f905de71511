/*
 * Binds a voucher card with two parts: a large amount followed by a one-character unit, and a
 * three-line block of title, subtitle and expiry. The amount's left margin and text style change
 * with its digit count, and a missing field falls back to empty text before any spans are
 * measured.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.GetVouchersBean;
import com.zenlemex.zhizhu.util.CommonUtil;

public class GetVouchersAdapter extends BaseQuickAdapter<GetVouchersBean.DataBean, BaseViewHolder> {
    private Context mContext;

    public GetVouchersAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final GetVouchersBean.DataBean item) {

        // A missing money, title or subtitle shows as empty text.
        String money = item.getMoney() == null ? "" : item.getMoney();
        String title = item.getTitle() == null ? "" : item.getTitle();
        String subtitle = item.getSubtitle() == null ? "" : item.getSubtitle();
        try {
            SpannableString spannableString = new SpannableString(money + "元");
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) helper.getView(R.id.money).getLayoutParams();
            // One digit gets a 20dp margin and the get_vouchers_money style. Two digits get 13dp
            // and get_vouchers_money2. Anything else, including an empty amount or three or more
            // digits, gets 8dp and get_vouchers_money2.
            if (money.length()==1){
                params.leftMargin= CommonUtil.dip2px(mContext,20);
                spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.get_vouchers_money),0,money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }else if (money.length()==2){
                params.leftMargin= CommonUtil.dip2px(mContext,13);
                spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.get_vouchers_money2),0,money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }else {
                params.leftMargin= CommonUtil.dip2px(mContext,8);
                spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.get_vouchers_money2),0,money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            helper.getView(R.id.money).setLayoutParams(params);
            // Bold stops at money.length(), so the trailing unit character keeps regular weight.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.money,spannableString);

            // The spans below index into this layout. With title AB and subtitle CDE, the text is
            // AB, newline, CDE, newline, expiry. The subtitle span then runs from 3 to 7, covering
            // CDE and its newline, and the expiry span starts at 7.
            SpannableString detailText = new SpannableString(title+"\n"+subtitle+"\n有效期至"+item.getExpiration_time());
            detailText.setSpan(new TextAppearanceSpan(mContext, R.style.get_vouchers2),
                    title.length()+1,title.length()+subtitle.length()+2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            detailText.setSpan(new TextAppearanceSpan(mContext, R.style.get_vouchers3),
                    title.length()+subtitle.length()+2,detailText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Only the title characters are bold; the newline after the title is left out.
            detailText.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.full_money,detailText);
        }catch (Exception e){

        }
    }
}
