/*
 * Binds a menu entry as a titled icon: it loads the picture through GlideUtil and sizes the icon
 * as a square scaled to the screen width.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.MenuBean;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.yao.sdk.glide.GlideUtil;

public class IconAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {
    private Context mContext;

    public IconAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MenuBean item) {
        helper.setText(R.id.name, item.getTitle());
        GlideUtil.getInstance().load(mContext, item.getPicurl(), (ImageView) helper.getView(R.id.head), false);
        // This cast requires the head view's parent to be a LinearLayout.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) helper.getView(R.id.head).getLayoutParams();
        // Both sides are the screen width divided by 7.5, so a 1080-pixel screen gives a 144-pixel
        // square, room for seven and a half icons across.
        params.height= (int) (CommonUtil.getScreenWidth(mContext)/7.5);
        params.width= (int) (CommonUtil.getScreenWidth(mContext)/7.5);
        helper.getView(R.id.head).setLayoutParams(params);
    }
}
