/*
 * Builds the "mine" screen: a header with avatar, name, slogan, balance and a banner-ad slot, then
 * a menu list whose items go to a shared dispatcher. initBundleData reads the entry params,
 * registers a broadcast receiver and an EventBus subscriber, and builds the ad renderer. initView
 * sets up the title bar, adapter and header, then asks the presenter for the menu. A successful
 * menu load calls loadAd, and the ad config comes back through showAd. Login-state refreshes come
 * from onResume, the broadcast and the EventBus string event, and each one calls
 * checkUserPremission(null). A timer posted on the ad container re-renders non-direct ads; onPause
 * and onDestroy cancel it.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.MineAdapter;
import com.lzx.sdk.reader_business.advert.AdAutoLoadCallBack;
import com.lzx.sdk.reader_business.advert.AdAutoLoadRunnable;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_business.entity.MineBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.ExchangeJiuXiuAct;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.ShortcutActivity;
import com.lzx.sdk.reader_business.ui.account.AccountActivity;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.setting.SettingActivity;
import com.lzx.sdk.reader_business.ui.userinfo.UserInfoActivity;
import com.lzx.sdk.reader_business.utils.CodeTrackUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ShortcutUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.rg.ui.basetitle.TBaseTitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends MVPBaseFragment<MineContract.View, MinePresenter> implements MineContract.View {
    private static final String TAG = "MineFragment";

    private TBaseTitleBar tBaseTitleBar;
    private RecyclerView recyclerView;
    private LinearLayout llAddShortcut;

    private MineAdapter adapter;

    /**
     * 入口参数
     */
    private ReceptionParams receptionParams;

    /**
     * 充值
     */
    View vRecharge;
    /**
     * 账户
     */
    View vAccount;
    /**
     * 余额
     */
    TextView tvBalance;
    /**
     * 头像
     */
    ImageView ivUserIcon;
    /**
     * 昵称
     */
    TextView tvUserName;
    /**
     * 广告
     */
    FrameLayout adFrameLayout;

    /**
     * Built once in initBundleData and reused by every render call; onDestroy destroys it, so it
     * must not be rendered with afterwards.
     */
    private IAdRender iAdRender;

    /**
     * Created lazily on the first non-direct ad show, then reused. While it is null no refresh was
     * ever scheduled, and onPause and onDestroy check for that before removing callbacks.
     */
    private AdAutoLoadRunnable adRunnable = null;

    /**
     * The last non-null config passed to showAd. onResume re-renders it, so until loadAd delivers
     * one, onResume shows no ad.
     */
    private AdServerConfig adServerConfig;
    /**
     * 签名
     */
    TextView tvUserContent;

    /**
     * Registered on the context in initBundleData and unregistered in onDestroy; each registration
     * needs that matching unregister.
     */
    private BroadcastReceiver myReceiver;

    /**
     * Shown by onErrorHandlerView, hidden again by refreshMenu once a menu load succeeds.
     */
    private View errorView;

    /**
     * Stores the params under "params" and the simple class name under "pvName". pvClass must be
     * non-null because getSimpleName is called on it. Only "params" is read back in this class.
     */
    public static MineFragment newInstance(ReceptionParams receptionParams, Class pvClass) {
        Bundle args = new Bundle();
        args.putParcelable("params", receptionParams);
        args.putString("pvName", pvClass.getSimpleName());
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_mine;
    }

    @Override
    protected void initBundleData() {
        // If the fragment was created without arguments, receptionParams stays null and initView
        // stops right after binding its views.
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
        myReceiver = new MyBroadcastReceiver();
        // The action string must match the one MyBroadcastReceiver compares against, or user-info
        // broadcasts are ignored.
        IntentFilter filter = new IntentFilter("broadcast_action_lzxsdk_update_user_info");
        getContext().registerReceiver(myReceiver, filter);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);     // 订阅事件
        }
        iAdRender = AdZoom.getBuilder().buildRender();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initView() {
        tBaseTitleBar = getViewById(R.id.fm_titleBar);
        recyclerView = getViewById(R.id.fm_recyclerview);
        llAddShortcut = getViewById(R.id.fm_add_shortcut);
        errorView = getViewById(R.id.ve_rootView);

        // Without params nothing below runs: no title bar setup, no adapter, no header and no menu
        // request.
        if (receptionParams == null) {
            return;
        }

        // Both display flags count as on only when equal to 1; any other value leaves the default.
        if (receptionParams.getShowStatusBar() == 1) {
            showStatusBar(findColor(R.color.rm_colorAccent));
        }

        if (receptionParams.getShowBack() == 1) {
            tBaseTitleBar.getLeftBtn().setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_light);
            // The back button calls finish() on the host returned by getContext(), which closes
            // the whole hosting screen.
            tBaseTitleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().finish();
                }
            });
        }
        tBaseTitleBar.setBackgroundColorRes(R.color.rm_colorAccent);
        // The settings button is wired whether or not the back button is shown.
        tBaseTitleBar.getRightBtn().setButtonDrawable(R.mipmap.lzxsdk_ic_setting);
        tBaseTitleBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(SettingActivity.class);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MineAdapter(R.layout.lzxsdk_item_mine_menu);
        // Each menu row is copied into a MultiBlockBean so the shared dispatcher can pick the
        // destination from actionType and actionValue. The row icon becomes the cover URL.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseRecyclerAdapter, View view, int i) {
                MineBean bean = (MineBean) baseRecyclerAdapter.getData().get(i);
                MultiBlockBean multiBlockBean = new MultiBlockBean();
                multiBlockBean.setActionType(bean.getActionType());
                multiBlockBean.setActionValue(bean.getActionValue());
                multiBlockBean.setTitle(bean.getTitle());
                multiBlockBean.setCoverUrl(bean.getIcon());
                MultiBlockDispatchUtils.getInstance().dispatch(getContext(), multiBlockBean, MineFragment.class);
            }
        });
        recyclerView.setAdapter(adapter);
        // This must run after the adapter is created, because the header is attached with
        // adapter.addHeaderView. It also binds the header fields that refreshView and the ad
        // renderers use.
        setHeadView();
        // The ad is requested only from refreshMenu, so if the menu request fails no banner ad is
        // loaded either.
        mPresenter.reqMineMenu();
        mPresenter.fetchFloatingScreen(8);
    }


    /**
     * 设置脚布局
     */
    private void setFootView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (ShortcutUtils.cheskShortcutExist(getContext())) {
            llAddShortcut.setVisibility(View.GONE);
            return;
        }
        llAddShortcut.setVisibility(View.VISIBLE);
        llAddShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutUtils.addShortcut(getContext(), ShortcutActivity.class, "悦享书城", R.mipmap.lzxsdk_ic_bookshelf, new ShortcutUtils.OnAddShortcutListener() {
                    @Override
                    public void onAddSuccess() {
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("添加指令已经发出，若添加桌面icon不成功，查查是什么原因吧？")
                        .setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("查看原因", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MultiBlockBean b = new MultiBlockBean();
                        b.setActionType(MultiBlockDispatchUtils.ACTION_WEB);
                        String substitution = ZXApi.v2_get_shortcut_url.replace("9527", "8989");
                        b.setActionValue(substitution);
                        b.setTitle("提示");
                        MultiBlockDispatchUtils.getInstance().dispatch(getContext(), b, MineFragment.class);
                        dialog.dismiss();
                    }
                }).create().show();

            }
        });
    }

    /**
     * 添加头部
     */
    private void setHeadView() {
        // Inflated without a parent and handed to the adapter as a header, so its layout params
        // come from the adapter's list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_head_mine, null);

        vAccount = view.findViewById(R.id.fm_rl_account);
        vRecharge = view.findViewById(R.id.fm_tv_recharge);
        tvBalance = (TextView) view.findViewById(R.id.fm_tv_account_balance);
        ivUserIcon = (ImageView) view.findViewById(R.id.fm_iv_userIcon);
        tvUserName = (TextView) view.findViewById(R.id.fm_tv_userName);
        adFrameLayout = (FrameLayout) view.findViewById(R.id.fm_ad_root);
        tvUserContent = (TextView) view.findViewById(R.id.fm_tv_userContent);

        // The "---" placeholder is the same text refreshView shows for a logged-out user, shown
        // here until the first user-info result arrives.
        tvBalance.setText("---");

        // All four header views send clicks to this fragment's onClick, which sends each one
        // through the presenter's login check.
        vAccount.setOnClickListener(this);
        vRecharge.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
        tvUserName.setOnClickListener(this);

        // The header scrolls with the menu rows instead of staying fixed above them.
        adapter.addHeaderView(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // showAd returns early on null, so before any config arrives this does nothing. After one
        // arrives it renders again, and for non-direct ads that restarts the refresh timer that
        // onPause cancelled.
        showAd(adServerConfig);
        // A null target asks the presenter to refresh the header from the current login state, not
        // to navigate.
        mPresenter.checkUserPremission(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fm_tv_recharge) {
            // 特定渠道进入兑换页面，其余进入充值页面
            if (TextUtils.equals(SdkRute.getChannel(), "lkzm11008")) {
                // The target screen opens only if the presenter's login check passes; otherwise a
                // login prompt is shown instead.
                mPresenter.checkUserPremission(ExchangeJiuXiuAct.class);
            } else {
                mPresenter.checkUserPremission(RechargeAct.class);
            }
        } else if (v.getId() == R.id.fm_rl_account) {
            mPresenter.checkUserPremission(AccountActivity.class);
        } else if (v.getId() == R.id.fm_iv_userIcon || v.getId() == R.id.fm_tv_userName) {
            // Avatar and name share one destination; the presenter sends this class to the client
            // login flow when the user is not logged in.
            mPresenter.checkUserPremission(UserInfoActivity.class);
        }
    }


    @Override
    public void refreshView(UserInfo userInfo) {
        // Null is the logged-out case: the header resets to guest text and icon, and the slogan is
        // hidden.
        if (userInfo == null) {
            tvBalance.setText("---");
            tvUserName.setText("立即登录");
            ivUserIcon.setImageResource(R.mipmap.lzxsdk_icx_user_guest);
            tvUserContent.setVisibility(View.GONE);
        } else {
            // The balance is the server money value between a prefix and a unit label. For
            // example, a userMoney of 120 shows as the prefix, 120, then the unit text.
            tvBalance.setText("余额:" + userInfo.getUserMoney() + "贝壳");
            ClientUserInfo clientUserInfo = ClientCenter.getClientUserInfo();
            // The server avatar wins and the client-supplied image is the fallback. If both are
            // empty the previously shown image is left as it was.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoadUtils.loadRoundHeadImage(this, ivUserIcon, userInfo.getAvatar());
            } else if (!TextUtils.isEmpty(clientUserInfo.getAbsoluteImageUrl())) {
                ImageLoadUtils.loadRoundHeadImage(this, ivUserIcon, clientUserInfo.getAbsoluteImageUrl());
            }
            // The name follows the same fallback order as the avatar; if both are empty the
            // earlier text stays.
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                tvUserName.setText(userInfo.getUsername());
            } else if (!TextUtils.isEmpty(clientUserInfo.getNickName())) {
                tvUserName.setText(clientUserInfo.getNickName());
            }
            if (TextUtils.isEmpty(userInfo.getSlogen())) {
                tvUserContent.setVisibility(View.GONE);
            } else {
                tvUserContent.setText(userInfo.getSlogen());
                tvUserContent.setVisibility(View.VISIBLE);
            }
        }
        // Runs for both logged-in and logged-out results, so local listeners are notified even
        // after a reset to guest.
        UserHelpter.getINSTANCE().notifyUpdateUserInfoOnLocal(getContext());
        CodeTrackUtils.showThreadAndTimeLog("我的页面同步用户信息");
    }


    @Override
    public void refreshMenu(List<MineBean> data) {
        // A successful load hides any earlier error view. The list contents are replaced rather
        // than appended, and the ad config is requested afterwards.
        errorView.setVisibility(View.GONE);
        adapter.setNewData(data);
        mPresenter.loadAd();
    }

    @Override
    public void showAd(AdServerConfig adServerConfig) {
        // A null config is ignored, so the previously stored config stays and onResume can still
        // re-render it.
        if (adServerConfig == null) {
            return;
        }
        this.adServerConfig = adServerConfig;
        // The product chosen by getPriorityAdPrduct decides whether the first direct entry is
        // rendered or the ad product is rendered with auto refresh.
        if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            renderDirectAd(adServerConfig);
        } else {
            renderAd(adServerConfig);
        }

    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initBundleData. The refresh timer is removed
        // before the renderer is destroyed, so a queued refresh cannot call renderAd on a
        // destroyed renderer.
        getContext().unregisterReceiver(myReceiver);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);     // 取消订阅
        }
        if (adRunnable != null) {
            adFrameLayout.removeCallbacks(adRunnable);
        }
        iAdRender.destory();
    }

    @Subscribe
    public void receiveEvent(String s) {
        if (TextUtils.equals("event_refresh_userinfo", s)) {
            mPresenter.checkUserPremission(null);
        }
    }


    /**
     * Renders only the first direct entry, so getDirect() must hold at least one item or get(0)
     * throws. The container is hidden on an error or when the user closes the ad. No refresh timer
     * is scheduled on this path.
     */
    private void renderDirectAd(AdServerConfig adServerConfig) {
        adFrameLayout.setVisibility(View.VISIBLE);
        DirectAdBean directAdBean = adServerConfig.getDirect().get(0);
        AdRenderConfig adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), directAdBean);
        AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo(getActivity(), adFrameLayout);
        // The stencil is indented by twice the dp_18 dimension, one for each side, with dp_5
        // padding on all four edges. If dp_18 resolves to 18 px, the indent is 36 px.
        adStencilLoadInfo.setStencilViewHorizontalIndent(ResourcesUtils.getDimensionInt(R.dimen.dp_18) * 2);
        adStencilLoadInfo.setPaddingLeftPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));
        adStencilLoadInfo.setPadingRightPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));
        adStencilLoadInfo.setPadingTopPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));
        adStencilLoadInfo.setPadingBottomPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));

        iAdRender.renderWithStencil(adRenderConfig, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onError(AdException e) {
                adFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {

            }

            @Override
            public void onClick(AdRenderConfig adRenderConfig) {

            }

            @Override
            public void onClickClose() {
                adFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Renders the banner, and once it shows, schedules a later re-render of the same config. A
     * click also re-renders immediately, while an error or a close hides the container.
     */
    public void renderAd(AdServerConfig adConfigBean) {
        adFrameLayout.setVisibility(View.VISIBLE);
        AdRenderConfig adRenderConfig = new AdRenderConfig(adConfigBean, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo(getActivity(), adFrameLayout);
        adStencilLoadInfo.setStencilViewHorizontalIndent(ResourcesUtils.getDimensionInt(R.dimen.dp_18) * 2);
        adStencilLoadInfo.setPaddingLeftPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));
        adStencilLoadInfo.setPadingRightPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));
        adStencilLoadInfo.setPadingTopPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));
        adStencilLoadInfo.setPadingBottomPx(ResourcesUtils.getDimensionInt(R.dimen.dp_5));

        iAdRender.renderWithStencil(adRenderConfig, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onError(AdException e) {
                adFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {
                // This checks getAdPrduct rather than the priority product, so a config can reach
                // this path and still skip auto refresh.
                if (adConfigBean.getAdPrduct() == AdPrduct.DIRECT) {
                    return;
                }
                if (adRunnable == null) {
                    // The runnable is built once and its callback re-renders with the config
                    // captured on that first build.
                    adRunnable = new AdAutoLoadRunnable(adFrameLayout, new AdAutoLoadCallBack() {
                        @Override
                        public void conform() {
                            LzxLog.iSimple("adRunnable 自动记时重刷-mine");
                            renderAd(adConfigBean);
                        }
                    });
                }
                LzxLog.iSimple("adRunnable 开启自动重刷-mine");
                // Removing before posting keeps at most one refresh pending, even when renders
                // overlap.
                adFrameLayout.removeCallbacks(adRunnable);
                // Intervals below 10 seconds are raised to 10. For example, an interval of 3 waits
                // 10000 ms, and an interval of 30 waits 30000 ms.
                int interval = adConfigBean.getInterval() < 10 ? 10 : adConfigBean.getInterval();
                adFrameLayout.postDelayed(adRunnable, interval * 1000);
            }

            @Override
            public void onClick(AdRenderConfig adRenderConfig) {
                // A click loads a fresh ad into the same container right away.
                renderAd(adConfigBean);
            }

            @Override
            public void onClickClose() {
                adFrameLayout.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending refresh while the screen is not visible. onResume renders again, and
        // the next successful show re-posts the timer.
        if (adRunnable != null) {
            adFrameLayout.removeCallbacks(adRunnable);
        }
    }

    @Override
    public void onErrorHandlerView(boolean loadDefaultView) {
        super.onErrorHandlerView(loadDefaultView);
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reqMineMenu();
            }
        });
    }

    /**
     * 广播接收器
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored; this one triggers the same header refresh as onResume.
            if ("broadcast_action_lzxsdk_update_user_info".equals(intent.getAction())) {
                mPresenter.checkUserPremission(null);
            }
        }
    }
}
