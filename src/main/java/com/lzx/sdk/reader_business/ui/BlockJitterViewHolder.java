package com.lzx.sdk.reader_business.ui;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * ViewHolder with a debounced child click: repeated taps within {@link #JITTER_TIME} ms are
 * dropped, so a pay button cannot start two orders.
 */
public class BlockJitterViewHolder extends BaseViewHolder {

    private static final long JITTER_TIME = 800;

    public BlockJitterViewHolder(View view) {
        super(view);
    }

    /**
     * Like addOnClickListener: a click on viewId reaches the adapter's OnItemChildClickListener,
     * but at most once per JITTER_TIME.
     */
    public BlockJitterViewHolder addBlockJitterOnClickListener(int viewId) {
        View view = getView(viewId);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime < JITTER_TIME) {
                    return;
                }
                lastClickTime = now;
                BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) itemView.getParent()).getAdapter();
                if (adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v,
                            getLayoutPosition() - adapter.getHeaderLayoutCount());
                }
            }
        });
        return this;
    }
}
