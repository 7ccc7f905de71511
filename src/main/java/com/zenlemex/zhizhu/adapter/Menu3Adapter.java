/*
 * Binds Menu3Bean rows as a picture with a padded title, sizing each picture's height from the
 * screen width.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.Menu3Bean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.yao.sdk.glide.GlideUtil;

public class Menu3Adapter extends BaseQuickAdapter<Menu3Bean, BaseViewHolder> {
    private Context mContext;

    public Menu3Adapter(Context mContext, int layoutResId) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Menu3Bean item) {

        ImageView view = helper.getView(R.id.pic);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The height is the screen width minus CommonUtil.dip2px(mContext, 68), divided by three
        // with integer division. With a 1080 pixel width and dip2px returning 204 it is (1080 -
        // 204) / 3 = 292. The cast requires the picture's parent to be a RelativeLayout.
        params.height = (CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 68.0F)) / 3;
        view.setLayoutParams(params);
        GlideUtil.getInstance().load(mContext, item.getPic(), view,false);

        // The title gets one space on each side.
        helper.setText(R.id.name," "+item.getTitle()+" ");

    }
}
