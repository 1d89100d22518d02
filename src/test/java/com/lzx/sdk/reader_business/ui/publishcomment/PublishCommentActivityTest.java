/*
 * Checks, under Robolectric, that the comment page's counter tracks the text field. It shows the
 * current length over 300, and it stops at 300 when longer text is set.
 */
package com.lzx.sdk.reader_business.ui.publishcomment;

import android.widget.EditText;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;

/** Writing a comment: the counter follows the text, up to 300. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class PublishCommentActivityTest {

    @Test
    public void counterFollowsTheText() throws Exception {
        startApp();
        // setup() takes the activity through create, start and resume, so its views and text
        // listener exist before any text is set.
        PublishCommentActivity page = Robolectric.buildActivity(PublishCommentActivity.class).setup().get();
        EditText content = page.findViewById(R.id.apc_et_content);
        TextView count = page.findViewById(R.id.apc_tv_count);
        // Two characters give 2/300, so the counter counts chars and not encoded bytes.
        content.setText("好看");
        assertEquals("2/300", count.getText().toString());
        // emptied, the counter shows zero
        content.setText("");
        assertEquals("0/300", count.getText().toString());
        // A string of 400 characters is built by replacing each of 400 NUL chars. The counter then
        // reads 300/300 rather than 400/300.
        content.setText(new String(new char[400]).replace('\0', '字'));
        assertEquals("300/300", count.getText().toString());
    }
}
