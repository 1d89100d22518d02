/*
 * Fetches one page of the user's pay orders or recharge orders and sorts each reply for the order
 * list view. Both methods send uid, currentPage and pageSize as form data and follow the same
 * rule: empty or null data, or numeric code -106 or -107, is reported as no data (1), and any
 * other failure as an error (2). The recharge path also drops orders that are not paid before
 * handing the page back. The loading dialog appears only for page 1 and is cancelled in onFinish.
 */
package com.lzx.sdk.reader_business.ui.orderlist;

import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.PayOrderRes;
import com.lzx.sdk.reader_business.http.response_entity.RechargeOrderRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresenter extends BasePresenterImpl<OrderListContract.View> implements OrderListContract.Presenter {


	@Override
	public void requestPayOrder(String uid, int currentPage, int pageSize) {
		// Only the first page shows the dialog; later pages rely on the list's own load-more view.
		if (currentPage == 1) {
			mView.showHttpDialog();
		}
		Map<String, Object> param = new HashMap<>();
		param.put("uid", uid);
		param.put("currentPage", currentPage);
		param.put("pageSize", pageSize);
		RequestFormat formatRequest = new RequestFormat();
		// The parameter map is passed through RequestFormat.formatGet before posting.
		TbHttpUtils.getHttpApi().postFormData(ZXApi.get_queryUserOrderList, formatRequest.formatGet(param), new ZXHttpResponseV2<PayOrderRes>() {

			// Failures with a string code are always reported as errors, never as no data.
			@Override
			public void onFailure(String code, String msg) {
				if (canInvokingAct) {
					mView.noDataOrError(2);
				}
			}

			// Numeric codes are checked here; only -106 and -107 count as no data.
			@Override
			public void onFailure(int code, String msg) {
				if (canInvokingAct) {
					if (code == -106 || code == -107) {//没数据
						mView.noDataOrError(1);
					} else {
						mView.noDataOrError(2);
					}
				}
			}

			@Override
			public void onSuccess(PayOrderRes result) {
				if (canInvokingAct) {
					if (result.getData() != null) {
						if (result.getData().size() == 0) {
							mView.noDataOrError(1);
						} else {
							// The data is passed on as-is; the view casts it to a list.
							mView.refreshPayOrder(result.getData());
						}
					} else {
						mView.noDataOrError(1);
					}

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


	@Override
	public void requestRechargeOrder(String uid, int currentPage, int pageSize) {
		if (currentPage == 1) {
			mView.showHttpDialog();
		}

		Map<String, Object> param = new HashMap<>();
		param.put("uid", uid);
		param.put("currentPage", currentPage);
		param.put("pageSize", pageSize);
		RequestFormat formatRequest = new RequestFormat();
		TbHttpUtils.getHttpApi().postFormData(ZXApi.get_walletList, formatRequest.formatGet(param), new ZXHttpResponseV2<RechargeOrderRes>() {

			@Override
			public void onFailure(String code, String msg) {
				if (canInvokingAct) {
					mView.noDataOrError(2);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (canInvokingAct) {
					if (code == -106 || code == -107) {//没数据
						mView.noDataOrError(1);
					} else {
						mView.noDataOrError(2);
					}
				}
			}

			@Override
			public void onSuccess(RechargeOrderRes result) {
				if (canInvokingAct) {
					if (result.getData() != null) {
						if (result.getData().size() == 0) {
							mView.noDataOrError(1);
						} else {
							// Only items with payStatus 1 are kept. For example, a page of 20 with
							// 5 paid orders passes 5 rows; with none paid, an empty list is passed
							// and the view fetches the next page itself.
							List<RechargeOrderBean> temp = new ArrayList();
							for (RechargeOrderBean item : result.getData()) {
								if (item.getPayStatus() == 1) {
									temp.add(item);
								}
							}
							mView.refreshRechargeOrder(temp);//只显示已到账的订单
						}
					} else {
						mView.noDataOrError(1);
					}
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
}
