/*
 * Checks the screens built from the stored login of member 10001 in order: VIP, the invite page,
 * settings, and the mine tab after logging out. Only VipActivity waits for the member request,
 * while the invite and settings screens are read right after setup. Logging out from settings must
 * clear LoginStorage, and the fresh MainActivity then shows its logged-out prompt.
 */
package com.zenlemex.zhizhu.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.InvitePagperActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.SettingActivity;
import com.zenlemex.zhizhu.activity.VipActivity;
import com.zenlemex.zhizhu.common.LoginStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J23 member screens on the stored login: VIP (refreshed by member_api), invite code and QR, settings and log out. */
public class SettingTest extends AccountTestBase {

    /**
     * Casts the view to TextView; every id passed here names text.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void vipInviteThenLogOut() {
        logIn("10001");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // VipActivity refreshes the member from member_api, so the nickname is awaited before the
        // other fields are read.
        idleUntil("member fetched", () -> "小牛会员".equals(text(vip, R.id.nickname)));
        assertEquals("超级会员", text(vip, R.id.level));
        assertEquals("自购省钱 分享赚钱", text(vip, R.id.interests));

        InvitePagperActivity invite = Robolectric.buildActivity(InvitePagperActivity.class).setup().get();
        assertEquals("邀请码：XN8801", text(invite, R.id.invite_code));
        // The QR code is drawn into a bitmap and set on the image view.
        assertTrue(((ImageView) invite.findViewById(R.id.qr)).getDrawable() instanceof BitmapDrawable);
        invite.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the bare code on the clipboard, without the label the screen shows.
        assertEquals("XN8801", cm.getPrimaryClip().getItemAt(0).getText().toString());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("小牛会员", text(setting, R.id.nickname));
        assertEquals("XN8801", text(setting, R.id.invite_code));
        // The stored login exists before logging out, so the null after it comes from the logout
        // itself.
        assertNotNull(LoginStorage.read(setting));
        setting.findViewById(R.id.logout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Logging out closes the settings screen.
        assertTrue(setting.isFinishing());
        assertNull(LoginStorage.read(setting));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("POSITION", "2")).setup().get();
        // A new MainActivity reads the cleared login; no_login may not exist until the tab is
        // created, so it is null-checked first.
        idleUntil("mine tab logged out", () -> main.findViewById(R.id.no_login) != null
                && main.findViewById(R.id.no_login).getVisibility() == View.VISIBLE);
    }
}
