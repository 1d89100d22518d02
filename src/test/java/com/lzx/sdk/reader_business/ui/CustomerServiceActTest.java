/*
 * Checks that a long press on the QQ group number in the customer service screen puts "123456789"
 * on the system clipboard and shows the copied toast. startApp runs first, so the content server,
 * the signed host app and a fresh database are ready before the activity is built.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.ClipboardManager;
import android.content.Context;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;

/** Customer service: a long press on the QQ group number copies it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class CustomerServiceActTest {

    @Test
    public void longPressCopiesTheQqGroup() throws Exception {
        startApp();
        CustomerServiceAct page = Robolectric.buildActivity(CustomerServiceAct.class).setup().get();
        // performLongClick calls the long-click listener directly, so the clipboard and the latest
        // toast can be read right after it without running the looper.
        page.findViewById(R.id.tv_qq_number).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getText().toString());
        assertEquals("已复制QQ群", ShadowToast.getTextOfLatestToast());
    }
}
