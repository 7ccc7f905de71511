/*
 * Shows a consent dialog that cannot be cancelled. The cancel button finishes the host activity,
 * and the ok button dismisses the dialog and reports to the onConfirmClickListenr given to the
 * constructor. Two text links open WebActivity on top while the dialog stays up. The dialog field
 * is set in showNoticeDialog before any click can reach the handlers that read it. isLogin is a
 * separate token check against SharePreUtil.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.activity.WebActivity;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;

public class AgreeDialogManager {
    private Activity mActivity;
    AlertDialog dialog;
    /**
     * Called once per ok click, after the dialog is already dismissed; a null listener throws at
     * that point.
     */
    private onConfirmClickListenr mListener;


    public AgreeDialogManager(Activity activity,  onConfirmClickListenr listener) {
        this.mListener = listener;
        this.mActivity = activity;
    }



    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_agree, null);
        builder.setView(v);
        dialog = builder.create();
        // Declining finishes the host activity as well as closing the dialog, so the user cannot
        // continue past it without agreeing.
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
                dialog.dismiss();
            }
        });
        // Opens the page without dismissing, so the dialog is still showing when the user returns
        // from WebActivity.
        v.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("TITLE", "用户协议");
                intent.putExtra("URL", "http://www.coupon-app.example/app/#/pages/agreement/index");
                intent.putExtra("TITLEBAR", true);
                mActivity.startActivity(intent);
            }
        });

        v.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("TITLE", "隐私政策");
                intent.putExtra("URL", "http://www.coupon-app.example/app/#/pages/agreement/yszc");
                intent.putExtra("TITLEBAR", true);
                mActivity.startActivity(intent);
            }
        });

        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mListener.onConfirm();
            }
        });

        // With cancelable false, neither the back key nor an outside tap closes it; only cancel or
        // ok ends the dialog.
        dialog.setCancelable(false);
        dialog.show();
        // Width is applied after show(), so these are the last attributes set on the window. The
        // transparent background leaves only the inflated layout visible.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = CommonUtil.dip2px(mActivity, 320);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }




    /**
     * Returns true when the stored token is non-empty. When the token is null or empty, it returns
     * false, and if isStart is true it first launches LoginActivity.
     */
    protected boolean isLogin(boolean isStart) {
        if (TextUtils.isEmpty(SharePreUtil.getInstance(mActivity).getToken())) {
            if (isStart) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
            }
            return false;
        } else {
            return true;
        }
    }

    public interface onConfirmClickListenr {
        void onConfirm();
    }
}
