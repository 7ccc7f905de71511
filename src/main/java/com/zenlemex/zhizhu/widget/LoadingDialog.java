/*
 * Shows a transparent dialog, not closed by outside touches, whose only content is an image
 * running a frame animation. onCreate starts the animation on the first show. onStop stops it and
 * clears anim, and onStart restarts it from the image's background on later shows, so anim is
 * non-null while the dialog is visible.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenlemex.zhizhu.R;

/**
 * 加载中弹框
 */
public class LoadingDialog extends Dialog {
    /**
     * Kept only for inflating the layout in onCreate.
     */
    private Context mContext;
    private AnimationDrawable anim;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTransparent);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        ImageView loadImg = (ImageView) view.findViewById(R.id.load_img);
        loadImg.setBackgroundResource(R.drawable.pullrefresh_animation_white);
        // The cast works because the background set on the line above is a frame animation
        // resource.
        anim = (AnimationDrawable) loadImg.getBackground();
        anim.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A later show() of the same dialog does not run onCreate again, so the animation that
        // onStop stopped starts again here.
        if (anim == null) {
            anim = (AnimationDrawable) findViewById(R.id.load_img).getBackground();
            anim.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(anim != null) {
            anim.stop();
            anim = null;
        }
    }
}
