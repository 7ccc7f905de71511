/*
 * Requests a subclass-defined set of runtime permissions through EasyPermissions and runs
 * doPermissinosSuc once all of them are held. checkPermission asks only for the permissions still
 * missing, or, once a permanent denial has been recorded, shows the Settings message instead. The
 * system result comes back through onRequestPermissionsResult, which hands it to EasyPermissions
 * so it can call onPermissionsGranted or onPermissionsDenied. isNeverAskAgain carries state from
 * those callbacks to the next check.
 */
package com.zenlemex.zhizhu.activity;

import android.os.Build;
import android.util.Log;

import com.dreamliner.easypermissions.AfterPermissionGranted;
import com.dreamliner.easypermissions.EasyPermissions;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.common.PermissionConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePermActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final int RC_ALL_PERM = 256;

    /**
     * Last result of checkDeniedPermissionsNeverAskAgain; while true, checks skip the system
     * prompt and take the Settings path.
     */
    private boolean isNeverAskAgain = false;

    protected abstract String[] getPermissions();

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Success needs the granted list to be as long as the full set: with 3 permissions
        // configured, a callback listing 3 runs doPermissinosSuc, while one listing 2 logs and
        // shows the dialog.
        if (perms.size() == getPermissions().length) {
            doPermissinosSuc();
        } else {
            Log.e("BaseAct", "onPermissionsGranted: 有部分权限没有允许");
            showPermDialog();
        }
    }

    /**
     * Empty hook called on partial grant and on denial; subclasses override it to explain what is
     * missing.
     */
    protected void showPermDialog() {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermDialog();
        // The result is stored so the next checkPermission knows whether to ask the system again
        // or show the Settings message.
        isNeverAskAgain = EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                PermissionConstant.getPermsName(perms) + "没有允许，请打开“设置”允许所有权限。",
                R.string.setting, android.R.string.cancel, perms);
    }

    @AfterPermissionGranted(RC_ALL_PERM)
    protected void checkPermission(boolean tagRequestDirect) {
        String[] perms = getPermissions();
        if (EasyPermissions.hasPermissions(this, perms)) {
            doPermissinosSuc();
        } else {
            // With tagRequestDirect false and a permission missing, nothing is requested.
            if (tagRequestDirect) {
                String[] deniedPerms = EasyPermissions.getDeniedPermissions(this, perms);
                if (!isNeverAskAgain) {
                    // 申请尚未授予的权限
                    EasyPermissions.requestPermissions(this,
                            (getResources().getString(R.string.app_toast_name)) + "需要申请"
                                    + PermissionConstant.getPermsName(deniedPerms) + "，请点击允许。",
                            RC_ALL_PERM, deniedPerms);
                } else {
                    // 已被永久拒绝，引导到设置页
                    ArrayList<String> perssions = new ArrayList<>();
                    // The library call takes a List, so the denied array is copied into one.
                    Collections.addAll(perssions, deniedPerms);
                    isNeverAskAgain = EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                            PermissionConstant.getPermsName(deniedPerms) + "没有允许，请打开“设置”允许所有权限。",
                            R.string.setting, android.R.string.cancel, perssions);
                }
            }
        }
    }

    @AfterPermissionGranted(RC_ALL_PERM)
    protected void checkPermission() {
        String[] perms = getPermissions();
        if (EasyPermissions.hasPermissions(this, perms)) {
            doPermissinosSuc();
        } else {
            String[] deniedPerms = EasyPermissions.getDeniedPermissions(this, perms);
            if (!isNeverAskAgain) {
                // 申请尚未授予的权限
                EasyPermissions.requestPermissions(this,
                        (getResources().getString(R.string.app_toast_name)) + "需要申请"
                                + PermissionConstant.getPermsName(deniedPerms) + "，请点击允许。",
                        RC_ALL_PERM, deniedPerms);
            } else {
                // 已被永久拒绝，引导到设置页
                ArrayList<String> perssions = new ArrayList<>();
                Collections.addAll(perssions, deniedPerms);
                isNeverAskAgain = EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                        PermissionConstant.getPermsName(deniedPerms) + "没有允许，请打开“设置”允许所有权限。",
                        R.string.setting, android.R.string.cancel, perssions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, neither EasyPermissions callback would run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean hasDestroy() {
        // Activity.isDestroyed exists only from API 17, so older devices report false instead of
        // calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        if (this.isDestroyed()) {
            return true;// just exit
        }
        return false;
    }

    // 成功权限后的操作。
    protected abstract void doPermissinosSuc();

}
