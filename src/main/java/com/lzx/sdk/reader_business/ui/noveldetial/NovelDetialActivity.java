/*
 * Hosts NovelDetialFragment, which receives the ReceptionParams of this activity's intent, and
 * offers two ways to reach the detail page: a direct start, or routing through NovelActionUtils
 * for bookstore clicks.
 */
package com.lzx.sdk.reader_business.ui.noveldetial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.utils.NovelActionUtils;

/**
 * 小说详情: 承载 NovelDetialFragment, 小说 id 在 "params" 的 sourceId 中
 */
public class NovelDetialActivity extends BaseLZXActivity {

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentView(R.layout.lzxsdk_act_common_frag);
        // commitNow adds the fragment synchronously, so it already exists when createdView
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, NovelDetialFragment.newInstance(getReceptionParams()))
                .commitNow();
    }

    @Override
    protected void initView() {

    }

    /**
     * 直接打开小说详情
     */
    public static void jumpToNovelDetialActivity(Class pvClass, Context context, String novelId) {
        ReceptionParams params = new ReceptionParams();
        params.setReceptionType(LZXReadSDKRute.RUTE_NOVEL_DETAIL);
        params.setSourceId(novelId);
        Intent intent = new Intent(context, NovelDetialActivity.class);
        intent.putExtra("params", params);
        // pvName carries only the simple class name of the calling page, e.g. "ReadPageActivity".
        intent.putExtra("pvName", pvClass.getSimpleName());
        context.startActivity(intent);
    }

    /**
     * 书城的小说点击: 按该页面位置的打开策略进入详情或阅读器; 今日排行块没有 id (null)
     */
    public static void jumpToNovelDetialActivity(Class pvClass, Context context, long novelId, Long blockId, int pagePosition) {
        ReceptionParams params = new ReceptionParams();
        params.setReceptionType(LZXReadSDKRute.RUTE_NOVEL_DETAIL);
        params.setSourceId(String.valueOf(novelId));
        // NovelActionUtils decides whether to open the detail page or the reader, so this overload
        // does not start the activity itself; a null blockId is sent as 0.
        NovelActionUtils.handlerNovelAction(context, pvClass, params, novelId, blockId == null ? 0 : blockId, pagePosition);
    }
}
