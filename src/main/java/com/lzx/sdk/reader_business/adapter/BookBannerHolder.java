/*
 * Builds and fills one banner page for a book: cover, title, author, introduction, category and
 * word count. The banner view calls createView first and bindView after it. The view fields found
 * in createView are what bindView writes into.
 */
package com.lzx.sdk.reader_business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemHolder;
import com.lzx.sdk.reader_business.entity.BookBannerBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

/**
 * One instance keeps the views found in createView, so bindView must run after createView on the same
 * instance.
 */
public class BookBannerHolder implements BannerItemHolder<BookBannerBean> {

    private ImageView coverView;
    private TextView titleView;
    private TextView introductionView;
    private TextView classifyView;
    private TextView countView;
    private TextView authorView;

    @Override
    public View createView(Context context) {
        // Inflates with a null parent, so the layout's root layout params are not applied against
        // a container.
        View view  = LayoutInflater.from(context).inflate(R.layout.lzxsdk_item_bookshelf_banner,null);
        coverView = view.findViewById(R.id.iv_item_bsf_banner);
        titleView = view.findViewById(R.id.tv_item_bsf_banner_title);
        authorView = view.findViewById(R.id.tv_item_bsf_banner_author);
        introductionView = view.findViewById(R.id.tv_item_bsf_banner_introduction);
        classifyView = view.findViewById(R.id.tv_item_bsf_banner_classify);
        countView = view.findViewById(R.id.tv_item_bsf_banner_count);
        return view;
    }

    @Override
    public void bindView(Context context, int position, BookBannerBean bean) {
        // The cover is loaded on every bind; the text fields below are only overwritten when the
        // bean has a value.
        ImageLoadUtils.loadRightAngleImage(context,coverView,bean.getCoverUrl());
        // An empty title, author or introduction leaves whatever text the view already had, from
        // the layout or an earlier bind.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            titleView.setText(bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            authorView.setText(bean.getAuthor());
        }
        if (!TextUtils.isEmpty(bean.getIntroduction())) {
            introductionView.setText(bean.getIntroduction());
        }
        if (!TextUtils.isEmpty(bean.getClassifyName())) {
            classifyView.setVisibility(View.VISIBLE);
            classifyView.setText(bean.getClassifyName());
        }else {
            classifyView.setVisibility(View.GONE);
        }
        // A null or non-positive word count hides the count view instead of showing zero.
        if (bean.getWordCount() != null && bean.getWordCount() >0) {
            countView.setVisibility(View.VISIBLE);
            int count= bean.getWordCount();
            // Integer division gives whole units of ten thousand: 125000 words shows "12万字", and
            // 9000 words shows "0万字".
            countView.setText(count / 10000 + "万字");
        }else {
            countView.setVisibility(View.GONE);
        }
    }
}
