/*
 * Binds VouchersBean rows as a title with an amount-and-condition line, plus a status badge. The
 * amount part and the condition part get separate styles. The status string decides whether the
 * can_use image is hidden or shows a used or expired drawable. Exceptions during binding are
 * caught and dropped, leaving the row as far as binding got.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.VouchersBean;

public class VouchersAdapter extends BaseQuickAdapter<VouchersBean, BaseViewHolder> {

    private Context mContext;

    public VouchersAdapter(Context mContext, int layoutResId) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VouchersBean item) {
        try {
            // A missing title or amount shows as empty text.
            String title = item.getTitle() == null ? "" : item.getTitle();
            String money = item.getMoney() == null ? "" : item.getMoney();

            // With title 新人券, money 10 and full money 50 the text is 新人券, a newline, then 金额 10元
            // 满50元可使用. Here the title keeps the view's own style.
            SpannableString voucherText = new SpannableString(title + "\n" + "金额 " + money + "元 " + "满" + item.getFull_money() + "元可使用");
            // The span from title length + 1 to title length + money length + 5 covers 金额 10元,
            // indices 4 to 10 in the example. The second span runs from the space before 满 to the
            // end.
            voucherText.setSpan(new TextAppearanceSpan(mContext, R.style.vouchers2), title.length() + 1, title.length() + money.length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            voucherText.setSpan(new TextAppearanceSpan(mContext, R.style.vouchers), title.length() + money.length() + 5, voucherText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            helper.setText(R.id.title, voucherText);

            // 0未使用，1已使用，其他已过期

            if ("0".equals(item.getStatus())) {

                // Status 0 hides the badge explicitly because a reused row view may still show a
                // badge from another item.
                helper.getView(R.id.can_use).setVisibility(View.GONE);

            } else if ("1".equals(item.getStatus())) {

                helper.getView(R.id.can_use).setVisibility(View.VISIBLE);
                ((ImageView) helper.getView(R.id.can_use)).setImageResource(R.drawable.d_lb_ysy);

            } else {
                // Any status other than 0 or 1, including null, shows the expired badge.
                helper.getView(R.id.can_use).setVisibility(View.VISIBLE);
                ((ImageView) helper.getView(R.id.can_use)).setImageResource(R.drawable.d_lb_ygq);

            }

        } catch (Exception e) {

        }
    }

}
