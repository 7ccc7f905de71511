/*
 * Builds and shows an alert dialog listing vouchers and reports the user's choice through
 * OnLoadListener. showNoticeDialog inflates the layout and sizes the list, the cancel button and
 * the background picture from the screen width and the voucher count. It then wires three exits:
 * tapping an item, tapping cancel or tapping close. Each call creates a new dialog and stores it
 * in the dialog field, which the click handlers dismiss.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.UseVouchersAdapter;
import com.zenlemex.zhizhu.bean.VouchersBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;

import java.util.List;

public class UseVouchersDialog {
    AlertDialog dialog;
    private Activity mActivity;

    private List<VouchersBean> vouchersBeanList;
    private UseVouchersDialog.OnLoadListener onLoadListener;

    public interface OnLoadListener {
        /***
         * @param couponNos 优惠id
         * @param isNoUse 不使用
         */
        void use(String couponNos, boolean isNoUse);
    }

    /**
     * The list is only read when showNoticeDialog runs, where size() is called on it, so a null
     * list fails there.
     */
    public UseVouchersDialog(Activity mActivity, List<VouchersBean> vouchersBeanList,
                             UseVouchersDialog.OnLoadListener onLoadListener) {
        this.mActivity = mActivity;
        this.vouchersBeanList = vouchersBeanList;
        this.onLoadListener = onLoadListener;
    }

    public void showNoticeDialog() {
        //自定义Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_use_vouchers, null);
        builder.setView(view);
        dialog = builder.create();

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // All sizes derive from the dialog width, screen width / 1.23. On a 1080 px wide screen
        // that is 878, so the list sits 878 / 3.36 = 261 px from the top.
        listParams.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.23 / 3.36);
        ImageView back = (ImageView) view.findViewById(R.id.back);

        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.cancel).getLayoutParams();
        cancelParams.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.23 / 23);
        // One voucher moves cancel further down (878 / 17.3 = 50 px instead of 878 / 23 = 38 px),
        // and two keep the default. Any other count, zero included, caps the list height at 878 /
        // 1.5 = 585 px.
        if (vouchersBeanList.size() == 1) {
            cancelParams.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.23 / 17.3);
            back.setImageResource(R.drawable.d_tc_bg_a);

        } else if (vouchersBeanList.size() == 2) {
            back.setImageResource(R.drawable.d_tc_bg_b);
        } else {
            listParams.height = (int) (CommonUtil.getScreenWidth(mActivity) / 1.23 / 1.5);
            back.setImageResource(R.drawable.d_tc_bg_c);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLayoutParams(listParams);
        final UseVouchersAdapter vouchersAdapter = new UseVouchersAdapter(mActivity, R.layout.item_vouchers_detail);
        mRecyclerView.setAdapter(vouchersAdapter);
        vouchersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is dismissed before the callback, and the chosen voucher's id is sent
                // with isNoUse false.
                dialog.dismiss();
                onLoadListener.use(vouchersAdapter.getData().get(position).getId(), false);
            }
        });
        vouchersAdapter.setNewData(vouchersBeanList);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel means no voucher: an empty id with isNoUse true.
                onLoadListener.use("", true);
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                // Close and back-press cancellation only dismiss, and the listener is not called,
                // so the caller receives no choice.
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // The window is given the same screen width / 1.23 used for the margins above, and a
        // transparent background so only the layout's own background picture shows.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (CommonUtil.getScreenWidth(mActivity) / 1.23);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


}
