/*
 * Drives the app by polling: each of up to 400 rounds idles the main looper and then handles at
 * most one new thing. The checks run in order: a newly shown dialog, then a new permission
 * request, then an activity started by the current one. Dialogs and requests already handled are
 * kept in answered, so each one is acted on only once. The loop ends after more than 100 rounds
 * with nothing new, and the final activity is captured once more.
 */
package com.zenlemex.zhizhu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopstub.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does what the host does when the app is launched. It starts the shop stand-in, launches the
 * manifest's launcher activity, follows the activities it starts, lets the replies arrive, and writes a PNG
 * of each window it reaches to target/screens/, printing each screen's texts. It answers the first-launch
 * agreement and the system's permission prompt as the person starting the app does, and clicks nothing else.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File screens = new File("target/screens");
    /**
     * Counter that prefixes each PNG name, so the files sort in capture order: 01, 02 and so on.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        ShopServer.start();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and visible, so the activity has a window before the
        // loop begins.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        List<Object> answered = new ArrayList<>();
        int last = 0; // the round in which something new came
        for (int round = 0; round < 400; round++) {
            // A condition that is true at once makes idleUntil idle one 20 ms step and return.
            ShopTestBase.idleUntil("a moment", () -> true);
            Thread.sleep(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !answered.contains(dialog)) {
                answered.add(dialog);
                show(activity);
                show(dialog.getWindow().getDecorView(), "dialog on " + activity.getClass().getSimpleName());
                View ok = dialog.findViewById(R.id.ok);
                // A dialog that has ok, tv1 and cancel is taken for the agreement and confirmed;
                // any other dialog is only captured.
                if (ok != null && dialog.findViewById(R.id.tv1) != null && dialog.findViewById(R.id.cancel) != null) ok.performClick(); // the agreement
                last = round;
                continue;
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && !answered.contains(asked)) {
                answered.add(asked);
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // The result reports every requested permission as granted, matching the grant
                // made on the application just above.
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                last = round;
                continue;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(activity);
                // The old activity is captured before the switch. It is not destroyed, and the
                // later checks look only at the new one.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                last = round;
                continue;
            }
            // Because of the 50 ms sleep in each round, 100 quiet rounds take at least 5 s of real
            // time.
            if (round - last > 100) break; // several seconds with nothing new: the app has settled
        }
        show(activity);
    }

    private void show(Activity activity) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void show(View root, String name) throws Exception {
        if (root.getWidth() == 0) {
            // A view that was never laid out, such as a decor view not attached to a window, is
            // measured at exactly 1080 px wide and at most 1920 px high, then laid out at that
            // size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Math.max keeps createBitmap from getting a zero width or height, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces in the name become underscores: with shot 3, the name "dialog on X" gives
        // 03-dialog_on_X.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name.replace(' ', '_')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + file + ")" + texts);
    }

    private void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children, so only visible texts
        // are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces, so each text stays on one printed line.
            texts.append("\n   ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
