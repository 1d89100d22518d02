/*
 * Callback for requestUserInfo: success gets the fetched UserInfo, failed a fixed error message.
 */
package com.lzx.sdk.reader_business.utils.user;

import com.lzx.sdk.reader_business.entity.UserInfo;

public interface UserInfoListener {

    /**
     * 查询用户信息成功
     */
    void success(UserInfo userInfo);

    void failed(String errorMsg);
}
