/*
 * Hosts the ranking screen as a three-page pager with the tabs 综合, 男生 and 女生, each page a
 * RankItemFragment bound to channel 0, 1 or 2. Callers open it through jumpToRankListAct, which
 * passes the caller's simple class name as "pvName" and can also pass a starting column. initView
 * hides the title bar, wires the back button, attaches the tabs to the pager, asks the presenter
 * for a floating-screen ad, and then selects the requested column.
 */
package com.lzx.sdk.reader_business.ui.ranklistact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.rankitem.RankItemFragment;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.util.ArrayList;

public class RankListActActivity extends MVPBaseActivity<RankListActContract.View, RankListActPresenter> implements RankListActContract.View {

    public static final String RANK_COLUM_POS = "rankColumPos";
    private SlidingTabLayout tlChannel;

    private int currentChannel = 0;

    /**
     * 跳转到排行榜界面
     *
     * @param clazz 上一个界面
     */
    public static void jumpToRankListAct(Class clazz, Context ctx, int rankColumPos) {
        Intent intent = new Intent(ctx, RankListActActivity.class);
        intent.putExtra("pvName", clazz.getSimpleName());
        intent.putExtra(RANK_COLUM_POS, rankColumPos);// 外部控制排行榜的分栏（0,1,2）
        ctx.startActivity(intent);
    }
    /**
     * Puts no column extra, so initView reads the default 0 and opens on the first tab.
     */
    public static void jumpToRankListAct(Class clazz, Context ctx) {
        Intent intent = new Intent(ctx, RankListActActivity.class);
        intent.putExtra("pvName", clazz.getSimpleName());
        ctx.startActivity(intent);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_rank_list);
        tlChannel = findViewById(R.id.tl_rank_list);
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initView() {
        hiddenTitleBar();
        removeStatusBar();
        RelativeLayout rlRankListRoot = findViewById(R.id.rl_rank_list_root);
        // Padding the root by the status bar height keeps the screen's content below that bar.
        rlRankListRoot.setPadding(0, ResourcesUtils.getStateBarHeight(), 0, 0);
        RadioButton btnRankBack = findViewById(R.id.btn_rank_back);
        RadioButton fbRankTitle = findViewById(R.id.fb_rank_title);
        btnRankBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fbRankTitle.setText("排行榜");
        ViewPager vp = findViewById(R.id.vp_rank_list);
        // With three pages and a limit of 3, every page stays alive, so each fragment keeps its
        // cached lists across tab switches.
        vp.setOffscreenPageLimit(3);
        String[] tabNames = new String[]{"综合", "男生", "女生"};
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(3);
        // The argument is the channel the fragment will request, so this order must match
        // tabNames.
        fragments.add(RankItemFragment.newInstance(0));
        fragments.add(RankItemFragment.newInstance(1));
        fragments.add(RankItemFragment.newInstance(2));
        tlChannel.setViewPager(vp, tabNames, this, fragments);
        // 请求浮屏广告
        mPresenter.fetchFloatingScreen(10);

        int rankColumPos = getIntent().getIntExtra(RANK_COLUM_POS, 0);
        // Values outside 0..2 (for example 5 or -1) are ignored and the pager stays on page 0.
        if (rankColumPos >= 0 && rankColumPos < 3) {
            vp.setCurrentItem(rankColumPos);
        }
    }
}
