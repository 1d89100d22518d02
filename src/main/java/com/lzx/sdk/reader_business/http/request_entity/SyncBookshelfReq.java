/*
 * Carries a user id and a list of novel ids; it has no getters, so the fields are read only by the
 * serializer through reflection.
 */
package com.lzx.sdk.reader_business.http.request_entity;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;

import java.util.List;

/**
 * @desc 书架同步（加入/移除）请求类，以 JSON 发送
 */
public class SyncBookshelfReq extends RequestFormatV2 {
    private String uid;
    private List<Long> novelIds;

    public SyncBookshelfReq(String uid, List<Long> novelIds) {
        this.uid = uid;
        this.novelIds = novelIds;
    }
}
