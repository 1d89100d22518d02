package com.lzx.sdk.reader_business.adapter.list;

import com.b.a.a.a.a_2;
import com.b.a.a.a.d_2;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;
import com.lzx.sdk.reader_business.utils.DataFormatUtils;
import com.lzx.sdk.reader_business.utils.StringHandler;

public class BookmarkListAdapter extends a_2<ReadBookMarkBean, d_2> {
    public BookmarkListAdapter() {
        super(R.layout.lzxsd_item_readmark, null);
    }

    @Override
    protected void a(d_2 helper, ReadBookMarkBean item) {
        helper.setText(R.id.irm_tv_markText, StringHandler.trim(item.getMarkText()));
        helper.setText(R.id.irm_tv_chapterName, item.getChapterName());
        String time;

        // The raw update time is formatted here rather than in the bean.
        time = DataFormatUtils.getInstance().formatTimeRemind(item.getUpdateTime());
        helper.setText(R.id.irm_tv_time, time);
        helper.addOnClickListener(R.id.irm_rl_root);
    }

}
