/*
 * Opens CommonFragmentAct from ACTION_VIEW deep links and checks the single-column bookstore it
 * shows. The test checks the title bar text from the link, the order of the first two blocks, and
 * the six menu titles the SDK adds. It then lays the menu grid out so a view holder exists and
 * clicks the third menu, which must start HotListActivity. A second link without a title checks
 * the default bar text.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.ColumnMenuAdapter;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.hotlist.HotListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The single-column bookstore (route 108) as the deep link opens it: the server's column, its rank block and the SDK's own menus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class BookStoresFragmentTest {

    /**
     * The activity reads the page from the data URI of an ACTION_VIEW Intent, not from extras.
     */
    private static CommonFragmentAct open(String link) {
        return Robolectric.buildActivity(CommonFragmentAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void theLinkedBookstoreLoadsTheDefaultColumnWithTheLocalMenus() throws Exception {
        Application app = startApp();
        // pageType=1 selects the single-column bookstore, and title sets the bar text.
        CommonFragmentAct store = open("lzxreader://open?pageType=1&title=精品");
        assertEquals("精品", ((TextView) store.findViewById(R.id.btn_common_title)).getText().toString());
        RecyclerView list = store.findViewById(R.id.fc_recyvleView);
        final HomeMultiAdapter blocks = (HomeMultiAdapter) list.getAdapter();
        // The blocks arrive asynchronously, so the test waits for more than one before reading
        // titles.
        waitFor("the blocks", () -> blocks.getData().size() > 1);
        // The rank block comes first, ahead of the server's blocks.
        assertEquals("今日排行", blocks.getData().get(0).getTitle());
        assertEquals("主编力荐", blocks.getData().get(1).getTitle());

        RecyclerView menuGrid = store.findViewById(R.id.hci_Rv);
        final ColumnMenuAdapter menus = (ColumnMenuAdapter) menuGrid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (MultiBlockBean menu : menus.getData()) {
            titles.add(menu.getTitle());
        }
        // List.toString joins the titles with ", " inside brackets, so this one assertion pins
        // both the count of six and the order.
        assertEquals("[排行榜, 读书月, 热门, 书架, 分类, 足迹]", titles.toString());
        // Without a measure and layout, findViewHolderForAdapterPosition returns null; the width
        // is fixed at 720 and the height may grow up to 1280.
        menuGrid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        menuGrid.layout(0, 0, 720, menuGrid.getMeasuredHeight());
        // Position 2 is the third title in the list above, the menu expected to open the hot list.
        menuGrid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(HotListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // without a title the bar says 书城
        assertEquals("书城", ((TextView) open("lzxreader://open").findViewById(R.id.btn_common_title)).getText().toString());
    }
}
