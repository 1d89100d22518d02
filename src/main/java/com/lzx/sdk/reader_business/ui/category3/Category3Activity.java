/*
 * Shows the third-level categories under one second-level category as swipeable tabs, each a
 * Category3Fragment listing novels, with two check boxes that switch the sort order between hot
 * (type 0) and newest (type 1). The launching Intent supplies the parent id and the title.
 * initView wires the listeners and asks the presenter for the child categories, whose answer
 * arrives in refreshLv2 and builds the tabs. The shared type and selectFragment fields tie these
 * together: a tab change or a sort change writes type into the selected fragment's stored request
 * and makes it reload from page one.
 */
package com.lzx.sdk.reader_business.ui.category3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.category3.category3.Category3Fragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class Category3Activity extends MVPBaseActivity<Category3Contract.View, Category3Presenter>
        implements CompoundButton.OnCheckedChangeListener, Category3Contract.View {
    private RadioButton backBtn;
    private RadioButton titleBtn;
    private RelativeLayout v_titleView;

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private CheckBox cbHot; //热度
    private CheckBox cbNewest; //最新

    private String category2Id;
    private String categoryName;
    private int type = 0; //分类类型 0:热度  1:最新
    /**
     * Fragment of the tab currently shown; it stays null until refreshLv2 runs, which is why the
     * check box handler tests it before use.
     */
    private Category3Fragment selectFragment;

    @Override
    protected void initIntentData() {
        // The extra keys must match the ones written in jumpToCategory3.
        if (getIntent() != null) {
            category2Id = getIntent().getStringExtra("category2Id");
            categoryName = getIntent().getStringExtra("categoryName");
        }
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_category3);

        slidingTabLayout = findViewById(R.id.ac3_slidingTablayout);
        viewPager = findViewById(R.id.ac3_viewPager);
        v_titleView = findViewById(R.id.ac3_titleLayout);
        backBtn = findViewById(R.id.ac3_back);
        titleBtn = findViewById(R.id.ac3_title);
        cbHot = findViewById(R.id.fc3_cb_hot);
        cbNewest = findViewById(R.id.fc3_cb_newest);
    }

    @Override
    protected void initView() {
        removeStatusBar();
        hiddenTitleBar();
        // The status bar is removed and the title layout drawn under it, so the layout grows by
        // the status bar height and takes that same height as top padding to keep its buttons
        // below the bar; e.g. a 48-pixel layout with a 24-pixel bar becomes 72 pixels with content
        // starting 24 down.
        ViewGroup.LayoutParams layoutParams = v_titleView.getLayoutParams();
        layoutParams.height += ResourcesUtils.getStateBarHeight();
        v_titleView.setLayoutParams(layoutParams);
        v_titleView.setPadding(ResourcesUtils.getDimensionInt(R.dimen.component_margin_small),
                ResourcesUtils.getStateBarHeight(), ResourcesUtils.getDimensionInt(R.dimen.component_margin_small), 0);

        titleBtn.setText(categoryName);


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The activity itself handles both check boxes; see onCheckedChanged.
        cbHot.setOnCheckedChangeListener(this);
        cbNewest.setOnCheckedChangeListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //切换到指定的分类
                selectFragment = (Category3Fragment) fragmentList.get(i);
                // The request kept in the fragment's arguments keeps its classify id; only the
                // sort type is updated before the fragment restarts at page one and reloads, so
                // every tab shows the order currently chosen.
                CategoryNovelListReq req = selectFragment.getArguments().getParcelable("CategoryNovelListReq");
                req.setType(type);
                selectFragment.refreshFilter(req);
                //上报分类
                PageTimeLogger.logEvent("nc_classify_l3", req.getClassifyId() + "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps one page on each side of the current one alive, so neighbouring tab fragments are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // Asks for the child categories of the parent; the result comes back through refreshLv2,
        // which builds the tabs.
        mPresenter.requestLv3(category2Id);
        mPresenter.fetchFloatingScreen(14);
    }

    /**
     * Starts the screen from any Context; jsonClass only supplies its simple name as the pvName
     * extra, naming the calling page.
     */
    public static void jumpToCategory3(Class jsonClass,Context context, String category2Id, String categoryName) {
        Intent intent = new Intent(context, Category3Activity.class);
        intent.putExtra("category2Id", category2Id);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("pvName", jsonClass.getSimpleName());
        context.startActivity(intent);
    }


    @Override
    public void refreshLv2(String parentId, List<ClassifyBean> classifyBeans) {
        fragmentList = new ArrayList(classifyBeans.size());
        String[] titles = new String[classifyBeans.size()];
        fragmentList = new ArrayList<>(classifyBeans.size());
        for (int i = 0; i < classifyBeans.size(); i++) {
            titles[i] = classifyBeans.get(i).getClassifyName();
            int classifyId = classifyBeans.get(i).getId();
            // Every tab starts with the current type, which is applied again when the tab is selected.
            CategoryNovelListReq req = new CategoryNovelListReq(classifyId, 0);
            req.setClassifyId(classifyBeans.get(i).getId());
            req.setType(type);
            fragmentList.add(Category3Fragment.newInstance(req));
        }
        // No page-selected callback fires for the initial page, so the first tab is marked
        // selected here; that fragment loads itself when it first becomes visible.
        selectFragment = (Category3Fragment) fragmentList.get(0);
        // SlidingTabLayout builds the pager adapter from the fragment list and titles, using this
        // activity's fragment manager.
        slidingTabLayout.setViewPager(viewPager, titles, this, fragmentList);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.fc3_cb_hot) {
            if (isChecked) {
                cbNewest.setEnabled(true);
                cbNewest.setChecked(false);
                cbHot.setEnabled(false);
                type = 0;
                if (selectFragment != null) {
                    CategoryNovelListReq req = selectFragment.getArguments().getParcelable("CategoryNovelListReq");
                    req.setType(type);
                    selectFragment.refreshFilter(req);
                    //筛选小说类别时，上报
                    PageTimeLogger.logEvent("nc_novel_order", req.getClassifyId() + "#" + 0); // 0-热度 1-最新
                }
            }
        } else if (buttonView.getId() == R.id.fc3_cb_newest) {
            if (isChecked) {
                cbHot.setEnabled(true);
                cbHot.setChecked(false);
                cbNewest.setEnabled(false);
                type = 1;
                if (selectFragment != null) {
                    CategoryNovelListReq req = selectFragment.getArguments().getParcelable("CategoryNovelListReq");
                    req.setType(type);
                    selectFragment.refreshFilter(req);
                    //筛选小说类别时，上报
                    PageTimeLogger.logEvent("nc_novel_order", req.getClassifyId() + "#" + 1); // 0-热度 1-最新
                }
            }
        }
    }
}
