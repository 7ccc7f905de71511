/*
 * Groups the runtime permissions that pages ask for, and turns a list of permissions into a short
 * Chinese label for prompts. getPermsName maps each permission to its group label, drops repeats
 * while keeping the order in which each was first seen, and joins the labels with "、".
 */
package com.zenlemex.zhizhu.common;

import android.Manifest;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 各页面申请的权限组，以及权限的中文名（用于提示语）
 */
public class PermissionConstant {

    public static final String[] PERMS_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] PERMS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] PERMS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static String getPermsName(String[] perms) {
        return getPermsName(Arrays.asList(perms));
    }

    /**
     * 例如 [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE] → "存储、电话"
     */
    public static String getPermsName(List<String> perms) {
        // LinkedHashSet keeps first-appearance order and merges the two storage permissions, which
        // share one label, into a single entry.
        Set<String> names = new LinkedHashSet<>();
        for (String perm : perms) {
            names.add(getPermName(perm));
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            // The separator goes only between names, so a single name comes back alone and an
            // empty list gives an empty string.
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private static String getPermName(String perm) {
        if (Manifest.permission.READ_PHONE_STATE.equals(perm)) {
            return "电话";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm)) {
            return "存储";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(perm)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(perm)) {
            return "位置";
        }
        // A permission outside these three groups is shown by its own full name.
        return perm;
    }
}
