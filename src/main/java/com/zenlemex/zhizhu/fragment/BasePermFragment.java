/*
 * Adds runtime-permission handling on top of BaseFragment through EasyPermissions, all under
 * request code RC_ALL_PERM. checkPermission runs doPermissinosSuc at once when every permission
 * from getPermissions is held, and otherwise asks for the missing ones. Results come back through
 * onRequestPermissionsResult into onPermissionsGranted or onPermissionsDenied. isNeverAskAgain,
 * set on denial, switches later requests from the system prompt to the settings prompt.
 */
package com.zenlemex.zhizhu.fragment;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dreamliner.easypermissions.AfterPermissionGranted;
import com.dreamliner.easypermissions.EasyPermissions;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.common.PermissionConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment 版的 BasePermActivity：子类在 getPermissions 列出权限，在 doPermissinosSuc 里处理授权成功。
 */
public abstract class BasePermFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    public static final int RC_ALL_PERM = 256;

    private boolean isNeverAskAgain = false;

    protected abstract String[] getPermissions();

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Success needs the granted list to be as long as getPermissions(). Example: with 2 of 3
        // granted, the flow goes to showPermDialog instead.
        if (perms.size() == getPermissions().length) {
            doPermissinosSuc();
        } else {
            Log.e("BaseFrag", "onPermissionsGranted: 有部分权限没有允许");
            showPermDialog();
        }
    }

    /**
     * Empty hook; a subclass overrides it to show its own notice.
     */
    protected void showPermDialog() {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermDialog();
        // Keeps the result of checkDeniedPermissionsNeverAskAgain, so the next requestDenied knows
        // whether to ask again or point the user to settings.
        isNeverAskAgain = EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                PermissionConstant.getPermsName(perms) + "没有允许，请打开“设置”允许所有权限。",
                R.string.setting, android.R.string.cancel, perms);
    }

    @AfterPermissionGranted(RC_ALL_PERM)
    protected void checkPermission(boolean tagRequestDirect) {
        String[] perms = getPermissions();
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            doPermissinosSuc();
        } else if (tagRequestDirect) {
            requestDenied(perms);
        }
    }

    @AfterPermissionGranted(RC_ALL_PERM)
    protected void checkPermission() {
        String[] perms = getPermissions();
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            doPermissinosSuc();
        } else {
            requestDenied(perms);
        }
    }

    private void requestDenied(String[] perms) {
        // Only the permissions still missing are named in the prompt and requested.
        String[] deniedPerms = EasyPermissions.getDeniedPermissions(getContext(), perms);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what turns the system result into the granted and
        // denied callbacks above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 成功权限后的操作。
    protected abstract void doPermissinosSuc();

}
