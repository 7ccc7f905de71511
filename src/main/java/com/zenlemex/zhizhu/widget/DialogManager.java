/*
 * Each showNoticeDialog call builds and shows a new AlertDialog holding a RecyclerView of the
 * records passed to the constructor. The records are handed to a WithdrawAdapter with load-more
 * off, so the dialog shows exactly these rows. The dialog is kept in a field so the ok button's
 * handler can dismiss it.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.WithdrawAdapter;
import com.zenlemex.zhizhu.bean.WithdrawBean;
import com.zenlemex.zhizhu.util.CommonUtil;

import java.util.List;

/**
 * 提现记录弹框：lists the given withdrawal records with the same rows as WithdrawActiivty. ok
 * closes it; cancelable decides whether back and outside touches may close it too.
 */
public class DialogManager {
    private Activity mActivity;
    /**
     * Set by showNoticeDialog and null until then.
     */
    AlertDialog dialog;
    private boolean cancelable;
    private List<WithdrawBean.WithdrawalListBean> list;

    public DialogManager(Activity activity, boolean cancelable, List<WithdrawBean.WithdrawalListBean> list) {
        this.mActivity = activity;
        this.cancelable = cancelable;
        this.list = list;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_manager, null);
        builder.setView(v);
        dialog = builder.create();

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        WithdrawAdapter adapter = new WithdrawAdapter(mActivity, R.layout.item_withdraw);
        // With load-more off, the adapter shows only the given records and asks for no further
        // page.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);

        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(cancelable);
        // Window width and the transparent background are changed only after show(), once the
        // dialog has built its window content. At 320 dp this dialog is wider than ConfirmDialog's
        // 280.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = CommonUtil.dip2px(mActivity, 320);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
