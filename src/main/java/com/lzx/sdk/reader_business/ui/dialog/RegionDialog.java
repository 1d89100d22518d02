/*
 * A two-column region picker: the left list holds provinces and the right list holds regions.
 * Tapping a province marks it, shows its name in the header and reports it through onSelectCity.
 * Tapping a region reports it through onSelectRegion, logs "pd_area" with "1" and cancels the
 * dialog. The cancel button logs "pd_area" with "0". The caller fills both lists through
 * setListData and setCityListData.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RegionAdapter;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;

import java.util.List;

/**
 * 用户地区选择弹框
 */
public class RegionDialog extends BaseDialog {
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RegionAdapter adapter1;
    private RegionAdapter adapter2;
    private TextView tvCancel;
    private TextView tvProvince;
    private TextView tvCity;
    private List<RegionBean> listCity;
    /**
     * Optional; each click path checks it for null before calling it.
     */
    private RegionDialog.Listener listener;

    public RegionDialog(Context context) {
        super(context);
    }

    public void setListener(RegionDialog.Listener listener) {
        this.listener = listener;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_user_region;
    }

    @Override
    public void bindView() {
        recyclerView1 = findViewById(R.id.rv_user_region_list1);
        recyclerView2 = findViewById(R.id.rv_user_region_list2);
        tvProvince = findViewById(R.id.tv_user_region_province);
        tvCity = findViewById(R.id.tv_user_region_city);
        tvCancel = findViewById(R.id.tv_user_region_cancel);
    }

    @Override
    public void initData() {
        adapter1 = new RegionAdapter();
        adapter2 = new RegionAdapter();
    }

    @Override
    public void initView() {
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView1.setAdapter(adapter1);
        recyclerView2.setAdapter(adapter2);


        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                adapter1.setSelectedPosition(position);

                // Items are read by position from the adapter's current data; a null entry ends
                // the handler without updating the header or notifying.
                RegionBean regionBean = (RegionBean) adapter.getData().get(position);
                if (regionBean == null) {
                    return;
                }
                tvProvince.setText(regionBean.getName());
                if (listener != null) {
                    // A province tap is reported through onSelectCity, not onSelectRegion, and
                    // leaves the dialog open; only a region tap completes the choice.
                    listener.onSelectCity(regionBean.getId(),regionBean.getName());
                }

            }
        });
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                adapter2.setSelectedPosition(position);

                RegionBean regionBean = (RegionBean) adapter.getData().get(position);
                if (regionBean == null) {
                    return;
                }
                // The dialog cancels only when a listener is set. Without one, a region tap marks
                // the item and the dialog stays open.
                if (listener != null) {
                    listener.onSelectRegion(regionBean.getId(),regionBean.getName());
                    PageTimeLogger.logEvent("pd_area", "1");
                    RegionDialog.this.cancel();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTimeLogger.logEvent("pd_area", "0");
                RegionDialog.this.cancel();
            }
        });

    }

    public void setListData(List<RegionBean> provinceBeanList) {
        // addData appends, so passing the same list twice shows every province twice. adapter1 is
        // created only in initData, which must have run first.
        adapter1.addData(provinceBeanList);
    }

    public void setCityListData(List<RegionBean> regionBeanList) {
        // setNewData replaces the whole region list instead of appending; adapter2 likewise exists
        // only after initData.
        adapter2.setNewData(regionBeanList);
    }


    public interface Listener {

        void onSelectCity(long id, String name);

        void onSelectRegion(long id, String name);

    }
}
