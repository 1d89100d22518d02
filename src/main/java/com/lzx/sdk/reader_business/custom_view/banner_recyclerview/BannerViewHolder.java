/*
 * Banner item holder that caches child views by id, so repeated lookups skip findViewById.
 */
package com.lzx.sdk.reader_business.custom_view.banner_recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private final SparseArray<View> views;

    public BannerViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    //返回指定的view
    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        // On a miss, search the item view once and cache the result; the cast to T is unchecked.
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
