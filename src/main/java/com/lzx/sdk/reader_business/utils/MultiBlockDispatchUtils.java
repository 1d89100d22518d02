/*
 * Turns a MultiBlockBean into navigation. dispatch switches on actionType and calls the matching
 * page's static jump method, passing actionValue or title where that page takes them, plus the
 * calling page class as pv. The category case builds ReceptionParams and routes through SdkRute
 * instead. Unknown types are only logged. The shared instance has no fields.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.ExtraWebViewAct;
import com.lzx.sdk.reader_business.ui.hotlist.HotListActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;
import com.lzx.sdk.reader_business.ui.readhistoryact.ReadHistoryActActivity;

/**
 * 功能块(banner, 菜单, 悬浮窗, H5, 推送...)的跳转分发: 按 actionType 打开对应页面, actionValue 为参数
 */
public class MultiBlockDispatchUtils {

    /** H5 页面, actionValue 为 url */
    public static final int ACTION_WEB = 2;
    /** 排行榜, actionValue 为分栏 0/1/2 */
    public static final int ACTION_RANK = 7;
    /** 阅读足迹 */
    public static final int ACTION_HISTORY = 12;
    /** 书架 */
    public static final int ACTION_BOOKSHELF = 15;
    /** 分类 */
    public static final int ACTION_CATEGORY = 16;
    /** 热门 */
    public static final int ACTION_HOT_LIST = 19;
    /** 小说详情, actionValue 为小说 id */
    public static final int ACTION_NOVEL = 20;

    private static final String TAG = "MultiBlockDispatchUtils";
    /**
     * Created lazily under the class lock in getInstance, so all callers share one dispatcher.
     */
    private static MultiBlockDispatchUtils INSTANCE;

    public static synchronized MultiBlockDispatchUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MultiBlockDispatchUtils();
        }
        return INSTANCE;
    }

    public void dispatch(Context context, MultiBlockBean bean) {
        // Uses the context's own class as pv, so an Activity context names itself as the source
        // page.
        dispatch(context, bean, context.getClass());
    }

    /**
     * @param pv 发起跳转的页面, 作为下一页的 pvName
     */
    public void dispatch(Context context, MultiBlockBean bean, Class pv) {
        // Logs every dispatch, including unknown types, before the switch.
        LzxLog.i(TAG, "dispatch actionType=%s actionValue=%s", bean.getActionType(), bean.getActionValue());
        String value = bean.getActionValue();
        String title = bean.getTitle();
        switch (bean.getActionType()) {
            case ACTION_WEB:
                ExtraWebViewAct.jumpToAdvertWebviewAct(pv, context, value, title);
                break;
            case ACTION_RANK:
                int pos = 0;
                // Only a non-empty, all-digit value is parsed: "1" gives tab 1, while "", "-1" or
                // "abc" keep tab 0. Digits too large for an int make parseInt throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                    pos = Integer.parseInt(value);
                }
                RankListActActivity.jumpToRankListAct(pv, context, pos);
                break;
            case ACTION_HISTORY:
                ReadHistoryActActivity.jumpToReadHistoryAct(pv, context, title);
                break;
            case ACTION_BOOKSHELF:
                // Opens the bookshelf by route name; no pv, value or title is passed.
                CommonFragmentAct.jumpToCommonFragmentAct(context, LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
                break;
            case ACTION_CATEGORY:
                // 主界面的分类 tab (extraData 为 tab 序号, 2 = 分类); sourceType 999 = SDK 自己发起
                ReceptionParams params = new ReceptionParams(LZXReadSDKRute.RUTE_MAIN_ACTIVITY, "999");
                params.setExtraData("2");
                SdkRute.rute(context, params);
                break;
            case ACTION_HOT_LIST:
                HotListActivity.jumpToHotListActivity(pv, context, title);
                break;
            case ACTION_NOVEL:
                NovelDetialActivity.jumpToNovelDetialActivity(pv, context, value);
                break;
            // An unsupported actionType opens nothing and is only logged.
            default:
                LzxLog.i(TAG, "unknown actionType %s", bean.getActionType());
                break;
        }
    }
}
