/*
 * Base adapter for an endless banner: it reports Integer.MAX_VALUE items and maps each adapter
 * position onto the real list with a modulo, so scrolling can go on in either direction.
 * Subclasses supply the binding in bindItem, and every holder is a BannerViewHolder inflated from
 * the one layout id.
 */
package com.lzx.sdk.reader_business.custom_view.banner_recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<H extends RecyclerView.ViewHolder, B> extends RecyclerView.Adapter<H> {

    private List<B> dataList;
    private int layoutId; //Item 的布局Id
    public Context context;

    public BaseBannerAdapter(List<B> list, int layoutId) {
        // A null list becomes an empty one, so the size checks below never see null; setDatas does
        // the same.
        this.dataList = list == null ? new ArrayList<>() : list;
        this.layoutId = layoutId;
    }

    public void setDatas(List<B> list) {
        this.dataList = list == null ? new ArrayList<>() : list;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set on first holder creation and null until then.
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The unchecked cast means H must be BannerViewHolder or a supertype of it.
        return (H) new BannerViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        if (dataList.size() > 0) {
            if (dataList.size() == 1) {
                bindItem(holder, getItem(0), 0);
            } else {
                //原来取出的应该是 position，但是因为轮播效果，所以将数据放到递增极大的 position 中
                //所以取出数据时应该用余的方法取出
                int realPos = position % dataList.size();
                bindItem(holder, getItem(realPos), realPos);
            }
        }
    }


    //RecyclerView 的 item 总数
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    //获取实际 item 的数量
    public int getDataCount() {
        return dataList.size();
    }

    //返回数据
    public B getItem(int position) {
        if (dataList.size() > 0 && position >= 0 && position <= dataList.size() - 1) {
            return dataList.get(position);
        }
        return null;
    }

    //给对应的 holder 和 数据赋值
    public abstract void bindItem(H holder, B data, int realPosition);


}
