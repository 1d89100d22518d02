/*
 * Loads the bookstore page in two chained GET requests: the first returns a column id, and the
 * second returns that column's topic blocks, rank list, banners and menus, which are reshaped and
 * pushed to the view. Every view call is guarded by canInvokingAct, so responses that arrive after
 * the view is gone do nothing. Showing the blocks triggers requestFlowAd, and the view's
 * showBanner with true triggers requestBannerAd. The ad results come back through onFlowAdOpen and
 * onBannerAdOpen.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import android.text.TextUtils;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumItemRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.NovelActionUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStoresPresenter extends BasePresenterImpl<BookStoresContract.View> implements BookStoresContract.Presenter {
    @Override
    public void requestColum() {

        NovelActionUtils.refreshNovelActionConfig(1);
        /*Column*/
        RequestFormatV2 format = new RequestFormatV2();
        Map<String, Object> objectMap = new HashMap<>();
        // No query parameters; the response data is the column id string.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage_columId, format.formatGet(objectMap), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes stringRes) {
                // An empty id ends the chain here, with no error view and no loading dialog.
                if (canInvokingAct && !TextUtils.isEmpty(stringRes.getData())) {
                    requestColumData(stringRes.getData());
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                LzxLog.iSimple("ColumItemPresenter errorCode=%s message=%s", errorCode, message);
                if (canInvokingAct) {
                    // Failure shows the view's retry overlay, whose tap calls requestColum again.
                    mView.handlerHttpError(errorCode, message);
                    mView.onErrorHandlerView(false);
                }
            }
        });
    }

    private void requestColumData(String columnId) {
        if (canInvokingAct) {
            // The id is handed over before the content request, so banner click logs already carry
            // it.
            mView.refreshColumnId(columnId);
            mView.showHttpDialog();
        }
        RequestFormatV2 format = new RequestFormatV2();
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("columnId", columnId);
        objectMap.put("type", 1);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage_rank, format.formatGet(objectMap), new ZXHttpResponseV2<HomeColumItemRes>() {
            @Override
            public void onSuccess(HomeColumItemRes entity) {
                if (canInvokingAct) {
                    // The dialog is closed here and again in onFinish; both calls are guarded.
                    mView.cancelHttpDialog();
                    mView.onShowData();
                    HomeColumItemRes.DataBean data = entity.getData();
                    // Blocks, banners and menus are each handled only when present and non-empty.
                    // A skipped part leaves the view's cache for it unset, so the next visibility
                    // change reloads the page.
                    if (data.getTopicBlocks() != null && data.getTopicBlocks().size() > 0) {

                        // A non-empty rank list becomes an extra block at position 0, with type 1,
                        // template 19999 and more set to 1. It carries one menu entry that
                        // dispatches ACTION_RANK with value 0. The block is added only when other
                        // topic blocks exist.
                        if (data.getNovelRankList() != null && data.getNovelRankList().size() > 0) {
                            TopicBlock block = new TopicBlock();
                            List<MultiBlockBean> menusList = new ArrayList<>(1);
                            MultiBlockBean mb = new MultiBlockBean();

                            //额外添加排行榜数据
                            mb.setTitle("\u5b8c\u6574\u699c\u5355");
                            mb.setActionType(MultiBlockDispatchUtils.ACTION_RANK);
                            mb.setActionValue("0");
                            menusList.add(mb);
                            block.setType(1);
                            block.setTemplate(19999);
                            block.setTitle("\u4eca\u65e5\u6392\u884c");
                            block.setMore(1);
                            block.setTopicItemList(data.getNovelRankList());
                            block.setMultiFunctionItemList(menusList);
                            data.getTopicBlocks().add(0, block);
                        }
                        // Flow ads are requested only after the blocks reach the adapter, because
                        // onFlowAdOpen inserts into that list.
                        mView.showBlock(data.getTopicBlocks());
                        //请求Flow广告
                        requestFlowAd();
                    }
                    if (data.getBanners() != null && data.getBanners().size() > 0) {
                        // true makes the view request the banner ad config.
                        mView.showBanner(data.getBanners(), true);
                    }
                    // Four local entries are appended after the server's menus, in the order
                    // ACTION_HOT_LIST, ACTION_BOOKSHELF, ACTION_CATEGORY, ACTION_HISTORY. With no
                    // server menus, none are added and showMenu is not called.
                    if (data.getMenus() != null && data.getMenus().size() > 0) {

                        //追加本地菜单:热门,书架,分类,足迹
                        MultiBlockBean shujia = new MultiBlockBean();
                        shujia.setActionType(MultiBlockDispatchUtils.ACTION_BOOKSHELF);
                        shujia.setTitle("书架");
                        shujia.setCoverUrl("http://cdn.reader-sdk.example/icon/menu/shujia.png");
                        MultiBlockBean fenlei = new MultiBlockBean();
                        fenlei.setActionType(MultiBlockDispatchUtils.ACTION_CATEGORY);
                        fenlei.setTitle("分类");
                        fenlei.setCoverUrl("http://cdn.reader-sdk.example/icon/menu/fenlei.png");

                        MultiBlockBean zuji = new MultiBlockBean();
                        zuji.setActionType(MultiBlockDispatchUtils.ACTION_HISTORY);
                        zuji.setTitle("足迹");
                        zuji.setCoverUrl("http://cdn.reader-sdk.example/icon/menu/yueli.png");

                        MultiBlockBean remen = new MultiBlockBean();
                        remen.setActionType(MultiBlockDispatchUtils.ACTION_HOT_LIST);
                        remen.setTitle("热门");
                        remen.setCoverUrl("http://cdn.reader-sdk.example/icon/menu/remen.png");


                        // The server's own list is extended, so it must accept add.
                        List<MultiBlockBean> menus = data.getMenus();
                        menus.add(remen);
                        menus.add(shujia);
                        menus.add(fenlei);
                        menus.add(zuji);

                        mView.showMenu(menus);

                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                LzxLog.iSimple("ColumItemPresenter errorCode=%s message=%s", errorCode, message);
                if (canInvokingAct) {
                    mView.handlerHttpError(errorCode, message);
                    mView.onErrorHandlerView(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (canInvokingAct) {
                    // Closes the loading dialog opened in requestColumData.
                    mView.cancelHttpDialog();
                }
            }
        });
    }

    /**
     * 发出请求 书城Banner广告
     */
    @Override
    public void requestBannerAd() {
        // The config is forwarded only while the view can still be invoked; the space position is
        // passed back so the view knows which slot it belongs to.
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_SINGLE_BOOKSHOP_BANNER, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig adServerConfig) {
                if (canInvokingAct) {
                    mView.onBannerAdOpen(adServerConfig, AdSpacePosition.FLOW_SINGLE_BOOKSHOP_BANNER);
                }
            }
        });
    }

    @Override
    public void requestFlowAd() {
        // Same as requestBannerAd, but for the in-list flow slot, whose result is spliced into the
        // block rows.
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_SINGLE_BOOKSHOP, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig adServerConfig) {
                if (canInvokingAct) {
                    mView.onFlowAdOpen(adServerConfig, AdSpacePosition.FLOW_SINGLE_BOOKSHOP);
                }
            }
        });
    }
}
