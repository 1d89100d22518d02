/*
 * Declares the profile screen's MVP pair: the presenter requests, updates and uploads an avatar
 * for a user, and the view receives the resulting UserInfo through refreshUserInfo.
 */
package com.lzx.sdk.reader_business.ui.userinfo;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.io.File;
import java.util.Map;

/**
 * 个人资料 mvp 工作流
 */
public class UserInfoContract {

    interface View extends BaseView {

        void refreshUserInfo(UserInfo userInfo);
    }

    interface Presenter extends BasePresenter<View> {

        void requestUserInfo(String uid);

        void updateUserInfo(Map<String, Object> params); // 成功后发送 "event_refresh_userinfo"

        void uploadAvatar(String uid, File file);
    }
}
