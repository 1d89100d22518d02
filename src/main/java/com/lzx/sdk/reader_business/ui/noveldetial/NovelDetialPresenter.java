/*
 * Each request goes out through TbHttpUtils and reports back to the view only while canInvokingAct
 * is true, so nothing reaches the view while that flag is false. Detail loading shows the loading
 * dialog, then on success fills the view, passes the first chapter id and starts the
 * recommendation request. Collect and uncollect post form data and, on success, notify the host
 * through SdkRute's subscription listener whether or not the view can take calls. Recommendations
 * are a random pick of up to six novels from a page of twelve.
 */
package com.lzx.sdk.reader_business.ui.noveldetial;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.reception.SubscriptionBean;
import com.lzx.reception.SubscriptionData;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelDetialRes;
import com.lzx.sdk.reader_business.http.response_entity.RecommendNovelListRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one novel's detail, its recommendations and ad config, and collects or uncollects it.
 */
public class NovelDetialPresenter extends BasePresenterImpl<NovelDetialContract.View> implements NovelDetialContract.Presenter {

    @Override
    public void requestUid(ClientAuthorizeUtils clientAuthorizeUtils) {
        // Missing permission and failure both report refreshUid(false, null).
        clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String uid) {
                if (canInvokingAct)
                    mView.refreshUid(true, uid);
            }

            @Override
            public void onFailed(String msg) {
                if (canInvokingAct)
                    mView.refreshUid(false, null);
            }

            @Override
            public void onPermissionMissing() {
                if (canInvokingAct)
                    mView.refreshUid(false, null);
            }
        });
    }

    @Override
    public void requestNovelInfo(String uid, final String novelId) {
        if (canInvokingAct) {
            mView.showHttpDialog();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", novelId);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryNovelById, new RequestFormatV2().formatGet(params), new ZXHttpResponseV2<NovelDetialRes>() {
            @Override
            public void onSuccess(NovelDetialRes res) {
                if (canInvokingAct) {
                    Novel novel = res.getData();
                    mView.refreshView(novel);
                    mView.showFirstChapter(novel.getTheFirstChapterId());
                    // 详情到达后再拉取猜你喜欢
                    changeRecommend(novelId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // "5013" (off shelf) is handled by the view.
                if (canInvokingAct) {
                    mView.onFaild(code, msg);
                }
            }

            @Override
            public void onFinish() {
                // Hides the dialog shown at the start of the request, provided the view can still
                // take calls.
                super.onFinish();
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }

    @Override
    public void requestCollect(String uid, final String novelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("novelId", novelId);
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_addCollect, new RequestFormat().formatGet(params), new ZXHttpResponseV2<ResponseFormat>() {
            @Override
            public void onSuccess(ResponseFormat response) {
                // The host is told before the view check, so the change is reported even when the
                // view can no longer take calls.
                notifyCollectChanged(novelId, SubscriptionBean.ACTION_TYPE_SAVE);
                if (canInvokingAct)
                    mView.refreshCollect(true);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    // On failure the error goes to handlerHttpError and the collect state is
                    // reported as false.
                    mView.handlerHttpError(code, msg);
                    mView.refreshCollect(false);
                }
            }
        });
    }

    @Override
    public void deleteCollect(String uid, final String novelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("novelId", novelId);
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_deleteCollect, new RequestFormat().formatGet(params), new ZXHttpResponseV2<ResponseFormat>() {
            @Override
            public void onSuccess(ResponseFormat response) {
                // Mirrors requestCollect with the delete endpoint and ACTION_TYPE_DELETE; the host
                // hears of the removal before the view check.
                notifyCollectChanged(novelId, SubscriptionBean.ACTION_TYPE_DELETE);
                if (canInvokingAct)
                    mView.refreshDelete(true);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                    mView.refreshDelete(false);
                }
            }
        });
    }

    /**
     * Tells the host about the collection change, as NovelCollectPresenter does for deletes.
     */
    private void notifyCollectChanged(String novelId, int actionType) {
        // Nothing is sent when the host registered no listener. novelId must be a decimal number
        // for Long.parseLong; e.g. "1024" yields one bean with id 1024, the collection source type
        // and the given action.
        if (SdkRute.SubscriptionDataChangeListener != null) {
            List<SubscriptionBean> beans = new ArrayList<>(1);
            beans.add(new SubscriptionBean(Long.parseLong(novelId), SubscriptionBean.SOURCE_TYPE_COLLECTION, actionType));
            SdkRute.SubscriptionDataChangeListener.onSuccess(new SubscriptionData(beans));
        }
    }

    @Override
    public void changeRecommend(final String novelId) {
        Map<String, Object> params = new HashMap<>();
        // Asks for the first page of twelve recommendations of type 1; novelId is not sent and is
        // used only to filter the result.
        params.put("size", 12);
        params.put("type", 1);
        params.put("currentPage", 1);
        params.put("pageSize", 12);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_new_recommend, new RequestFormatV2().formatGet(params), new ZXHttpResponseV2<RecommendNovelListRes>() {
            @Override
            public void onSuccess(RecommendNovelListRes res) {
                // A null data list leaves the shown recommendations as they are.
                if (canInvokingAct && res.getData() != null) {
                    mView.refreshRecommend(subRecommendList(res.getData(), novelId));
                }
            }

            // Failures keep the shown recommendations.
            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    /**
     * 随机取 6 本, 不含当前小说
     */
    private List<Novel> subRecommendList(List<Novel> list, String novelId) {
        // Works on a copy so the response list is left intact.
        List<Novel> result = new ArrayList<>(list);
        // Walks backward so removing an item does not shift an unvisited one into the index just
        // checked.
        for (int i = result.size() - 1; i >= 0; i--) {
            // Ids are compared as strings, e.g. id 1024 matches novelId "1024"; every copy of the
            // current novel is removed.
            if (String.valueOf(result.get(i).getId()).equals(novelId)) {
                result.remove(i);
            }
        }
        Collections.shuffle(result);
        // Example: twelve results with the current novel among them leave eleven, shuffled, of
        // which the first six are returned in a new list independent of result; with four left,
        // all four come back.
        return result.size() > 6 ? new ArrayList<>(result.subList(0, 6)) : result;
    }

    @Override
    public void loadADConfig() {
        // Only onOpenAd is handled, so the view hears nothing when the banner space gives no ad.
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.BANNER_NOVELDETAIL, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig adServerConfig) {
                if (canInvokingAct) {
                    mView.showAd(adServerConfig);
                }
            }
        });
    }
}
