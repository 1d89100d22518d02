/*
 * Checks page-time analytics through Robolectric's log capture. After startApp, the test opens
 * ReadMainActivity and switches to the mine tab. It then scans SlsSkill log lines for cached
 * entries by type and page name. Leaving the bookstore tab must produce one type-2 entry with the
 * parent page, a numeric st, the session id and the device mark. Showing the mine tab must produce
 * one type-4 entry.
 */
package com.lzx.sdk.reader_business.slslog;

import android.os.Looper;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.basecomponent.component.ReadMainActivity;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page analytics: each page shown is logged, and leaving it logs the time spent there, under the session and device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class PageTimeLoggerTest {

    /**
     * Screens tracks the activities the test opens, and close in forget tears them down.
     */
    private final Screens screens = new Screens();

    @After
    public void forget() {
        screens.close();
        // Preferences outlive a test, so the flag set below is removed and later tests start
        // without it.
        PreferenceHelper.getInstance().remove("lzx.utils_show_permission");
    }

    private static List<String> logs(String kind, String page) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SlsSkill")) {
            // The trailing commas pin the exact values: "cvn=MineFragment," would not match a line
            // with "cvn=MineFragment0,", and "type=2," would not match type 20.
            if (item.msg.startsWith("cache {type=" + kind + ",") && item.msg.contains("cvn=" + page + ",")) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void leavingTheBookStoreTabLogsTheTimeSpentOnIt() throws Exception {
        startApp();
        PreferenceHelper.getInstance().putBoolean("lzx.utils_show_permission", false);
        ReadMainActivity main = screens.open(ReadMainActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idle();
        // No time entry yet, since the bookstore tab is still showing.
        assertEquals(0, logs("2", "HomeColumFragment").size());

        // Switching to the mine tab leaves the bookstore tab, which should write its time entry.
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = logs("2", "HomeColumFragment");
        assertEquals(1, left.size());
        String log = left.get(0);
        assertTrue(log, log.contains("pvn=ZXReaderMainBottomTabFragment,"));
        // st must be a whole number.
        assertTrue(log, log.matches(".* st=\\d+,.*"));
        assertTrue(log, log.contains("i=" + SessionIdManager.getSessionId() + ","));
        assertTrue(log, log.contains("di=" + SessionIdManager.getDeviceMark() + ","));
        // the tab shown is logged as a page view
        assertEquals(1, logs("4", "MineFragment0").size());
    }
}
