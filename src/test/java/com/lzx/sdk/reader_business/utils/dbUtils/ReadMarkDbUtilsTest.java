/*
 * Tests bookmark storage in ReadMarkDbUtils, where a mark belongs to a book id and chapter and
 * stores the text index where it starts. isInMarks and deleteWithZoneIndex take a page's first and
 * last text index and match marks that start within that range, while insertOrUpdateMark reuses
 * the existing mark for a place that is already marked. Each test starts from an empty database
 * through freshSdk.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bookmarks: a page is marked when a mark starts inside the page's text range of that chapter. */
@RunWith(RobolectricTestRunner.class)
public class ReadMarkDbUtilsTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshSdk();
    }

    @Test
    public void aMarkBelongsToThePageHoldingItsFirstCharacter() {
        ReadMarkDbUtils marks = ReadMarkDbUtils.getsInstance();
        ReadBookMarkBean mark = marks.insertOrUpdateMark("1006", 3, "第三章", "天色渐晚", 120);
        assertNotNull(mark.getId());

        // the reader asks with the page's first and last text index
        assertTrue(marks.isInMarks("1006", 3, 100, 199));
        // A range of the single index 120 still matches the mark at 120, so both bounds are
        // inclusive.
        assertTrue(marks.isInMarks("1006", 3, 120, 120));
        // 0 to 99 ends before the mark's start.
        assertFalse(marks.isInMarks("1006", 3, 0, 99));
        // Matching needs the same chapter and book as well as the index.
        assertFalse(marks.isInMarks("1006", 4, 100, 199));
        assertFalse(marks.isInMarks("1007", 3, 100, 199));

        // removing the mark of the shown page leaves the other pages' marks
        marks.insertOrUpdateMark("1006", 3, "第三章", "次日", 450);
        // Returns the number of marks deleted: only the mark at 120 lies in 100 to 199, so the one
        // at 450 stays.
        assertEquals(1, marks.deleteWithZoneIndex("1006", 3, 100, 199));
        assertFalse(marks.isInMarks("1006", 3, 100, 199));
        assertTrue(marks.isInMarks("1006", 3, 400, 499));
        // Nothing is left in that range, so a second delete returns 0.
        assertEquals(0, marks.deleteWithZoneIndex("1006", 3, 100, 199));
    }

    @Test
    public void markingTheSamePlaceAgainMovesItToTheTopInsteadOfAddingOne() throws Exception {
        ReadMarkDbUtils marks = ReadMarkDbUtils.getsInstance();
        ReadBookMarkBean first = marks.insertOrUpdateMark("1006", 1, "第一章", "开头", 0);
        // The pauses give each insert a later time, so the re-marked place is clearly the newest.
        Thread.sleep(5);
        ReadBookMarkBean second = marks.insertOrUpdateMark("1006", 2, "第二章", "中段", 40);
        Thread.sleep(5);
        ReadBookMarkBean again = marks.insertOrUpdateMark("1006", 1, "第一章", "开头", 0);
        // Marking the same place again returns the existing row's id and does not add a new one.
        assertEquals(first.getId(), again.getId());

        // Drops cached beans so queryMarks reads the stored order and values.
        DaoDbHelper.getInstance().getSession().getReadBookMarkBeanDao().detachAll();
        List<ReadBookMarkBean> list = marks.queryMarks("1006");
        assertEquals(2, list.size());
        // Newest first: the re-marked chapter 1 is ahead of chapter 2 even though it was created
        // first.
        assertEquals(first.getId(), list.get(0).getId());
        assertEquals("开头", list.get(0).getMarkText());
        assertEquals(second.getId(), list.get(1).getId());
        assertEquals("第二章", list.get(1).getChapterName());

        marks.deleteMark(list);
        assertTrue(marks.queryMarks("1006").isEmpty());
    }

    @Test
    public void aPlaceWithoutBookOrTextIsNotMarked() {
        ReadMarkDbUtils marks = ReadMarkDbUtils.getsInstance();
        // An empty book id is refused with null.
        assertNull(marks.insertOrUpdateMark("", 1, "第一章", "开头", 0));
        // A negative text index is refused as well.
        assertNull(marks.insertOrUpdateMark("1006", 1, "第一章", "开头", -1));
        assertTrue(marks.queryMarks("1006").isEmpty());
        assertTrue(marks.queryMarks("").isEmpty());
    }
}
