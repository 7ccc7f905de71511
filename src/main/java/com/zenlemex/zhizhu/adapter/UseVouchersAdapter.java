/*
 * Binds VouchersBean rows as a single two-line text: a bold title, then the amount and the
 * minimum-spend condition in two separate styles. Any exception during binding is caught and
 * dropped.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.VouchersBean;

public class UseVouchersAdapter extends BaseQuickAdapter<VouchersBean, BaseViewHolder> {

    private Context mContext;

    public UseVouchersAdapter(Context mContext, int layoutResId) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VouchersBean item) {
        try {
            // A missing title or amount shows as empty text.
            String title = item.getTitle() == null ? "" : item.getTitle();
            String money = item.getMoney() == null ? "" : item.getMoney();

            // Example: title 新人券, money 10 and full money 50 give 新人券, a newline, then 金额 10元
            // 满50元可使用. Every offset below is shifted by the title length plus one for the newline.
            SpannableString voucherText = new SpannableString(title + "\n" + "金额 " + money + "元 " + "满" + item.getFull_money() + "元可使用");
            voucherText.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The span from title length + 1 to title length + money length + 5 covers 金额, its
            // space, the amount and 元, which is indices 4 to 10 in the example. The next span
            // starts at the space before 满 and runs to the end.
            voucherText.setSpan(new TextAppearanceSpan(mContext, R.style.vouchers4), title.length() + 1, title.length() + money.length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            voucherText.setSpan(new TextAppearanceSpan(mContext, R.style.vouchers3), title.length() + money.length() + 5, voucherText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            helper.setText(R.id.title, voucherText);

            View back = helper.getView(R.id.back);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) back.getLayoutParams();

        } catch (Exception e) {

        }
    }

}
