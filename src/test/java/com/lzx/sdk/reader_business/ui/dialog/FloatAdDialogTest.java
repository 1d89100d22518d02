/*
 * Checks how FloatAdDialog maps a tap on its image to the ad's own pixel space. Each dialog is
 * built from a JSON ad parsed by Gson, with the dismiss flag formatted in. It is shown, and the
 * image view is then forced to 540 pixels wide, half of the ad's 1080, so each view coordinate
 * doubles in image space. Taps are sent as single ACTION_UP events straight to the image. The test
 * checks the close area, the click area, a miss, and how clickBackgroundDismiss follows the
 * dismiss flag.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.FloatAdBean;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float image ad: a tap is scaled to the image's pixels, then closes it or follows a click area. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class FloatAdDialogTest {

    /** A 1080-pixel-wide image with a close corner and a click area opening novel 1001. */
    private static final String AD = "{title:'读书月', imgUrl:'http://cdn.example/float.png', imgWidth:1080, dismiss:%d,"
            + " closeArea:{x:980, y:0, width:100, height:100},"
            + " clickArea:[{x:0, y:200, width:1080, height:600, actionType:20, actionUrl:'1001'}]}";

    /**
     * String.format puts the dismiss value into %d before Gson parses the text into a FloatAdBean.
     */
    private static FloatAdDialog show(Activity activity, int dismiss) {
        FloatAdDialog dialog = new FloatAdDialog(activity, new Gson().fromJson(String.format(AD, dismiss), FloatAdBean.class));
        dialog.show();
        // shown at half the image's width
        dialog.findViewById(R.id.iv_float_ad).layout(0, 0, 540, 540);
        return dialog;
    }

    private static void tap(FloatAdDialog dialog, float x, float y) {
        ImageView image = dialog.findViewById(R.id.iv_float_ad);
        // Only an ACTION_UP is dispatched, with down time, event time and meta state all 0 and no
        // ACTION_DOWN before it.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapsCloseOrFollowTheClickArea() throws Exception {
        startApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FloatAdDialog dialog = show(activity, 1);
        assertFalse(dialog.clickBackgroundDismiss());
        tap(dialog, 100, 50); // (200, 100): neither area
        assertTrue(dialog.isShowing());
        // The close area spans x 980 to 1080 and y 0 to 100, so the scaled point (1030, 50) falls
        // inside it.
        tap(dialog, 515, 25); // (1030, 50): the close corner
        assertFalse(dialog.isShowing());
        // A close-area tap dismisses the dialog without starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = show(activity, 1);
        tap(dialog, 100, 150); // (200, 300): the click area
        assertFalse(dialog.isShowing());
        // The click area spans y 200 to 800 across the whole width, so the point (200, 300) hits
        // it; its actionType 20 with actionUrl 1001 leads to the novel detail screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());

        // With dismiss 0 the dialog reports that a background tap dismisses it, the reverse of the
        // dismiss-1 case checked first.
        assertTrue(show(activity, 0).clickBackgroundDismiss());
    }
}
