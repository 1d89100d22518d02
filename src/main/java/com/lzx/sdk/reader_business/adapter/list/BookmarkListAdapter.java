/*
 * Binds bookmark entries to rows of a drag-capable list. Each row shows the trimmed marked text,
 * the chapter name and the update time, which the shared date formatter turns into text.
 */
package com.lzx.sdk.reader_business.adapter.list;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;
import com.lzx.sdk.reader_business.utils.DataFormatUtils;
import com.lzx.sdk.reader_business.utils.StringHandler;

public class BookmarkListAdapter extends BaseItemDraggableAdapter<ReadBookMarkBean, BaseViewHolder> {
    public BookmarkListAdapter() {
        super(R.layout.lzxsd_item_readmark, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadBookMarkBean item) {
        helper.setText(R.id.irm_tv_markText, StringHandler.trim(item.getMarkText()));
        helper.setText(R.id.irm_tv_chapterName, item.getChapterName());
        String time;

        time = DataFormatUtils.getInstance().formatTimeRemind(item.getUpdateTime());
        helper.setText(R.id.irm_tv_time, time);
        // Registers the row root as a child click target, so taps arrive through the adapter's
        // item-child click listener rather than its item click listener.
        helper.addOnClickListener(R.id.irm_rl_root);
    }

}
