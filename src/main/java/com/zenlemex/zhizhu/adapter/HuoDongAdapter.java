/*
 * Loads each activity banner picture into its image view and gives the view a height derived from
 * the screen width. The width is left to the layout.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.HDBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.yao.sdk.glide.GlideUtil;

public class HuoDongAdapter extends BaseQuickAdapter<HDBean, BaseViewHolder> {
    private Context mContext;

    public HuoDongAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final HDBean item) {
        GlideUtil.getInstance().load(mContext, item.getPicurl(), (ImageView) helper.getView(R.id.image), true);
        int width=  CommonUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams params=helper.getView(R.id.image).getLayoutParams();
        // Height is the screen width minus 30dp, divided by 2.4. A 1080-pixel screen where 30dp is
        // 90 pixels gives 990 / 2.4 = 412.5, cast down to 412.
        params.height= (int) ((width- CommonUtil.dip2px(mContext,30))/2.4);
        helper.getView(R.id.image).setLayoutParams(params);
    }
}
