/*
 * Makes an activity's status bar transparent or translucent according to the device's API level,
 * and can resize a top bar view to sit beneath it. The public methods choose by SDK version: API
 * 21 and later go through setStatusBarTranAPI21, API 19 and 20 through setStatusBarTranAPI19, and
 * older devices get no window change. setStatusBarTran2 also needs the activity's layout to
 * contain a view with id top.
 */
package com.zenlemex.zhizhu.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenlemex.zhizhu.R;

public class StatusBarUtil {

    /**
     * isTran only matters on API 21 and later, where true also requests the light status bar
     * style.
     */
    public static void setStatusBarTran(Activity activity, boolean isTran) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarTranAPI21(activity, isTran);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranAPI19(activity);
        }
    }

    public static void setStatusBarTran(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarTranAPI21(activity, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranAPI19(activity);
        }
    }

    public static void setStatusBarTran2(Activity activity, View padView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarTranAPI21(activity, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranAPI19(activity);
        }

        View top = activity.findViewById(R.id.top);
        // Below KitKat the bar keeps its plain 45dp height; from KitKat on, the status bar height
        // is added so the top view's content starts below the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // New layout params drop any rules or margins top had and assume its parent takes
            // RelativeLayout.LayoutParams.
            top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(activity,
                    45.0F)));
        } else {
            top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil
                    .dip2px(activity, 45.0F) + CommonUtil.getStatusBarHeight(activity)));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarTranAPI21(Activity activity, boolean isTran) {
        Window window = activity.getWindow();
        //clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isTran) {
            // LIGHT_STATUS_BAR requests dark status bar icons; both branches let the layout extend
            // under the status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        //add the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window’s attributes
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setStatusBarTranAPI19(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
