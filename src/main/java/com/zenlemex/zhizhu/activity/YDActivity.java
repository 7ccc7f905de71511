/*
 * Full-screen guide pages chosen by the "PAGE" string extra. initView picks a background for pages
 * 1, 2, 5, 6 and 7 from four variants, based on the screen's width-to-height ratio from getBL,
 * then sets the backdrop colour and the next or end marker. A tap on the background image finishes
 * the screen for pages 2, 5 and 7. For any other page it opens a new YDActivity with PAGE plus one
 * and finishes this one. Every transition uses overridePendingTransition(0,0), so no animation
 * plays.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.StatusBarUtil;

public class YDActivity extends BaseActivity {

    private ImageView back;
    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_yd;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        isSplash = true;
        // The jump button is hidden here, though it still gets a listener below that opens
        // MainActivity and finishes.
        ImageView jump = (ImageView) findViewById(R.id.jump);
        jump.setVisibility(View.GONE);

        StatusBarUtil.setStatusBarTran(this,false);

        back = (ImageView) findViewById(R.id.back);

        // Ratios are tested from widest to narrowest. 1080x1920 gives 0.5625, which is above 0.55,
        // so it picks _1920. 1080x2160 gives exactly 0.5, which fails "> 0.5" but passes "> 0.48",
        // so it picks _2250. Any ratio of 0.48 or less picks _2340. PAGE values not handled here
        // keep the layout's own image.
        if (getIntStr("PAGE").equals("1")) {
            if (getBL() > 0.55) {
                back.setImageResource(R.mipmap.bg1_1920);
            }else if (getBL() > 0.5) {
                back.setImageResource(R.mipmap.bg1_2160);
            }else if (getBL() > 0.48) {
                back.setImageResource(R.mipmap.bg1_2250);
            }else{
                back.setImageResource(R.mipmap.bg1_2340);
            }
        }else if (getIntStr("PAGE").equals("2")) {
            if (getBL() > 0.55) {
                back.setImageResource(R.mipmap.bg2_1920);
            }else if (getBL() > 0.5) {
                back.setImageResource(R.mipmap.bg2_2160);
            }else if (getBL() > 0.48) {
                back.setImageResource(R.mipmap.bg2_2250);
            }else{
                back.setImageResource(R.mipmap.bg2_2340);
            }
        }else if (getIntStr("PAGE").equals("5")) {
            if (getBL() > 0.55) {
                back.setImageResource(R.mipmap.bg5_1920);
            }else if (getBL() > 0.5) {
                back.setImageResource(R.mipmap.bg5_2160);
            }else if (getBL() > 0.48) {
                back.setImageResource(R.mipmap.bg5_2250);
            }else{
                back.setImageResource(R.mipmap.bg5_2340);
            }
        }else if (getIntStr("PAGE").equals("6")) {
            if (getBL() > 0.55) {
                back.setImageResource(R.mipmap.bg6_1920);
            }else if (getBL() > 0.5) {
                back.setImageResource(R.mipmap.bg6_2160);
            }else if (getBL() > 0.48) {
                back.setImageResource(R.mipmap.bg6_2250);
            }else{
                back.setImageResource(R.mipmap.bg6_2340);
            }
        }else if (getIntStr("PAGE").equals("7")) {
            if (getBL() > 0.55) {
                back.setImageResource(R.mipmap.bg7_1920);
            }else if (getBL() > 0.5) {
                back.setImageResource(R.mipmap.bg7_2160);
            }else if (getBL() > 0.48) {
                back.setImageResource(R.mipmap.bg7_2250);
            }else{
                back.setImageResource(R.mipmap.bg7_2340);
            }
        }

        findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YDActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0,0);
            }
        });
        // Pages 1 and 2 get the darker #252525 backdrop; every other page gets #414141.
        if(getIntStr("PAGE").equals("1")||getIntStr("PAGE").equals("2")){
            findViewById(R.id.bck).setBackgroundColor(Color.parseColor("#252525"));
        }else{
            findViewById(R.id.bck).setBackgroundColor(Color.parseColor("#414141"));
        }

        ImageView imageView = (ImageView) findViewById(R.id.next);
        // Page 5 hides the marker entirely, pages 7 and 2 show end_b, and every other page shows
        // next_b with a click that advances.
        if (getIntStr("PAGE").equals("5")) {
            imageView.setVisibility(View.GONE);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(0,0);
                }
            });
        }else if (getIntStr("PAGE").equals("7")||getIntStr("PAGE").equals("2")) {
            imageView.setImageResource(R.mipmap.end_b);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(0,0);
                }
            });
        } else {
            imageView.setImageResource(R.mipmap.next_b);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YDActivity.this, YDActivity.class);
                    // PAGE is parsed as an int and incremented, so "1" opens "2" and "6" opens
                    // "7". The current page finishes, so back does not return to it.
                    intent.putExtra("PAGE", String.valueOf(Integer.parseInt(getIntStr("PAGE")) + 1));
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0,0);
                }
            });
        }


    }

    // Screen width to height ratio
    private float getBL() {
        // Each dimension is turned into a string and parsed as a float, so the division is
        // floating point, not integer. For example, 1080 / 1920 gives 0.5625.
        return Float.parseFloat("" + CommonUtil.getScreenWidth(this)) / Float.parseFloat("" + CommonUtil.getScreenHeight(this));
    }


}
