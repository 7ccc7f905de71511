/*
 * Shows a list of image URLs, first making each one start with http. The URL is loaded through
 * GlideUtil and again through Glide directly with a listener. Once the bitmap arrives, the
 * listener hides any image smaller than 100 pixels on both sides.
 */
package com.zenlemex.zhizhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlemex.zhizhu.R;
import com.yao.sdk.glide.GlideUtil;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public ImageAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;

    }


    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        // Only a missing scheme is added; https links already start with "http" and pass
        // unchanged.
        if (!item.startsWith("http"))
            item = "http://" + item;
        // A recycled row may have been hidden for an earlier small image.
        helper.getView(R.id.image).setVisibility(View.VISIBLE);
        GlideUtil.getInstance().load(mContext, item, (ImageView) helper.getView(R.id.image), false);
        Glide.with(mContext).load(item)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.img_zwt)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                        // Returning false lets Glide carry on with its own failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Both sides must be under 100 pixels to hide the view. An 80 by 60 bitmap
                        // is hidden, while an 80 by 300 one stays shown.
                        if (width < 100 && height < 100) {
                            helper.getView(R.id.image).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.image).setVisibility(View.VISIBLE);
                        }
                        // Returning false lets Glide still set the bitmap on the ImageView after
                        // this check.
                        return false;
                    }
                })
                .into((ImageView) helper.getView(R.id.image));
    }
}
