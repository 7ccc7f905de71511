/*
 * Binds each menu entry to a grid cell: it loads the picture through GlideUtil, then sizes the
 * image for two columns, with margins set by the cell's column.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.MenuBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.yao.sdk.glide.GlideUtil;

public class CBAdatper extends BaseQuickAdapter<MenuBean, BaseViewHolder> {
    private Context mContext;
    private boolean isCategory = false;

    public CBAdatper(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MenuBean item) {
        GlideUtil.getInstance().load(mContext, item.getPicurl(), (ImageView) helper.getView(R.id.image), false);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getView(R.id.image).getLayoutParams();
        // Even positions take the left column (15dp outer, 3dp inner) and odd positions the right.
        // Across one row the margins add up to the 36dp subtracted below.
        if ((helper.getLayoutPosition() + 2) % 2 == 0) {
            params.leftMargin = CommonUtil.dip2px(mContext, 15);
            params.rightMargin = CommonUtil.dip2px(mContext, 3);
        } else {
            params.leftMargin = CommonUtil.dip2px(mContext, 3);
            params.rightMargin = CommonUtil.dip2px(mContext, 15);
        }
        // Height is half the width left after margins, divided by 2.18. On a 1080-pixel screen
        // where 36dp is 108 pixels, 972 / 2 = 486, and 486 / 2.18 gives 222.
        params.height = (int) ((CommonUtil.getScreenWidth(mContext)
                - CommonUtil.dip2px(mContext, 36)) / 2 / 2.18);
        helper.getView(R.id.image).setLayoutParams(params);


    }
}
