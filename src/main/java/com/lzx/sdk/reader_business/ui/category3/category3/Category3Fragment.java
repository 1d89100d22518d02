/*
 * Shows one tab's paged list of novels for a single category, with an ad row placed first once the
 * first page has items. The request from the arguments carries category, sort type, page and page
 * size; refreshFilter and the first visible showing restart it at page 1, and the adapter's
 * load-more callback moves to the next page. The presenter replies through refreshView, which
 * replaces the list on page 1 and appends otherwise, through onNoMore, which stops further
 * loading, and through showAd. Rows are novels or ads told apart by their data type, and only
 * novel rows open the detail screen.
 */
package com.lzx.sdk.reader_business.ui.category3.category3;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter2;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import java.util.Collection;
import java.util.List;

public class Category3Fragment extends MVPBaseFragment<Category3Contract.View, Category3Presenter>
        implements Category3Contract.View {

    private CategoryNovelListReq req;
    /**
     * Page counter starting at 1; while it is 1, the next result replaces the list instead of
     * extending it.
     */
    private int pageNum = 1;
    /**
     * Must agree with the 20 the presenter compares against, since a shorter page is taken as the
     * last one.
     */
    private int pageSize = 20;
    private IAdRender iAdRender;
    private NovelListAdapter2 adapter;
    private RecyclerView recyclerView;
    /**
     * Set by the first result, so becoming visible again does not reload a list that is already
     * shown.
     */
    private boolean isLoadedData = false;

    /**
     * The request is stored under "CategoryNovelListReq", the same key the activity reads back
     * when switching tab or sort; pvName names the hosting screen.
     */
    public static Category3Fragment newInstance(CategoryNovelListReq req) {
        Bundle args = new Bundle();
        args.putParcelable("CategoryNovelListReq", req);
        args.putString("pvName", Category3Activity.class.getSimpleName());
        Category3Fragment fragment = new Category3Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    //当筛选条件发生改变时调用
    public void refreshFilter(CategoryNovelListReq req) {
        // Restarts at page 1 with the given request, which replaces the stored one. If the
        // presenter is not attached yet nothing is sent, and the first load happens later when the
        // tab becomes visible.
        pageNum = 1;
        this.req = req;
        req.setCurrentPage(pageNum);
        req.setPageSize(pageSize);
        if (mPresenter != null) {
            mPresenter.requestNovelList(req);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_frag_category3;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            req = getArguments().getParcelable("CategoryNovelListReq");
        }
        // The adapter starts empty; rows arrive later through refreshView.
        adapter = new NovelListAdapter2(null);
        iAdRender = AdZoom.getBuilder().buildRender();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) getViewById(R.id.fc3_RecyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Each load-more asks for the next page with the same request; e.g. after pages 1 and 2
        // have arrived, this sends currentPage 3.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                req.setCurrentPage(pageNum);
                mPresenter.requestNovelList(req);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Novel novel = (Novel) adapter.getItem(position);
                // Ad rows share the list but have no novel to open, so only normal rows lead to
                // the detail screen.
                if (novel.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL) {
                    NovelDetialActivity.jumpToNovelDetialActivity(Category3Fragment.class, getContext(),String.valueOf(novel.getId()));
                }
            }
        });
    }

    @Override
    public void refreshView(List<Novel> data) {
        isLoadedData = true;
        // The loading footer is closed first, whether the page replaces or extends the list.
        adapter.loadMoreComplete();
        if (pageNum == 1) {
            adapter.setNewData(data);
            // An ad is asked for only after a non-empty first page, so appended pages never bring
            // another one.
            if (data.size() > 0) {
                mPresenter.loadAd();
            }
        } else {
            adapter.addData((Collection) data);
        }
    }

    /**
     * Same reset as refreshFilter but with the stored request; used for the first load when the
     * tab becomes visible.
     */
    private void refreshData() {
        pageNum = 1;
        req.setCurrentPage(pageNum);
        req.setPageSize(pageSize);
        mPresenter.requestNovelList(req);
    }

    @Override
    public void onNoMore() {
        // Shows the end-of-list footer and turns load-more off, so reaching the bottom sends no
        // further requests.
        adapter.loadMoreEnd();
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void showAd(AdServerConfig serverConfig) {
        adapter.setAdRender(iAdRender);
        List<Novel> novels = adapter.getData();
        Novel novel;
        if (novels.size() > 0) {
            novel = novels.get(0);
        } else {
            novel = null;
        }

        // 列表为空或首项已是广告时不再插入
        if (novel != null && novel.getDataType() != AdConfigUtils.DATA_TYPE_ADVERT) {
            // 增加广告数据
            Novel ad = new Novel();
            ad.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
            AdRenderConfig adRenderConfig;
            // A direct ad takes the first entry of the direct list; any other product builds its
            // config from the server config, entry point and cached user id alone.
            if (serverConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
                adRenderConfig = new AdRenderConfig(serverConfig,ClientCenter.getEnterpoint()
                        , ClientAuthorizeUtils.getINSTANCE().getCacheUidLong()
                        , serverConfig.getDirect().get(0));
            } else {
                adRenderConfig = new AdRenderConfig(serverConfig, ClientCenter.getEnterpoint()
                        , ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
            }
            ad.setRenderConfig(adRenderConfig);
            // The ad is put in front of the adapter's own data list, then the whole list is
            // redrawn.
            novels.add(0, ad);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Loads the first page only the first time the tab is visible without data; later visits
        // keep the list as it is.
        if (isVisible) {
            if (!isLoadedData) {
                refreshData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad renderer built in initBundleData.
        iAdRender.destory();
    }
}
