package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for the load-more fork's PtrDefaultCustomHandler: the usual checks, a pull down only when
 * the content is scrolled to its top, a pull up only when it is scrolled to its bottom.
 */
public abstract class PtrDefaultCustomHandler implements PtrCustomHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
