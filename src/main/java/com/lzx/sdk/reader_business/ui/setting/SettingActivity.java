/*
 * Runs the settings screen. It binds the rows, and shows the notification switch, the about-us row
 * and the logout button depending on client mode and login state. Cache measuring and deletion are
 * handed to SettingPresenter, which answers through refreshView (this also decides whether the
 * clear-cache row is clickable) and through onCacheClear once deletion ends. Both logout and cache
 * clearing ask for confirmation in a dialog before anything changes.
 */
package com.lzx.sdk.reader_business.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.AboutUsAct;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.setting.autopurchasesetting.AutoPurchaseSettingActivity;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;

/**
 * Description: 设置界面
 */

public class SettingActivity extends MVPBaseActivity<SettingContract.View, SettingPresenter> implements SettingContract.View {


    private View vClearCache;
    private View vAboutUs;
    private TextView tvCacheSize;
    private Button btnLogout;
    private ClientAuthorizeUtils clientAuthorizeUtils;
    private View vAutoPurchaseSetting;
    private Switch swNotification;
    private View vNotification;

    /**
     * Keeps the authorisation helper that initView uses to decide whether the logout button
     * appears.
     */
    @Override
    protected void initIntentData() {
        clientAuthorizeUtils = ClientAuthorizeUtils.getINSTANCE();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls below, or they find nothing.
        setContentLayout(R.layout.lzxsdk_act_setting);
        vClearCache = findViewById(R.id.as_ll_clearCache);
        vAboutUs = findViewById(R.id.as_ll_aboutUs);
        tvCacheSize = (TextView) findViewById(R.id.as_tv_cacheSize);
        btnLogout = (Button) findViewById(R.id.btn_logout);
        vAutoPurchaseSetting = findViewById(R.id.as_ll_auto_purchase_setting);
        vNotification = findViewById(R.id.as_ll_notification);
        swNotification = (Switch) findViewById(R.id.sw_setting_notification);
    }

    @Override
    protected void initView() {
        initTitleBar("设置", true);
        // The notification switch appears only in non-SDK mode. Its state is a shared-preference
        // boolean that defaults to on when it was never set, and each toggle writes it
        // immediately.
        if (ClientCenter.isNonSdk()) {
            vNotification.setVisibility(View.VISIBLE);
            boolean on = SharedPreUtils.getInstance().getBoolean("lzx.utils_key_push_notification", true);
            swNotification.setChecked(on);
            swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreUtils.getInstance().putBoolean("lzx.utils_key_push_notification", isChecked);

                }
            });
        }

        //只有非sdk情况下才能看到
        if (ClientCenter.isNonSdk()) {
            vAboutUs.setVisibility(View.VISIBLE);
        }

        // The clear-cache row is deliberately not registered here, because refreshView attaches
        // its listener only when there is cache to delete.
        setOnClick(vAboutUs,vAutoPurchaseSetting);
        // The presenter measures the cache synchronously and calls refreshView before the logout
        // check below runs.
        mPresenter.calcuationCache();

        // The logout button becomes visible only when the permission check passes, the uid fetch
        // succeeds and the app is in non-SDK mode. A failed check, a missing permission or a
        // failed fetch hides it.
        if (clientAuthorizeUtils.checkUserOperatorPermission()) {

            clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
                @Override
                public void onPermissionMissing() {
                    btnLogout.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(String errorMsg) {
                    btnLogout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String uid) {
                    //如果已经登录，则显示退出登录按钮
                    if (ClientCenter.isNonSdk()) {
                        btnLogout.setVisibility(View.VISIBLE);
                        btnLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onLogout();
                            }
                        });
                    }
                }
            });
        } else {
            btnLogout.setVisibility(View.GONE);
        }

        mPresenter.fetchFloatingScreen(20);
    }

    /**
     * On confirm, the stored user info is cleared first, then the logout and user-info listeners
     * are notified, the event is logged, a toast is shown and the screen closes. Cancel only
     * dismisses the dialog.
     */
    private void onLogout() {
        AlertDialog.Builder buidler = new AlertDialog.Builder(this);
        buidler.setMessage("确定退出登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ClientCenter.updateClientUserInfo(null);
                //更新user登录状态
                UserHelpter.getINSTANCE().notifyUserLogout(getContext());
                //通知用户信息更新
                UserHelpter.getINSTANCE().notifyUpdateUserInfo(getContext());

                PageTimeLogger.logEvent("se_logout", "");
                ToastUtils.showSimple("退出登录成功");
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = buidler.create();
        alertDialog.show();
    }


    /**
     * The base handling runs first, and the three ids are checked independently. The clear-cache
     * branch can only be reached while refreshView has the row's listener set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.as_ll_clearCache) {
            confirmClearCache();
        }
        if (v.getId() == R.id.as_ll_aboutUs) {
            jumpTo(AboutUsAct.class);
            PageTimeLogger.logEvent("se_about_us", "");
        }

        if (v.getId() == R.id.as_ll_auto_purchase_setting) {
            jumpTo(AutoPurchaseSettingActivity.class);
        }
    }

    /**
     * A positive size shows its formatted text and makes the row clickable. A size of zero or
     * below shows the no-cache label and removes the listener, so an empty cache cannot be
     * cleared.
     */
    @Override
    public void refreshView(long cacheSize, String sizeDes) {
        if (cacheSize > 0) {
            tvCacheSize.setText(sizeDes);
            vClearCache.setOnClickListener(this);
        } else {
            vClearCache.setOnClickListener(null);
            tvCacheSize.setText("无缓存");
        }
    }

    /**
     * On failure the size text and the listener stay, so the user can try again. On success the
     * row shows the no-cache label and stops responding.
     */
    @Override
    public void onCacheClear(boolean success) {
        if (!success) {
            ToastUtils.showSimple("缓存清理失败", this);
            return;
        }
        ToastUtils.showSimple("缓存已清理", this);
        tvCacheSize.setText("无缓存");
        vClearCache.setOnClickListener(null);
    }


    /**
     * Logs the choice under se_clear_cache, with "1" for confirm and "0" for cancel. Only confirm
     * starts the deletion, and its result comes back through onCacheClear.
     */
    private void confirmClearCache() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("清除缓存将会删除本地小说源文件哦~")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageTimeLogger.logEvent("se_clear_cache", "1");
                        mPresenter.clearCache();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageTimeLogger.logEvent("se_clear_cache", "0");
                    }
                }).create();
        dialog.show();
    }
}
