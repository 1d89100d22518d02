/*
 * Checks that MultiBlockDispatchUtils turns a MultiBlockBean's action type into the right started
 * screen and extras. Each case goes through dispatch, which hands a fresh bean to the singleton
 * dispatcher from a plain Robolectric activity, drains the main looper and takes the next activity
 * the application recorded as started. assertOpens then compares that intent's component class
 * name. Because getNextStartedActivity consumes the intent it returns, every check on an intent
 * must come before the next dispatch call.
 */
package com.lzx.sdk.reader_business.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.ExtraWebViewAct;
import com.lzx.sdk.reader_business.ui.hotlist.HotListActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;
import com.lzx.sdk.reader_business.ui.readhistoryact.ReadHistoryActActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The router: each action type of a banner, menu, floating screen or push opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lzx.basecomponent.BaseApplication.class)
public class MultiBlockDispatchUtilsTest {

    /**
     * The application returned by SignedHost.init; its shadow records every started intent.
     */
    private Application app;
    /**
     * A bare activity used only as the context the dispatcher starts screens from.
     */
    private Activity page;

    @Before
    public void setUp() {
        app = SignedHost.init();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent dispatch(int actionType, String actionValue, String title) {
        MultiBlockBean bean = new MultiBlockBean();
        bean.setActionType(actionType);
        bean.setActionValue(actionValue);
        bean.setTitle(title);
        MultiBlockDispatchUtils.getInstance().dispatch(page, bean, MultiBlockDispatchUtilsTest.class);
        // Runs whatever the dispatcher posted to the main thread, so a start made through a posted
        // task is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Yields null when nothing was started, which the unknown-type case relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // A null intent fails here with a NullPointerException rather than an assertion message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachActionTypeOpensItsScreen() {
        // Type 2 opens the web screen and passes the action value through as "url" and the title
        // as "title".
        Intent web = dispatch(2, "http://127.0.0.1/h5/activity.html", "活动");
        assertOpens(ExtraWebViewAct.class, web);
        assertEquals("http://127.0.0.1/h5/activity.html", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));

        Intent rank = dispatch(7, "2", "完整榜单");
        assertOpens(RankListActActivity.class, rank);
        // The action value "2" arrives as the int extra 2; the default -1 would show that the
        // extra was missing.
        assertEquals(2, rank.getIntExtra(RankListActActivity.RANK_COLUM_POS, -1));

        Intent history = dispatch(12, null, "足迹");
        assertOpens(ReadHistoryActActivity.class, history);
        assertEquals("足迹", history.getStringExtra("title"));
        // pvName is the simple name of the class passed as the third argument of dispatch.
        assertEquals("MultiBlockDispatchUtilsTest", history.getStringExtra("pvName"));

        Intent shelf = dispatch(15, null, "书架");
        assertOpens(CommonFragmentAct.class, shelf);
        // Type 15 reuses the generic fragment host, and the bookshelf is chosen by the reception
        // type inside the "params" parcelable.
        assertEquals(LZXReadSDKRute.RUTE_BOOKSHELF_ACT, ((ReceptionParams) shelf.getParcelableExtra("params")).getReceptionType());

        Intent category = dispatch(16, null, "分类");
        assertOpens(ZXReaderMainActivity.class, category);
        // Category opens the main screen with extra data "2" in its params.
        assertEquals("2", ((ReceptionParams) category.getParcelableExtra("params")).getExtraData());

        assertOpens(HotListActivity.class, dispatch(19, null, "热门"));
        assertOpens(NovelDetialActivity.class, dispatch(20, "1001", "小说"));
    }

    @Test
    public void rankWithoutTabOpensFirstTabAndUnknownTypeOpensNothing() {
        // An empty action value still opens the rank screen, on tab 0 rather than leaving the
        // extra unset.
        assertEquals(0, dispatch(7, "", "排行").getIntExtra(RankListActActivity.RANK_COLUM_POS, -1));
        // An unmapped type starts nothing, so the next started intent is null.
        assertNull(dispatch(999, "x", "未知"));
    }
}
