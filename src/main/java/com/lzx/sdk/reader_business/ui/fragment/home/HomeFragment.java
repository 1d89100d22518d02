/*
 * Shows the book-store home page: a banner header with four shortcut buttons above a list of topic
 * blocks, under a title bar that turns opaque on scroll. Launch parameters arrive through
 * newInstance's "params" argument and are read in initBundleData, which also creates the list and
 * adapter that initView and refreshView later use. When the fragment first becomes visible it asks
 * HomePresenter for page data, uid registration and regions, and the presenter answers through
 * refreshView or noDataOrError. The fetched page is cached in dataBean, so later visibility
 * changes redraw from it without another request until onDestroy clears it.
 */
package com.lzx.sdk.reader_business.ui.fragment.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.entity.AdvertBean;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.http.response_entity.HomePageRes;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.novellist.NovelListActivity;
import com.lzx.sdk.reader_business.ui.search.SearchActivity;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城首页
 */
public class HomeFragment extends MVPBaseFragment<HomeContract.View, HomePresenter> implements HomeContract.View {
    private static final String TAG = "HomeFragment";
    /**
     * Backs the adapter directly, so it is only cleared and refilled, never reassigned; a new list
     * would leave the adapter showing the old one.
     */
    private List<TopicBlock> data;
    private List<BannerBean> banners;
    /**
     * Last page returned by the presenter; null means the next visible change fetches again.
     */
    private HomePageRes.DataBean dataBean;
    private HomeMultiAdapter adapter;
    private ReceptionParams receptionParams;
    private Banner mBanner;

    private RecyclerView recyclerView;
    private RelativeLayout rlTitleBar;

    private RadioButton btnBack;
    private RadioButton btnSearch;
    private RadioButton btnTitle;

    private LinearLayout llRefresh;
    /**
     * Running sum of the list's vertical scroll deltas, used to decide the title bar state.
     */
    private int scrollY = 0;
    /**
     * Tracks the title bar's current look, so setTitleBarVisib runs only when the threshold is
     * crossed and not on every scroll event.
     */
    private boolean tbIsVisible = false;
    /**
     * True until the header has been built; onStop sets it back, so the next refreshView builds
     * the header again.
     */
    private boolean isFirstLoad = true;

    /**
     * Stores the parameters under the "params" key that initBundleData reads back.
     */
    public static HomeFragment newInstance(ReceptionParams param) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", param);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_home;
    }

    @Override
    public void setContentLayout(@Nullable View view) {
        super.setContentLayout(view);
        recyclerView = view.findViewById(R.id.recycler_home);
        rlTitleBar = view.findViewById(R.id.rl_home_titleBar);
        llRefresh = view.findViewById(R.id.ll_refresh);
        btnBack = view.findViewById(R.id.btn_home_back);
        btnSearch = view.findViewById(R.id.btn_home_search);
        btnTitle = view.findViewById(R.id.btn_home_title);
        // The fragment itself handles these clicks, and onClick tells them apart by view id.
        llRefresh.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
        // Created here, before initView attaches the adapter to the list, so both already exist
        // when data arrives.
        data = new ArrayList<>();
        adapter = new HomeMultiAdapter(data);
    }


    @Override
    public void initView() {

        // Without launch parameters the list never gets a layout manager or adapter, and the title
        // bar keeps its layout defaults.
        if (receptionParams == null) {
            return;
        }
        if (receptionParams.getShowStatusBar() == 1) {
            ViewGroup.LayoutParams layoutParams = rlTitleBar.getLayoutParams();
            // The bar and its top padding both grow by the status bar height, so the content area
            // keeps its original height.
            layoutParams.height += ResourcesUtils.getStateBarHeight();
            rlTitleBar.setLayoutParams(layoutParams);
            rlTitleBar.setPadding(ResourcesUtils.getDimensionInt(R.dimen.component_margin_small), ResourcesUtils.getStateBarHeight(), ResourcesUtils.getDimensionInt(R.dimen.component_margin_small), 0);
        }
        // A value of -1 hides the back button but keeps its space, so the title stays where it
        // was.
        if (receptionParams.getShowBack() == -1) {
            btnBack.setVisibility(View.INVISIBLE);
        }
        // When shown, the bar starts transparent and turns opaque only on scroll; when hidden, no
        // scroll listener is added.
        if (receptionParams.getShowTitleBar() == -1) {
            rlTitleBar.setVisibility(View.GONE);
        } else {
            setTitleBarVisib(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollY += dy;
                    // Example: three scrolls of 200 give 600, which is at or above 447, so the bar
                    // turns opaque; scrolling back up by 200 gives 400, and it turns transparent
                    // again.
                    if (scrollY < 447) {
                        if (tbIsVisible) {
                            setTitleBarVisib(false);
                        }
                    } else {
                        if (!tbIsVisible) {
                            setTitleBarVisib(true);
                        }
                    }
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child's tag picks the target: a Novel opens its detail page, and an
                // AdvertBean goes to MultiBlockDispatchUtils. Any other tag is ignored.
                if (view.getTag() instanceof Novel) {
                    Novel novel = (Novel) view.getTag();
                    NovelDetialActivity.jumpToNovelDetialActivity(getContext(), String.valueOf(novel.getNovelId()));
                } else if (view.getTag() instanceof AdvertBean) {
                    AdvertBean advert = (AdvertBean) view.getTag();
                    if (advert != null) {
                        MultiBlockDispatchUtils.getInstance().a(getContext(), advert);
                    }
                }
            }
        });
    }

    /**
     * Switches the bar between an opaque look with dark icons and title and a transparent look
     * with light icons and an invisible title; the status bar text color is changed only in the
     * opaque case.
     */
    private void setTitleBarVisib(boolean isVisib) {
        if (isVisib) {
            rlTitleBar.setBackgroundResource(R.color.skin_color_page_FGC);
            btnBack.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_dark);
            btnSearch.setButtonDrawable(R.mipmap.lzxsdk_ic_search_dark);
            ScreenUtils.switchStatusBarTextColor(getActivity(), true);
            btnTitle.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark));
        } else {
            rlTitleBar.setBackgroundResource(R.color.transparent);
            btnBack.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_light);
            btnSearch.setButtonDrawable(R.mipmap.lzxsdk_ic_search_light);
            btnTitle.setTextColor(ResourcesUtils.getColorInt(R.color.transparent));
        }
        tbIsVisible = isVisib;
    }

    /**
     * Builds the banner and the four shortcut buttons and installs them as the adapter's header.
     * refreshView calls this before touching mBanner, which stays null until then.
     */
    private void setHeaderView() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_header_home, null);
        mBanner = header.findViewById(R.id.banner_header_home);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // 16:9 banner height
        layoutParams.height = ScreenUtils.getScreenWidth(getContext()) * 9 / 16;
        mBanner.setLayoutParams(layoutParams);

        ArrayList<Button> textViews = new ArrayList<Button>(4);
        textViews.add((Button) header.findViewById(R.id.btn_header_home_1));
        textViews.add((Button) header.findViewById(R.id.btn_header_home_2));
        textViews.add((Button) header.findViewById(R.id.btn_header_home_3));
        textViews.add((Button) header.findViewById(R.id.btn_header_home_4));

        for (Button textView : textViews) {
            textView.setOnClickListener(this);
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            if (compoundDrawables != null && compoundDrawables.length > 0) {
                // Compound drawables come as left, top, right, bottom, so index 1 is the icon
                // above the text; it is tinted with the accent color and set back as the only
                // drawable.
                Drawable topDrawable = compoundDrawables[1];
                if (topDrawable != null) {
                    topDrawable = ResourcesUtils.a(topDrawable, getResources().getColorStateList(R.color.rm_colorAccent));
                    textView.setCompoundDrawables(null, topDrawable, null, null);
                }
            }
        }

        mBanner.setImageLoader(new GlideImageLoader());

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against a click index outside the current banner list, or a click before
                // any banners have arrived.
                if (banners != null && position < banners.size()) {
                    BannerBean mBannerBean = banners.get(position);
                    com.lzx.sdk.reader_business.utils.LzxLog.i(TAG, "banner actionType =%s  actionUrl =%s", mBannerBean.getActionType(), mBannerBean.getActionUrl());
                    MultiBlockDispatchUtils.getInstance().a(getContext(), mBannerBean.getActionType(), mBannerBean.getActionUrl(), mBannerBean.getImgUrl());
                }
            }
        });

        adapter.setHeaderView(header);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of the four header buttons opens the novel list with its own fixed arguments and
        // uses its label as the title.
        if (id == R.id.btn_header_home_1) {
            Button btnHomeHeaderBt1 = (Button) v;
            NovelListActivity.jumpToNovelListActivity(getContext(), 1, 1, 1, btnHomeHeaderBt1.getText().toString(), 2);
        } else if (id == R.id.btn_header_home_2) {
            Button btnHomeHeaderBt2 = (Button) v;
            NovelListActivity.jumpToNovelListActivity(getContext(), 1, 2, 1, btnHomeHeaderBt2.getText().toString(), 2);
        } else if (id == R.id.btn_header_home_3) {
            Button btnHomeHeaderBt3 = (Button) v;
            NovelListActivity.jumpToNovelListActivity(getContext(), 2, 0, 1, btnHomeHeaderBt3.getText().toString(), 2);
        } else if (id == R.id.btn_header_home_4) {
            Button btnHomeHeaderBt4 = (Button) v;
            NovelListActivity.jumpToNovelListActivity(getContext(), 2, 1, 1, btnHomeHeaderBt4.getText().toString(), 2);
        } else if (id == R.id.ll_refresh) {
            // Hides the retry view before asking again; noDataOrError shows it if the request
            // fails again.
            llRefresh.setVisibility(View.GONE);
            mPresenter.requesData();
        } else if (id == R.id.btn_home_back) {
            getActivity().finish();
        } else if (id == R.id.btn_home_search) {
            jumpTo(SearchActivity.class);
        }

    }

    /**
     * 实现ImageLoader类
     */
    public class GlideImageLoader extends ImageLoader {

        /**
         * The banner library passes each item of the list given to setImages as path. refreshView
         * passes the banners list, so the cast to BannerBean holds.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoadUtils.loadRightAngleImage(context, imageView, ((BannerBean) path).getImgUrl());
        }

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // With nothing cached yet, this fetches the page and also starts uid registration and
            // the region refresh; with a cached page, it redraws from it without a request.
            if (dataBean == null) {
                mPresenter.requesData();
                mPresenter.reigisterUid();
                mPresenter.requestRegionData();
            } else {
                refreshView(dataBean);
            }
        }
    }

    @Override
    public void refreshView(HomePageRes.DataBean dataBean) {
        this.dataBean = dataBean;
        // Building the header here defers it until data exists, and it sets mBanner before the
        // code below uses it.
        if (isFirstLoad) {
            isFirstLoad = false;
            setHeaderView();
        }
        // Null banners or null topic blocks leave the previous ones in place rather than clearing
        // them.
        if (dataBean.getBanners() != null) {
            banners = dataBean.getBanners();
            mBanner.setImages(banners);
            mBanner.start();
        }
        if (dataBean.getTopicBlocks() != null) {
            data.clear();
            for (TopicBlock topicBlock : dataBean.getTopicBlocks()) {
                data.add(topicBlock);
            }
        }
        // Runs even when neither part changed, so the header and list redraw on every call.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noDataOrError() {
        // Shown on failure; tapping it hides it and retries through onClick.
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        isFirstLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBanner is null if no page ever loaded, because the header is built only in refreshView.
        if (mBanner != null) {
            mBanner.releaseBanner();
        }
        // Cleared so the next visible change requests the page again instead of reusing it.
        dataBean = null;
    }
}
