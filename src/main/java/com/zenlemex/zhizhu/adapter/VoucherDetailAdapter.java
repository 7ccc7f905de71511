/*
 * Binds VouchersDetailBean.GoodBean rows with a product picture, shop logo, title, shop name and
 * an after-coupon price. Each row also has a use button whose visibility is set for the whole
 * adapter by the isUse constructor argument. Tapping use opens DetailActivity for the item id,
 * flagging pdd or jd sources, or shows a centered toast when the id is empty.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.VouchersDetailBean;
import com.yao.sdk.glide.GlideUtil;

public class VoucherDetailAdapter extends BaseQuickAdapter<VouchersDetailBean.GoodBean, BaseViewHolder> {

    private Context mContext;
    /**
     * The default of true is always replaced by the constructor value, which applies to every row
     * alike.
     */
    private boolean isUse = true;

    public VoucherDetailAdapter(Context mContext, int layoutResId, boolean isUse) {
        super(layoutResId);
        this.mContext = mContext;
        this.isUse = isUse;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VouchersDetailBean.GoodBean item) {


        GlideUtil.getInstance().load(mContext, item.getItempic(), (ImageView) helper.getView(R.id.head), false);
        GlideUtil.getInstance().load(mContext, item.getLogo(), (ImageView) helper.getView(R.id.logo), false);

        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.source_name, item.getShoptitle());

        // 券后 ¥ with its two spaces is five characters, at indices 0 to 4. The spans starting at 5
        // therefore enlarge and bold only the price, so 券后 ¥ 9.9 styles just 9.9.
        SpannableString itemendprice = new SpannableString("券后 ¥ " + item.getItemendprice());
        itemendprice.setSpan(new TextAppearanceSpan(mContext, R.style.text_larger_max), 5, itemendprice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        itemendprice.setSpan(new StyleSpan(Typeface.BOLD), 5, itemendprice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        helper.setText(R.id.itemendprice, itemendprice);

        // Visibility is set in both branches so that a reused row view matches this adapter's
        // setting.
        if (isUse) {
            helper.getView(R.id.use).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.use).setVisibility(View.GONE);
        }

        // The listener is attached even when the button is gone; a gone view receives no taps.
        helper.getView(R.id.use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(item.getItemid())) {
                    Toast toast = Toast.makeText(mContext, "无商品详情！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    return;
                }

                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("ID", item.getItemid());

                // Only pdd or jd add a flag; any other source type sends the id alone.
                if (item.getSource_type().equals("pdd")) {
                    intent.putExtra("IS_PDD", true);
                }
                if (item.getSource_type().equals("jd")) {
                    intent.putExtra("IS_JD", true);
                }

                mContext.startActivity(intent);
            }
        });

    }

}
