/*
 * Declares the calls between a novel-list tab fragment and its presenter: the fragment asks for a
 * page of novels or for an ad, and the presenter answers with the list, an end-of-data signal or
 * an ad configuration.
 */
package com.lzx.sdk.reader_business.ui.category3.category3;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class Category3Contract {

	interface Presenter extends BasePresenter<View>{
		void requestNovelList(CategoryNovelListReq req);
		void loadAd();
	}

	interface View extends  BaseView{
		void refreshView(List<Novel> data);
		void onNoMore();
		void showAd(AdServerConfig serverConfig);
	}
}
