/*
 * Serves five search screens from one adapter class; the constructor's layout id decides which
 * bind method runs and which type each item is cast to. The data must hold objects of the type
 * that matches the layout, or the cast throws ClassCastException. Novel-list rows also use
 * keyword, set through setKeyword, to highlight the first match in the title and author. Other
 * layout ids bind nothing.
 */
package com.lzx.sdk.reader_business.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.entity.SearchHotBean;
import com.lzx.sdk.reader_business.entity.TextMatchBean;
import com.lzx.sdk.reader_business.utils.CountUtils;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class SearchAdapter extends BaseQuickAdapter<Object,BaseViewHolder> {

    /**
     * Only read when the novel-list layout binds. It must be non-null before those rows bind,
     * because String.contains(null) throws NullPointerException.
     */
    private String keyword;
    private int layoutId;

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
        layoutId = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        if (layoutId == R.layout.lzxsdk_item_search_hot_search) {
            bindHotSearch(helper, (SearchHotBean) obj);
        }else if (layoutId == R.layout.lzxsdk_item_search_history) {
            bindHistory(helper, (SearchHistory) obj);
        }else if (layoutId == R.layout.lzxsdk_item_novel_list) {
            bindNovelList(helper, (Novel) obj);
        }else if (layoutId == R.layout.lzxsdk_item_search_text_match) {
            bindTextMatch(helper, (TextMatchBean) obj);
        }else if (layoutId == R.layout.lzxsdk_item_search_recommend) {
            bindRecommend(helper,(Novel)obj);
        }
    }

    private void bindRecommend(BaseViewHolder helper, Novel obj) {
        ImageView coverView = helper.getView(R.id.iv_item_recommend_cover);
        ImageLoadUtils.loadRightAngleImage(mContext,coverView,obj.getCoverUrl());

        helper.setText(R.id.tv_item_recommend_title,obj.getTitle());

    }

    private void bindTextMatch(BaseViewHolder helper, TextMatchBean obj) {
        helper.setText(R.id.tv_item_search_text_match, obj.getTitle());
    }

    private void bindNovelList(BaseViewHolder helper, Novel obj) {
        ImageView coverView = helper.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadRightAngleImage(mContext,coverView,obj.getCoverUrl());
        CharSequence title = obj.getTitle();
        // Only the first occurrence is highlighted: for title "剑来剑去" and keyword "剑", just index 0
        // is colored. An empty keyword matches at 0 and colors nothing.
        if (obj.getTitle().contains(keyword)){
            int start = obj.getTitle().indexOf(keyword);
             title = highlight(obj.getTitle(), keyword, start);
        }
        helper.setText(R.id.tv_item_novel_list_title,title);
        CharSequence author = obj.getAuthor();
        // The author goes through the same match and highlight as the title, so a null author
        // would fail here.
        if (obj.getAuthor().contains(keyword)){
            int start = obj.getAuthor().indexOf(keyword);
            author = highlight(obj.getAuthor(), keyword, start);
        }
        helper.setText(R.id.tv_item_novel_list_author,author);
        helper.setText(R.id.tv_item_novel_list_introduction,obj.getIntroduction());

        CheckBox isFinishView = helper.getView(R.id.cb_item_novel_list_isFinish);
        if (obj.getIsFinish() == 1){
            isFinishView.setText("已完结");
            isFinishView.setChecked(true);
        }else {
            isFinishView.setText("连载中");
            isFinishView.setChecked(false);
        }
        helper.setText(R.id.tv_item_novel_list_chapterCount, CountUtils.formatNovelTextCount(obj.getTextCount()));

        // This layout's root id is ic_rootLayout with a capital L, unlike the ll_rootlayout used
        // by the history and hot rows.
        helper.addOnClickListener(R.id.ic_rootLayout);
    }

    private void bindHistory(BaseViewHolder helper, SearchHistory obj) {
        helper.setText(R.id.tv_item_search_history, obj.getName());
        helper.addOnClickListener(R.id.ll_rootlayout);
    }

    private void bindHotSearch(BaseViewHolder helper, SearchHotBean obj) {

        helper.setText(R.id.tv_item_search_recommend, obj.getTitle());

        // Only hot == 1 shows the flame icon; every other value hides it with GONE.
        if (obj.getHot() == 1){
            //是热搜 那么显示 火焰标识
            helper.getView(R.id.iv_item_search_recommend_hot).setVisibility(View.VISIBLE);
        }else {
            //不显示
            helper.getView(R.id.iv_item_search_recommend_hot).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.ll_rootlayout);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Colors the characters from start up to start + target.length(): "abc" with target "b" at 1
     * colors only index 1. INCLUSIVE_EXCLUSIVE means text inserted at the start is colored and
     * text inserted at the end is not.
     */
    private SpannableString highlight(String text, String target, int start) {
        SpannableString spannableString = new SpannableString(text);// 不可变的字符序列
        spannableString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColorInt(R.color.rm_colorAccent)),
                start, start + target.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
