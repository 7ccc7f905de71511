/*
 * Shows a screen-width promotional dialog built from a CoinBean. One price label is copied into
 * three text views, and the first three item pictures of the bean's data list are loaded into
 * three image views. The content block and ok button positions are derived from the screen width
 * rather than fixed in the layout. Both the ok button and the content block dismiss and open
 * ZeroYuanBuyActivity; close only dismisses.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyActivity;
import com.zenlemex.zhizhu.bean.CoinBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.yao.sdk.glide.GlideUtil;

public class CoinDialogManager {
    private Activity mActivity ;
    AlertDialog dialog;
    private CoinBean bean;

    public CoinDialogManager(Activity activity, CoinBean bean){
        this.mActivity=activity;
        this.bean=bean;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_coin, null);
        v.findViewById(R.id.lay_coin).setVisibility(View.VISIBLE);
        builder.setView(v);
        dialog = builder.create();
        // Outside taps are ignored, but setCancelable(true) further down still lets the back key
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        ((ImageView) v.findViewById(R.id.back)).setMaxWidth(CommonUtil.getScreenWidth(mActivity));
        TextView txt_tv1= (TextView) v.findViewById(R.id.tv1);
        TextView txt_tv2= (TextView) v.findViewById(R.id.tv2);
        TextView txt_tv3= (TextView) v.findViewById(R.id.tv3);

        ImageView img1=(ImageView)v.findViewById(R.id.coin_iv1);
        ImageView img2=(ImageView)v.findViewById(R.id.coin_iv2);
        ImageView img3=(ImageView)v.findViewById(R.id.coin_iv3);



        RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) v.findViewById(R.id.ll_content).getLayoutParams();
        // Margins scale with screen width. On a 1080-pixel-wide screen, the content top margin is
        // (int)(1080 / 4.12) = 262 and the ok button's is (int)(1080 / 1.65) = 654.
        paramsContent.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 4.12);
        v.findViewById(R.id.ll_content).setLayoutParams(paramsContent);

        RelativeLayout.LayoutParams paramsOk = (RelativeLayout.LayoutParams)  v.findViewById(R.id.ok).getLayoutParams();
        paramsOk.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.65);
        v.findViewById(R.id.ok).setLayoutParams(paramsOk);


        String title = "新人价 ¥"+bean.getMoney()+"";

        SpannableString ss = new SpannableString(title);
        // The span covers indices 0 to 5, the five characters before the money value. Only that
        // prefix gets the size_9 appearance, and the amount keeps the text view's own style.
        ss.setSpan(new TextAppearanceSpan(mActivity, R.style.size_9), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // One SpannableString is shared by all three labels, so every item shows the same price.
        txt_tv1.setText(ss);
        txt_tv2.setText(ss);
        txt_tv3.setText(ss);
        // A data list with fewer than three entries, or a null list, throws inside this block and
        // is swallowed. Loads already started go on, and the remaining images stay as laid out.
        // With two entries, img1 and img2 load and get(2) throws before img3.
        try {
            GlideUtil.getInstance().load(mActivity, bean.getData().get(0).getItempic(), img1, true, R.drawable.img_zwt, R.drawable.img_zwt);
            GlideUtil.getInstance().load(mActivity, bean.getData().get(1).getItempic(), img2, true, R.drawable.img_zwt, R.drawable.img_zwt);
            GlideUtil.getInstance().load(mActivity, bean.getData().get(2).getItempic(), img3, true, R.drawable.img_zwt, R.drawable.img_zwt);
        }catch (Exception e){

        }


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
                Intent intent = new Intent(mActivity, ZeroYuanBuyActivity.class);
                mActivity.startActivity(intent);
            }
        });
        v.findViewById(R.id.ll_content).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, ZeroYuanBuyActivity.class);
                mActivity.startActivity(intent);
            }
        });

        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = CommonUtil.getScreenWidth(mActivity);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
