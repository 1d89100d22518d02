/*
 * Opens the feedback page through its static jump helper, then presses submit with four inputs it
 * expects to be refused, reading the latest toast after each. Last, it gives a well-formed e-mail
 * contact and waits for the page to finish, which shows the send went through. The page is built
 * from the Intent the helper recorded on the shadow of the calling activity.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import android.app.Activity;
import android.widget.EditText;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: content and a QQ number or e-mail are checked, then sent; the page thanks and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class FeedBackActActivityTest {

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        startApp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper gets the test class, the launching activity and null as its third argument;
        // the Intent it records is read back on the next line.
        FeedBackActActivity.jumpToFeedBackAct(FeedBackActActivityTest.class, from, null);
        FeedBackActActivity page = Robolectric.buildActivity(FeedBackActActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        EditText content = page.findViewById(R.id.af_et_cotnent);
        EditText contact = page.findViewById(R.id.af_et_contact);

        // Each row holds content, contact and the toast expected for them: content of a single
        // space, an empty contact, a number starting with 0, and an e-mail address with no dot
        // after the @.
        String[][] refused = {{" ", "12345", "请输入反馈内容"}, {"读到一半闪退", "", "请输入联系方式"},
                {"读到一半闪退", "01234", "请输入正确的联系方式"}, {"读到一半闪退", "me@example", "请输入正确的联系方式"}};
        for (String[] input : refused) {
            content.setText(input[0]);
            contact.setText(input[1]);
            page.findViewById(R.id.afb_tv_commit).performClick();
            // ShadowToast keeps the most recent toast, so each pass checks the message that came
            // from that pass's click alone.
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs may close the page.
        assertFalse(page.isFinishing());

        // The content still holds the last loop value, so only the contact changes for the
        // accepted send.
        contact.setText("reader@example.com");
        page.findViewById(R.id.afb_tv_commit).performClick();
        // The send is not finished when the click returns, so the test polls isFinishing until it
        // is true, then checks the thanks toast.
        waitFor("the thanks", page::isFinishing);
        assertEquals("十分感谢您的支持", ShadowToast.getTextOfLatestToast());
    }
}
