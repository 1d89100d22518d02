/*
 * Pairs the block-list screen with its presenter: the presenter fetches pages and the ad config,
 * and reports back through refreshView, noDataOrError and showAd.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class BlockListContract {

    interface View extends BaseView {

        void refreshView(Object obj);

        void noDataOrError();

        void showAd(AdServerConfig adServerConfig);

    }

    interface Presenter extends BasePresenter<View> {

        void requestNovelList(String blockId, int defaultBlock, int page);

        void loadADConfig();

    }


}
