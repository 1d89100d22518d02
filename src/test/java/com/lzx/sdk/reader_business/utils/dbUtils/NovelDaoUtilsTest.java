package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.NovelDao;
import com.lzx.sdk.reader_business.entity.Novel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a book to the shelf and the per-book auto purchase switch, as the shelf reads them back. */
@RunWith(RobolectricTestRunner.class)
public class NovelDaoUtilsTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshSdk();
    }

    private static NovelDao novelDao() {
        NovelDao dao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        // read the rows back from the database, not from the session's cache
        dao.detachAll();
        return dao;
    }

    private List<Novel> shelf() {
        // the query BookshelfPresenter shows the shelf with
        return novelDao().queryBuilder().where(NovelDao.Properties.InBookshelf.eq(true)).list();
    }

    @Test
    public void aBookAddedFromItsDetailsIsOnTheShelfOnce() {
        NovelDaoUtils.getsInstance().insert("{\"id\":1006,\"title\":\"山海\",\"author\":\"甲\",\"coverUrl\":\"c\",\"chapterCount\":12}", false);
        NovelDaoUtils.getsInstance().insert("{\"id\":1006,\"title\":\"改名\"}", false);

        List<Novel> shelf = shelf();
        assertEquals(1, shelf.size());
        Novel novel = shelf.get(0);
        assertEquals(1006L, (long) novel.getId());
        assertEquals("山海", novel.getTitle());
        assertEquals(12, novel.getChapterCount());
        // still to be sent to the server shelf, and read time set for the shelf order
        assertTrue(novel.isNeedSave());
        assertFalse(novel.getIsRecommend());
        assertTrue(novel.getReadTime() > 0);
    }

    @Test
    public void aStoredBookOffTheShelfIsReplacedWhenAdded() {
        Novel old = new Novel();
        old.setId(7L);
        old.setTitle("旧");
        old.setReadProgress(5);
        novelDao().insert(old);
        assertTrue(shelf().isEmpty());

        Novel fresh = new Novel();
        fresh.setId(7L);
        fresh.setTitle("新");
        NovelDaoUtils.getsInstance().insert(fresh, false);

        Novel stored = novelDao().load(7L);
        assertTrue(stored.getInBookshelf());
        assertEquals("新", stored.getTitle());
        assertEquals(0, stored.getReadProgress());
        assertEquals(1, shelf().size());
    }

    @Test
    public void autoPurchaseIsKeptPerStoredBook() {
        NovelDaoUtils utils = NovelDaoUtils.getsInstance();
        utils.insert("{\"id\":21,\"title\":\"a\"}", false);
        utils.insert("{\"id\":22,\"title\":\"b\"}", false);

        assertFalse(utils.getAutoPurchaseState("21"));
        assertTrue(utils.changedAutoPurchaseState("21", true));
        assertTrue(utils.getAutoPurchaseState("21"));
        assertFalse(utils.getAutoPurchaseState("22"));
        // the auto purchase settings list
        List<Novel> auto = novelDao().queryBuilder().where(NovelDao.Properties.AutoPurchase.eq(true)).list();
        assertEquals(1, auto.size());
        assertEquals(21L, (long) auto.get(0).getId());

        // a book that is not stored can't be switched
        assertFalse(utils.changedAutoPurchaseState("99", true));
        assertFalse(utils.getAutoPurchaseState("99"));
    }
}
