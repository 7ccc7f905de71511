// Stand-in for com.yao.sdk.glide.GlideUtil (the private "yao" SDK, not served by any registry):
// image loading handed on to Glide 3.7.0.
package com.yao.sdk.glide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtil {
    // 库自带的占位色（浅灰）
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    private static GlideUtil instance;

    public static synchronized GlideUtil getInstance() {
        if (instance == null) {
            instance = new GlideUtil();
        }
        return instance;
    }

    /**
     * centerCrop true crops the picture to fill the view; false leaves it to the view's scale type.
     */
    public void load(Context context, String url, ImageView imageView, boolean centerCrop) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    /**
     * Same, with the library's own light-grey placeholder while loading and on error (every type
     * uses the same one here).
     */
    public void load(Context context, String url, ImageView imageView, boolean centerCrop, int placeHolderType) {
        ColorDrawable placeholder = new ColorDrawable(PLACEHOLDER_COLOR);
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .placeholder(placeholder)
                .error(placeholder);
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    /**
     * Same, with the app's own placeholder and error pictures.
     */
    public void load(Context context, String url, ImageView imageView, boolean centerCrop, int placeholderRes, int errorRes) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .placeholder(placeholderRes)
                .error(errorRes);
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    /**
     * Plays an animated GIF in the view; the source is cached so the frames are not fetched again.
     */
    public void loadGif(Context context, String url, ImageView imageView, boolean centerCrop) {
        if (centerCrop) {
            Glide.with(context).load(url).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } else {
            Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }
}
