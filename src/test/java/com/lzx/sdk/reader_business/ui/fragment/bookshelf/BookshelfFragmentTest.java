package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.BookshelfAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf (route 107): a new reader's shelf is seeded with the server's picks; edits and adds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class BookshelfFragmentTest {

    private Activity shelf;
    private BookshelfAdapter adapter;

    @Before
    public void setUp() throws Exception {
        startApp();
        SharedPreUtils.getInstance().putBoolean("lzx.utils_key_has_del_recommend_book", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonFragmentAct.jumpToCommonFragmentAct(host, LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
        shelf = Robolectric.buildActivity(CommonFragmentAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        adapter = (BookshelfAdapter) ((RecyclerView) shelf.findViewById(R.id.fbs_recyclerView)).getAdapter();
    }

    private long lastId() {
        List<Novel> data = adapter.getData();
        return data.get(data.size() - 1).getId();
    }

    @Test
    public void anEmptyShelfShowsTheRecommendedBooksAndTheBanner() throws Exception {
        waitFor("the recommended books", () -> adapter.getData().size() > 1);
        assertTrue(adapter.getData().get(0).getIsRecommend());
        assertEquals(-9999L, lastId());
        waitFor("the banner", () -> shelf.findViewById(R.id.hbs_banner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletingTheRecommendedBooksLeavesOnlyTheAddTile() throws Exception {
        waitFor("the recommended books", () -> adapter.getData().size() > 1);
        shelf.findViewById(R.id.fbs_tv_edit).performClick();
        shelf.findViewById(R.id.fbs_cb_select).performClick();
        shelf.findViewById(R.id.fbs_tv_delete).performClick();
        waitFor("the emptied shelf", () -> adapter.getData().size() == 1);
        assertEquals(-9999L, lastId());
        assertEquals(View.GONE, shelf.findViewById(R.id.fbs_ll_bottom_bar).getVisibility());
        assertEquals(0, GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().loadAll().size());
    }

    @Test
    public void aBookAddedElsewhereAppearsOnTheEvent() throws Exception {
        waitFor("the recommended books", () -> adapter.getData().size() > 1);
        int before = adapter.getData().size();
        Novel novel = new Novel();
        novel.setId(1009L);
        novel.setTitle("总裁的早餐店");
        novel.setInBookshelf(true);
        novel.setReadProgress(0);
        novel.setReadTime(System.currentTimeMillis() + 1000);
        GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().insertOrReplace(novel);
        EventBus.getDefault().post("BookshelfFragment.event_refresh_bookshelf");
        waitFor("the added book", () -> adapter.getData().size() == before + 1);
        assertEquals(1009L, (long) adapter.getData().get(0).getId());
    }
}
