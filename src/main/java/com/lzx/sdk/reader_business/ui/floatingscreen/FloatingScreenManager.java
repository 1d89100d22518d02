/*
 * Decides whether a promotional floating window should appear on one page and builds that window
 * when asked. dealwithTask fetches the configuration for the page position given at construction,
 * stores it in screenConfigBean and applies the display rules. When the rules pass, it calls the
 * DealwithResult callback, whose owner can then call showFloatingScreen with an anchor view.
 * showFloatingScreen creates the popup variant matching modalType once and reuses it until
 * onPageDestory drops it. The callback must be set before the response arrives, or the rules stop
 * early and nothing shows.
 */
package com.lzx.sdk.reader_business.ui.floatingscreen;

import android.view.View;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.entity.FloatScreenConfigDb;
import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.FloatingScreenConfigRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.FloatingScreenConfigDbUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatingScreenManager implements IFloatingScreenWindowSkill {

    /**
     * Must be between 1 and 22 for dealwithTask to send a request.
     */
    private int pagePosition;
    /**
     * Created lazily by showFloatingScreen; null until the first show and again after
     * onPageDestory.
     */
    private IFloatingScreenWindowSkill floatingScreenPop;
    /**
     * Holds the last config received from the server. showFloatingScreen does nothing while it is
     * null.
     */
    private FloatingScreenConfigBean screenConfigBean;
    private long timeScopeMax;//最大周期时间
    private DealwithResult dealwithResult;

    public FloatingScreenManager(int pagePosition){
        this.pagePosition = pagePosition;
        // 1000*60*60*24 = 86,400,000 ms, which fits in an int before widening to long.
        timeScopeMax = 1000*60*60*24;//默认一天

    }

    /**
     * Builds a config bean locally for the given modalType and showType and prints its JSON. The
     * setShowCountMax(2) near the end overrides the per-type counts set above.
     */
    private FloatingScreenConfigBean createTestData(int modalType,int showType){
        FloatingScreenConfigBean bean = new FloatingScreenConfigBean();

        if(modalType ==1){
            bean.setId(1111);
        }
        else if(modalType ==2){
            bean.setId(22222);
            bean.setOffsetX(33);
            bean.setOffsetY(101);
            bean.setShowCountMax(3);
        }else if(modalType ==3){
            bean.setId(33333);
            bean.setOffsetX(33);
            bean.setOffsetY(123);
            bean.setShowCountMax(1000);
        }

        // 弹窗类型：1视窗居中样式 2自定义配置样式 3自适应位置居中
        /**
         * 1二级出现(可以重复弹出，隔一天一次)
         * 2返回时必弹(每次都必弹)
          */
        bean.setShowType(showType);
        bean.setModalType(modalType);
        bean.setOutsideDis(1);
        bean.setAnimStyle(5);
        bean.setImgUrl("http://ww1.sinaimg.cn/large/007axToBgy1gcq4cchw2lj30iz0sh7sz.jpg");
        bean.setImgW(458);
        bean.setImgH(687);
        bean.setCanvasHeight(1280);
        bean.setCanvasWidth(720);
        bean.setShowCountMax(2);

        bean.setDismissStartX(401);
        bean.setDismissStartY(10);
        bean.setDismissBorderX(458);
        bean.setDismissBorderY(52);

        List<FloatingScreenConfigBean.EventArea> list = new ArrayList<>(2);

        FloatingScreenConfigBean.EventArea eventArea = new FloatingScreenConfigBean.EventArea();


        eventArea.setActionType(MultiBlockDispatchUtils.ACTION_NOVEL);
        eventArea.setActionValue("24268");
        eventArea.setStartX(1);
        eventArea.setStartY(1);
        eventArea.setBorderX(458);
        eventArea.setBorderY(687);


        list.add(eventArea);

        bean.setEventAreas(list);

        Gson gson = new Gson();
        System.out.println(gson.toJson(bean));
        return bean;
    }

    public void setDealwithResult(DealwithResult dealwithResult) {
        this.dealwithResult = dealwithResult;
    }

    /**
     * Called by checkConditionAndShow at most once per dealwithTask, and only when the rules allow
     * a show.
     */
    public interface DealwithResult{
        void show();
    }



    /**
     * 有可能唤起弹窗
     */
    public void dealwithTask(){

        LzxLog.iSimple("FloatingScreenManager dealwithTask");

        // A missing callback is only logged here. The request still goes out, and
        // checkConditionAndShow stops on it later.
        if(dealwithResult==null)
            LzxLog.iSimple("FloatingScreenManager dealwithTask null == dealwithResult");

        // Out-of-range positions return before any network call.
        if(pagePosition<1 || pagePosition>22) {
            LzxLog.iSimple("FloatingScreenManager dealwithTask pagePostion must in range pagePosition < 1 || pagePosition > 22");
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("cno", SdkRute.getChannel());
        data.put("pagePosition", pagePosition);
        data.put("uid", ClientAuthorizeUtils.getINSTANCE().getCacheUid());//用户id
        data.put("di", DeviceUtils.obtainDeviceMark());//设备码
        data.put("sdkVersion", SdkRute.getSdkVersionName());//版本号
        data.put("platform", SdkRute.getPlatformInt());

        data.put("ep", ClientCenter.getEnterpoint());//端的标识

        RequestFormatV2 requestFormatV2 = new RequestFormatV2();
        // The response is handled asynchronously. A failure is only logged and leaves any earlier
        // screenConfigBean in place.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_floating_screen_config, requestFormatV2.formatGet(data), new ZXHttpResponseV2<FloatingScreenConfigRes>() {
            @Override
            public void onFailure(String code, String message) {
                LzxLog.iSimple("BasePresenterImpl fetchFloatingScreen onFailure  errorCode=%s message=%s", code, message);

            }

            @Override
            public void onSuccess(FloatingScreenConfigRes res) {
                if (res.getData() != null) {
                    // Stored before the check so that showFloatingScreen can build the popup as
                    // soon as the callback fires.
                    screenConfigBean =   res.getData();

                    checkConditionAndShow(screenConfigBean);
                }else {
                    if(dealwithResult!=null)
                        LzxLog.iSimple("dealwithTask res.getData()==null");
                }

            }
        });

    }

    /**
     * 检测check
     *
     * @param bean
     */
    private boolean checkConditionAndShow(FloatingScreenConfigBean bean) {


        LzxLog.iSimple("FloatingScreenManager checkConditionAndShow id =%s",bean.getId());

        if(dealwithResult==null) {
            LzxLog.iSimple("FloatingScreenManager checkConditionAndShow null == dealwithResult");
            return false;
        }


        if(bean==null){
            LzxLog.iSimple("FloatingScreenManager checkConditionAndShow null == bean");
            return false;
        }

        // showType 2 shows on every call without consulting a frequency record. Any value other
        // than 1 or 2 never shows.
        int showType = bean.getShowType();

        if(showType==2){
            LzxLog.iSimple("FloatingScreenManager checkConditionAndShow showType == 2 强制展示");

            dealwithResult.show();
            return true;
        }

        if(showType!=1){
            LzxLog.iSimple("FloatingScreenManager checkConditionAndShow showType != 1 ");

            return false;
        }


        // Frequency state is kept per config id in a local database record holding a timestamp and
        // a show count.
        FloatScreenConfigDb db =  FloatingScreenConfigDbUtils.getsInstance().queryRecord(bean.getId());

        // The first time this id is seen, the window shows immediately.
        if(db==null){
            LzxLog.iSimple("FloatingScreenManager checkConditionAndShow null == db  无记录");
            dealwithResult.show();
            return true;
        }


        long lastUpateTime = db.getTime();
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime-lastUpateTime;
        LzxLog.iSimple("FloatingScreenManager checkConditionAndShow lastUpateTime=%s currentTime=%s  l-c=%s  scope=%s",lastUpateTime,currentTime,elapsed,timeScopeMax);


        // Example: a record stamped at 10:00 yesterday and checked at 10:01 today gives 86,460,000
        // ms. That exceeds 86,400,000, so the record is reset and the window shows regardless of
        // its count.
        if(elapsed>timeScopeMax){//已经超过了周期

            LzxLog.iSimple("FloatingScreenManager checkConditionAndShow 已超过 timeScopeMax");

            FloatingScreenConfigDbUtils.getsInstance().resetRecord(db);

            dealwithResult.show();

            return true;

        }


        //时间没到，进行检查数量
        int maxCount = bean.getShowCountMax();

        int count = db.getShowCount();

        LzxLog.iSimple("FloatingScreenManager 当前剩余展示次数 =%s",maxCount-count);

        // Inside the window, the popup shows only while count < showCountMax. With a max of 3,
        // counts 0, 1 and 2 show and 3 stops; a max of 0 never shows.
        if(count < maxCount){
            //可以展示
            dealwithResult.show();
            return true;
        }else{
            LzxLog.iSimple("FloatingScreenManager checkConditionAndShow no condition correct?");
            return false;
        }

    }


    /**
     * 展示悬浮窗
     */
    @Override
    public void showFloatingScreen(View anchor){

        if(screenConfigBean == null){
            LzxLog.iSimple("FloatingScreenManager null == screenConfigBean");
            return;
        }


        // modalType is read only when the popup is first created. A later config with a different
        // modalType reuses the existing popup.
        if(floatingScreenPop==null){ //弹窗类型：1视窗居中样式 2自定义配置样式 3自适应位置居中

            LzxLog.iSimple("FloatingScreenManager modalType =%s ",screenConfigBean.getModalType());

            if(screenConfigBean.getModalType() == 1){
                floatingScreenPop  = new FloatingScreenPopFull(anchor.getContext(),screenConfigBean);
            } else if(screenConfigBean.getModalType() == 2){
                floatingScreenPop  = new FloatingScreenPopDIY(anchor.getContext(),screenConfigBean);
            } else if(screenConfigBean.getModalType() == 3){
                floatingScreenPop  = new FloatingScreenWithPageLayout(anchor.getContext(),screenConfigBean);
            }else {
                // Unknown modalType values fall back to the full-screen centered style.
                floatingScreenPop  = new FloatingScreenPopFull(anchor.getContext(),screenConfigBean);
            }

        }

       floatingScreenPop.showFloatingScreen(anchor);



    }


    @Override
    public void onWindowDeattch() {
        // Only forwards the call; the popup is kept for reuse.
        if(floatingScreenPop!=null)
            floatingScreenPop.onWindowDeattch();
    }

    @Override
    public void onPageDestory() {
        if(floatingScreenPop!=null){
            // Cleared so the next showFloatingScreen builds a fresh popup from the config current
            // at that time.
            floatingScreenPop.onPageDestory();
            floatingScreenPop = null;
        }

    }
}
