/*
 * Exercises the client stores for three server configs: NovelActionDbUtils, keyed by page
 * position, block and novel; FloatingScreenConfigDbUtils, which counts how often a floating screen
 * was shown; and RegionDbUtils, which holds a region tree. Each test begins with
 * DbTestSupport.freshSdk, so the static helpers open this test's own database. Action and
 * floating-screen calls are checked as soon as they return. Region saving and lookups answer
 * later, so those results are polled with waitFor. Before a stored record is read back, detachAll
 * clears greenDAO's identity cache, so the query sees the row and not the object just changed.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.entity.NovelActionBean;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.http.response_entity.NovelActionConfigRes;
import com.lzx.sdk.reader_business.http.response_entity.RegionBeanRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Configs the server hands out and the client keeps: book click actions, floating screen counts, regions. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDbUtilsTest {

    @Before
    public void setUp() throws Exception {
        // Clears the helpers' static instances, which would otherwise keep the database of an
        // earlier test.
        DbTestSupport.freshSdk();
    }

    @Test
    public void aBookClickFollowsTheActionOfItsPageAndBlock() {
        // as NovelActionUtils.saveConfig stores the body of the action config
        List<NovelActionBean> list = new Gson().fromJson("{\"code\":\"0000\",\"data\":{\"md5\":\"m\",\"list\":["
                + "{\"pagePosition\":1,\"blockId\":5,\"novelId\":1006,\"actionType\":3},"
                + "{\"pagePosition\":1,\"blockId\":6,\"novelId\":1006,\"actionType\":2},"
                + "{\"pagePosition\":3,\"novelId\":1006,\"actionType\":1}]}}", NovelActionConfigRes.class).getData().getList();
        NovelActionDbUtils actions = NovelActionDbUtils.getsInstance();
        // Follows the save order: a page's old rows are removed before its new list is inserted.
        actions.deleteWithPagePosition(1);
        actions.insertData(list);

        assertEquals(3, actions.queryData(1, 5, 1006).getActionType());
        assertEquals(2, actions.queryData(1, 6, 1006).getActionType());
        // search has no blocks: page and book alone pick the action
        assertEquals(1, actions.queryData(3, 0, 1006).getActionType());
        // Block 7 has no row on page 1 and gets null; it does not fall back to another block's
        // row.
        assertNull(actions.queryData(1, 7, 1006));
        // Page 2 has no rows at all.
        assertNull(actions.queryData(2, 5, 1006));

        // a refreshed config replaces only its own page
        actions.deleteWithPagePosition(1);
        assertNull(actions.queryData(1, 5, 1006));
        // Page 3's row has no block, and both 0 and -1 find it, so deleting page 1 left it in
        // place.
        assertEquals(1, actions.queryData(3, -1, 1006).getActionType());
    }

    @Test
    public void aFloatingScreenIsCountedPerConfigUnlessForced() {
        FloatingScreenConfigDbUtils records = FloatingScreenConfigDbUtils.getsInstance();
        FloatingScreenConfigBean counted = new FloatingScreenConfigBean();
        counted.setId(22222);
        counted.setShowType(1);
        FloatingScreenConfigBean forced = new FloatingScreenConfigBean();
        forced.setId(33333);
        forced.setShowType(2);

        assertNull(records.queryRecord(22222));
        // Two shows of the show-type-1 config store a count of 2 with a time, while the
        // show-type-2 config leaves no record.
        records.recordOnShowCountAddition(counted);
        records.recordOnShowCountAddition(counted);
        records.recordOnShowCountAddition(forced);
        // Forces the next query to read the stored row instead of a cached entity.
        DaoDbHelper.getInstance().getSession().getFloatScreenConfigDbDao().detachAll();
        assertEquals(2, records.queryRecord(22222).getShowCount());
        assertTrue(records.queryRecord(22222).getTime() > 0);
        assertNull(records.queryRecord(33333));

        // a new period starts from zero
        records.resetRecord(records.queryRecord(22222));
        DaoDbHelper.getInstance().getSession().getFloatScreenConfigDbDao().detachAll();
        // Reading after detachAll shows that the reset count of 0 was written to the database.
        assertEquals(0, records.queryRecord(22222).getShowCount());
    }

    @Test
    public void savedRegionsAreFoundByLevelAndParent() throws Exception {
        List<RegionBean> regions = new Gson().fromJson("{\"errcode\":0,\"data\":["
                + "{\"id\":11,\"name\":\"北京\",\"parentId\":999999,\"level\":1},"
                + "{\"id\":31,\"name\":\"上海\",\"parentId\":999999,\"level\":1},"
                + "{\"id\":1101,\"name\":\"东城区\",\"parentId\":11,\"level\":2}]}", RegionBeanRes.class).getData();
        RegionDbUtils regionDb = RegionDbUtils.getsInstance();
        // An empty database reports that the regions need fetching.
        assertTrue(regionDb.needRefreshRegions());
        regionDb.save(regions);
        // save finishes later, so the test polls until a refresh is no longer needed.
        waitFor("the saved regions", () -> !regionDb.needRefreshRegions());

        // Level 1 returns both provinces.
        List<String> provinces = names(regionDb, 1, true);
        assertEquals(2, provinces.size());
        assertTrue(provinces.contains("北京") && provinces.contains("上海"));
        // Parent 11 returns only its own district, not the other province.
        List<String> districts = names(regionDb, 11, false);
        assertEquals(1, districts.size());
        assertEquals("东城区", districts.get(0));
    }

    private static List<String> names(RegionDbUtils regionDb, int key, boolean byLevel) throws Exception {
        // A holder list, because the anonymous listener can only capture an effectively final
        // variable; it stays empty until the answer arrives.
        final List<List<RegionBean>> result = new ArrayList<>();
        RegionDbUtils.Listener listener = new RegionDbUtils.Listener() {
            @Override
            public void onResult(List<RegionBean> regionBeans) {
                result.add(regionBeans);
            }
        };
        if (byLevel) {
            regionDb.findByLevel(key, listener);
        } else {
            regionDb.findByParentId(key, listener);
        }
        // the query runs on a worker thread and answers on the main thread
        waitFor("the regions", () -> !result.isEmpty());
        List<String> names = new ArrayList<>();
        // Only the first answer is read; the listener is called once per query.
        for (RegionBean bean : result.get(0)) {
            names.add(bean.getName());
        }
        return names;
    }
}
