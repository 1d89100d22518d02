/*
 * Splash screen that prepares the reader SDK and then moves on to the intro or the main reader,
 * showing a splash ad on the way when the intro has already been seen. onCreate starts a 5000 ms
 * fallback timer, requests the ad config only on non-first launches, and restores a saved login if
 * it is under 30 days old. Ad listeners set adShown and call jumpToNext once the activity has been
 * resumed. adShown, paused and resumed are shared by the timer, the ad callbacks and the lifecycle
 * methods to decide when to leave. onDestroy and onSaveInstanceState cancel the pending timer.
 */
package com.lzx.seaweedread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.basecomponent.component.ReadMainActivity;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.basecomponent.component.utils.SdkInitializer;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;

import java.util.Date;
import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {

    private Handler jumpHandler;
    /**
     * Read from preferences with a default of true, so the first launch goes to the intro and
     * never requests an ad.
     */
    private boolean showIntro;
    private FrameLayout splashContainer;
    private IAdRender adRender;
    /**
     * Delay before the fallback runnable tries to leave the splash.
     */
    private int timeoutMillis = 5000;
    private int waitCount = 0;
    private int tickCount = 0;
    /**
     * Once true, the fallback timer no longer leaves, so a displayed ad decides when to move on
     * through its own callbacks.
     */
    private boolean adShown = false;
    /**
     * Set in onPause, so the next onResume jumps straight on.
     */
    private boolean paused = false;
    /**
     * Ad callbacks only jump when this is true; onResume sets it, and onDestroy and
     * onSaveInstanceState clear it.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for it to apply to the window.
        setTheme(R.style.SplashTheme_view);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spalsh);
        splashContainer = findViewById(R.id.fl_splash_container);
        SdkInitializer.getInstance().init(this,"YOUR_APP_KEY", "YOUR_LOGIN_KEY",false);
        adRender = AdZoom.getBuilder().buildRender();
        showIntro = PreferenceHelper.getInstance().getBoolean("lzx.utils_show_intro", true);
        jumpHandler = new Handler();
        // If no ad has reported showing within timeoutMillis, for example after a direct ad error,
        // the splash leaves on its own.
        jumpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!adShown){
                    jumpToNext();
                }
            }
        },timeoutMillis);
        if (!showIntro)
            requestSplashAd();
        restoreLoginSession();
    }

    private void requestSplashAd() {
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.SPLASH, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig adServerConfig) {
                 // A direct priority product is rendered from the config's direct list; any other
                 // product goes to the normal path.
                 if (adServerConfig.getPriorityAdPrduct() == AdPrduct.DIRECT ) {
                     showDirectAd(adServerConfig);
                 }else {
                     showNormalAd(adServerConfig);
                 }
            }
        });
    }

    private void showDirectAd(AdServerConfig adServerConfig) {
        splashContainer.setVisibility(View.VISIBLE);
        List<DirectAdBean> directs = adServerConfig.getDirect();
        // Only the first direct entry is rendered, so the list must hold at least one.
        DirectAdBean directAdBean = directs.get(0);
        AdRenderConfig adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(),
                ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), directAdBean);
        AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo(this, splashContainer);
        // Zero padding on all four sides lets the ad fill the splash container.
        adStencilLoadInfo.setPadingTopPx(0);
        adStencilLoadInfo.setPadingBottomPx(0);
        adStencilLoadInfo.setPaddingLeftPx(0);
        adStencilLoadInfo.setPadingRightPx(0);
        adRender.renderWithStencil(adRenderConfig, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {
                adShown = true;
            }
            @Override
            public void onClick(AdRenderConfig adRenderConfig) {
            }
            @Override
            public void onClickClose() {
                // Closed by the user or at the end of the ad's display time: move on, as for
                // other ads.
                splashContainer.setVisibility(View.GONE);
                if(resumed){
                    jumpToNext();
                }
            }
            @Override
            public void onError(AdException e) {
                // Hides the container but leaves adShown false, so the fallback timer still moves
                // the user on.
                splashContainer.setVisibility(View.GONE);

            }
        });
    }
    public void showNormalAd(AdServerConfig adServerConfig) {
        splashContainer.setVisibility(View.VISIBLE);
        AdRenderConfig adRenderConfig = new AdRenderConfig(adServerConfig, ClientCenter.getEnterpoint(),
                ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        AdStencilLoadInfo adStencilLoadInfo = new AdStencilLoadInfo(this, splashContainer);
        adStencilLoadInfo.setPadingTopPx(0);
        adStencilLoadInfo.setPadingBottomPx(0);
        adStencilLoadInfo.setPaddingLeftPx(0);
        adStencilLoadInfo.setPadingRightPx(0);
        adRender.renderWithStencil(adRenderConfig, adStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig adRenderConfig) {
                adShown = true;
            }
            @Override
            public void onClick(AdRenderConfig adRenderConfig) {
                // Click, close and error all lead on the same way, each marking the ad as handled
                // so the timer stays idle.
                adShown = true;
                if(resumed){
                    jumpToNext();
                }
            }
            @Override
            public void onClickClose() {
                adShown = true;
                if(resumed){
                    jumpToNext();
                }
            }
            @Override
            public void onError(AdException e) {
                adShown = true;
                if(resumed){
                    jumpToNext();
                }
            }
        });
    }


    /**
     * On the intro path the flag is written false first, so the intro is shown once; finish
     * removes the splash so back does not return to it.
     */
    private void jumpToNext() {
        if(showIntro){
            PreferenceHelper.getInstance().putBoolean("lzx.utils_show_intro",false);
            startActivity(new Intent(this, IntroActivity.class));
        }else {
            startActivity(new Intent(this, ReadMainActivity.class));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Returning to the foreground after any pause leaves immediately rather than waiting for
        // the ad or the timer.
        if(paused){
            jumpToNext();
        }
    }
    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
        if(jumpHandler != null){
            // Dropping pending callbacks stops the timer from starting an activity later; nulling
            // the handler makes a second call a no-op.
            jumpHandler.removeCallbacksAndMessages(null);
            jumpHandler = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        resumed = false;
        if(jumpHandler != null){
            jumpHandler.removeCallbacksAndMessages(null);
            jumpHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the splash, then the task is sent to the background instead of opening
        // the next screen.
        moveTaskToBack(true);
    }

    private void restoreLoginSession() {
        // A stored time of 0 or an empty signature means no saved login, so nothing is restored.
        long loginTime = PreferenceHelper.getInstance().getLong("lzx.utils_login_time", 0);
        if(loginTime == 0){
            return;
        }
        String signature = PreferenceHelper.getInstance().getString("lzx.utils_login_signature", "");
        if(signature.isEmpty()){
            return;
        }
        // login stays valid for 30 days
        Date loginDate = new Date(loginTime+2592000000L);
        if(loginDate.after(new Date())){
            LZXReadSDKRute.updateClientUserInfo(signature);
        }else {
            // An expired login is removed so later launches return early at the zero-time check.
            PreferenceHelper.getInstance().remove("lzx.utils_login_time");
            PreferenceHelper.getInstance().remove("lzx.utils_login_signature");
        }
    }
}
