/*
 * Comments screen that lists comments under a header showing a book's cover, name, author, score
 * and a horizontal strip of comments. The adapter is created in initIntentData, which runs before
 * createdView binds the views. initView then wires the list, pull-to-refresh and load-more.
 * Refresh replaces the list and load-more appends to it, and both, like the header strip, take
 * their items from dataMaker.
 */
package com.lzx.sdk.reader_business.ui.allofcomments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.CommentFlowAdapter;
import com.lzx.sdk.reader_business.adapter.CommentAdapter;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.publishcomment.PublishCommentActivity;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论
 */
public class AllofCommentsActivity extends MVPBaseActivity<AllofCommentsContract.View, AllofCommentsPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,AllofCommentsContract.View {
    private CommentFlowAdapter commentFlowAdapter;

    private RecyclerView aac_rv;
    private SwipeRefreshLayout aac_srl;
    private RadioButton aac_rb_writeComment;

    @Override
    protected void initIntentData() {
        // Created here because initIntentData runs before initView, which attaches the adapter to
        // the list.
        commentFlowAdapter = new CommentFlowAdapter();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_allof_comments);
        aac_rv = findViewById(R.id.aac_rv);
        aac_srl = findViewById(R.id.aac_srl);
        aac_rb_writeComment = findViewById(R.id.aac_rb_writeComment);

    }

    @Override
    protected void initView() {
        // The write-comment button opens PublishCommentActivity through jumpTo, which tags the
        // intent with this class's name.
        initTitleBar("全部评论", true);
        aac_rb_writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(PublishCommentActivity.class);
            }
        });
        aac_srl.setColorSchemeColors(findColorInt(R.color.rm_colorAccent));
        aac_rv.setHasFixedSize(false);
        aac_srl.setOnRefreshListener(this);
        aac_rv.setLayoutManager(new LinearLayoutManager(this));
        aac_rv.setAdapter(commentFlowAdapter);
        // Load-more is bound to aac_rv so the adapter calls onLoadMoreRequested as that list nears
        // its end.
        commentFlowAdapter.setOnLoadMoreListener(this, aac_rv);
        commentFlowAdapter.setEnableLoadMore(true);
        headViewHolder = new HeadViewHolder();
        // Inflated with no parent and added to the adapter as a header, so it scrolls with the
        // comments above every page of items.
        View headView = LayoutInflater.from(this).inflate(R.layout.lzxsdk_head_allof_comments, null);

        headViewHolder.hac_iv_bookCover = headView.findViewById(R.id.hac_iv_bookCover);
        headViewHolder.hac_ratingBar_score = headView.findViewById(R.id.hac_ratingBar_score);
        headViewHolder.hac_rv = headView.findViewById(R.id.hac_rv);
        headViewHolder.hac_tv_author = headView.findViewById(R.id.hac_tv_author);
        headViewHolder.hac_tv_bookName = headView.findViewById(R.id.hac_tv_bookName);
        headViewHolder.hac_tv_statistics = headView.findViewById(R.id.hac_tv_statistics);
        headViewHolder.hac_tv_score = headView.findViewById(R.id.hac_tv_score);
        headViewHolder.hac_tv_addTobookshelf = headView.findViewById(R.id.hac_tv_addTobookshelf);

        commentFlowAdapter.addHeaderView(headView);

        ImageLoadUtils.loadRightAngleImage(this, headViewHolder.hac_iv_bookCover, "http://cdn.example/text/15398431695281900.jpg");
        // Fills the two %s slots in order, 5000 first and then 300.
        headViewHolder.hac_tv_statistics.setText(String.format("有%s人阅读 %s人评论", 5000, 300));
        headViewHolder.hac_tv_bookName.setText("桃园三坑");
        headViewHolder.hac_tv_author.setText("王小明");
        headViewHolder.hac_ratingBar_score.setRating(4f);
        headViewHolder.hac_tv_score.setText("4.3分");

        // The header's own list scrolls horizontally and uses a separate CommentAdapter holding
        // one batch of ten.
        headViewHolder.hac_rv.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headViewHolder.hac_rv.setLayoutManager(linearLayoutManager);
        CommentAdapter facilityIconAdapter = new CommentAdapter();
        facilityIconAdapter.setNewData(dataMaker());
        headViewHolder.hac_rv.setAdapter(facilityIconAdapter);
    }

    @Override
    public void onRefresh() {
        // Replaces all items with a new batch of ten, then stops the spinner only if it is still
        // showing.
        commentFlowAdapter.setNewData(dataMaker());
        if (aac_srl.isRefreshing()) {
            aac_srl.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Each request appends ten more items and reports that page finished; loadMoreEnd is never
        // called, so further scrolling can request again.
        commentFlowAdapter.addData(dataMaker());
        commentFlowAdapter.loadMoreComplete();
    }

    /**
     * Assigned in initView and used there to fill the header's views.
     */
    private HeadViewHolder headViewHolder;

    private class HeadViewHolder {
        ImageView hac_iv_bookCover;
        RatingBar hac_ratingBar_score;
        TextView hac_tv_statistics;
        TextView hac_tv_bookName;
        TextView hac_tv_author;
        TextView hac_tv_score;
        TextView hac_tv_addTobookshelf;
        RecyclerView hac_rv;
    }

    /**
     * Builds ten comments with x from 0 to 9: isPraised alternates 0 and 1 (x % 2), praise counts
     * run from 0k to 9k, and each nickname ends in x. Every item gets the current time and a 4.3
     * rating.
     */
    private List<CommentBean> dataMaker() {
        List<CommentBean> commentBeanList = new ArrayList<>();
        for (int x = 0; x < 10; x++) {
            CommentBean commentBean = new CommentBean();
            commentBean.setContent("东渡美洲 五十年后！把中华大旗插遍世界！ ");
            commentBean.setCreateDate(System.currentTimeMillis());
            commentBean.setHeadCover("http://cdn.example/text/15398431695281900.jpg");
            commentBean.setIsPraised(x % 2);
            commentBean.setPraiseCount(String.format("%sk", x));
            commentBean.setRatingScore(4.3f);
            commentBean.setNikcName("橘猫大战皮卡丘" + x);
            commentBeanList.add(commentBean);
        }
        return commentBeanList;
    }


}
