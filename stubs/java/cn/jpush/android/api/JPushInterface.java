// Stand-in for the JPush push SDK (cn.jpush.android.api; not served by any registry, and the push
// service is not rebuilt): aliases are not registered anywhere, so these do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
