/*
 * Opens the bookstore's column pager from a pageType=2 deep link and checks that it starts on the
 * tab given by columnPos. The test waits for four column tabs, asserts the current item, and then
 * polls the fragment manager for the ColumItemFragment whose columnId argument is 3 until its list
 * holds more than one item.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The bookstore columns (route 109 by deep link): one tab per server column, opened at columnPos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class HomeColumFragmentTest {

    @Test
    public void opensTheLinkedColumnAndLoadsItsBlocks() throws Exception {
        startApp();
        // columnPos is zero-based here: 2 is the third of the four tabs.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lzxreader://open?pageType=2&columnPos=2"));
        final CommonFragmentAct activity = Robolectric.buildActivity(CommonFragmentAct.class, link).setup().get();
        final ViewPager pager = activity.findViewById(R.id.fhc_viewPager);
        waitFor("the columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals(2, pager.getCurrentItem());
        waitFor("the column's blocks", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The test treats the tab at position 2 as the column with id 3; the fragment must
                // also have its view before its list can be read.
                if (f instanceof ColumItemFragment && f.getArguments().getInt("columnId") == 3 && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.fc_recyvleView);
                    return list.getAdapter().getItemCount() > 1;
                }
            }
            // Returning false while the fragment or its view is missing keeps waitFor polling.
            return false;
        });
    }
}
