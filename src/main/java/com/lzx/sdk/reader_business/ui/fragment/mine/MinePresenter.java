/*
 * Drives the "mine" screen: it gates navigation and header refresh on the user's login state,
 * fetches the menu, and requests the banner-ad config. Each asynchronous callback checks
 * canInvokingAct before touching mView, so results that arrive after the view can no longer be
 * used are dropped. A menu result reaches the view through refreshMenu, which in turn calls
 * loadAd, so the ad request always follows a successful menu load.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import android.content.Intent;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.MineMenuRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.RemindListener;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.ui.userinfo.UserInfoActivity;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.sdk.reader_business.utils.user.UserInfoListener;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class MinePresenter extends BasePresenterImpl<MineContract.View> implements MineContract.Presenter {

    /**
     * Fetched lazily from the singleton on the first permission check and reused for later ones.
     */
    private ClientAuthorizeUtils clientAuthorizeUtils;

    /**
     * There are five cases. Logged in with a target opens it. Logged in with no target authorizes
     * and reloads user info. Logged out with UserInfoActivity starts the client login flow. Logged
     * out with any other target shows a login dialog. Logged out with no target resets the header
     * to guest.
     */
    @Override
    public void checkUserPremission(Class targerAct) {
        if (clientAuthorizeUtils == null) {
            clientAuthorizeUtils = ClientAuthorizeUtils.getINSTANCE();
        }
        if (clientAuthorizeUtils.checkUserOperatorPermission()) {
            if (targerAct != null) {
                // The user-info screen is opened through its own static helper, which is passed
                // the fragment class; other targets get a plain intent.
                if (targerAct.equals(UserInfoActivity.class)) {
                    UserInfoActivity.jumpToUserInfoActivity(MineFragment.class, mView.getContext());
                } else {
                    Intent intent = new Intent(mView.getContext(), targerAct);
                    // Every other target receives the fragment's simple class name under "pvName",
                    // the same key newInstance uses.
                    intent.putExtra("pvName", MineFragment.class.getSimpleName());
                    // The intent is built anyway, but the activity is started only while the view
                    // can still be used.
                    if (canInvokingAct) {
                        mView.getContext().startActivity(intent);
                    }
                }

            } else {
                // A failed authorization or missing permission is silently ignored, so the header
                // keeps whatever it showed before.
                clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
                    @Override
                    public void onSuccess(final String uid) {
                        UpdateUserInfo(uid);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }

                    @Override
                    public void onPermissionMissing() {
                    }
                });
            }
        } else {
            if (targerAct != null) {
                if (targerAct == UserInfoActivity.class) {
                    clientAuthorizeUtils.notifyClientLogin(mView.getContext());
                } else {
                    // Both dialog callbacks are empty, so whichever button is pressed, nothing
                    // happens here beyond the dialog closing.
                    clientAuthorizeUtils.showNofiyClientLoginDialog(mView.getContext(), new RemindListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

            } else {
                if (canInvokingAct) {
                    mView.refreshView(null);
                }
            }
        }
    }

    /**
     * Requests user info for the given uid and pushes the result to refreshView; failures leave
     * the header unchanged.
     */
    private void UpdateUserInfo(String uid) {
        UserHelpter.getINSTANCE().requestUserInfo(uid, new UserInfoListener() {
            @Override
            public void success(UserInfo userInfo) {
                if (canInvokingAct) {
                    mView.refreshView(userInfo);
                }
            }

            @Override
            public void failed(String msg) {
            }
        });
    }

    @Override
    public void reqMineMenu() {
        RequestFormatV2 requestFormatV2 = new RequestFormatV2();
        // Sends the user-menu GET with a formatted request built from null parameters. On success
        // the menu list goes to the view, which then requests the ad.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_userMenu, requestFormatV2.formatPost(null), new ZXHttpResponseV2<MineMenuRes>() {
            @Override
            public void onSuccess(MineMenuRes menuRes) {
                if (canInvokingAct) {
                    mView.refreshMenu(menuRes.getData());
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (canInvokingAct) {
                    // On failure the shared HTTP error handling runs first, then the error view
                    // with tap-to-retry is shown.
                    mView.handlerHttpError(errorCode, message);
                    mView.onErrorHandlerView(true);
                }
            }
        });
    }

    @Override
    public void loadAd() {
        // Asks for the mine-page banner config. Only onOpenAd is implemented, so when no ad is
        // opened showAd is never called and the container keeps its layout default.
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.BANNER_MINE, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig adServerConfig) {
                if (canInvokingAct) {
                    mView.showAd(adServerConfig);
                }
            }
        });
    }

}
