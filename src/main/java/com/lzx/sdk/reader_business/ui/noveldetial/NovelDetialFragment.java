/*
 * Shows a novel's detail screen inside a fragment: a header with cover, intro, chapters, score,
 * comments and an ad slot, a three-column grid of recommended novels, and a footer notice, all
 * under a title bar that fades in as the list scrolls. Loading starts in initView through
 * queryData, which either asks the presenter for a user id (answered in refreshUid) or requests
 * the novel at once with no user. refreshView fills the header and then asks for ad config, which
 * comes back to showAd. The fields novelId, uid, novel, isCollected and scrollY are shared between
 * the click listeners and these callbacks, so tapping a recommended novel reloads this same screen
 * in place. Bookshelf state is read from and written to the local greenDAO store and kept in step
 * through string events on the default EventBus.
 */
package com.lzx.sdk.reader_business.ui.noveldetial;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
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
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.CommentFlowAdapter;
import com.lzx.sdk.reader_business.adapter.RecommendAdapter;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.RemindListener;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.allofcomments.AllofCommentsActivity;
import com.lzx.sdk.reader_business.ui.cataloglistact.CatalogListActActivity;
import com.lzx.sdk.reader_business.ui.dialog.CpWebDialog;
import com.lzx.sdk.reader_business.ui.dialog.ShareDialog;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.publishcomment.PublishCommentActivity;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.OffShelfDialog;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReaderPageConfig;
import com.lzx.sdk.reader_business.utils.CodeTrackUtils;
import com.lzx.sdk.reader_business.utils.CountUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ScreenUtils;
import com.lzx.sdk.reader_business.utils.SignUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.VerifyUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view side of the detail contract: the presenter in mPresenter makes the requests,
 * and the refresh, show and onFaild methods here are its callbacks.
 */
public class NovelDetialFragment extends MVPBaseFragment<NovelDetialContract.View, NovelDetialPresenter>
        implements NovelDetialContract.View {

    public static final String TAG = "NovelDetialFragment";

    /**
     * Packs the params under the "params" key, which initBundleData reads back; the source id
     * inside becomes the novel id to load.
     */
    public static NovelDetialFragment newInstance(ReceptionParams receptionParams) {

        Bundle args = new Bundle();
        args.putParcelable("params", receptionParams);
        NovelDetialFragment fragment = new NovelDetialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    View and_statusBar;
    View and_titleLayout;
    View error_view;//添加错误页面
    RadioButton hnd_back;
    RadioButton hnd_collection;
    RadioButton hnd_share;
    RadioButton hnd_title;
    RecyclerView and_recyclerview;
    Button btn_openBook, btn_add_to_bookShelf;
    View and_titleLayout_underground;
    HeadViewHolder headViewHolder;
    FootViewHolder footViewHolder;
    /**
     * Running sum of vertical scroll deltas since the last refreshView; it drives the title bar
     * fade and the choice of light or dark icons.
     */
    private int scrollY = 0;
    private String novelId;
    /**
     * Stays null until refreshUid or the user-info event supplies an id; while it is null,
     * collecting only shows the login dialog and novel info is requested without a user.
     */
    private String uid;
    /**
     * Current collection state; setCollectionIcon combines it with isCollectiondark to choose one
     * of four icons.
     */
    private boolean isCollected = false;
    /**
     * True once the list has scrolled past the fade threshold, so icons switch to their dark
     * variants.
     */
    private boolean isCollectiondark = false;
    private RecommendAdapter adapter;
    private boolean isIntroExpand = false;
    private CpWebDialog cpWebDialog;
    private IAdRender iAdRender;
    private ShareDialog shareDialog;
    /**
     * Last loaded novel. refreshView sets it, and the bookshelf, share, chapter and catalog
     * listeners read it later, so they rely on refreshView having run.
     */
    private Novel novel;
    private OffShelfDialog offShelfDialog;
    /**
     * Assigned in queryData, so it stays null until the first load; reciveEvent checks for that.
     */
    private ClientAuthorizeUtils clientAuthorizeUtils;


    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        // If the params are missing, novelId stays null and that null is what queryData later
        // passes on.
        ReceptionParams params = arguments.getParcelable("params");
        if (params != null) {
            novelId = params.getSourceId();
        }
        LzxLog.d(TAG, "novelId = %s", novelId);
        adapter = new RecommendAdapter();
        // Paging is off because the grid shows one fixed batch, which refreshRecommend replaces as
        // a whole.
        adapter.setEnableLoadMore(false);
        cpWebDialog = new CpWebDialog(getContext());
        shareDialog = new ShareDialog(getContext());
        iAdRender = AdZoom.getBuilder().buildRender();
    }

    @Override
    public void setContentLayout(View contentLayout) {
        super.setContentLayout(contentLayout);
        and_recyclerview = contentLayout.findViewById(R.id.and_recyclerview);
        btn_openBook = contentLayout.findViewById(R.id.btn_novel_detial_read_now);
        btn_add_to_bookShelf = contentLayout.findViewById(R.id.btn_novel_detial_add_to_bookshelf);
        and_statusBar = contentLayout.findViewById(R.id.and_statusBar);
        and_titleLayout_underground = contentLayout.findViewById(R.id.and_titleLayout_underground);
        hnd_back = contentLayout.findViewById(R.id.hnd_back);
        hnd_title = contentLayout.findViewById(R.id.hnd_title);
        hnd_collection = contentLayout.findViewById(R.id.hnd_collection);
        hnd_share = contentLayout.findViewById(R.id.hnd_share);
        and_titleLayout = contentLayout.findViewById(R.id.and_titleLayout);
        error_view = contentLayout.findViewById(R.id.ve_rootView);
        // Tapping the error page hides it and retries with whatever novelId is current, which may
        // be a recommended novel chosen after the first load.
        error_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_view.setVisibility(View.GONE);
                queryData(novelId);
            }
        });
        //分享仅在非sdk下显示
        if (ClientCenter.isNonSdk()) {
            hnd_share.setVisibility(View.VISIBLE);
        } else {
            hnd_share.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_activity_novel_detial;
    }


    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //1.初始化状态栏和titlebar
        int stateBarHeight = ResourcesUtils.getStateBarHeight();
        // The spacer takes the system status bar height so the title row sits below the status
        // bar.
        ViewGroup.LayoutParams layoutParams = and_statusBar.getLayoutParams();
        layoutParams.height = stateBarHeight;
        and_statusBar.setLayoutParams(layoutParams);
        and_statusBar.setBackgroundResource(R.color.transparent);
        // The fading underlay must cover status bar plus title bar; e.g. a 24 px status bar and a
        // 48 px title bar dimension give 72 px.
        int titleBarHeight = stateBarHeight + ResourcesUtils.getDimensionInt(R.dimen.rm_titleBarLayout_height_nostatusBar);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) and_titleLayout_underground.getLayoutParams();
        layoutParams2.height = titleBarHeight;
        and_titleLayout_underground.setLayoutParams(layoutParams2);
        // Starts fully transparent; the scroll listener raises the alpha as the list moves.
        and_titleLayout_underground.setAlpha(0f);

        hnd_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        hnd_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no uid, no collect request is sent; the client login dialog is shown
                // instead and both of its callbacks do nothing.
                if (uid == null) {
                    clientAuthorizeUtils.showNofiyClientLoginDialog(getContext(), new RemindListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    //请求收藏接口
                    hnd_collection.setClickable(false);
                    // The button was made unclickable just above so a second tap cannot send a
                    // duplicate request; refreshDelete and refreshCollect make it clickable again.
                    // The current state decides between delete and add.
                    if (isCollected) {
                        mPresenter.deleteCollect(uid, novelId);
                    } else {
                        mPresenter.requestCollect(uid, novelId);
                    }
                }
            }
        });

        hnd_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
        // The dialog reports the chosen share type, which shareNovel passes on to the share
        // broadcast.
        shareDialog.setListener(new ShareDialog.Listener() {
            @Override
            public void onChecked(int type) {
                NovelDetialFragment.this.shareNovel(type);
            }
        });

        // The title text starts hidden and fades in together with the underlay.
        hnd_title.setAlpha(0f);
        hnd_title.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark));


        //初始化recycleView
        and_recyclerview.setHasFixedSize(false);
        // Three columns hold the recommended novels; the header and footer added next span above
        // and below that grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        and_recyclerview.setLayoutManager(layoutManager);
        and_recyclerview.setAdapter(adapter);
        initHeadView();
        initFootView();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseRecyclerAdapter, View itemView, int position) {
                Novel novel = (Novel) baseRecyclerAdapter.getItem(position);
                if (novel != null) {
                    // Overwrites the shared novelId so the retry, catalog, chapter and read
                    // listeners then act on the chosen novel; the screen reloads in place instead
                    // of opening a new one.
                    novelId = novel.getId() + "";
                    queryData(novelId);
                    PageTimeLogger.logEvent("nd_recommend_novel", novelId);
                }
            }
        });

        //计算title消失的距离
        final int titleChangeVisibleHeight = ResourcesUtils.getDimensionInt(R.dimen.dp_45);
        and_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Deltas are summed because RecyclerView reports only per-event changes;
                // refreshView resets the total to 0 together with scrollToPosition(0).
                scrollY = scrollY + dy;


                // Fade ratio: with a 135 px threshold, scrolling 45 px gives alpha about 0.33 and
                // 135 px gives 1.0.
                float v = (float) scrollY / titleChangeVisibleHeight;
                and_titleLayout_underground.setAlpha(v);
                hnd_title.setAlpha(v);

                //在titleChangeVisibleHeight距离后消失
                if (scrollY > titleChangeVisibleHeight) {
                    // Past the threshold the bar has an opaque underlay, so dark icons, dark
                    // status bar text, a bottom line and elevation are applied; at or below the
                    // threshold the light, transparent look returns.
                    hnd_back.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_dark);
                    ScreenUtils.switchStatusBarTextColor(getContext(), true);
                    and_titleLayout.setBackgroundResource(R.drawable.lzxsdk_sp_below_line);
                    isCollectiondark = true;
                    setCollectionIcon();
                    // setElevation exists only from API 21, hence the version check in both
                    // branches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        and_titleLayout.setElevation(ResourcesUtils.getDimensionInt(R.dimen.elevation_m));
                    }
                    hnd_share.setButtonDrawable(R.mipmap.lzxsdk_ic_share_dark);
                } else {
                    hnd_back.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_light);
                    ScreenUtils.switchStatusBarTextColor(getContext(), false);
                    and_titleLayout.setBackgroundResource(R.color.transparent);
                    isCollectiondark = false;
                    setCollectionIcon();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        and_titleLayout.setElevation(0);
                    }
                    hnd_share.setButtonDrawable(R.mipmap.lzxsdk_ic_share);
                }
            }
        });

        // First load, run only after all views and listeners are in place.
        queryData(novelId);
    }

    private void queryData(String novelId) {
        // Fetches the singleton on every load and keeps it in the field so reciveEvent can use it.
        clientAuthorizeUtils = ClientAuthorizeUtils.getINSTANCE();
        // With operator permission the uid is fetched first and novel info follows from
        // refreshUid; without it the novel is requested at once with a null uid.
        if (clientAuthorizeUtils.checkUserOperatorPermission()) {
            mPresenter.requestUid(clientAuthorizeUtils);
        } else {
            mPresenter.requestNovelInfo(null, novelId);
        }
        PageTimeLogger.logEvent("nd_load_novel", novelId);
    }

    private void initHeadView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_head_novel_detail, null);
        // Clears any existing header so a repeated call does not stack a second header above the
        // grid.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }
        headViewHolder = new HeadViewHolder();
        headViewHolder.iv_converBg = headerView.findViewById(R.id.iv_novel_detial_bg);
        headViewHolder.iv_conver = headerView.findViewById(R.id.iv_novel_detial_cover);
        headViewHolder.tv_NovelName = headerView.findViewById(R.id.tv_novel_detial_title);
        headViewHolder.tv_authorName = headerView.findViewById(R.id.tv_novel_detial_author);
        headViewHolder.tv_novelWordCount = headerView.findViewById(R.id.tv_novel_detial_count);
        headViewHolder.tv_intro = headerView.findViewById(R.id.tv_novel_detial_intro);
        headViewHolder.tv_latestUpdate = headerView.findViewById(R.id.tv_novel_detial_latest_chapter);
        headViewHolder.hnd_ll_lastest_chapter = headerView.findViewById(R.id.hnd_ll_lastest_chapter);
        headViewHolder.tv_novel_detial_chapterCount = headerView.findViewById(R.id.tv_novel_detial_chapterCount);
        headViewHolder.hnd_ll_catalog = headerView.findViewById(R.id.hnd_ll_catalog);

        //评论
        headViewHolder.hnd_ratingBar_score = headerView.findViewById(R.id.hnd_ratingBar_score);
        headViewHolder.hnd_tv_checkAllComment = headerView.findViewById(R.id.hnd_tv_checkAllComment);
        headViewHolder.hnd_tv_commentCount = headerView.findViewById(R.id.hnd_tv_commentCount);

        //版权
        headViewHolder.tv_copyright = headerView.findViewById(R.id.tv_copyright);
        headViewHolder.tv_copyrightColors = headViewHolder.tv_copyright.getTextColors();

        //评论
        headViewHolder.hnd_tv_createNewComment = headerView.findViewById(R.id.hnd_tv_createNewComment);
        headViewHolder.hnd_tv_score = headerView.findViewById(R.id.hnd_tv_score);
        headViewHolder.hnd_recycleView_commentFlow = headerView.findViewById(R.id.hnd_recycleView_commentFlow);
        headViewHolder.hnd_recycleView_commentFlow.setHasFixedSize(false);
        headViewHolder.hnd_recycleView_commentFlow.setLayoutManager(new LinearLayoutManager(getContext()));

        //广告
        headViewHolder.hnd_adFrameLayout = headerView.findViewById(R.id.hnd_adFrameLayout);

        //简介展开缩回
        headViewHolder.btn_inttro_expand = headerView.findViewById(R.id.btn_novel_detial_intro_expand);
        headViewHolder.btn_inttro_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation 180 with 4 lines is the collapsed look, and rotation 0 with up to 1000
                // lines is the expanded one; each tap flips isIntroExpand.
                if (isIntroExpand) {
                    headViewHolder.btn_inttro_expand.setRotation(180f);
                    //设置展开行数
                    headViewHolder.tv_intro.setMaxLines(4);
                    isIntroExpand = false;
                } else {
                    headViewHolder.btn_inttro_expand.setRotation(0f);
                    //设置展开行数
                    headViewHolder.tv_intro.setMaxLines(1000);
                    isIntroExpand = true;
                }
            }
        });

        //猜你喜欢
        headViewHolder.hnd_ll_recommend = headerView.findViewById(R.id.hnd_ll_recommend);
        headViewHolder.hnd_tv_change_recommend = headerView.findViewById(R.id.hnd_tv_change_recommend);
        headViewHolder.hnd_tv_change_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new batch based on the current novelId; the result arrives in
                // refreshRecommend.
                mPresenter.changeRecommend(novelId);
                PageTimeLogger.logEvent("nd_recommend_refresh", novelId);
            }
        });


        adapter.addHeaderView(headerView);
    }

    private void initFootView() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_foot_novel_detial, null);
        // Same guard as the header: removes any earlier footer before adding the new one.
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeAllFooterView();
        }
        footViewHolder = new FootViewHolder();
        footViewHolder.llRoot = footerView.findViewById(R.id.ll_root_novel_detial_disclaimer);
        footViewHolder.tvDisclaimer = footerView.findViewById(R.id.tv_novel_detial_disclaimer);
        adapter.addFooterView(footerView);
    }


    /**
     * Picks the icon from both flags: collected with a dark title gives collected_dark, collected
     * with a light title gives collected_light, and so on. The four branches cover every case, so
     * the initial value is only a default.
     */
    private void setCollectionIcon() {
        //浅色标题，未收藏
        int drawableResId = R.mipmap.lzxsdk_ic_collection_light;

        if (isCollected && isCollectiondark) {//深色标题，已收藏
            drawableResId = R.mipmap.lzxsdk_ic_collected_dark;
        } else if (isCollected && !isCollectiondark) {//浅色标题，已收藏
            drawableResId = R.mipmap.lzxsdk_ic_collected_light;
        } else if (!isCollected && isCollectiondark) {//深色标题，未收藏
            drawableResId = R.mipmap.lzxsdk_ic_collection_dark;
        } else if (!isCollected && !isCollectiondark) {//浅色标题，未收藏
            drawableResId = R.mipmap.lzxsdk_ic_collection_light;
        }


        hnd_collection.setButtonDrawable(drawableResId);
    }

    @Override
    public void refreshUid(boolean success, String uid) {
        // Only a successful, non-null id is stored; otherwise the novel is still requested without
        // a user, so the page loads either way.
        if (success && uid != null) {
            mPresenter.requestNovelInfo(uid, novelId);
            this.uid = uid;
        } else {
            mPresenter.requestNovelInfo(null, novelId);
        }
    }


    @Override
    public void refreshDelete(boolean isSuccess) {
        hnd_collection.setClickable(true);
        // State flips to not collected only on success; the icon is redrawn and clickability
        // restored either way, so the user can try again.
        if (isSuccess) {
            isCollected = false;
        }
        setCollectionIcon();
    }

    @Override
    public void refreshCollect(boolean isCollected) {
        hnd_collection.setClickable(true);
        // The flag is taken straight from the caller, unlike refreshDelete, which changes state
        // only on success.
        this.isCollected = isCollected;
        setCollectionIcon();
    }

    @Override
    public void refreshRecommend(List<Novel> adapterlist) {
        adapter.setNewData(adapterlist);
        // A null or empty list never hides the section; it is only made visible when items arrive.
        if (adapterlist != null && adapterlist.size() > 0) {
            headViewHolder.hnd_ll_recommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshView(final Novel novelDetailBean) {
        error_view.setVisibility(View.GONE);
        // The server collect status is used only when a uid is known, and a null status keeps the
        // previous value; 1 means collected.
        if (uid != null) {
            if (novelDetailBean.getCollectStatus() != null)
                isCollected = novelDetailBean.getCollectStatus() == 1;
        }
        novel = novelDetailBean;
        setCollectionIcon();
        // setCheckBookShelf reads the id of novel, so the assignment above must come first.
        setCheckBookShelf();

        if (novelDetailBean != null) {
            hnd_title.setText(novelDetailBean.getTitle());

            ImageLoadUtils.loadBulrImage(getContext(), headViewHolder.iv_converBg, novelDetailBean.getCoverUrl());
            ImageLoadUtils.loadRightAngleImage(getContext(), headViewHolder.iv_conver, novelDetailBean.getCoverUrl());
            headViewHolder.tv_authorName.setText(novelDetailBean.getAuthor());
            headViewHolder.tv_NovelName.setText(novelDetailBean.getTitle());
            headViewHolder.tv_novelWordCount.setText(CountUtils.formatNovelTextCount(novelDetailBean.getTextCount()));
            headViewHolder.tv_copyright.setText(novelDetailBean.getCopyright());
            if (TextUtils.isEmpty(novelDetailBean.getIntroduction())) {
                headViewHolder.tv_intro.setVisibility(View.GONE);
            } else {
                headViewHolder.tv_intro.setVisibility(View.VISIBLE);
            }
            headViewHolder.tv_intro.setText(novelDetailBean.getIntroduction());
            //判断是否超过4行  自动折叠
            if (headViewHolder.tv_intro.getLineCount() > 4) {
                headViewHolder.tv_intro.setLines(4);
                headViewHolder.btn_inttro_expand.setVisibility(View.VISIBLE);
            }

            //设置版权跳转链接
            if (VerifyUtils.isUrl(novelDetailBean.getSourceUrl())) {
                headViewHolder.tv_copyright.setTextColor(ResourcesUtils.getColorInt(R.color.rm_colorAccent));
                headViewHolder.tv_copyright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cpUrl = novelDetailBean.getSourceUrl();
                        String sign = SignUtils.getInstance().getCopyrightUrlSign(null, novelDetailBean.getId() + "", novelDetailBean.getTitle(), novelDetailBean.getTheFirstChapterId(), novelDetailBean.getTheFirstChapterName(), novelDetailBean.getCopyright());
                        String url = cpUrl + sign;
                        cpWebDialog.showCp(url, novelDetailBean.getSourceUrl());
                    }
                });
            } else {
                // Restoring the colors and clearing the listener matters because refreshView runs
                // again for each recommended novel, and a link from an earlier novel must not stay
                // active.
                headViewHolder.tv_copyright.setTextColor(headViewHolder.tv_copyrightColors);
                headViewHolder.tv_copyright.setOnClickListener(null);
            }


            if (!TextUtils.isEmpty(novelDetailBean.getTheLatestChapterName())) {
                headViewHolder.tv_latestUpdate.setText(novelDetailBean.getTheLatestChapterName());
                headViewHolder.hnd_ll_lastest_chapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field novel at click time and passes chapter count minus one;
                        // e.g. 120 chapters passes 119.
                        ReaderPageConfig.jumpToReadPage(NovelDetialActivity.class, getContext(), novelId, novel.getChapterCount() - 1);
                        PageTimeLogger.logEvent("nd_new_chapter", novelId);
                    }
                });
            }

            headViewHolder.hnd_ll_catalog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unknown uid is passed as an empty string.
                    CatalogListActActivity.jumpToCatalogListActActivity(NovelDetialActivity.class, getContext(), novelId, novelDetailBean.getTitle(), uid == null ? "" : uid, novel.getIsFinish());
                    PageTimeLogger.logEvent("nd_catalog", novelId);
                }
            });


            headViewHolder.tv_novel_detial_chapterCount.setText(String.format("共%s章", novelDetailBean.getChapterCount()));


            btn_openBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderPageConfig.jumpToReadPage(NovelDetialActivity.class, getContext(), novelId);
                    PageTimeLogger.logEvent("nd_read", novelId);
                }
            });
            headViewHolder.hnd_tv_commentCount.setText("300评论");

            headViewHolder.hnd_tv_checkAllComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(AllofCommentsActivity.class);
                }
            });

            headViewHolder.hnd_tv_createNewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(PublishCommentActivity.class);
                }
            });

            // Score views are hidden by default and shown only when the score string parses.
            headViewHolder.hnd_ratingBar_score.setVisibility(View.INVISIBLE);
            headViewHolder.hnd_tv_score.setVisibility(View.INVISIBLE);
            if (novel.getScore() != null) {
                try {
                    // e.g. "8.7" floors to 8 and halves to a 4.0 rating, while the text keeps
                    // "8.7分"; a string that fails to parse leaves both views invisible.
                    double score = Double.parseDouble(novel.getScore());
                    score = Math.floor(score);
                    float v = (float) (score / 2);
                    headViewHolder.hnd_ratingBar_score.setRating(v);
                    headViewHolder.hnd_tv_score.setText(novel.getScore() + "分");
                    headViewHolder.hnd_ratingBar_score.setVisibility(View.VISIBLE);
                    headViewHolder.hnd_tv_score.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }


            //假数据
            CommentFlowAdapter adapter = new CommentFlowAdapter();
            // The local adapter here shadows the recommend adapter field, and a new comment
            // adapter is built on every refreshView.
            List<CommentBean> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                CommentBean bean = new CommentBean();
                bean.setContent("东渡美洲 五十年后！把中华大旗插遍世界！ ");
                bean.setCreateDate(System.currentTimeMillis());
                bean.setHeadCover("http://images.example/text/15398431695281900.jpg");
                bean.setIsPraised(i % 2);
                bean.setPraiseCount("12.3k");
                bean.setRatingScore(4.8f);
                bean.setNikcName("测试用户");
                list.add(bean);
            }
            adapter.setNewData(list);
            adapter.setEnableLoadMore(false);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {
                    CommentBean commentBean = (CommentBean) adapter.getItem(position);
                    if (itemView.getId() == R.id.icf_ll_praise) {
                        Integer isPraised = commentBean.getIsPraised();
                        // Flips the praise flag between 0 and 1 on the bean and redraws only that
                        // row; nothing is sent anywhere from this handler.
                        isPraised = isPraised == 0 ? 1 : 0;
                        commentBean.setIsPraised(isPraised);
                        adapter.notifyItemChanged(position);
                    }
                }
            });
            headViewHolder.hnd_recycleView_commentFlow.setAdapter(adapter);


            //footView
            if (!TextUtils.isEmpty(novelDetailBean.getCopyrightNotice())) {
                // An empty notice skips this block, so a footer made visible for an earlier novel
                // keeps its state.
                footViewHolder.llRoot.setVisibility(View.VISIBLE);
                footViewHolder.tvDisclaimer.setText(novelDetailBean.getCopyrightNotice());
            }


        }

        // Resets the fade sum together with the jump to the top, so the title bar matches a list
        // at position 0; the ad config requested next arrives in showAd.
        scrollY = 0;
        and_recyclerview.scrollToPosition(0);
        mPresenter.loadADConfig();
    }

    @Override
    public void showAd(AdServerConfig config) {

        // DIRECT priority renders the first direct ad entry; any other product goes through the
        // generic stencil render.
        if (config.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            renderDirectAd(config);
        } else {
            renderMoreAd(config);
        }
    }

    @Override
    public void showFirstChapter(String theFirstChapterId) {

    }

    /**
     * Renders into the header ad frame with the entry point and cached uid; a click re-runs this
     * method with the same config, so the slot is filled again after each click.
     */
    public void renderMoreAd(final AdServerConfig adConfigBean) {
        AdRenderConfig adRenderConfig = new AdRenderConfig(adConfigBean, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        AdStencilLoadInfo mStencilInfo = new AdStencilLoadInfo(getActivity(), headViewHolder.hnd_adFrameLayout);

        //添加view操作事件监听
        iAdRender.renderWithStencil(adRenderConfig, mStencilInfo, new IRenderListener() {
            @Override
            public void onError(AdException e) {
            }

            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {
            }

            @Override
            public void onClickClose() {
            }

            @Override
            public void onClick(AdRenderConfig adRenderConfig) {
                renderMoreAd(adConfigBean);
            }
        });
    }

    private void renderDirectAd(AdServerConfig adServerConfig) {
        // Takes only the first element, so the direct list must be non-empty.
        final DirectAdBean directAdBean = adServerConfig.getDirect().get(0);
        // The frame is made visible here, while renderMoreAd does not change its visibility.
        headViewHolder.hnd_adFrameLayout.setVisibility(View.VISIBLE);
        AdRenderConfig adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), directAdBean);
        AdStencilLoadInfo mStencilInfo = new AdStencilLoadInfo(getActivity(), headViewHolder.hnd_adFrameLayout);

        //添加view操作事件监听
        iAdRender.renderWithStencil(adRenderConfig, mStencilInfo, new IRenderListener() {
            @Override
            public void onError(AdException e) {
            }

            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {
            }

            @Override
            public void onClickClose() {
            }

            @Override
            public void onClick(AdRenderConfig adRenderConfig) {
            }
        });
    }

    @Override
    public void onFaild(String errorCode, String errorMsg) {
        // One specific error code opens the off-shelf dialog; every other code shows the message
        // as a toast.
        if ("5013".equals(errorCode)) {
            // The dialog is created once and reused for later failures.
            if (offShelfDialog == null) {
                offShelfDialog = new OffShelfDialog(getContext());
                offShelfDialog.setListener(new OffShelfDialog.onBackDialogClickListener() {
                    @Override
                    public void onClose(String switchNovelId) {
                        // A non-empty replacement id opens that novel's detail screen before this
                        // one closes; with no replacement the current screen still closes.
                        if (!TextUtils.isEmpty(switchNovelId)) {
                            NovelDetialActivity.jumpToNovelDetialActivity(NovelDetialFragment.class, getContext(), switchNovelId);
                        }
                        getContext().finish();
                    }
                });
            }
            offShelfDialog.show(errorMsg);
        } else {
            ToastUtils.showSimple(errorMsg, getContext());
        }
        // The error page appears on every failure, and tapping it retries the load.
        error_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        iAdRender.destory();
        if (cpWebDialog != null) {
            cpWebDialog.destory();
        }

        // A dialog still showing is dismissed so it is not left attached to a closing window.
        if (offShelfDialog != null && offShelfDialog.isShowing()) {
            offShelfDialog.dismiss();
        }
    }

    /**
     * 接受事件
     */
    @Subscribe
    public void reciveEvent(String s) {
        // This fragment posts the same bookshelf event itself after adding a novel, and because it
        // is registered the event also reaches this method and reruns setCheckBookShelf.
        if (TextUtils.equals(s, "BookshelfFragment.event_refresh_bookshelf")) {
            setCheckBookShelf();
        } else if (TextUtils.equals(s, "event_refresh_userinfo")) {
            // On a user-info change only the uid field is refreshed; collection state and novel
            // info are not reloaded here.
            if (clientAuthorizeUtils != null && clientAuthorizeUtils.checkUserOperatorPermission()) {
                clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
                    @Override
                    public void onSuccess(String resultUid) {
                        uid = resultUid;
                        CodeTrackUtils.showThreadAndTimeLog("小说详情页同步用户信息");
                    }

                    @Override
                    public void onFailed(String error) {

                    }

                    @Override
                    public void onPermissionMissing() {

                    }
                });
            }
        }
    }


    private void setCheckBookShelf() {
        final NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        // Looks the novel up by the current novel's id, so refreshView must already have set
        // novel; a stored row counts only when its inBookshelf flag is true.
        Novel load = novelDao.load(novel.getId());
        if (load != null && load.getInBookshelf()) {
            showBookShelfBtn();
        } else {
            btn_add_to_bookShelf.setText("加入书架");
            btn_add_to_bookShelf.setEnabled(true);
            btn_add_to_bookShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //本地数据库加入小说
                    novel.setInBookshelf(true);
                    novel.setReadTime(System.currentTimeMillis());
                    novelDao.insertOrReplace(novel);
                    LzxLog.d(TAG, "加入书架 name = %s ", novel.getTitle());
                    ToastUtils.showSimple("已加入书架", getContext());
                    // The posted event lets other subscribers refresh their bookshelf state.
                    EventBus.getDefault().post("BookshelfFragment.event_refresh_bookshelf");
                    showBookShelfBtn();
                    PageTimeLogger.logEvent("nd_add_bookshelf", novelId);
                }
            });

        }

    }


    private void showBookShelfBtn() {

        //特定渠道显示查看书架按钮，否则显示已添加书架
        if (TextUtils.equals(SdkRute.getChannel(), "lkzm11006")) {
            btn_add_to_bookShelf.setEnabled(true);
            btn_add_to_bookShelf.setText("查看书架");
            btn_add_to_bookShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonFragmentAct.jumpToCommonFragmentAct(getContext(), LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
                }
            });
        } else {
            btn_add_to_bookShelf.setText("已添加书架");
            btn_add_to_bookShelf.setEnabled(false);
        }


    }


    /**
     * The parameter holds the type chosen in the share dialog and goes unchanged into the
     * broadcast.
     */
    private void shareNovel(final int image) {
        if (novel != null) {

            ClientAuthorizeUtils.getINSTANCE().fetchUid(false, new ClientAuthorizeListener() {
                @Override
                public void onSuccess(String resultUid) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setNovelId(novel.getId() + "");
                    // Spaces are stripped from the title here and from the chapter name below.
                    shareBean.setNovelName(novel.getTitle().replace(" ", ""));
                    shareBean.setCoverUrl(novel.getCoverUrl());
                    shareBean.setDesc(novel.getIntroduction());
                    // The chapter fields and the share sign are set only when a first chapter id
                    // exists; otherwise the bean goes out without them.
                    if (!TextUtils.isEmpty(novel.getTheFirstChapterId())) {
                        shareBean.setChapterId(novel.getTheFirstChapterId());
                        shareBean.setChapterName(novel.getTheFirstChapterName().replace(" ", ""));
                        String sign = SignUtils.getInstance().getShareUrlSign(novel.getId() + "", novel.getTheFirstChapterId());
                        shareBean.setSign(sign);
                    }
                    shareBean.setUid(resultUid);

                    SDKShareBroadCastReceiver.sendShareBroad(getContext(), shareBean, image);
                    ToastUtils.showSimple("正在分享...");
                }

                @Override
                public void onFailed(String error) {

                }

                @Override
                public void onPermissionMissing() {

                }
            });
        }


    }

    /**
     * 头布局内的view集合
     */
    private class HeadViewHolder {
        ImageView iv_conver;
        ImageView iv_converBg;
        TextView tv_NovelName;
        TextView tv_authorName;
        TextView tv_novelWordCount;
        TextView tv_copyright;
        ColorStateList tv_copyrightColors;
        TextView tv_intro;
        ImageButton btn_inttro_expand;
        TextView tv_latestUpdate;
        View hnd_ll_lastest_chapter;

        TextView tv_novel_detial_chapterCount;
        View hnd_ll_catalog;

        //评论
        RatingBar hnd_ratingBar_score;

        TextView hnd_tv_commentCount;
        TextView hnd_tv_checkAllComment;
        TextView hnd_tv_score;
        TextView hnd_tv_createNewComment;
        ExpandRecyclerView hnd_recycleView_commentFlow;

        //广告
        FrameLayout hnd_adFrameLayout;

        //猜你喜欢
        View hnd_ll_recommend;
        TextView hnd_tv_change_recommend;
    }

    private class FootViewHolder {
        LinearLayout llRoot;
        TextView tvDisclaimer;
    }

}
