/*
 * Shows a cancelable dialog displaying the string passed to the constructor. Ok dismisses it and
 * opens SearchActiivty with that same string under the "content" extra. Cancel, the back key or an
 * outside tap just close it.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.SearchActiivty;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;

public class CliboardDialogManager {
    private Activity mActivity;
    AlertDialog dialog;
    private String content_str;

    public CliboardDialogManager(Activity activity, String content) {
        this.mActivity = activity;
        this.content_str=content;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_search, null);
        builder.setView(v);
        dialog = builder.create();
        TextView txt_content= (TextView) v.findViewById(R.id.content);
        // The same content_str is shown here and sent in the intent, so the text the user confirms
        // is the text that gets searched.
        txt_content.setText(content_str);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Dismisses before starting the activity, so the dialog is not left over the host
                // when the user comes back.
                dialog.dismiss();
                Intent intent=new Intent(mActivity, SearchActiivty.class);
                intent.putExtra("content", content_str);
                mActivity.startActivity(intent);
            }
        });

        dialog.setCancelable(true);
        dialog.show();
        // Width comes from CommonUtil.dip2px with 320, applied after show() along with a
        // transparent background.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = CommonUtil.dip2px(mActivity, 320);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


}
