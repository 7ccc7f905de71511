/*
 * Shows a dialog listing GetVouchersBean.DataBean entries in a RecyclerView through
 * GetVouchersAdapter, sized to screen width / 1.2 like the single-voucher dialog. The list's top
 * margin and height depend on how many entries there are. Ok dismisses and calls the
 * OnLoadListener with an empty string; close only dismisses.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.adapter.GetVouchersAdapter;
import com.zenlemex.zhizhu.bean.GetVouchersBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;

import java.util.List;

public class GetVouchersListDialogManager {
    private Activity mActivity ;
    AlertDialog dialog;
    private List<GetVouchersBean.DataBean> list;
    private GetVouchersListDialogManager.OnLoadListener onLoadListener;

    public GetVouchersListDialogManager(Activity activity, List<GetVouchersBean.DataBean> list,OnLoadListener onLoadListener){
        this.mActivity=activity;
        this.list=list;
        this.onLoadListener=onLoadListener;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_vouchers_list, null);
        v.findViewById(R.id.lay_coin).setVisibility(View.VISIBLE);
        builder.setView(v);
        dialog = builder.create();
        // Outside taps are ignored, though setCancelable(true) below lets the back key close it.
        dialog.setCanceledOnTouchOutside(false);


        TextView title = (TextView) v.findViewById(R.id.title);


        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // At a 1080-pixel screen the base is 900, so the title top margin is 367 and the ok top
        // margin 849.
        paramsTitle.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 2.45);
        title.setLayoutParams(paramsTitle);


        RelativeLayout.LayoutParams paramsOk = (RelativeLayout.LayoutParams)  v.findViewById(R.id.ok).getLayoutParams();
        paramsOk.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 1.06);
        v.findViewById(R.id.ok).setLayoutParams(paramsOk);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        RelativeLayout.LayoutParams paramsRV = (RelativeLayout.LayoutParams)  recyclerView.getLayoutParams();
        // List width is base / 1.57, which is 573 at that base.
        paramsRV.width = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 1.57);

        // Exactly two entries keep the layout's own height and sit lower, at base / 1.90 (473).
        // Any other count, including zero or one, gets top base / 2.04 (441) and a fixed height of
        // base / 2.48 (362), so longer lists scroll within that height. A null list throws here.
        if (list.size()==2){
            paramsRV.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 1.90);
        }else{
            paramsRV.topMargin = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 2.04);
            paramsRV.height = (int) (CommonUtil.getScreenWidth(mActivity) / 1.2 / 2.48);
        }

        recyclerView.setLayoutParams(paramsRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        GetVouchersAdapter itemAdapter = new GetVouchersAdapter(mActivity, R.layout.item_getvoucher);
        //将Adapter设置到列表上
        recyclerView.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        // Data is set after the adapter is attached to the RecyclerView and its click listener
        // registered.
        itemAdapter.setNewData(list);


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
                // Passes an empty string where the single-voucher dialog passes "0".
                onLoadListener.use("");
            }
        });


        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (CommonUtil.getScreenWidth(mActivity)  / 1.2);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    public interface OnLoadListener {
        void use(String member);
    }
}
