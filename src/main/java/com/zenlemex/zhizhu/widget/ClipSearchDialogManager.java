/*
 * Builds a new AlertDialog on each showNoticeDialog call and fills it from the GoodBean. Ok closes
 * it and opens DetailActivity with the bean's item id. The url is stored through SharePreUtil
 * before any view work. The window is resized and given a transparent background only after
 * show(). Both button listeners dismiss through the dialog field, so they act on the dialog from
 * the most recent call.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.bean.GoodBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

/**
 * Shows the goods recognised from the copied text: picture, title, prices and coupon. Ok opens
 * its detail; the copied text is remembered so it is not offered again.
 */
public class ClipSearchDialogManager {
    private Activity mActivity;
    /**
     * Package-private. It is assigned in showNoticeDialog and read by both click listeners.
     */
    AlertDialog dialog;
    private GoodBean bean;
    private String url;

    /**
     * Only keeps the values; nothing is shown until showNoticeDialog runs.
     */
    public ClipSearchDialogManager(Activity activity, GoodBean bean, String url) {
        this.mActivity = activity;
        this.bean = bean;
        this.url = url;
    }

    public void showNoticeDialog() {
        // Stored before the dialog is built, so the url is kept even if a later step throws or the
        // user cancels.
        SharePreUtil.getInstance(mActivity).setClip(url);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Inflated with a null parent because the dialog supplies the window, so layout params on
        // the root tag are not applied.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_clip_search, null);
        builder.setView(v);
        dialog = builder.create();

        GlideUtil.getInstance().load(mActivity, bean.getItempic(), (ImageView) v.findViewById(R.id.head), false);
        TextView title = (TextView) v.findViewById(R.id.itemtitle);
        title.setText(bean.getItemtitle());
        CommonUtil.setTextBold(title);

        // "券后¥" is three characters, so the size_14 span ends at 3.
        SpannableString ss = new SpannableString("券后¥" + bean.getItemendprice());
        ss.setSpan(new TextAppearanceSpan(mActivity, R.style.size_14), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) v.findViewById(R.id.itemendprice)).setText(ss);

        TextView itemprice = (TextView) v.findViewById(R.id.itemprice);
        // The setFlags call two lines down replaces every paint flag, which is why ANTI_ALIAS_FLAG
        // is passed along with the strike-through.
        itemprice.setText("原价¥" + bean.getItemprice());
        //中划线
        itemprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) v.findViewById(R.id.couponmoney)).setText(bean.getCouponmoney() + "元券");

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // SingleClickListener drops repeat taps within a second, so a quick double tap starts
        // DetailActivity only once.
        v.findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, DetailActivity.class);
                intent.putExtra("ID", bean.getItemid());
                mActivity.startActivity(intent);
            }
        });

        // The back key closes the dialog the same way the cancel button does.
        dialog.setCancelable(true);
        dialog.show();
        // Same fixed 320dp width as the other small dialogs, applied after show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is set in pixels from dp, so 320dp at density 2.0 is 640px.
        params.width = CommonUtil.dip2px(mActivity, 320);
        dialog.getWindow().setAttributes(params);
        // A transparent window background leaves only the inflated layout's own background
        // showing.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
