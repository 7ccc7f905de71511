/*
 * Keeps a list of the app's live activities in creation order, fed by lifecycle callbacks
 * registered in onCreate, and uses it to close pages in bulk. removeAllActivity finishes
 * everything. goMain finishes all but MainActivity and starts one if none is alive. withdraw
 * finishes only WithDrawActivity instances. Each loop walks a copy, because the destroy callback
 * removes entries from this same list.
 */
package com.zenlemex.zhizhu.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.WithDrawActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Application：通过 ActivityLifecycleCallbacks 记录打开的页面（栈底在前）。
 */
public class ZhiZhuApp extends Application {

    /**
     * Oldest first. An activity leaves the list only when its destroy callback runs, so activities
     * that are finishing stay in it until then.
     */
    private final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * 关闭所有页面（退出应用）
     */
    public void removeAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once so the list is empty even before the destroy callbacks arrive; their
        // later remove calls then find nothing.
        activityList.clear();
    }

    /**
     * 回到首页：关闭首页之上的所有页面；没有首页时打开一个
     */
    public void goMain() {
        boolean hasMain = false;
        for (Activity activity : new ArrayList<>(activityList)) {
            // Every live MainActivity is kept, so if several exist, all of them survive.
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                hasMain = true;
            } else if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (!hasMain) {
            Intent intent = new Intent(this, MainActivity.class);
            // Started from the Application context, which has no task of its own, so NEW_TASK is
            // required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 提现成功：关闭提现流程中的输入金额页，支付宝提现页随后自己关闭
     */
    public void withdraw() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity instanceof WithDrawActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
