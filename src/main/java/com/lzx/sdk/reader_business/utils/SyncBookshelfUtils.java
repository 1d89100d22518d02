/*
 * Mirrors local bookshelf changes to the server and to an optional listener. saveBooks and
 * deleteBooks post the cached user id and the novel ids to the save or delete endpoint. If
 * SdkRute.SubscriptionDataChangeListener is set, they then report one SubscriptionBean per id,
 * with the bookshelf source and the save or delete action. Both return without posting or
 * notifying when getUid finds no usable user id.
 */
package com.lzx.sdk.reader_business.utils;

import android.text.TextUtils;

import com.lzx.reception.SubscriptionBean;
import com.lzx.reception.SubscriptionData;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.request_entity.SyncBookshelfReq;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步书籍的工具类
 */
public class SyncBookshelfUtils {
    /**
     * 保存书籍到书架
     */
    public static void saveBooks(final List<Long> novelIds) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        SyncBookshelfReq bookshelfReq = new SyncBookshelfReq(uid, novelIds);
        // Both callbacks are empty, so neither success nor failure from the server is acted on
        // here.
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_post_bookshelf_save, bookshelfReq, new ZXHttpResponseV2<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String response, String message) {
            }
        });

        // The listener is told right after postJson returns, without waiting for the response.
        // Beans follow the order of novelIds, and duplicate ids are kept.
        if (SdkRute.SubscriptionDataChangeListener != null) {
            List<SubscriptionBean> subscriptionBeans = new ArrayList<>(novelIds.size());
            for (Long id : novelIds) {
                subscriptionBeans.add(new SubscriptionBean(id, SubscriptionBean.SOURCE_TYPE_BOOKSHELF, SubscriptionBean.ACTION_TYPE_SAVE));
            }
            SdkRute.SubscriptionDataChangeListener.onSuccess(new SubscriptionData(subscriptionBeans));
        }
    }

    /**
     * 从书架删除书籍
     */
    public static void deleteBooks(final List<Long> novelIds) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        SyncBookshelfReq bookshelfReq = new SyncBookshelfReq(uid, novelIds);
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_post_bookshelf_delete, bookshelfReq, new ZXHttpResponseV2<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String response, String message) {
            }
        });

        if (SdkRute.SubscriptionDataChangeListener != null) {
            List<SubscriptionBean> subscriptionBeans = new ArrayList<>(novelIds.size());
            for (Long id : novelIds) {
                subscriptionBeans.add(new SubscriptionBean(id, SubscriptionBean.SOURCE_TYPE_BOOKSHELF, SubscriptionBean.ACTION_TYPE_DELETE));
            }
            SdkRute.SubscriptionDataChangeListener.onSuccess(new SubscriptionData(subscriptionBeans));
        }
    }

    /**
     * Turns both an empty cached uid and the value "-1" into null, so callers need only one empty
     * check.
     */
    private static String getUid() {
        String uid = ClientAuthorizeUtils.getINSTANCE().getCacheUid();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        if ("-1".equals(uid)) {
            return null;
        }
        return uid;
    }
}
