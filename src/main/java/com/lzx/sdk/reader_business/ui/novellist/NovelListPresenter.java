/*
 * Sends one request for a page of novels in a classification and routes the reply back to the list
 * view. A success passes the list to refreshView, a failure calls noDataOrError, and onFinish
 * cancels the loading dialog that was shown when the request started. Each callback touches the
 * view only while canInvokingAct is set.
 */
package com.lzx.sdk.reader_business.ui.novellist;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class NovelListPresenter extends BasePresenterImpl<NovelListContract.View> implements NovelListContract.Presenter {


	@Override
	public void requestNovelList(int currentPage, int pageSize, int classifyId) {
		mView.showHttpDialog();
		// The constructor takes classifyId, currentPage, pageSize, which differs from this
		// method's parameter order. For example, requestNovelList(2, 20, 7) builds a body for
		// classification 7, page 2, size 20.
		NovelListJson novelListJson = new NovelListJson(classifyId, currentPage, pageSize);
		TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryNovelByClassId, novelListJson, new ZXHttpResponseV2<NovelRes>() {

			@Override
			public void onFailure(String code, String msg) {
				if (canInvokingAct) {
					mView.noDataOrError();
				}
			}

			@Override
			public void onSuccess(NovelRes result) {
				if (canInvokingAct) {
					// refreshView checks the list for null and for empty, so either is handled
					// there.
					mView.refreshView(result.getData().getList());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (canInvokingAct) {
					mView.cancelHttpDialog();
				}
			}
		});
	}


	/**
	 * Request body for the page query, carrying the classification, page number and page size on
	 * top of RequestFormatV2.
	 */
	class NovelListJson extends RequestFormatV2 {//小说列表
		int classifyId;
		int currentPage;
		int pageSize;

		public NovelListJson(int classifyId, int currentPage, int pageSize) {
			this.classifyId = classifyId;
			this.currentPage = currentPage;
			this.pageSize = pageSize;
		}

		public int getClassifyId() {
			return classifyId;
		}

		public void setClassifyId(int classifyId) {
			this.classifyId = classifyId;
		}

		public int getCurrentPage() {
			return currentPage;
		}

		public void setCurrentPage(int currentPage) {
			this.currentPage = currentPage;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}
}
