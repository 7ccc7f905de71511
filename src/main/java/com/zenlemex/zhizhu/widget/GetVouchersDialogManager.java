/*
 * Shows a dialog for one GetVouchersBean.DataBean, sized to the screen width divided by 1.2.
 * Title, amount and expiry text are placed by margins computed from that same width. The ok button
 * dismisses and calls the OnLoadListener's use with "0"; close and the back key only dismiss.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.GetVouchersBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;

public class GetVouchersDialogManager {
    private Activity mActivity ;
    AlertDialog dialog;
    private GetVouchersBean.DataBean bean;
    /**
     * Called without a null check by the ok handler, so it must be non-null when ok is tapped.
     */
    private GetVouchersDialogManager.OnLoadListener onLoadListener;

    public GetVouchersDialogManager(Activity activity, GetVouchersBean.DataBean bean,OnLoadListener onLoadListener){
        this.mActivity=activity;
        this.bean=bean;
        this.onLoadListener=onLoadListener;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_vouchers, null);
        v.findViewById(R.id.lay_coin).setVisibility(View.VISIBLE);
        builder.setView(v);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView txt_money= (TextView) v.findViewById(R.id.money);
        TextView full_money= (TextView) v.findViewById(R.id.full_money);
        TextView time= (TextView) v.findViewById(R.id.time);


        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Every margin is a fraction of screenWidth / 1.2, the dialog width set at the end. On a
        // 1080-pixel screen that base is 900, giving title top 401, money top 535 and left 209,
        // time top 703 and ok top 825 after int truncation.
        paramsTitle.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 2.24);
        title.setLayoutParams(paramsTitle);

        RelativeLayout.LayoutParams paramsMoney = (RelativeLayout.LayoutParams)  v.findViewById(R.id.rl_money).getLayoutParams();
        paramsMoney.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 1.68);
        paramsMoney.leftMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 4.30);
        v.findViewById(R.id.rl_money).setLayoutParams(paramsMoney);


        RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams)  time.getLayoutParams();
        paramsTime.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 1.28);
        time.setLayoutParams(paramsTime);

        RelativeLayout.LayoutParams paramsOk = (RelativeLayout.LayoutParams)  v.findViewById(R.id.ok).getLayoutParams();
        paramsOk.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 1.09);
        v.findViewById(R.id.ok).setLayoutParams(paramsOk);



        String title2 = bean.getTitle()+"\n"+bean.getSubtitle();

                SpannableString ss = new SpannableString(title2);
        // The first span starts one past the title to skip the newline and runs to the end, so it
        // styles only the subtitle; the bold span covers just the title. For title "ABC" and
        // subtitle "de" the text is "ABC\nde", with the subtitle styled over 4..6 and bold over
        // 0..3.
        ss.setSpan(new TextAppearanceSpan(mActivity, R.style.get_vouchers), bean.getTitle().length() + 1, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, bean.getTitle().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        full_money.setText(ss);


        // getMoney() is used as a String; the spans below cover only its characters, leaving the
        // appended unit in the plain style. A null money throws at length().
        String money = bean.getMoney()+"元";

        SpannableString ss2 = new SpannableString(money);
        ss2.setSpan(new TextAppearanceSpan(mActivity, R.style.get_vouchers_money), 0, bean.getMoney().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, bean.getMoney().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txt_money.setText(ss2);
        time.setText("有效期至"+bean.getExpiration_time());



        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });



        v.findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                dialog.dismiss();
                onLoadListener.use("0");
            }
        });

        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Uses the same base width as the margins above, so the computed positions line up with
        // the dialog's actual width.
        params.width = (int) (CommonUtil.getScreenWidth(mActivity)  / 1.2);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    public interface OnLoadListener {
        void use(String member);
    }
}
