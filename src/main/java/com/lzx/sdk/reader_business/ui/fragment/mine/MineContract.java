/*
 * Declares the view and presenter interfaces for the "mine" screen: the presenter checks login,
 * fetches the menu and banner-ad config, and hands results back through refreshView, refreshMenu
 * and showAd.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.MineBean;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class MineContract {
    interface View extends BaseView{
        void refreshView(UserInfo userInfo);
        void refreshMenu(List<MineBean> menuRes);
        void showAd(AdServerConfig adConfigBean);
    }

    interface Presenter extends BasePresenter<MineContract.View>{
        /**
         * A null target means "refresh the user header" instead of opening a screen.
         */
        void checkUserPremission(Class targerAct);
        void reqMineMenu();
        void loadAd();
    }
}
