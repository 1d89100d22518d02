/*
 * Binds novels into a bookshelf grid and manages an edit mode in which each cell shows a check
 * box. A Novel with id -9999 is drawn as an "add book" tile. The checked state is stored on the
 * Novel objects. selectAll, deselectAll and enterEditMode write it, and getCheckedNovels reads it
 * back. NovelCollectAdapter reuses this state and these helpers with its own layout and binding.
 */
package com.lzx.sdk.reader_business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.NoFocuseRadioButton;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BookshelfAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {
    /**
     * Protected so that subclasses can read it in their own convert; it only changes through
     * enterEditMode and exitEditMode.
     */
    protected boolean editMode = false;
    public BookshelfAdapter() {
        super(R.layout.lzxsdk_item_bookshelf);
    }

    /**
     * Lets subclasses supply a different item layout while keeping the edit-mode and selection
     * logic.
     */
    protected BookshelfAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        ImageView coverView = helper.getView(R.id.iv_item_bookshelf_cover);
        View tvRedPoint = helper.getView(R.id.ib_tv_redPoint);
        // The id -9999 marks the add-book tile. It clears the title, hides the check, recommend
        // and status views, registers only a click, and returns early so that no long-press is
        // added.
        if (item.getId() == -9999){
            coverView.setImageResource(R.mipmap.lzxsdk_ic_bookshelf_add_book);
            helper.setText(R.id.ib_tv_title,"");
            helper.setVisible(R.id.rl_checkStatus,false);
            //添加点击事件
            helper.addOnClickListener(R.id.ic_rootlayout);
            helper.setVisible(R.id.tv_item_bookshelf_recommend,false);
            helper.getView(R.id.ib_tv_status).setVisibility(View.INVISIBLE);
            tvRedPoint.setVisibility(View.INVISIBLE);
            // A recycled view that last showed a novel would still carry that row's long-press
            // handler, so it is removed here.
            helper.getView(R.id.ic_rootlayout).setOnLongClickListener(null);
            return;
        }
        helper.setText(R.id.ib_tv_title, item.getTitle());
        ImageLoadUtils.loadRightAngleImage(mContext, coverView, item.getCoverUrl());
        NoFocuseRadioButton checkView = helper.getView(R.id.ibs_checkStatus);
        RelativeLayout checkStatusLayout = helper.getView(R.id.rl_checkStatus);
        //初始化选中状态
        checkView.setChecked(item.getChecked());
        if (item.getIsRecommend()) {
            helper.setVisible(R.id.tv_item_bookshelf_recommend, true);
        } else {
            helper.setVisible(R.id.tv_item_bookshelf_recommend, false);
        }
        //设置两种模式下的控件状态
        if (editMode){
            //编辑模式
            checkStatusLayout.setVisibility(View.VISIBLE);
        }else {
            checkStatusLayout.setVisibility(View.GONE);
        }

        TextView tvStatus = helper.getView(R.id.ib_tv_status);
        // Read progress decides the status: -1 hides status and red dot, 0 shows "未读" with the red
        // dot, and any other value is treated as chapters read out of the chapter count.
        if (item.getReadProgress() == -1){
            //显示 不显示阅读状态（推荐数据）
            tvStatus.setVisibility(View.INVISIBLE);
            tvRedPoint.setVisibility(View.INVISIBLE);
        }else if (item.getReadProgress() == 0) {
            //未读
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("未读");
            tvRedPoint.setVisibility(View.VISIBLE);
        }else {
            //显示 显示阅读状态 已阅读
            tvRedPoint.setVisibility(View.INVISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            float chapterCount = item.getChapterCount();
            // Guards the division; with no chapter count the status text is cleared.
            if (chapterCount > 0){
                // The ratio is chapters read divided by chapter count: 45 read of 120 gives 0.375,
                // which shows as "已读 37.5%".
                float progressF = item.getReadProgress() / chapterCount;
                LzxLog.iSimple("DecimalFormat count=%s chapterPos=%s progress=%s", item.getChapterCount(), item.getReadProgress(), progressF);
                //设置阅读百分比
                DecimalFormat df = new DecimalFormat("0.0"); //format 返回的是字符串
                // At 0.999 or above, only an exact match of progress and chapter count shows
                // "已读完". Otherwise the text is capped at 99.9%: 999 of 1000 gives exactly this
                // case, and a rounded "100.0%" is never shown for an unfinished book.
                if (progressF >= 0.999f) {
                    if (item.getChapterCount() == item.getReadProgress()) {
                        tvStatus.setText("已读完");
                    }else {
                        tvStatus.setText("已读 99.9%");
                    }
                }else {
                    tvStatus.setText("已读 " + df.format(progressF * 100) + "%");
                }
            }else {
                tvStatus.setText("");
            }
        }
        //添加点击事件
        helper.addOnClickListener(R.id.ic_rootlayout);
        //添加长按事件
        helper.addOnLongClickListener(R.id.ic_rootlayout);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Clears every check, and deselectAll's notify rebinds the rows so that check layouts appear
     * unchecked.
     */
    public void enterEditMode(){
       editMode = true;
       deselectAll();
    }

    /**
     * Checked flags are left on the items; only the rebind hides the check layouts.
     */
    public void exitEditMode(){
        editMode = false;
        notifyDataSetChanged();
    }

    /**
     * Marks every item in the data, including any -9999 add-book entry if one is in the list.
     */
    public void selectAll() {
        if (getData().size() > 0) {
            for (Novel novel : getData()) {
                novel.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Also used by enterEditMode; it refreshes the list even when the data is empty.
     */
    public void deselectAll(){
        if (getData().size() > 0) {
            for (Novel novel : getData()) {
                novel.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in data order, holding the same Novel objects; it is empty when nothing
     * is checked or there is no data.
     */
    public List<Novel> getCheckedNovels() {
        List<Novel> checkedNovels = new ArrayList<>();
        if (getData().size() > 0) {
            for (Novel novel : getData()) {
                if (novel.getChecked()) {
                    checkedNovels.add(novel);
                }
            }
        }
        return  checkedNovels;
    }
}
