/*
 * Write-only request body: the setters fill the uid, the chosen class ids and the sex, and the
 * fields become JSON keys.
 */
package com.lzx.basecomponent.component.bean;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;

/**
 * 引导页（性别、喜好分类）上报请求类，以 JSON 发送。
 */
public class IntroDataReq extends RequestFormatV2 {
    private long uid;
    // 引导页选中的分类 id，逗号分隔
    private String classIds;
    private int sex;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
