/*
 * Binds CouponBean order rows: payment and earnings lines, account date, order number, pay time,
 * product picture and source logo, with styling that switches on the sh status. Status 4 leaves
 * the amounts unstyled and turns the money, profile and account-time text gray; any other status
 * colors and bolds the amounts. A copy button puts the order id on the clipboard. A row click
 * opens WebActivity when the item has a URL, and otherwise DetailActivity by item id with a
 * platform flag. All binding runs inside one try block, so an exception stops binding partway and
 * is discarded.
 */
package com.zenlemex.zhizhu.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.WebActivity;
import com.zenlemex.zhizhu.bean.CouponBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

public class Order2Adapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    /**
     * Held as an Activity because it supplies resources, the clipboard service and startActivity.
     */
    private Activity mContext;

    public Order2Adapter(Activity mContext, int layoutResId) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouponBean item) {
        try {
            TextView money = helper.getView(R.id.money);
            TextView profile = helper.getView(R.id.profile);
            TextView account_time = helper.getView(R.id.account_time);

            CommonUtil.setTextBold((TextView) helper.getView(R.id.title));
            // Both prefixes 付款金额：¥ and 获得收益：¥ are six characters, with the ¥ sign at index 5.
            // Spans starting at 5 cover the sign and the amount, and the size span starting at 6
            // covers the amount alone, so for money 12.5 it covers only 12.5.
            SpannableString moneySpan = new SpannableString("付款金额：¥" + item.getMoney());
            SpannableString profileSpan = new SpannableString("获得收益：¥" + item.getJl());

            // Amount styling is applied only when the status is not 4, so invalid orders show
            // plain amounts.
            if (!"4".equals(item.getSh())) {
                moneySpan.setSpan(new TextAppearanceSpan(mContext, R.style.orange), 5, moneySpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                moneySpan.setSpan(new StyleSpan(Typeface.BOLD), 5, moneySpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                moneySpan.setSpan(new TextAppearanceSpan(mContext, R.style.size_14), 6, moneySpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                profileSpan.setSpan(new TextAppearanceSpan(mContext, R.style.orange), 5, profileSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                profileSpan.setSpan(new StyleSpan(Typeface.BOLD), 5, profileSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Made visible on every bind so that a reused row view always shows the copy button.
            helper.getView(R.id.copy).setVisibility(View.VISIBLE);
            helper.setText(R.id.money, moneySpan)
                    .setText(R.id.profile, profileSpan);

            // Only type 1 shows jlnickname. Other types clear it so a reused row does not keep an
            // earlier item's name.
            if ("1".equals(item.getType())) {
                helper.setText(R.id.jlnickname, item.getJlnickname());
            } else {
                helper.setText(R.id.jlnickname, "");
            }


            // Text colors are set in both branches because row views are reused and would
            // otherwise keep the previous item's color.
            if ("4".equals(item.getSh())) {
                money.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                profile.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                account_time.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                // This text is replaced below whenever the account time is non-empty, so for
                // status 4 the invalid notice remains only when the account time is empty or null.
                helper.setText(R.id.account_time, "订单已失效");
            } else {
                money.setTextColor(mContext.getResources().getColor(R.color.main_black_gray));
                profile.setTextColor(mContext.getResources().getColor(R.color.main_black_gray));
                account_time.setTextColor(mContext.getResources().getColor(R.color.main_black_gray));
            }


            // An empty or null account time shows the invalid-order text regardless of status.
            if (TextUtils.isEmpty(item.getAccount_time())) {
                account_time.setText("订单已失效");
            } else {
                // 到账日期 is four characters followed by a colon and a space, so index 5 is the
                // space. The orange bold spans therefore cover the space and the date.
                SpannableString span = new SpannableString("到账日期: " + item.getAccount_time());
                span.setSpan(new TextAppearanceSpan(mContext, R.style.orange), 5, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), 5, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                account_time.setText(span);
            }

            helper.setText(R.id.title, item.getTitle())
                    .setText(R.id.id, "订单编号  " + item.getOrderid())
                    .setText(R.id.time, "付款日期  " + item.getAddtime());

            GlideUtil.getInstance().load(mContext, item.getPict_url(), (ImageView) helper.getView(R.id.head), true);


            helper.getView(R.id.copy).setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick() {
                    // Sends the order id both to the system clipboard, under the label Label, and
                    // to SharePreUtil.setClip, then confirms with a short toast.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", item.getOrderid());

                    SharePreUtil.getInstance(mContext).setClip(item.getOrderid());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
                }
            });

            helper.getView(R.id.lay).setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick() {
                    // A non-empty URL takes precedence: the row opens WebActivity with the title,
                    // the URL and TITLEBAR true, and the item id is never checked.
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("TITLE", item.getTitle());
                        intent.putExtra("URL", item.getUrl());
                        intent.putExtra("TITLEBAR", true);

                        mContext.startActivity(intent);
                    } else {
                        // With no item id there is nothing to open, so a centered toast is shown
                        // and the click returns.
                        if (TextUtils.isEmpty(item.getItemid())) {
                            Toast toast = Toast.makeText(mContext, "无商品详情！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            return;
                        }


                        Intent intent = new Intent(mContext, DetailActivity.class);
                        intent.putExtra("ID", item.getItemid());

                        Log.i("szg", item.getSource_type());

                        // pdd and jd add IS_PDD or IS_JD; any other source type opens
                        // DetailActivity with the id alone.
                        if (item.getSource_type().equals("pdd")) {
                            intent.putExtra("IS_PDD", true);
                        }
                        if (item.getSource_type().equals("jd")) {
                            intent.putExtra("IS_JD", true);
                        }


                        mContext.startActivity(intent);
                    }

                }
            });

            // The logo loads last, so an exception earlier in the block leaves the icon without a
            // new image.
            GlideUtil.getInstance().load(mContext, item.getLogo(), (ImageView) helper.getView(R.id.icon), false);

        } catch (Exception e) {

        }
    }

}
