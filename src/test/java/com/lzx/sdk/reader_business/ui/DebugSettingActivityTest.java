/*
 * Checks that the debug-mode switch starts checked and that a tap writes false under
 * DebugSettingActivity.SP_KEY_DEBUG_MODE. It also checks that a newly built second activity reads
 * the stored value and shows the switch off.
 */
package com.lzx.sdk.reader_business.ui;

import android.widget.Switch;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The debug switch: on until switched off, and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class DebugSettingActivityTest {

    @Test
    public void theSwitchIsKept() throws Exception {
        startApp();
        Switch debug = Robolectric.buildActivity(DebugSettingActivity.class).setup().get().findViewById(R.id.dsa_switch_debug);
        assertTrue(debug.isChecked());
        debug.performClick();
        // The default here is true, so a missing key would also read true; only a false that was
        // actually written passes.
        assertFalse(SharedPreUtils.getInstance().getBoolean(DebugSettingActivity.SP_KEY_DEBUG_MODE, true));
        // A new activity is built, not the old one reused, so the checked state can only come from
        // the stored preference.
        debug = Robolectric.buildActivity(DebugSettingActivity.class).setup().get().findViewById(R.id.dsa_switch_debug);
        assertFalse(debug.isChecked());
        // The second tap switches it back on, undoing the change the first tap stored.
        debug.performClick();
    }
}
