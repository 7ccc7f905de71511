/*
 * Walks a withdrawal through three screens. The amount screen refuses bad input. The Alipay form
 * is checked for the saved account and name. After submitting, a fresh amount screen and the
 * records list must both show the 12.5 taken out. The record count and the balance are read from
 * the screens before anything changes, so the checks do not depend on the member's earlier state.
 */
package com.zenlemex.zhizhu.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.WithDrawActivity;
import com.zenlemex.zhizhu.activity.WithdrawActiivty;
import com.zenlemex.zhizhu.activity.ZFBWithDrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the amount is checked, the Alipay form is prefilled, the withdrawal lowers the balance and shows in the records. */
public class WithdrawTest extends ShopTestBase {

    @Test
    public void refusesBadAmountsThenWithdrawsAndListsTheRecord() throws Exception {
        login("13800000090", "tx9090"); // the member only these money tests use
        // Counted first so the later check only needs a difference of one, whatever records the
        // member already has.
        int recordsBefore = records().getAdapter().getItemCount();
        WithDrawActivity amount = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // The money text starts with a two-character prefix, as in "¥ 100.00", which substring(2)
        // drops before parsing.
        double balance = Double.parseDouble(((TextView) amount.findViewById(R.id.money)).getText().toString().substring(2));
        EditText money = amount.findViewById(R.id.et_money);
        // Each pair is an input and its refusal toast; the third input is one cent above the
        // balance, so a balance of 100.00 becomes "100.01".
        String[][] refused = {{"", "请输入提现金额"}, {"0", "提现金额不能为0"}, {String.format("%.2f", balance + 0.01), "提现金额不能大于余额"}};
        for (String[] r : refused) {
            money.setText(r[0]);
            click(amount.findViewById(R.id.ok));
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            // A refused amount must not open the Alipay form, so no activity may have been
            // started.
            assertNull(shadowOf(amount).getNextStartedActivity());
        }
        money.setText("12.5");
        click(amount.findViewById(R.id.ok));
        Intent next = shadowOf(amount).getNextStartedActivity();
        // The amount is handed on as the typed string, not as a parsed number, so "12.5" arrives
        // unchanged.
        assertEquals("12.5", next.getStringExtra("money"));

        ZFBWithDrawActivity alipay = Robolectric.buildActivity(ZFBWithDrawActivity.class, next).setup().get();
        EditText account = alipay.findViewById(R.id.account_ed);
        idleUntil("the saved Alipay account", () -> account.length() > 0);
        assertEquals("tixian@example.com", account.getText().toString());
        assertEquals("李提现", ((EditText) alipay.findViewById(R.id.name_et)).getText().toString());
        click(alipay.findViewById(R.id.ok));
        // The form finishing marks the end of the request; the toast and the amount screen's
        // finish are only checked after it.
        idleUntil("the withdrawal", alipay::isFinishing);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(amount.isFinishing());

        // A new amount screen reads the balance again; with 100.00 before, it must show "¥ 87.50".
        TextView shown = Robolectric.buildActivity(WithDrawActivity.class).setup().get().findViewById(R.id.money);
        idleUntil("the lowered balance", () -> shown.getText().toString().equals(String.format("¥ %.2f", balance - 12.5)));
        RecyclerView records = records();
        assertEquals(recordsBefore + 1, records.getAdapter().getItemCount());
        // Child 0 is taken as the newest record, so the list must put the latest withdrawal first.
        View newest = records.getChildAt(0);
        assertEquals("¥ 12.50", ((TextView) newest.findViewById(R.id.money)).getText().toString());
        assertEquals("审核中", ((TextView) newest.findViewById(R.id.status)).getText().toString());
    }

    /**
     * Lets one second of main-looper time pass before each press, so consecutive presses in this
     * test are not dropped as repeats.
     */
    private static void click(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past SingleClickListener's guard
        v.performClick();
    }

    /** The records screen, once its reply is shown. */
    private static RecyclerView records() {
        WithdrawActiivty a = Robolectric.buildActivity(WithdrawActiivty.class).setup().get();
        View loading = a.findViewById(R.id.loading_view), progress = loading.findViewById(R.id.load_progress);
        // Either the loading view or its progress indicator becoming not visible counts as the
        // reply being shown.
        idleUntil("the records", () -> loading.getVisibility() != View.VISIBLE || progress.getVisibility() != View.VISIBLE);
        return a.findViewById(R.id.recycler_view);
    }
}
