/*
 * Tests which of the four main pages is visible in the tab fragment that the host embeds and in
 * the SDK's own main activity. shownPage idles the main looper and returns the single visible page
 * fragment, failing if two are visible. Tabs are switched by radio buttons, top tabs, EventBus
 * page events, extraData on a new intent, a dispatched block action and a deep link. Each route
 * starts the activity from host, and open builds it from the captured intent.
 */
package com.lzx.sdk.reader_business.ui.zxreadermain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SourceType;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.category2.Category2Fragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.ui.zxreadermaintoptab.ZXReaderMainTopTabFragment;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four-tab main screen: the host's tab fragment (106) and the SDK's own activity (101, deep link, router; the shortcut's in ShortcutActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ZXReaderMainActivityTest {

    /**
     * The activity that routes start from; its shadow yields each started intent.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        startApp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The one page of the four the user sees. */
    private static Class<?> shownPage(FragmentActivity activity) {
        // Pending fragment transactions and click handling run first, so the check sees the
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && (f instanceof HomeColumFragment || f instanceof Category2Fragment
                    || f instanceof BookshelfFragment || f instanceof MineFragment)) {
                // At most one page may be visible at a time; null is returned if none is.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static ZXReaderMainActivity open(Intent intent) {
        return Robolectric.buildActivity(ZXReaderMainActivity.class, intent).setup().get();
    }

    @Test
    public void theHostsTabFragmentOpensOnTheBookstoreAndSwitchesTabs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LZXReadSDKRute.createReadMainFragmentBottom(SourceType.TYPE_1)).commitNow();
        assertEquals(HomeColumFragment.class, shownPage(activity));
        ((RadioButton) activity.findViewById(R.id.rb_category)).performClick();
        assertEquals(Category2Fragment.class, shownPage(activity));
        ((RadioButton) activity.findViewById(R.id.rb_mine)).performClick();
        assertEquals(MineFragment.class, shownPage(activity));
        // Posting the bookstore event returns to the first page from any tab.
        EventBus.getDefault().post(ZXReaderMainActivity.EVENT_SELECT_PAGE_BOOKSTORE);
        assertEquals(HomeColumFragment.class, shownPage(activity));
    }

    @Test
    public void eachTopTabShowsThePageItNames() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ZXReaderMainTopTabFragment()).commitNow();
        ViewPager pager = activity.findViewById(R.id.fmf_viewPager);
        // The tab views sit in the layout's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fmf_tableLayout)).getChildAt(0);
        String[] titles = {"精选", "书库", "书架", "我的"};
        Class<?>[] pages = {HomeColumFragment.class, Category2Fragment.class, BookshelfFragment.class, MineFragment.class};
        // Tabs are matched by their text instead of their position; for example, a tab reading
        // "书架" has index 2 in titles, which maps to BookshelfFragment.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.performClick();
            // Only the class returned by getItem is compared, not a particular instance.
            Class<?> shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass();
            assertEquals(tab.getText().toString(), pages[Arrays.asList(titles).indexOf(tab.getText().toString())], shown);
        }
        EventBus.getDefault().post(ZXReaderMainActivity.EVENT_SELECT_PAGE_BOOKSTORE);
        // After the event, the current page is at the position of the tab reading "精选".
        assertEquals("精选", ((TextView) tabs.getChildAt(pager.getCurrentItem())).getText().toString());
    }

    @Test
    public void route101OpensTheBookstoreThenTheTabAskedFor() {
        LZXReadSDKRute.jumpToReadMainActivity(host, SourceType.TYPE_1);
        ZXReaderMainActivity main = open(shadowOf(host).getNextStartedActivity());
        // Route 101 opens on the bookstore.
        assertEquals(HomeColumFragment.class, shownPage(main));
        ((RadioButton) main.findViewById(R.id.rb_bookshelf)).performClick();
        assertEquals(BookshelfFragment.class, shownPage(main));

        // opened again with a tab (extraData = index of bookstore, bookshelf, category, mine)
        ReceptionParams mine = new ReceptionParams(LZXReadSDKRute.RUTE_MAIN_ACTIVITY, "999");
        mine.setExtraData("3");
        // onNewIntent is called directly on the running activity, as when it is opened again.
        main.onNewIntent(new Intent().putExtra("params", mine));
        assertEquals(MineFragment.class, shownPage(main));
        EventBus.getDefault().post(ZXReaderMainActivity.EVENT_SELECT_PAGE_BOOKSTORE);
        assertEquals(HomeColumFragment.class, shownPage(main));
    }

    @Test
    public void extraDataNamingNoTabOpensTheBookstore() {
        ReceptionParams seventh = new ReceptionParams(LZXReadSDKRute.RUTE_MAIN_ACTIVITY, "999");
        // "7" names none of the four indexes 0 to 3, so the bookstore is shown.
        seventh.setExtraData("7");
        SdkRute.rute(host, seventh);
        ZXReaderMainActivity main = open(shadowOf(host).getNextStartedActivity());
        assertEquals(HomeColumFragment.class, shownPage(main));
    }

    @Test
    public void theCategoryActionOpensTheCategoryTab() {
        MultiBlockBean category = new MultiBlockBean();
        // Dispatching action type 16 must start the main activity on the category tab.
        category.setActionType(16);
        MultiBlockDispatchUtils.getInstance().dispatch(host, category, ZXReaderMainActivityTest.class);
        ZXReaderMainActivity main = open(shadowOf(host).getNextStartedActivity());
        assertEquals(Category2Fragment.class, shownPage(main));
        // The bottom radio button is also checked, so the bar matches the page.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_category)).isChecked());
    }

    @Test
    public void theDeepLinkOpensTheBookstore() {
        ZXReaderMainActivity linked = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lzxreader://main")));
        assertEquals(HomeColumFragment.class, shownPage(linked));
        // The test put no pvName extra in the intent, so "deeplink" was set by the activity.
        assertEquals("deeplink", linked.getIntent().getStringExtra("pvName"));
    }
}
