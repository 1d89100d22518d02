/*
 * Calls the public LZXReadSDKRute entry points and checks where each one lands. Activity routes
 * are read back from the next started Intent through Robolectric shadows. Fragment routes are
 * checked by type and by the ReceptionParams stored under "params" in their arguments. Data calls
 * are checked against rows that shelve and the search DAO write to the local GreenDao database
 * after startApp; ids flattens the three item types into comparable id lists. One test renders the
 * channel view and inspects its two RecyclerViews. The last covers the permission request and a
 * refused user update.
 */
package com.lzx.sdk.reader_business.sdk_center;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.db.reader_main.gen.NovelDao;
import com.db.reader_main.gen.SearchNovelBeanDao;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.BookshelfDataLoadListener;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SearchNovelDataLoadListener;
import com.lzx.reception.SourceType;
import com.lzx.reception.SpecificType;
import com.lzx.reception.SubscriptionBean;
import com.lzx.reception.SubscriptionData;
import com.lzx.reception.SubscriptionDataChangeListener;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.bookstores.BookStoresFragment;
import com.lzx.sdk.reader_business.ui.fragment.category2.Category2Fragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialFragment;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.sdk.reader_business.ui.zxreadermainbottomtab.ZXReaderMainBottomTabFragment;
import com.lzx.sdk.reader_business.ui.zxreaderview.channel.LZXReadChannelView;
import com.lzx.sdk.reader_business.ui.zxreaderview.channel.LZXReadChannelViewListener;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's routes (each reaches its screen or page with the route's params under "params") and data calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class SdkRuteTest {

    /**
     * Activity routes carry their params as a Parcelable extra; if none is set this returns null,
     * and the callers' getters then throw.
     */
    private static ReceptionParams paramsOf(Intent intent) {
        return intent.getParcelableExtra("params");
    }

    /**
     * Fragment routes put the params in the arguments bundle, so a fragment built without
     * arguments throws here.
     */
    private static ReceptionParams paramsOf(Fragment fragment) {
        return fragment.getArguments().getParcelable("params");
    }

    @Test
    public void screenRoutesStartTheirActivity() {
        // setup() takes the Activity through create, start and resume, so it can serve as the
        // launching context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LZXReadSDKRute.jumpToReadMainActivity(host, SourceType.TYPE_1);
        // getNextStartedActivity removes and returns the oldest recorded intent, so each route is
        // checked right after it is called.
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(ZXReaderMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(LZXReadSDKRute.RUTE_MAIN_ACTIVITY, paramsOf(main).getReceptionType());
        // SourceType.TYPE_1 travels in the params as the string "001".
        assertEquals("001", paramsOf(main).getSourceType());

        LZXReadSDKRute.jumpToNovelDetail(host, "42", SourceType.TYPE_2);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", paramsOf(detail).getSourceId());

        // from a non-Activity context the screen opens in a new task
        Application app = RuntimeEnvironment.getApplication();
        // This route is started from the Application, so its intent is read from the application's
        // shadow, not the activity's.
        LZXReadSDKRute.jumpToBookshelf(app, SourceType.TYPE_3);
        Intent shelf = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonFragmentAct.class.getName(), shelf.getComponent().getClassName());
        assertEquals(LZXReadSDKRute.RUTE_BOOKSHELF_ACT, paramsOf(shelf).getReceptionType());
        assertTrue((shelf.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The route also records the source type on ClientCenter: TYPE_3 gives an enterpoint
        // ending in "003".
        assertTrue(ClientCenter.getEnterpoint().endsWith("003"));
    }

    @Test
    public void pageRoutesBuildTheirFragment() {
        Fragment bottom = LZXReadSDKRute.createReadMainFragmentBottom(SourceType.TYPE_1);
        assertTrue(bottom instanceof ZXReaderMainBottomTabFragment);
        assertEquals(LZXReadSDKRute.RUTE_MAIN_FRAGMENT_BOTTOM, paramsOf(bottom).getReceptionType());
        assertTrue(LZXReadSDKRute.createBookFlowFragment(SourceType.TYPE_1) instanceof BookStoresFragment);
        Fragment column = LZXReadSDKRute.createBookFlowAllFragment(SourceType.TYPE_1, "2");
        assertTrue(column instanceof HomeColumFragment);
        assertEquals("2", paramsOf(column).getSourceId());
        // A null first argument is accepted; the id "42" still reaches the params.
        Fragment detail = LZXReadSDKRute.createNovelDetailFragment(null, "42", SourceType.TYPE_1);
        assertTrue(detail instanceof NovelDetialFragment);
        assertEquals("42", paramsOf(detail).getSourceId());
        assertTrue(LZXReadSDKRute.createBookshelfFragment(SourceType.TYPE_1) instanceof BookshelfFragment);

        // The bookstore SpecificType gives HomeColumFragment, not the BookStoresFragment that
        // createBookFlowFragment returns.
        assertTrue(LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_BOOKSTORE, true, true, SourceType.TYPE_1) instanceof HomeColumFragment);
        assertTrue(LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_BOOKSHELF, true, true, SourceType.TYPE_1) instanceof BookshelfFragment);
        assertTrue(LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_CATEGORY, true, true, SourceType.TYPE_1) instanceof Category2Fragment);
        // With the second flag false and the third true, the params hold showBack -1 and
        // showStatusBar 1.
        Fragment mine = LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_MINE, false, true, SourceType.TYPE_1);
        assertTrue(mine instanceof MineFragment);
        assertEquals(Integer.valueOf(-1), paramsOf(mine).getShowBack());
        assertEquals(Integer.valueOf(1), paramsOf(mine).getShowStatusBar());
    }

    @Test
    public void protocolRouteIsDispatchedLikeABlockAction() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // action 15 is the bookshelf
        LZXReadSDKRute.protocolRute(host, "15", "");
        // It lands on the same CommonFragmentAct that jumpToBookshelf opens.
        Intent shelf = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonFragmentAct.class.getName(), shelf.getComponent().getClassName());
    }

    /** Two books on the local shelf (1002 read last) and one off it. */
    private static void shelve() {
        NovelDao dao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        // Each row is {id, on shelf (1) or not (0), readTime}. 1003 has the highest readTime but
        // is off the shelf, so any shelf result must leave it out.
        long[][] books = {{1001, 1, 100}, {1002, 1, 300}, {1003, 0, 500}};
        for (long[] b : books) {
            Novel novel = new Novel();
            novel.setId(b[0]);
            novel.setTitle("书" + b[0]);
            novel.setInBookshelf(b[1] == 1);
            novel.setReadProgress(0);
            novel.setReadTime(b[2]);
            // insertOrReplace lets several tests write the same ids without a duplicate-key
            // failure.
            dao.insertOrReplace(novel);
        }
    }

    /**
     * Takes the id from a Novel or SearchNovelBean, otherwise the novelId of a SubscriptionBean;
     * any other item type throws ClassCastException.
     */
    private static List<Long> ids(List<?> items) {
        List<Long> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof Novel ? ((Novel) item).getId() : item instanceof SearchNovelBean
                    ? ((SearchNovelBean) item).getId() : ((SubscriptionBean) item).getNovelId());
        }
        return ids;
    }

    @Test
    public void dataCallsAnswerFromTheLocalShelfAndTheSearchHistory() throws Exception {
        // startApp runs before any DAO access in this test.
        startApp();
        shelve();
        final List<List<?>> answers = new ArrayList<>();
        // answers.get(0) is read on the very next line, with no looper run, so the listener must
        // be called before getBookshelfData returns.
        LZXReadSDKRute.getBookshelfData(new BookshelfDataLoadListener() {
            @Override
            public void onSuccess(List<Novel> novels) {
                answers.add(novels);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // Only shelved books, newest readTime first: 1002 (300), then 1001 (100); 1003 (500) is
        // left out.
        assertEquals("[1002, 1001]", ids(answers.get(0)).toString());

        SearchNovelBeanDao searched = GreenDaoHelpter.getInstance().getDaoSession().getSearchNovelBeanDao();
        // Two search-history rows, later read and deleted through the SDK calls.
        searched.insert(new SearchNovelBean(1006, "长宁宫词", "苏晚", "", "", 1));
        searched.insert(new SearchNovelBean(1001, "青云剑录", "沈砚", "", "", 2));
        SearchNovelDataLoadListener history = new SearchNovelDataLoadListener() {
            @Override
            public void onSuccess(List<SearchNovelBean> novels) {
                answers.add(novels);
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        LZXReadSDKRute.querySearchNovelData(history);
        // The query returns both rows, as answers index 1.
        assertEquals(2, answers.get(1).size());
        // After deleting id 1006, the listener gets the list that remains, as answers index 2.
        LZXReadSDKRute.DelSearchNovelData(new String[]{"1006"}, history);
        assertEquals("[1001]", ids(answers.get(2)).toString());
        // The row is gone from the table itself, not just from the list passed to the callback.
        assertEquals(1, searched.loadAll().size());

        // a guest's subscriptions are the local shelf
        SubscriptionDataChangeListener previous = SdkRute.SubscriptionDataChangeListener;
        try {
            LZXReadSDKRute.setSubscriptionDataChangeListener(new SubscriptionDataChangeListener() {
                @Override
                public void onSuccess(SubscriptionData data) {
                    answers.add(data.getSubscriptionBeans());
                }

                @Override
                public void onFailure() {
                }
            });
            LZXReadSDKRute.getSubscriptionData();
            // For a guest, the subscriptions match the local shelf in the same readTime order.
            assertEquals("[1002, 1001]", ids(answers.get(3)).toString());
            assertEquals(SubscriptionBean.SOURCE_TYPE_BOOKSHELF, ((SubscriptionBean) answers.get(3).get(0)).getSourceType());
        } finally {
            LZXReadSDKRute.setSubscriptionDataChangeListener(previous);
        }
    }

    @Test
    public void route113RendersTheBookstoreViewWithTheShelfStrip() throws Exception {
        startApp();
        shelve();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LZXReadChannelView view = LZXReadSDKRute.createBookFlowView(host, SourceType.TYPE_1);
        // The view is set as the activity's content, so it is attached before rendering and its
        // children can be looked up.
        host.setContentView(view);
        final List<String> rendered = new ArrayList<>();
        view.setLzxReadChannelViewListener(new LZXReadChannelViewListener() {
            @Override
            public void onRenderStart() {
                rendered.add("start");
            }

            @Override
            public void onRenderSuccess() {
                rendered.add("success");
            }

            @Override
            public void onRenderFailed(String errCode, String msg) {
                rendered.add("failed");
            }
        });
        view.render();
        // The listener receives "start" and then one ending, success or failed, so two entries
        // means rendering has finished either way.
        waitFor("the rendered view", () -> rendered.size() == 2);
        assertEquals("[start, success]", rendered.toString());
        HomeMultiAdapter blocks = (HomeMultiAdapter) ((RecyclerView) view.findViewById(R.id.lcv_recyclerView)).getAdapter();
        assertEquals("今日排行", blocks.getData().get(0).getTitle());
        List<?> shelf = ((BaseQuickAdapter<?, ?>) ((RecyclerView) view.findViewById(R.id.lcvh_Rv_bookshelf)).getAdapter()).getData();
        // The shelf strip holds the two shelved books in readTime order, then one trailing item
        // with id -9999.
        assertEquals("[1002, 1001, -9999]", ids(shelf).toString());
    }

    @Test
    public void theHostAsksForPermissionsAndCannotSignInWithThePlaceholderKeys() {
        // Signs the package and inits the SDK with the keys in SignedHost.init.
        Application app = SignedHost.init();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LZXReadSDKRute.requestPermission(host);
        // Both permissions are requested together, phone state first.
        assertEquals("[android.permission.READ_PHONE_STATE, android.permission.WRITE_EXTERNAL_STORAGE]",
                Arrays.toString(shadowOf(host).getLastRequestedPermission().requestedPermissions));

        // the host check (app key = MD5 of package, name, certificate, channel, secret) refuses the placeholder keys
        String before = LZXReadSDKRute.getClientUserInfo();
        // The update is refused by the host check, so the client user info stays exactly as it
        // was.
        LZXReadSDKRute.updateClientUserInfo("host-user-1", "书友", "", 1, "", "");
        assertEquals(before, LZXReadSDKRute.getClientUserInfo());
    }
}
