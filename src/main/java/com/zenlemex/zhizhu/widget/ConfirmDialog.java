/*
 * Builds a modal prompt lazily. The constructor only stores the activity, message and listener.
 * onCreate, which the platform runs on the first show(), then inflates the layout from them, wires
 * both buttons and sets the window width. Because of that order, showCancel has effect only when
 * it is called before the first show().
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.CommonUtil;

/**
 * 确认弹框：一段提示文字，确定 / 取消。Not cancelable, so only the two buttons close it; each
 * dismisses first and then tells the listener.
 */
public class ConfirmDialog extends Dialog {
    private Activity mActivity;
    private String msg;
    /**
     * Must be non-null: both button handlers call it without a check.
     */
    private onConfirmClickListenr mListener;
    private boolean isShowCancel = true;

    public ConfirmDialog(Activity activity, String msg, onConfirmClickListenr listener) {
        super(activity, R.style.DialogTransparent);
        this.mActivity = activity;
        this.msg = msg;
        this.mListener = listener;
        setCancelable(false);
    }

    /**
     * false hides the cancel button, leaving confirm as the only way out. Call before show().
     */
    public void showCancel(boolean isShow) {
        this.isShowCancel = isShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_confirm, null);
        setContentView(v);
        ((TextView) v.findViewById(R.id.content)).setText(msg);
        // The view with id line is hidden together with the cancel button.
        if (!isShowCancel) {
            v.findViewById(R.id.cancel).setVisibility(View.GONE);
            v.findViewById(R.id.line).setVisibility(View.GONE);
        }
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback lets the listener open another dialog or finish
                // the activity without this one still open.
                dismiss();
                mListener.onCancel();
            }
        });
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mListener.onConfirm();
            }
        });
        // Same fixed 280dp width as the other small dialogs.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is overridden; the height is left as the style and layout give it.
        params.width = CommonUtil.dip2px(mActivity, 280);
        getWindow().setAttributes(params);
    }

    public interface onConfirmClickListenr {
        void onConfirm();

        void onCancel();
    }
}
