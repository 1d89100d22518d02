/*
 * Presenter for the column fragment: it fetches a column's home-page data and the configs for its
 * banner and flow ad spaces, then hands the results to the view. requestColum loads blocks,
 * banners and menus, and the view's showBlock and showBanner in turn call requestFlowAd and
 * requestBannerAd. Every callback checks canInvokingAct before it touches the view.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumItemRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumItemPresenter extends BasePresenterImpl<ColumItemContract.View> implements ColumItemContract.Presenter {
    @Override
    public void requestColum(final int colum) {
        // canInvokingAct comes from the base presenter, and it guards each view call here and in
        // the callbacks below.
        if (canInvokingAct) {
            mView.showHttpDialog();
        }
        RequestFormatV2 formatV2 = new RequestFormatV2();
        Map<String, Object> params = new HashMap<>();
        params.put("columnId", colum);//分栏id
        params.put("type", 1);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage_rank, formatV2.formatGet(params), new ZXHttpResponseV2<HomeColumItemRes>() {
            @Override
            public void onSuccess(HomeColumItemRes t) {
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                    mView.onShowData();
                    HomeColumItemRes.DataBean data = t.getData();
                    // Blocks are shown only when the topic list is non-empty; a rank list that
                    // arrives with no topic blocks is dropped.
                    if (data.getTopicBlocks() != null && data.getTopicBlocks().size() > 0) {
                        if (data.getNovelRankList() != null && data.getNovelRankList().size() > 0) {
                            // Builds a synthetic rank block and puts it at index 0. It has
                            // template 19999, more set to 1, and a single "完整榜单" menu item with
                            // ACTION_RANK and the value "0".
                            TopicBlock rank = new TopicBlock();
                            List<MultiBlockBean> menus = new ArrayList<>(1);
                            MultiBlockBean rankMenu = new MultiBlockBean();
                            rankMenu.setTitle("完整榜单");
                            rankMenu.setActionType(MultiBlockDispatchUtils.ACTION_RANK);
                            rankMenu.setActionValue("0");
                            menus.add(rankMenu);

                            rank.setType(1);
                            rank.setTemplate(19999);
                            rank.setTitle("今日排行");
                            rank.setMore(1);
                            rank.setTopicItemList(data.getNovelRankList());
                            rank.setMultiFunctionItemList(menus);
                            // Preselects the rank tab from the user's gender: 1 picks male and 2
                            // picks female, while any other value sets no tab.
                            int userGender = UserHelpter.getINSTANCE().getUserGender();
                            if (userGender == 1) {
                                rank.setRankTypeResId(R.id.rb_item_type_rank_male);
                            } else if (userGender == 2) {
                                rank.setRankTypeResId(R.id.rb_item_type_rank_female);
                            }
                            data.getTopicBlocks().add(0, rank);
                        }
                        // showBlock runs before banners and menus, so the flow ad request goes out
                        // first.
                        mView.showBlock(data.getTopicBlocks());
                    }

                    // Passing true makes the view request banner ads once.
                    if (data.getBanners() != null && data.getBanners().size() > 0) {
                        mView.showBanner(data.getBanners(), true);
                    }

                    if (data.getMenus() != null && data.getMenus().size() > 0) {
                        mView.showMenu(data.getMenus());
                    }
                }
            }

            @Override
            public void onFailure(String er, String desc) {
                LzxLog.iSimple("ColumItemPresenter errorCode=%s message=%s", er, desc);
                // On failure the view shows its error view, and a tap on it calls requestColum
                // again.
                if (canInvokingAct) {
                    mView.handlerHttpError(er, desc);
                    mView.onErrorHandlerView(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog here as well, so it goes away whether the request succeeded or
                // failed.
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }

    @Override
    public void requestBannerAd(final int columnId) {
        AdSpacePosition _adPos = null;
        // Only columns 1 to 4 have a banner ad space; any other id is logged and returns without a
        // request.
        switch (columnId) {
            case 1:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_BANNER_1;
                break;
            case 2:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_BANNER_2;
                break;
            case 3:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_BANNER_3;
                break;
            case 4:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_BANNER_4;
                break;
        }
        if (_adPos == null) {
            LzxLog.ad("当前分栏 不支持 BannerAd  columnId=%s", columnId);
            return;
        }
        // Copied into a final local so the anonymous callback can pass it to the view.
        final AdSpacePosition adPos = _adPos;
        AdConfigRequester.obtainRequester().requestAdConfig(adPos, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig serverConfig) {
                if (canInvokingAct) {
                    mView.onBannerAdOpen(serverConfig, adPos);
                }
            }
        });
    }

    @Override
    public void requestFlowAd(final int columnId) {
        AdSpacePosition _adPos = null;
        // Flow ad spaces follow the same 1-to-4 column mapping as the banner ones.
        switch (columnId) {
            case 1:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_1;
                break;
            case 2:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_2;
                break;
            case 3:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_3;
                break;
            case 4:
                _adPos = AdSpacePosition.FLOW_BOOKSHOP_4;
                break;
        }
        if (_adPos == null) {
            LzxLog.ad("当前分栏 不支持 FlowAd columnId=%s", columnId);
            return;
        }
        final AdSpacePosition adPos = _adPos;
        AdConfigRequester.obtainRequester().requestAdConfig(adPos, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig serverConfig) {
                // The view inserts the ad blocks into the list it is already showing.
                if (canInvokingAct) {
                    mView.onFlowAdOpen(serverConfig, adPos);
                }
            }
        });
    }
}
