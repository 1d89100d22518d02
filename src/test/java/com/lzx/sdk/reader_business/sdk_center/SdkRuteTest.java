package com.lzx.sdk.reader_business.sdk_center;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SourceType;
import com.lzx.reception.SpecificType;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's routes: each reaches its screen or page with the route's params under "params". */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class SdkRuteTest {

    private static ReceptionParams paramsOf(Intent intent) {
        return intent.getParcelableExtra("params");
    }

    private static ReceptionParams paramsOf(Fragment fragment) {
        return fragment.getArguments().getParcelable("params");
    }

    @Test
    public void screenRoutesStartTheirActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LZXReadSDKRute.jumpToReadMainActivity(host, SourceType.TYPE_1);
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(ZXReaderMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(LZXReadSDKRute.RUTE_MAIN_ACTIVITY, paramsOf(main).getReceptionType());
        assertEquals("001", paramsOf(main).getSourceType());

        LZXReadSDKRute.jumpToNovelDetail(host, "42", SourceType.TYPE_2);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", paramsOf(detail).getSourceId());

        // from a non-Activity context the screen opens in a new task
        Application app = RuntimeEnvironment.getApplication();
        LZXReadSDKRute.jumpToBookshelf(app, SourceType.TYPE_3);
        Intent shelf = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonFragmentAct.class.getName(), shelf.getComponent().getClassName());
        assertEquals(LZXReadSDKRute.RUTE_BOOKSHELF_ACT, paramsOf(shelf).getReceptionType());
        assertTrue((shelf.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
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
        Fragment detail = LZXReadSDKRute.createNovelDetailFragment(null, "42", SourceType.TYPE_1);
        assertTrue(detail instanceof NovelDetialFragment);
        assertEquals("42", paramsOf(detail).getSourceId());
        assertTrue(LZXReadSDKRute.createBookshelfFragment(SourceType.TYPE_1) instanceof BookshelfFragment);

        assertTrue(LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_BOOKSTORE, true, true, SourceType.TYPE_1) instanceof HomeColumFragment);
        assertTrue(LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_BOOKSHELF, true, true, SourceType.TYPE_1) instanceof BookshelfFragment);
        assertTrue(LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_CATEGORY, true, true, SourceType.TYPE_1) instanceof Category2Fragment);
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
        Intent shelf = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonFragmentAct.class.getName(), shelf.getComponent().getClassName());
    }
}
