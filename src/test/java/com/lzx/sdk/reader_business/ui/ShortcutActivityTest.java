/*
 * Checks that opening ShortcutActivity starts ZXReaderMainActivity with source type "012" in its
 * params, and that the shortcut screen is finishing within one second of looper time. The SDK
 * channel is read first so that the finally block can initialise the SDK again with the same
 * channel.
 */
package com.lzx.sdk.reader_business.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen shortcut's screen: it opens the reader's main screen, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ShortcutActivityTest {

    @Test
    public void opensTheReaderThenCloses() throws Exception {
        Application app = startApp();
        String channel = SdkRute.getChannel();
        try {
            ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
            // The start happens during setup, so its intent is already recorded on the shortcut's
            // shadow.
            Intent next = shadowOf(shortcut).getNextStartedActivity();
            assertEquals(ZXReaderMainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("012", ((ReceptionParams) next.getParcelableExtra("params")).getSourceType());
            // Moves the main looper's clock on by one second, so delayed work posted during setup
            // gets to run before isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(shortcut.isFinishing());
        } finally {
            // the shortcut starts the SDK again with its own keys when the host check fails
            SdkRute.init(app, "YOUR_APP_KEY", channel, false);
        }
    }
}
