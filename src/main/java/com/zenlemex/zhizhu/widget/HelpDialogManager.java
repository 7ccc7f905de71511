/*
 * Shows a full-width tutorial dialog. Tapping the lay view dismisses it, and tapping help opens
 * VideoActivity with title, video and title-bar extras before dismissing. Both handlers are
 * registered before the dialog is created, which works because they read the dialog field only
 * when clicked, after it is set further down. isLogin is a separate token check.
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
import com.zenlemex.zhizhu.activity.VideoActivity;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;

public class HelpDialogManager {
    private Activity mActivity ;
    AlertDialog dialog;

    public HelpDialogManager(Activity activity){
        this.mActivity=activity;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_help, null);
        v.findViewById(R.id.lay).setVisibility(View.VISIBLE);
        builder.setView(v);
        v.findViewById(R.id.lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, VideoActivity.class);
                intent.putExtra("TITLE", "小牛教程");
                intent.putExtra("URL", "https://media.coupon-app.example/video/tutorial/tutorial.mp4");
                intent.putExtra("TITLEBAR", true);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        // Both outside taps and the back key close it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window is as wide as the screen and its background transparent, leaving only the
        // inflated layout visible.
        params.width = CommonUtil.getScreenWidth(mActivity);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }







    /**
     * Returns true for a non-empty stored token. A null or empty token returns false and, when
     * isStart is set, first launches LoginActivity.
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
}
