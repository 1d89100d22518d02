/*
 * Checks StringHandler.trimNewline, which trims line breaks around page text and maps null to "",
 * and CountUtils.formatNovelTextCount, which renders a word count.
 */
package com.lzx.sdk.reader_business.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Text the reader pages and the book lists show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReaderTextTest {

    @Test
    public void pageTextLosesOneLeadingBreakAndOneOfTheTrailingPair() {
        // One leading and three trailing breaks go in, and two trailing ones remain, so exactly
        // one trailing break is dropped.
        assertEquals("第一段\n\n", StringHandler.trimNewline("\n第一段\n\n\n"));
        // A single trailing break is kept.
        assertEquals("第一段\n", StringHandler.trimNewline("第一段\n"));
        assertEquals("", StringHandler.trimNewline(null));
    }

    @Test
    public void wordCountIsCountedInTenThousands() {
        assertEquals("", CountUtils.formatNovelTextCount(null));
        // Below ten thousand the count is shown whole after a leading space; 12345 becomes 1.2万
        // (one decimal), and 20000 drops the zero decimal to 2万.
        assertEquals(" 9999字", CountUtils.formatNovelTextCount(9999L));
        assertEquals("1.2万字", CountUtils.formatNovelTextCount(12345L));
        assertEquals("2万字", CountUtils.formatNovelTextCount(20000L));
    }
}
