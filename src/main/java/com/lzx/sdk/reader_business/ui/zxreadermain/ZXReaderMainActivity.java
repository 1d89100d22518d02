/*
 * Main host activity: a bottom radio group switches four fragments (home, bookshelf, category,
 * mine) inside one container. initIntentData creates the two maps and, for a "lzxreader" deep link
 * that carries no params, builds default reception params. initView then creates all four
 * fragments up front, keyed by radio button id, and shows the starting tab before it attaches the
 * checked-change listener. Later tab changes come from a user tap, a new intent or the bookstore
 * bus event. Each of these checks a radio button, and the listener does the fragment switch and
 * sets the status bar text colour.
 */
package com.lzx.sdk.reader_business.ui.zxreadermain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.category2.Category2Fragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZXReaderMainActivity extends MVPBaseActivity<ZXReaderMainContract.View, ZXReaderMainPresenter>
        implements ZXReaderMainContract.View {
    /**
     * 底部tab状态默认选中为书城
     */
    public static final String EVENT_SELECT_PAGE_BOOKSTORE = "lzxsdk_select_page_bookstore";
    private RadioGroup rgNavigation;
    private AppCompatRadioButton rbBookstore;
    private AppCompatRadioButton rbCategory;
    private AppCompatRadioButton rbBookShelf;
    private AppCompatRadioButton rbMine;
    ReceptionParams receptionParams;
    /**
     * Tab order used by the numeric extra data: index 0 is bookstore, 1 bookshelf, 2 category and
     * 3 mine. Both maps are keyed by these ids, which are also the ids the RadioGroup reports.
     */
    private int rbList[] = {R.id.rb_bookstore, R.id.rb_bookshelf, R.id.rb_category, R.id.rb_mine};
    private Map<Integer, Fragment> fragmentMap;
    private Map<Integer, AppCompatRadioButton> buttonMap;

    @Override
    public void onLayoutLoaded(Bundle savedInstanceState) {
        // Without a host app context the activity finishes and skips the base layout setup.
        if (SdkRute.getHostAppContext() == null) {
            finish();
        } else {
            super.onLayoutLoaded(savedInstanceState);
        }
    }

    @Override
    protected void initIntentData() {
        // Both maps are created here but filled in initView, so this step has to run first.
        fragmentMap = new HashMap<>(4);
        buttonMap = new HashMap<>(4);
        receptionParams = getReceptionParams();
        // Only a deep link with scheme "lzxreader" that arrives without params gets defaults, with
        // source type and enter point both "101". Extra data is left unset, so parseInt later
        // fails and the bookstore tab opens.
        if (getIntent() != null && "lzxreader".equals(getIntent().getScheme())) {
            if (receptionParams == null) {
                receptionParams = new ReceptionParams();
                ClientCenter.setEnterpoint("101");
                receptionParams.setReceptionType(LZXReadSDKRute.RUTE_MAIN_ACTIVITY);//设置返回框架类型
                receptionParams.setSourceType("101");
                receptionParams.setShowTitleBar(1);
                receptionParams.setShowBack(1);
                receptionParams.setShowStatusBar(1);
                receptionParams.setShowSearch(-1);
                // Marks the page view source as "deeplink" in the intent's own extras.
                getIntent().putExtra("pvName", "deeplink");
            }
        }
        // EventBus throws if one subscriber registers twice, so the check keeps a repeated call
        // from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_activity_zx_reader_main);
        bindView();
    }

    private void bindView() {
        rgNavigation = (RadioGroup) findViewById(R.id.rg_main_activity_navigation);
        rbBookstore = (AppCompatRadioButton) findViewById(R.id.rb_bookstore);
        rbCategory = (AppCompatRadioButton) findViewById(R.id.rb_category);
        rbBookShelf = (AppCompatRadioButton) findViewById(R.id.rb_bookshelf);
        rbMine = (AppCompatRadioButton) findViewById(R.id.rb_mine);
    }

    @Override
    protected void initView() {
        hiddenTitleBar();
        removeStatusBar();
        ScreenUtils.switchStatusBarTextColor(this, true);
        // Every tab fragment is built now with the same params and this class, so switching later
        // only shows or hides them.
        fragmentMap.put(rbList[0], HomeColumFragment.newInstance(receptionParams, getClass()));
        fragmentMap.put(rbList[1], BookshelfFragment.newInstance(receptionParams, getClass()));
        fragmentMap.put(rbList[2], Category2Fragment.newInstance(receptionParams, getClass()));
        fragmentMap.put(rbList[3], MineFragment.newInstance(receptionParams, getClass()));
        buttonMap.put(rbList[0], rbBookstore);
        buttonMap.put(rbList[1], rbBookShelf);
        buttonMap.put(rbList[2], rbCategory);
        buttonMap.put(rbList[3], rbMine);
        // Extra data "-1" means the default tab. Otherwise it is an index into rbList; for
        // example, "2" opens category. A null or non-numeric value throws in parseInt and lands on
        // the bookstore tab. A number outside 0 to 3 also lands on the bookstore tab.
        if (receptionParams != null && !"-1".equals(receptionParams.getExtraData())) {
            try {
                int select = Integer.parseInt(receptionParams.getExtraData());
                if (select > -1 && select < 4) {
                    // The listener is not attached until the end of initView, so checking a button
                    // here does not switch anything; the next line switches the fragment itself.
                    buttonMap.get(rbList[select]).setChecked(true);
                    switchFragment(R.id.rm_fragmentContainer, fragmentMap.get(rbList[select]));
                    if (rbList[select] == R.id.rb_mine) {
                        ScreenUtils.switchStatusBarTextColor(this, false);
                    }
                } else {
                    switchFragment(R.id.rm_fragmentContainer, fragmentMap.get(rbList[0]));
                }
            } catch (Exception e) {
                switchFragment(R.id.rm_fragmentContainer, fragmentMap.get(rbList[0]));
            }
        } else {
            switchFragment(R.id.rm_fragmentContainer, fragmentMap.get(rbList[0]));
        }
        rgNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The reported id is the checked button's id, so it maps straight to its fragment.
                switchFragment(R.id.rm_fragmentContainer, fragmentMap.get(i));
                if (i == R.id.rb_mine) {
                    ScreenUtils.switchStatusBarTextColor(ZXReaderMainActivity.this, false);
                } else {
                    ScreenUtils.switchStatusBarTextColor(ZXReaderMainActivity.this, true);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // Only an intent that carries "params" changes anything; the new params replace the field
        // but not the fragments already built.
        if (intent.getParcelableExtra("params") != null) {
            receptionParams = intent.getParcelableExtra("params");
            if (!"-1".equals(receptionParams.getExtraData())) {
                try {
                    int select = Integer.parseInt(receptionParams.getExtraData());
                    if (select > -1 && select < 4) {
                        // Here the listener is attached, so checking the button switches the
                        // fragment and the status bar colour. A value outside 0 to 3, or one that
                        // is not a number, leaves the current tab.
                        buttonMap.get(rbList[select]).setChecked(true);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    @Subscribe
    public void receiveEvent(String eventStr) {
        // Every String posted on the default bus arrives here; only the bookstore constant acts,
        // by checking that button and so firing the listener.
        if (TextUtils.equals(EVENT_SELECT_PAGE_BOOKSTORE, eventStr)) {
            rbBookstore.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from delivering to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
