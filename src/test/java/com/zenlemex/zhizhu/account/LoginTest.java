/*
 * Drives a captcha login from start to finish under Robolectric. Standard output is captured while
 * the code is requested, and the six-digit code is read from it. A wrong code must be refused
 * before the real one logs in. The intent LoginActivity then starts opens the password screen, and
 * a fresh MainActivity must show the new member. Steps hand data on through the captured text, the
 * latest toast and the started intent, and repeated clicks on one button need a one-second idle
 * first.
 */
package com.zenlemex.zhizhu.account;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.SetPswActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: log in with the captcha the stand-in prints, set the password, and see the mine tab show the new member. */
public class LoginTest extends AccountTestBase {
    /**
     * The last four digits reappear in the nickname the mine tab is expected to show, "用户0021".
     */
    private static final String MOBILE = "13921210021"; // a new mobile: logging in registers it

    @Test
    public void captchaLoginThenSetPasswordThenMineTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.mobile), captcha = login.findViewById(R.id.captcha);
        mobile.setText(MOBILE);
        // Collects every byte printed while the code is requested, so the code can be searched for
        // after the click.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Each byte goes to the real stream as well as the buffer, so the output still shows;
        // autoflush is on.
        System.setOut(new PrintStream(new OutputStream() { // the stand-in "sends" the code by printing it
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
        try {
            login.findViewById(R.id.get_code).performClick();
            idleUntil("captcha sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so a failed wait cannot leave later tests printing into this
            // buffer.
            System.setOut(out);
        }
        assertFalse(login.findViewById(R.id.get_code).isEnabled()); // counting down
        // Needs exactly six digits followed by this mobile, so a code sent to another number
        // cannot match; group(1) holds the code.
        Matcher m = Pattern.compile("captcha (\\d{6}) sent to " + MOBILE).matcher(printed.toString());
        assertTrue(m.find());

        // Always types a code that differs from the sent one: if 000000 was sent, 111111 is typed,
        // otherwise 000000.
        captcha.setText(m.group(1).equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        idleUntil("wrong captcha refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the login screen open.
        assertFalse(login.isFinishing());

        // Without this one-second idle the second tap on login would fall inside the throttle
        // window and be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one click a second
        captcha.setText(m.group(1));
        login.findViewById(R.id.login).performClick();
        idleUntil("logged in", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // This is the intent LoginActivity starts once logged in.
        Intent next = shadowOf(login).getNextStartedActivity(); // a new member sets a password
        assertEquals(SetPswActivity.class.getName(), next.getComponent().getClassName());
        // The mobile and the accepted code travel as extras to the password screen.
        assertEquals(MOBILE, next.getStringExtra("mobile"));
        assertEquals(m.group(1), next.getStringExtra("captcha"));

        // Built from that same intent, so SetPswActivity sees the extras exactly as LoginActivity
        // sent them.
        SetPswActivity psw = Robolectric.buildActivity(SetPswActivity.class, next).setup().get();
        ((EditText) psw.findViewById(R.id.password)).setText("abc123");
        ((EditText) psw.findViewById(R.id.password2)).setText("abc124");
        psw.findViewById(R.id.confirm).performClick();
        // The mismatch (abc123 against abc124) is reported at once, with no wait needed.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) psw.findViewById(R.id.password2)).setText("abc123");
        psw.findViewById(R.id.confirm).performClick();
        idleUntil("password set", psw::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // "POSITION" is passed as the string "2", which opens the mine tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("POSITION", "2")).setup().get();
        // user_nick may not exist until the tab's views are created, so it is null-checked before
        // its text is read.
        idleUntil("mine tab shows the member", () -> main.findViewById(R.id.user_nick) != null
                && "用户0021".equals(((TextView) main.findViewById(R.id.user_nick)).getText().toString()));
    }
}
