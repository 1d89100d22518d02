/*
 * Lists a novel's chapters with a running number and a pay state. The descending flag only changes
 * how numbers are computed from the adapter position. markLocked changes the pay state of the
 * items in place and refreshes the list.
 */
package com.lzx.sdk.reader_business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

public class CatalogAdapter extends BaseQuickAdapter<NovelChapterBean, BaseViewHolder> {

    /**
     * Does not reorder the data. The caller must reverse the list itself, set this flag and
     * refresh, or the numbers will not match the order.
     */
    private boolean descending = false;
    public CatalogAdapter() {
        super(R.layout.lzxsdk_item_catalog,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelChapterBean item) {

        int numberAsc = helper.getAdapterPosition() + 1;
        // With 50 chapters, position 0 gets 1 when ascending and 50 when descending, and position
        // 49 gets 50 or 1.
        int numberDesc = getData().size() - helper.getAdapterPosition();
        //设置章节编号
        int number = descending ? numberDesc : numberAsc;
        helper.setText(R.id.ic_tv_chapterName,String.format("%s. %s",number, item.getChapter()));
        //章节收费状态 1、免费   0、收费   2、已解锁
        if (item.getIsFree() == 1){
            //免费 设置状态显示
            helper.setVisible(R.id.ic_tv_chapterPayStatus,false);
            helper.setTextColor(R.id.ic_tv_chapterName, ResourcesUtils.getColorInt(R.color.skin_textClor_dark2));
        }else if (item.getIsFree() == 0){
            //收费 设置章节名称显示颜色 未解锁
            helper.setTextColor(R.id.ic_tv_chapterName, ResourcesUtils.getColorInt(R.color.skin_text_gray));
            helper.setVisible(R.id.ic_tv_chapterPayStatus,true);
        }else if (item.getIsFree() == 2){
            //已经解锁
            helper.setTextColor(R.id.ic_tv_chapterName, ResourcesUtils.getColorInt(R.color.skin_textClor_dark2));
            helper.setVisible(R.id.ic_tv_chapterPayStatus,false);
        }
    }

    /**
     * Does not notify; rows only show the new numbering once the caller refreshes the adapter.
     */
    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public boolean isDescending(){
        return descending;
    }

    /**
     * 标记章节为已解锁
     * @param type 1、解锁全部收费章节 2、解锁指定章节
     * @param chapterId type为2时要解锁的章节id
     */
    public void markLocked(int type, int chapterId) {
        // With no chapters, nothing changes and nothing is refreshed. With any other type value,
        // the list is still refreshed with no changes.
        if (getData() != null && getData().size() > 0) {
            if (type == 1) {
                //解锁全部
                for (NovelChapterBean chapter : getData()) {
                    // Only locked chapters (0) become unlocked (2); free chapters stay 1.
                    if (chapter.getIsFree() == 0) {
                        chapter.setIsFree(2);
                    }
                }
            } else if (type == 2) {
                //解锁指定章节
                for (NovelChapterBean chapter : getData()) {
                    // Matches by id and sets 2 whatever the current state, so a free chapter with
                    // that id would also become 2.
                    if (chapterId == chapter.getId()) {
                        chapter.setIsFree(2);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
