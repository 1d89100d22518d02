/*
 * Static entry point that host apps use to drive the reader SDK. Most routing methods fill a
 * ReceptionParams with a route-type constant, the SourceType's value and an optional id or extra
 * data. They then hand it to SdkRute.rute, or to ruteWithView for the channel view. Screen-opening
 * calls pass the caller's Context, while most fragment builders pass null and return what rute
 * produces. User-info, bookshelf, search and subscription calls forward their arguments unchanged
 * to ClientCenter or SdkRute.
 */
package com.lzx.reception;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.zxreaderview.channel.LZXReadChannelView;
import com.lzx.sdk.reader_business.utils.PermissionRequireUtils;

public class LZXReadSDKRute {
    //跳转类型
    public static final Integer RUTE_MAIN_ACTIVITY = 101; //跳转到主界面-宿主调用
    @Deprecated
    public static final Integer RUTE_MAIN_FRAGMENT_TOP = 102; //Fragment保留-废弃
    @Deprecated
    public static final Integer RUTE_BOOKSHOP = 103; //书城入口
    public static final Integer RUTE_NOVEL_DETAIL = 104; //跳转到小说详情
    public static final Integer RUTE_BOOKSHELF = 105; //创建书架
    public static final Integer RUTE_MAIN_FRAGMENT_BOTTOM = 106; //创建书城
    public static final Integer RUTE_BOOKSHELF_ACT = 107; //参数同上，只是创建Activity

    public static final Integer RUTE_BOOKSTORES_FRAGMENT = 108; //创建分类
    public static final Integer RUTE_BOOKSTORES_ALL_FRAGMENT = 109; //创建分类下所有书籍界面

    public static final Integer RUTE_NOVEL_DETIAL_FRAGMENT = 110; //小说详情Fragment

    public static final Integer RUTE_SPECIFIC_FRAGMENT = 111; // 获取4个主界面中的某一个界面

    public static final Integer RUTE_PROTOCOL = 112; // 协议调用

    public static final Integer RUTE_BOOKSTORES_VIEW = 113; // 书城view

    /**
     * sourceType解释：参数(类型)
     * 存储规则：宿主编号(3)代码位数( 1 )宿主分类编号(5)## 规则如:010*****
     * 备注:sourceType作为阅读器跳转，数据传递的唯一id--如果同一个sourceType,会读取最后一次传过来的书源.不同的书源需要设置不同的sourceTyp-id.
     *     借用sourceType传参，防止同一页面进入阅读器错乱，但尽量用同一sourceType和不同的sourceId，保障正常不抖动的阅读器缓存机制
     *     但不保证sourceType一样时，sourceId不抖动
     * SOURCE_TYPE_999用来保留sdk内的宿主添加，需要配合SourceId来使用。
     */
    public static final String SOURCE_TYPE_1 = "001"; //001
    /**
     * These strings equal the values of SourceType TYPE_1 to TYPE_12. The routing methods below
     * take the enum instead and read its value field.
     */
    public static final String SOURCE_TYPE_2 = "002"; //002
    public static final String SOURCE_TYPE_3 = "003"; //003
    public static final String SOURCE_TYPE_4 = "004"; //004
    public static final String SOURCE_TYPE_5 = "005"; //005
    public static final String SOURCE_TYPE_6 = "006"; //006
    public static final String SOURCE_TYPE_7 = "007"; //007
    public static final String SOURCE_TYPE_8 = "008"; //008
    public static final String SOURCE_TYPE_9 = "009"; //用来自己测试时用的
    public static final String SOURCE_TYPE_10 = "010"; //010
    public static final String SOURCE_TYPE_11 = "011"; //011
    public static final String SOURCE_TYPE_12 = "012"; //012

/**
 * 4个主界面，借用type来规定跳转到哪个,对于跳转到书城来说，特殊代表不同书城组(BOOKSTORE_COLUMN_4-部分跳转只有一个书城的不需要传递)---暂时不启用该功能
 */
    public static final String BOOKSTORE_COLUMN_1 = "0";
    public static final String BOOKSTORE_COLUMN_2 = "1";
    public static final String BOOKSTORE_COLUMN_3 = "2";
    public static final String BOOKSTORE_COLUMN_4 = "3"; //订阅组

    // 全局广播tag
    public static final String EVENT_ON_USER_LOGOUT = "com.lzx.reception_event_onuser_logout"; // 登出

    public static final String EVENT_ON_REGISTER_SUCCESS = "com.lzx.reception_event_onregister_success"; // 账号注册成功

    public static final String EVENT_ONMISSING_PERMISSION = "com.lzx.reception_event_onmissing_permission"; // 缺失重要权限

    /**
     * sdk初始化 -- 必须先调用
     * @param context
     */
    public static void init(Context context, final String appId, final String appKey, boolean isDebug) {
        // Any Context may be passed because its application context is used. The cast requires
        // that object to be an Application instance.
        SdkRute.init(((Application) context.getApplicationContext()), appId, appKey, isDebug);
    }

    /**
     * 请求必要的权限
     */
    public static void requestPermission(final FragmentActivity activity) {
        PermissionRequireUtils
                .getSingleInstance()
                .requestMandatoryPermissions(activity);
    }

    /**
     * 更新宿主的用户信息
     * @param userId
     * @param userName
     * @param gender
     * @param userToken
     * @param userAlias
     */
    public static void updateClientUserInfo(String userId, String userName,String userIcon,Integer gender, final String userToken, final String userAlias) {
        // All six values are forwarded as given, and gender stays a nullable Integer.
        ClientCenter.updateClientUserInfo(userId, userName,userIcon, gender, userToken, userAlias);
    }

    /**
     * 更新宿主的用户id
     */
    public static void updateClientUserInfo(String userId) {
        ClientCenter.updateClientUserInfo(userId);
    }


    /**
     * 获取宿主的所有用户信息
     */
    public static String getClientUserInfo() {
        // The returned text is whatever toString of ClientCenter's user-info object produces.
        return ClientCenter.getClientUserInfo().toString();
    }

    /**
     * 跳转到阅读器主界面 -- 首页
     */
    public static void jumpToReadMainActivity(Context context, SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_MAIN_ACTIVITY);
        receptionParams.setSourceType(type.value);
        // Sets "-1", the same value ReceptionParams holds by default and returns for empty extra
        // data.
        receptionParams.setExtraData("-1");
        SdkRute.rute(context, receptionParams);
    }


    /**
     * 跳转到阅读器主界面
     * @param context
     * @param type
     * @param userId
     */
    public static void jumpToReadMainActivity(Context context, SourceType type, String userId) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_MAIN_ACTIVITY);
        receptionParams.setSourceType(type.value);
        // The user id travels as sourceId. Together with sourceType it identifies the reader's
        // cached source, so different users should get different ids.
        receptionParams.setSourceId(userId);
        receptionParams.setExtraData("-1");
        SdkRute.rute(context, receptionParams);
    }

    /**
     * 创建书城Fragment--4个并列界面
     * @return
     */
    public static Fragment createReadMainFragmentBottom(SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_MAIN_FRAGMENT_BOTTOM);
        receptionParams.setSourceType(type.value);
        // No Context is supplied when the fragment is built. The result is returned directly to
        // the host for embedding.
        return SdkRute.rute(null, receptionParams);
    }

    /**
     * 创建书城Fragment-4个并列界面
     * @param type
     * @param userId
     * @return
     */
    public static Fragment createReadMainFragmentBottom(SourceType type, String userId) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_MAIN_FRAGMENT_BOTTOM);
        receptionParams.setSourceType(type.value);
        receptionParams.setSourceId(userId);
        return SdkRute.rute(null, receptionParams);
    }


    /**
     * 创建分类 -- 从filer流
     */
    public static Fragment createBookFlowFragment(SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_BOOKSTORES_FRAGMENT);
        receptionParams.setSourceType(type.value);
        return SdkRute.rute(null, receptionParams);
    }

    /**
     * 创建分类 -- 分类 -- 所有
     * @param type
     * @return
     */
    public static Fragment createBookFlowAllFragment(SourceType type, String sourceId) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_BOOKSTORES_ALL_FRAGMENT);
        receptionParams.setSourceType(type.value);
        receptionParams.setSourceId(sourceId);
        return SdkRute.rute(null, receptionParams);
    }

    /**
     * 返回协议,SourceType默认为：999
     * @param context
     * @param protocol -- 跳转协议
     * @param params -- "参数"
     */
    public static void protocolRute(Context context, String protocol, String params) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_PROTOCOL);
        // Protocol calls always use source type "999". The protocol string is carried as sourceId
        // and its parameters as extraData.
        receptionParams.setSourceType(SourceType.TYPE_999.value);
        receptionParams.setSourceId(protocol);
        receptionParams.setExtraData(params);
        SdkRute.rute(context, receptionParams);
    }


    /**
     * 跳转到小说详情
     * @param novelId -- 小说Id
     */
    public static void jumpToNovelDetail(Context context, String novelId, SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_NOVEL_DETAIL);
        // The novel id is the sourceId, so repeated jumps with the same type but different novels
        // differ only in this field.
        receptionParams.setSourceId(novelId);
        receptionParams.setSourceType(type.value);
        SdkRute.rute(context, receptionParams);
    }

    /**
     * 跳转到小说详情 fragment
     * @param novelId -- 小说Id
     * @return
     */
    public static Fragment createNovelDetailFragment(Context context, String novelId, SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_NOVEL_DETIAL_FRAGMENT);
        receptionParams.setSourceId(novelId);
        receptionParams.setSourceType(type.value);
       // Unlike the other fragment builders, this one passes the caller's Context through to rute.
       return SdkRute.rute(context, receptionParams);
    }



    /**
     * 创建书架
     */
    public static Fragment createBookshelfFragment(SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_BOOKSHELF);
        receptionParams.setSourceType(type.value);

        return SdkRute.rute(null, receptionParams);
    }


    /**
     * Fragment间交互
     * @param specificType
     * @param showBackEvent -- 显示返回
     * @param showStatusBar -- 显示fragment显示在状态栏上
     * @return
     */
    public static Fragment createSpecificFragment(SpecificType specificType, boolean showBackEvent, boolean showStatusBar, SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_SPECIFIC_FRAGMENT);
        // The screen code "1" to "4" from SpecificType goes into sourceId. Each boolean is mapped
        // to the 1 show / -1 hide convention; for example, showBackEvent false gives -1.
        receptionParams.setSourceId(specificType.value);
        receptionParams.setSourceType(type.value);
        receptionParams.setShowBack(showBackEvent ? 1: -1);
        receptionParams.setShowStatusBar(showStatusBar ? 1: -1);
        return SdkRute.rute(null, receptionParams);
    }


    /**
     * 书城view
      */
    public static LZXReadChannelView createBookFlowView(Context context, SourceType type) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(RUTE_BOOKSTORES_VIEW);
        receptionParams.setSourceType(type.value);
        // Uses ruteWithView, which returns a view instead of a fragment or a started screen.
        return SdkRute.ruteWithView(context, receptionParams);
    }


    /**
     * 跳转到书架界面
     */
    public static void jumpToBookshelf(Context context, SourceType type) {
        // The two-argument constructor leaves sourceId null, extraData "-1" and all display flags
        // -1.
        SdkRute.rute(context, new ReceptionParams(RUTE_BOOKSHELF_ACT, type.value));
    }


    /**
     * 获取书架数据
     * @param l
     */
    public static void getBookshelfData(BookshelfDataLoadListener l) {
        // The listener is forwarded as is; this class does not check it for null.
        SdkRute.getbookShelfData(l);
    }

    /**
     * 获取搜索历史数据
     * @param l
     */
    @Deprecated
    public static void querySearchNovelData(SearchNovelDataLoadListener l) {
        SdkRute.querySearchNovelData(l);
    }

    /**
     * 删除搜索历史数据
     * @param novelIds
     * @param l
     */
    @Deprecated
    public static void DelSearchNovelData(String[] novelIds, SearchNovelDataLoadListener l) {
        // The ids array is passed unchanged, so an empty or null array reaches SdkRute as given.
        SdkRute.DelSearchNovelData(novelIds, l);
    }


    /**
     * 请求订阅数据并提供给宿主
     */
    public static void getSubscriptionData() {
        SdkRute.getSubscriptionData();
    }

    /**
     * 设置订阅数据变化监听器
     * @param l
     */
    public static void setSubscriptionDataChangeListener(final SubscriptionDataChangeListener l) {
        // The listener is handed straight to SdkRute. Its interface has onSuccess carrying
        // SubscriptionData and onFailure with no arguments.
        SdkRute.setSubscriptionDataChangeListener(l);
    }
}
