/*
 * Checks that the history presenter orders books by their latest read time. The test class is
 * itself the presenter's View, so refreshView stores the delivered list in shown; every other
 * callback does nothing, and getContext returns null. Rows are written straight through the
 * GreenDao DAO, standing in for the reader.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import android.content.Context;

import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.ui.floatingscreen.FloatingScreenManager;
import com.lzx.sdk.reader_business.utils.dbUtils.DbTestSupport;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The reading history lists the most recently read book first. */
@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActPresenterTest implements ReadHistoryActContract.View {
    /**
     * Stays null until the presenter calls refreshView.
     */
    private List<NovelHistoryBean> shown;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshSdk();
    }

    /**
     * insertOrReplace is keyed by id, so reading the same book again overwrites its row and its
     * time instead of adding a second row.
     */
    private static void read(long id, String title, long time) {
        // as the reader records an opened book
        GreenDaoHelpter.getInstance().getDaoSession().getNovelHistoryBeanDao()
                .insertOrReplace(new NovelHistoryBean(id, title, "甲", "c", "简介", 0, time));
    }

    @Test
    public void theLastReadBookComesFirst() {
        ReadHistoryActPresenter presenter = new ReadHistoryActPresenter();
        presenter.attachView(this);
        read(1L, "一", 1000L);
        read(2L, "二", 2000L);
        read(3L, "三", 3000L);
        // After this line book 1 has time 4000, book 3 has 3000 and book 2 has 2000, so
        // newest-first gives ids 1, 3, 2 across 3 rows.
        read(1L, "一", 4000L);

        // The assertions that follow expect refreshView to have run before requestHistroy returns.
        presenter.requestHistroy();
        assertEquals(3, shown.size());
        assertEquals(1L, (long) shown.get(0).getId());
        assertEquals(3L, (long) shown.get(1).getId());
        assertEquals(2L, (long) shown.get(2).getId());
    }

    @Override
    public void refreshView(List<NovelHistoryBean> historyList) {
        shown = historyList;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showHttpDialog() {
    }

    @Override
    public void cancelHttpDialog() {
    }

    @Override
    public void handlerHttpError(String code, String msg) {
    }

    @Override
    public void onErrorHandlerView(boolean flag) {
    }

    @Override
    public void showFloatingScreen(FloatingScreenManager floatingScreenManager) {
    }
}
