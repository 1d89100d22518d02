/*
 * Entry point the host calls into the reader SDK. init stores the Application and channel and sets
 * up ClientCenter. rute turns a ReceptionParams type into a started activity, a returned fragment
 * or a dispatched action. The remaining static methods expose bookshelf and search records plus
 * host and device information. All state is static and shared, so init must run before any method
 * that reads hostAppContext or channel, and subscription data flows to one static listener that
 * the host sets.
 */
package com.lzx.sdk.reader_business.sdk_center;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lzx.basecomponent.data.common.AppInfo;
import com.lzx.deviceinfograb.DeviceInfoUtils;
import com.lzx.reception.BookshelfDataLoadListener;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SearchNovelDataLoadListener;
import com.lzx.reception.SubscriptionBean;
import com.lzx.reception.SubscriptionData;
import com.lzx.reception.SubscriptionDataChangeListener;
import com.db.reader_main.gen.NovelDao;
import com.db.reader_main.gen.SearchNovelBeanDao;
import com.lzx.sdk.reader_business.entity.BookshelfBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.BookshelfRes;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.bookstores.BookStoresFragment;
import com.lzx.sdk.reader_business.ui.fragment.category2.Category2Fragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialFragment;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.sdk.reader_business.ui.zxreadermainbottomtab.ZXReaderMainBottomTabFragment;
import com.lzx.sdk.reader_business.ui.zxreaderview.channel.LZXReadChannelView;
import com.lzx.sdk.reader_business.ui.zxreaderview.channel.LZXReadChannelViewImpl;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * sdk 路由：LZXReadSDKRute 的实现。ReceptionParams 统一放在 "params" 下，来源页名在 "pvName" 下
 */
public class SdkRute {

    /**
     * 宿主设置的订阅数据监听（书架、收藏变化时通知宿主）
     */
    public static SubscriptionDataChangeListener SubscriptionDataChangeListener;
    /**
     * 本次启动是否已记录首次激活
     */
    public static boolean pageFirstActivation = false;

    /**
     * Set by init; routes fall back to it when no context is given, and getHostAppName and
     * getHostPackageName dereference it, so they fail before init.
     */
    private static Application hostAppContext;
    private static String channel;

    /**
     * @param appId  合作方 appKey (ClientCenter's clientAppKey; the host passes its app key first)
     * @param appKey 合作方渠道号 (ClientCenter's clientChannle and this class's channel, despite its name)
     */
    public static void init(Application application, String appId, String appKey, boolean debug) {
        hostAppContext = application;
        channel = appKey;
        ClientCenter.init(application, appId, appKey, debug);
    }

    public static Fragment rute(Context context, ReceptionParams params) {
        // The entry point is recorded for every route type before dispatching, including routes
        // that return null.
        ClientCenter.setEnterpoint(params.getSourceType());
        int type = params.getReceptionType();
        // Activity routes start the screen and fall through to return null; fragment routes return
        // a new fragment for the host to attach.
        if (type == LZXReadSDKRute.RUTE_MAIN_ACTIVITY) {
            startActivity(context, ZXReaderMainActivity.class, params);
        } else if (type == LZXReadSDKRute.RUTE_NOVEL_DETAIL) {
            startActivity(context, NovelDetialActivity.class, params);
        } else if (type == LZXReadSDKRute.RUTE_BOOKSHELF_ACT) {
            // The bookshelf as a full activity goes through CommonFragmentAct with the same
            // params.
            startActivity(context, CommonFragmentAct.class, params);
        } else if (type == LZXReadSDKRute.RUTE_BOOKSHELF) {
            return BookshelfFragment.newInstance(params, SdkRute.class);
        } else if (type == LZXReadSDKRute.RUTE_MAIN_FRAGMENT_BOTTOM) {
            // These fragments get their arguments from withParams; the others take params through
            // their own newInstance.
            return withParams(new ZXReaderMainBottomTabFragment(), params);
        } else if (type == LZXReadSDKRute.RUTE_BOOKSTORES_FRAGMENT) {
            return withParams(new BookStoresFragment(), params);
        } else if (type == LZXReadSDKRute.RUTE_BOOKSTORES_ALL_FRAGMENT) {
            return HomeColumFragment.newInstance(params, SdkRute.class);
        } else if (type == LZXReadSDKRute.RUTE_NOVEL_DETIAL_FRAGMENT) {
            return NovelDetialFragment.newInstance(params);
        } else if (type == LZXReadSDKRute.RUTE_SPECIFIC_FRAGMENT) {
            // sourceId picks the screen: "1" HomeColumFragment, "2" BookshelfFragment, "3"
            // Category2Fragment, "4" MineFragment; any other value breaks out and the method
            // returns null, and a null sourceId makes the string switch throw
            // NullPointerException.
            switch (params.getSourceId()) {
                case "1":
                    return HomeColumFragment.newInstance(params, SdkRute.class);
                case "2":
                    return BookshelfFragment.newInstance(params, SdkRute.class);
                case "3":
                    return Category2Fragment.newInstance(params, SdkRute.class);
                case "4":
                    return MineFragment.newInstance(params, SdkRute.class);
                default:
                    break;
            }
        } else if (type == LZXReadSDKRute.RUTE_PROTOCOL) {
            // 协议号在 sourceId，协议参数在 extraData
            MultiBlockBean multiBlockBean = new MultiBlockBean();
            // sourceId must be a decimal integer, otherwise parseInt throws NumberFormatException;
            // example: sourceId "5" with extraData X dispatches action type 5 carrying X.
            multiBlockBean.setActionType(Integer.parseInt(params.getSourceId()));
            multiBlockBean.setActionValue(params.getExtraData());
            MultiBlockDispatchUtils.getInstance().dispatch(context, multiBlockBean, SdkRute.class);
        }
        return null;
    }

    public static LZXReadChannelView ruteWithView(Context context, ReceptionParams params) {
        ClientCenter.setEnterpoint(params.getSourceType());
        // Only the source type is used; the view is built from the context alone.
        return new LZXReadChannelViewImpl(context);
    }

    private static void startActivity(Context context, Class<?> activity, ReceptionParams params) {
        // A null context falls back to the host Application.
        Context from = context == null ? hostAppContext : context;
        Intent intent = new Intent(from, activity);
        intent.putExtra("params", params);
        intent.putExtra("pvName", SdkRute.class.getSimpleName());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws at startActivity.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    private static Fragment withParams(Fragment fragment, ReceptionParams params) {
        Bundle bundle = new Bundle();
        // Uses the same keys as the activity extras in startActivity.
        bundle.putParcelable("params", params);
        bundle.putString("pvName", SdkRute.class.getSimpleName());
        fragment.setArguments(bundle);
        return fragment;
    }

    //------------宿主数据-------------

    public static void getbookShelfData(BookshelfDataLoadListener listener) {
        // Synchronous: the listener is called on the caller's thread, and any database error
        // becomes onFailure with the exception message.
        try {
            listener.onSuccess(queryLocalBookshelf());
        } catch (Exception e) {
            listener.onFailure(e.getMessage());
        }
    }

    private static List<Novel> queryLocalBookshelf() {
        // Only rows flagged InBookshelf are loaded; the sort happens in memory after the query.
        List<Novel> novels = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().queryBuilder()
                .where(NovelDao.Properties.InBookshelf.eq(true))
                .list();
        // 最近阅读的在前
        Collections.sort(novels, new Comparator<Novel>() {
            @Override
            public int compare(Novel l, Novel r) {
                // The arguments are reversed for descending order, so readTime 200 sorts before
                // 100.
                return Long.compare(r.getReadTime(), l.getReadTime());
            }
        });
        return novels;
    }

    @Deprecated
    public static void querySearchNovelData(SearchNovelDataLoadListener listener) {
        try {
            // Loads every stored search record, with no ordering applied here.
            listener.onSuccess(GreenDaoHelpter.getInstance().getDaoSession().getSearchNovelBeanDao().loadAll());
        } catch (Exception e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * 删除指定书籍的搜索记录，回调剩下的记录
     */
    @Deprecated
    public static void DelSearchNovelData(String[] novelIds, SearchNovelDataLoadListener listener) {
        try {
            SearchNovelBeanDao dao = GreenDaoHelpter.getInstance().getDaoSession().getSearchNovelBeanDao();
            // IDs are compared as strings, so each bean id goes through String.valueOf; example:
            // novelIds {"3"} deletes the record with id 3.
            List<String> ids = Arrays.asList(novelIds);
            List<SearchNovelBean> beans = dao.loadAll();
            Iterator<SearchNovelBean> iterator = beans.iterator();
            while (iterator.hasNext()) {
                SearchNovelBean bean = iterator.next();
                if (ids.contains(String.valueOf(bean.getId()))) {
                    // Deleting from the database and removing through the iterator keeps the list
                    // in step, so onSuccess gets only the survivors and no
                    // ConcurrentModificationException arises.
                    dao.delete(bean);
                    iterator.remove();
                }
            }
            listener.onSuccess(beans);
        } catch (Exception e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * 书架书籍作为订阅数据交给宿主：可操作用户取服务器书架，否则取本地书架
     */
    public static void getSubscriptionData() {
        // Without a listener there is nowhere to report, so no query or request runs.
        if (SubscriptionDataChangeListener == null) {
            return;
        }
        if (ClientCenter.checkUserOperatorPermission()) {
            // Asynchronous: the result arrives later through the callbacks, while the local branch
            // answers at once.
            TbHttpUtils.getHttpApi().get(ZXApi.v2_get_bookshelf_query, new RequestFormatV2().formatGet(null), new ZXHttpResponseV2<BookshelfRes>() {
                @Override
                public void onSuccess(BookshelfRes res) {
                    List<SubscriptionBean> beans = new ArrayList<>();
                    // A null data list still notifies the listener, with an empty list.
                    if (res.getData() != null) {
                        for (BookshelfBean bean : res.getData()) {
                            beans.add(new SubscriptionBean(bean.getNovelId(), SubscriptionBean.SOURCE_TYPE_BOOKSHELF, SubscriptionBean.ACTION_TYPE_SAVE));
                        }
                    }
                    notifySubscription(beans);
                }

                @Override
                public void onFailure(String code, String msg) {
                    // The listener is checked again because it can be replaced or cleared before
                    // the response arrives.
                    if (SubscriptionDataChangeListener != null) SubscriptionDataChangeListener.onFailure();
                }
            });
        } else {
            List<SubscriptionBean> beans = new ArrayList<>();
            // Each local novel becomes a bookshelf save entry keyed by the Novel id, the same
            // shape as the server branch.
            for (Novel novel : queryLocalBookshelf()) {
                beans.add(new SubscriptionBean(novel.getId(), SubscriptionBean.SOURCE_TYPE_BOOKSHELF, SubscriptionBean.ACTION_TYPE_SAVE));
            }
            notifySubscription(beans);
        }
    }

    private static void notifySubscription(List<SubscriptionBean> beans) {
        if (SubscriptionDataChangeListener != null) {
            SubscriptionDataChangeListener.onSuccess(new SubscriptionData(beans));
        }
    }

    public static void setSubscriptionDataChangeListener(SubscriptionDataChangeListener listener) {
        // Setting null makes later getSubscriptionData calls stop at their first check.
        SubscriptionDataChangeListener = listener;
    }

    //------------宿主信息-------------

    public static Context getHostAppContext() {
        return hostAppContext;
    }

    /**
     * 合作方渠道号
     */
    public static String getChannel() {
        return channel;
    }

    public static String getSdkVersionName() {
        return "1.5.1.0";
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * 1 为 android
     */
    public static int getPlatformInt() {
        return 1;
    }

    public static String getHostAppName() {
        // Reads the application label through the PackageManager.
        return hostAppContext.getApplicationInfo().loadLabel(hostAppContext.getPackageManager()).toString();
    }

    public static String getHostPackageName() {
        return hostAppContext.getPackageName();
    }

    public static String getHostVersionName() {
        return AppInfo.getHostVersionName(hostAppContext);
    }

    public static DeviceInfoUtils getDeviceInfoUtils() {
        return DeviceInfoUtils.getInstance(hostAppContext);
    }
}
