/*
 * Drives the bookshelf screen. initView wires up the grid, the header and the edit controls, then
 * asks the presenter for the shelf, banner, ad config and floating screen; the presenter answers
 * through the View callbacks further down. refreshView appends the add-book cell after every load,
 * so the edit and delete paths must step around it. Edit mode is switched from the edit button, a
 * long press and the finish button, all through setEditMode. The fragment registers on EventBus in
 * initBundleData and unregisters in onDestroy, and listens for one string event that triggers a
 * reload.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.db.reader_main.gen.NovelDao;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.BookBannerHolder;
import com.lzx.sdk.reader_business.adapter.BookshelfAdapter;
import com.lzx.sdk.reader_business.custom_view.banner_view.MZBannerView;
import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemCreator;
import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemHolder;
import com.lzx.sdk.reader_business.entity.BookBannerBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReaderPageConfig;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书架: 本地书架(登录时与服务器合并)、推荐 banner、广告和编辑删除。
 * 最后一格是 id 为 -9999 的"添加书籍", 点击回到书城。
 */
public class BookshelfFragment extends MVPBaseFragment<BookshelfContract.View, BookshelfPresenter> implements BookshelfContract.View {

    /**
     * Host display options read from the arguments. When there are no arguments this is null, and
     * the title bar, status bar and back button keep their layout defaults.
     */
    private ReceptionParams receptionParams;
    /**
     * Created in initBundleData, before initView needs it. onResume reads it as well, to tell
     * whether a first load has already happened.
     */
    private BookshelfAdapter adapter;
    /**
     * An ad renderer built once per fragment and released in onDestroy.
     */
    private IAdRender iAdRender;
    private RecyclerView recyclerView;
    private TextView tvEdit;
    private View llBottom;
    private CheckBox cbSelect;
    /**
     * Lives in the list header, not in the fragment layout, so it scrolls with the grid.
     */
    private MZBannerView<BookBannerBean> banner;
    /**
     * The ad slot in the header. It is made visible only while an ad is being rendered, and hidden
     * again on an error or a close.
     */
    private FrameLayout flAd;
    /**
     * 空书架只请求一次推荐书籍
     */
    private boolean recommendRequested = false;

    /**
     * Packs the host parameters and the caller's simple class name into the arguments; only
     * "params" is read back in this class.
     */
    public static BookshelfFragment newInstance(ReceptionParams params, Class pageClass) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        bundle.putString("pvName", pageClass.getSimpleName());
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_bookshelf;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
        adapter = new BookshelfAdapter();
        iAdRender = AdZoom.getBuilder().buildRender();
        // Guards against double registration, because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        recyclerView = getViewById(R.id.fbs_recyclerView);
        tvEdit = getViewById(R.id.fbs_tv_edit);
        llBottom = getViewById(R.id.fbs_ll_bottom_bar);
        cbSelect = getViewById(R.id.fbs_cb_select);
        ImageButton btnBack = getViewById(R.id.fbs_btn_back);

        // The flags are checked in order: title flag 1 colours the status bar, then status flag -1
        // hides it. With both flags set, the bar is coloured and then hidden. The back button is
        // shown and wired to onClick only when the back flag is 1.
        if (receptionParams != null) {
            if (receptionParams.getShowTitleBar() == 1) {
                showStatusBar(ResourcesUtils.getColorInt(R.color.skin_status_bar_bg));
            }
            if (receptionParams.getShowStatusBar() == -1) {
                hideStatusBar();
            }
            if (receptionParams.getShowBack() == 1) {
                btnBack.setImageResource(R.mipmap.lzxsdk_ic_arrow_left_dark);
                btnBack.setVisibility(View.VISIBLE);
                btnBack.setOnClickListener(this);
            }
        }

        // Inflated without a parent so that the adapter owns it as a header. The header shifts
        // every row's layout position by getHeaderLayoutCount relative to its data index.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_head_bookshelf, null);
        banner = header.findViewById(R.id.hbs_banner);
        flAd = header.findViewById(R.id.hbs_fl_ad);
        adapter.addHeaderView(header);

        // A three-column grid. With five books plus the add-book cell, that is two full rows below
        // the header.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Novel novel = adapter.getItem(position);
                if (novel == null) {
                    return;
                }
                // The add-book cell is checked before edit mode, so tapping it while editing still
                // posts the bookstore event instead of toggling a check mark.
                if (novel.getId() == -9999) {
                    // 添加书籍: 回到书城
                    EventBus.getDefault().post("lzxsdk_select_page_bookstore");
                } else if (adapter.isEditMode()) {
                    novel.setChecked(!novel.getChecked());
                    // getItem takes a data index, but notifyItemChanged needs an adapter position.
                    // With one header, data index 2 refreshes adapter position 3.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                } else {
                    // Outside edit mode, a tap opens the reader with the book id as a string.
                    ReaderPageConfig.jumpToReadPage(BookshelfFragment.class, getContext(), novel.getId() + "");
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A long press enters edit mode and consumes the event only when the screen is not
                // already editing. Otherwise it returns false and the long press is not consumed.
                if (!adapter.isEditMode()) {
                    setEditMode(true);
                    return true;
                }
                return false;
            }
        });
        tvEdit.setOnClickListener(this);
        getViewById(R.id.fbs_tv_delete).setOnClickListener(this);
        getViewById(R.id.fbs_tv_finish).setOnClickListener(this);
        // Keeps the label and the adapter's selection in step with the box. setEditMode(false)
        // unchecks the box, which fires this listener and deselects everything before the adapter
        // exits edit mode.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                cbSelect.setText(isChecked ? "取消全选" : "全选");
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
            }
        });

        // Loading starts only after the adapter, header and listeners exist, because the callbacks
        // write into them.
        mPresenter.queryBookShelf();
        mPresenter.reqBanner();
        mPresenter.loadADConfig();
        mPresenter.fetchFloatingScreen(7);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fbs_btn_back) {
            getContext().finish();
        } else if (id == R.id.fbs_tv_edit) {
            setEditMode(!adapter.isEditMode());
        } else if (id == R.id.fbs_tv_finish) {
            setEditMode(false);
        } else if (id == R.id.fbs_tv_delete) {
            // Walks the list backwards so that removing the add-book entry does not shift indexes
            // that have not been visited yet. If only that entry was checked, or nothing was, no
            // delete request is sent.
            List<Novel> checked = adapter.getCheckedNovels();
            for (int i = checked.size() - 1; i >= 0; i--) {
                if (checked.get(i).getId() == -9999) {
                    checked.remove(i);
                }
            }
            if (checked.size() > 0) {
                mPresenter.deleteBooks(checked);
            }
        }
    }

    /**
     * The single place that keeps the adapter mode, the edit label and the bottom bar consistent.
     * Leaving edit mode clears the select-all box first, so the selection is cleared along with
     * the mode.
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            adapter.enterEditMode();
        } else {
            cbSelect.setChecked(false);
            adapter.exitEditMode();
        }
        tvEdit.setText(editMode ? "取消" : "编辑");
        llBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshView(List<Novel> novels) {
        // Works on a copy so that appending the add-book cell never changes the presenter's list.
        // A null list is treated as empty.
        List<Novel> data = novels == null ? new ArrayList<Novel>() : new ArrayList<>(novels);
        // 空书架且用户没删过推荐书时, 放入推荐书籍
        if (data.isEmpty() && !recommendRequested
                && !SharedPreUtils.getInstance().getBoolean("lzx.utils_key_has_del_recommend_book", false)) {
            // The flag is set before the request, so later empty results, including the reload
            // that follows saving the recommendations, do not request again.
            recommendRequested = true;
            mPresenter.reqRecommendBook();
        }
        // Appended on every refresh, so the grid always ends with the add-book cell.
        Novel addBook = new Novel();
        addBook.setId(-9999L);
        data.add(addBook);
        adapter.setNewData(data);
        // A size of 1 means only the add-book cell is present, so the edit button is hidden on an
        // empty shelf. With two books the size is 3 and the button shows.
        tvEdit.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeleteComplete() {
        // Leaves edit mode, then reloads from local storage only, so the deleted books disappear
        // from the grid.
        setEditMode(false);
        mPresenter.queryLocalBookShelf();
    }

    /**
     * 推荐书籍以推荐标记存入本地书架
     */
    @Override
    public void refreshRecommend(List<BookBannerBean> list) {
        // With no recommendations, nothing is saved and no reload happens. recommendRequested
        // stays true, so the shelf does not ask again during this fragment's life.
        if (list == null || list.isEmpty()) {
            return;
        }
        NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        for (BookBannerBean bean : list) {
            Novel novel = new Novel();
            novel.setId(bean.getId());
            novel.setTitle(bean.getTitle());
            novel.setAuthor(bean.getAuthor());
            novel.setDesc(bean.getIntroduction());
            novel.setCoverUrl(bean.getCoverUrl());
            novel.setIsRecommend(true);
            novel.setInBookshelf(true);
            novel.setReadProgress(0);
            novel.setReadTime(System.currentTimeMillis());
            // Writes each recommendation as a shelf book; a row that already has the same id is
            // overwritten.
            novelDao.insertOrReplace(novel);
        }
        // One reload after all the inserts, so the recommended books appear together.
        mPresenter.queryLocalBookShelf();
    }

    @Override
    public void showBanner(final List<BookBannerBean> list) {
        // An empty list leaves the banner untouched.
        if (list.isEmpty()) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setIndicatorVisible(false);
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // The click index i selects from the same list that was given to setPages,
                // captured here as final.
                NovelDetialActivity.jumpToNovelDetialActivity(BookshelfFragment.class, getContext(), list.get(i).getId() + "");
            }
        });
        banner.setPages(list, new BannerItemCreator() {
            @Override
            public BannerItemHolder createViewHolder() {
                return new BookBannerHolder();
            }
        });
        // Starts auto-play; onDestroy pauses it.
        banner.start();
    }

    @Override
    public void showAd(AdServerConfig config) {
        long uid = ClientAuthorizeUtils.getINSTANCE().getCacheUidLong();
        // When the config's priority product is DIRECT, the first entry of getDirect is rendered,
        // so that list must not be empty in that case. Any other product renders from the config,
        // entry point and uid alone.
        AdRenderConfig renderConfig = config.getPriorityAdPrduct() == AdPrduct.DIRECT
                ? new AdRenderConfig(config, ClientCenter.getEnterpoint(), uid, config.getDirect().get(0))
                : new AdRenderConfig(config, ClientCenter.getEnterpoint(), uid);
        // The container is shown before rendering starts; onError and onClickClose hide it again.
        flAd.setVisibility(View.VISIBLE);
        iAdRender.renderWithStencil(renderConfig, new AdStencilLoadInfo(getActivity(), flAd), new IRenderListener() {
            @Override
            public void onError(AdException e) {
                flAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {
            }

            @Override
            public void onClickClose() {
                flAd.setVisibility(View.GONE);
            }

            @Override
            public void onClick(AdRenderConfig adRenderConfig) {
            }
        });
    }

    /**
     * 书架变化(详情、阅读页加入书架等)后重新查询书架(登录时与服务器合并并上传新书)
     */
    @Subscribe
    public void receiveEvent(String event) {
        // Other string events posted on the bus, such as the bookstore switch posted from this
        // screen, are ignored here.
        if (TextUtils.equals("BookshelfFragment.event_refresh_bookshelf", event)) {
            mPresenter.queryBookShelf();
        }
    }

    /**
     * 从阅读页返回时, 阅读进度已由阅读页写入本地书架
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only once the adapter holds data, that is after the first refreshView. Before
        // that, the initial queryBookShelf from initView is still pending.
        if (adapter.getData().size() > 0) {
            mPresenter.queryLocalBookShelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (banner != null) {
            banner.pause();
        }
        // iAdRender is always set in initBundleData, so it can be released here without a null
        // check.
        iAdRender.destory();
    }
}
