/*
 * Binds each TopicBlock row to one shared block layout whose inner RecyclerView lists the block's
 * novels in one of three arrangements chosen by item type. convert fills the title and the
 * optional more link, then gives the inner list a fresh NovelListAdapter and layout manager on
 * every bind. A main-looper Handler lets subclasses remove a row later through hideItem, and
 * release clears anything still queued along with the ad render.
 */
package com.lzx.sdk.reader_business.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.utils.TypefaceUtils;

import java.util.List;

/**
 * 书城 block 列表的基础 adapter: 绑定小说 block (模板 7 横滑封面, 9 封面宫格, 10 竖排带简介).
 * Clicks on a novel inside a block and on the block's "more" reach this adapter's
 * OnItemChildClickListener with the block's data position; the clicked view's tag is the Novel,
 * or the block id (Long) for "more".
 */
public class BaseHomeAdapter extends BaseMultiItemQuickAdapter<TopicBlock, BaseViewHolder> {

    /**
     * Item-type values matched against TopicBlock.getItemType; all three use the same row layout
     * and differ only in the inner list that convert sets up.
     */
    public static final int TEMPLATE_HORIZONTAL = 7;
    public static final int TEMPLATE_GRID = 9;
    public static final int TEMPLATE_LIST = 10;

    /**
     * Set through setAdRender and cleared by release; this class only stores it for subclasses.
     */
    protected IAdRender adLoader;
    /**
     * Main-looper handler that hideItem posts to; release removes whatever is still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseHomeAdapter(List<TopicBlock> data) {
        super(data);
        addItemType(TEMPLATE_HORIZONTAL, R.layout.lzxsdk_item_home_type_novel_block);
        addItemType(TEMPLATE_GRID, R.layout.lzxsdk_item_home_type_novel_block);
        addItemType(TEMPLATE_LIST, R.layout.lzxsdk_item_home_type_novel_block);
    }

    public void setAdRender(IAdRender adRender) {
        this.adLoader = adRender;
    }

    @Override
    protected void convert(final BaseViewHolder helper, TopicBlock item) {
        int template = item.getItemType();
        // Any other type returns without binding anything.
        if (template != TEMPLATE_HORIZONTAL && template != TEMPLATE_GRID && template != TEMPLATE_LIST) {
            return;
        }
        helper.setText(R.id.ihnb_tv_title, item.getTitle());
        ((TextView) helper.getView(R.id.ihnb_tv_title)).setTypeface(TypefaceUtils.getSongTi());
        // The link needs the flag equal to 1 and a non-null id, because the id becomes the tag
        // that click handlers read; e.g. more 1 with a null id hides the link.
        boolean more = item.getMore() != null && item.getMore() == 1 && item.getId() != null;
        // setGone shows the view when the flag is true and sets it GONE when false.
        helper.setGone(R.id.ihnb_tv_more, more);
        if (more) {
            helper.getView(R.id.ihnb_tv_more).setTag(item.getId());
            helper.addOnClickListener(R.id.ihnb_tv_more);
        }

        RecyclerView recyclerView = helper.getView(R.id.ihnb_rv);
        // A new adapter and layout manager are made on every bind, so a recycled row never keeps
        // the previous block's list.
        NovelListAdapter novelAdapter;
        if (template == TEMPLATE_HORIZONTAL) {
            novelAdapter = new NovelListAdapter(R.layout.lzxsdk_item_home_type_7_rv_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        } else if (template == TEMPLATE_GRID) {
            novelAdapter = new NovelListAdapter(R.layout.lzxsdk_item_home_type_9_rv_item);
            // The grid template uses four columns.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        } else {
            novelAdapter = new NovelListAdapter(R.layout.lzxsdk_item_home_type_10_rv_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        recyclerView.setAdapter(novelAdapter);
        novelAdapter.setNewData(item.getTopicItemList());
        // 小说点击转给外层 adapter 的监听, 位置为 block 的数据位置
        novelAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is read at click time, not at bind time, so rows inserted or
                // removed above are taken into account; header rows are subtracted to get the data
                // index, and a negative result such as NO_POSITION (-1) is dropped.
                int blockPosition = helper.getAdapterPosition() - getHeaderLayoutCount();
                if (getOnItemChildClickListener() != null && blockPosition >= 0) {
                    getOnItemChildClickListener().onItemChildClick(BaseHomeAdapter.this, view, blockPosition);
                }
            }
        });
    }

    /**
     * 去掉广告行 item, 在它此时所在的位置. Posted, because it is called while the row is being bound.
     */
    protected void hideItem(final TopicBlock item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looks the item up again when the post runs, since positions may have shifted; an
                // item already gone gives -1 and nothing is removed.
                int position = getData().indexOf(item);
                if (position >= 0) {
                    remove(position);
                }
            }
        });
    }

    public void release() {
        // Passing null removes every pending hideItem runnable, so none runs after release.
        handler.removeCallbacksAndMessages(null);
        adLoader = null;
    }
}
