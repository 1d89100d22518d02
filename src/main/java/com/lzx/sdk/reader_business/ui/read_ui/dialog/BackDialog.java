/*
 * Shows a full-screen dialog when the reader backs out, listing the current novel and three
 * recommended novels and offering to add the novel to the bookshelf. Once a novel is set, initData
 * fetches a recommendation list. Both show(boolean) and the fetch callback then run
 * setRecommendBook, which fills the three slots with a random pick, so the slots are filled by
 * whichever runs later. Taps are passed to the listener: the id of a chosen recommendation, null
 * for the back button, or a request to add to the bookshelf. The hasAddBookshelf flag set by show
 * decides the add button's label and action.
 */
package com.lzx.sdk.reader_business.ui.read_ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.RecommendNovelListRes;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 描述 点击返回时候弹出
 */
public class BackDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle1, tvTitle2, tvTitle3, tvTitleCurrent, tvAuthor1, tvAuthor2, tvAuthor3, tvAuthorCurrent;
    private ImageView ivClose, ivCover1, ivCover2, ivCover3, ivCoverCurrent;
    private Button btnBack, btnAdd;
    private LinearLayout llRoot;
    private RelativeLayout rlBook1, rlBook2, rlBook3;

    /**
     * Receives every tap except the close icon, which only dismisses the dialog.
     */
    private onBackDialogClickListener listener;
    private List<Novel> recommendList;
    /**
     * Null until a pick succeeds, and three novels after that, so onClick's reads of indices 0 to
     * 2 are in range once it is set.
     */
    private List<Novel> subList;//截取的推荐
    private Novel novel;
    private Activity activity;
    /**
     * When true, the add button reads "继续阅读" and dismisses the dialog instead of calling
     * onAddBookshelf.
     */
    private boolean hasAddBookshelf = false;

    public BackDialog(Activity activity) {
        super(activity, R.style.CommonDialog_no_anim);
        // Kept for image loading, which needs the activity as context.
        this.activity = activity;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_back;
    }

    @Override
    public int getWindowGravity() {
        // Zero selects the full-screen top-aligned branch in setWindowGravity below.
        return 0;
    }

    @Override
    protected void setWindowGravity(int gravity) {
        // With gravity 0 the window fills the whole screen width and height, anchored to the top;
        // any other value gets the base dialog's handling.
        if (gravity == 0) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.TOP);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        } else {
            super.setWindowGravity(gravity);
        }
    }

    @Override
    public void bindView() {
        llRoot = findViewById(R.id.ll_back_dialog_root);
        ivClose = findViewById(R.id.iv_back_dialog_close);
        ivCover1 = findViewById(R.id.iv_back_dialog_cover1);
        ivCover2 = findViewById(R.id.iv_back_dialog_cover2);
        ivCover3 = findViewById(R.id.iv_back_dialog_cover3);
        ivCoverCurrent = findViewById(R.id.iv_back_dialog_cover);

        tvTitle1 = findViewById(R.id.tv_back_dialog_title1);
        tvTitle2 = findViewById(R.id.tv_back_dialog_title2);
        tvTitle3 = findViewById(R.id.tv_back_dialog_title3);
        tvTitleCurrent = findViewById(R.id.tv_back_dialog_title);

        tvAuthor1 = findViewById(R.id.tv_back_dialog_author1);
        tvAuthor2 = findViewById(R.id.tv_back_dialog_author2);
        tvAuthor3 = findViewById(R.id.tv_back_dialog_author3);
        tvAuthorCurrent = findViewById(R.id.tv_back_dialog_author);

        btnBack = findViewById(R.id.btn_back_dialog_back);
        btnAdd = findViewById(R.id.btn_back_dialog_add);

        rlBook1 = findViewById(R.id.rl_back_dialog_1);
        rlBook2 = findViewById(R.id.rl_back_dialog_2);
        rlBook3 = findViewById(R.id.rl_back_dialog_3);
        // The root layout is registered but matches no branch in onClick, so tapping it does
        // nothing.
        llRoot.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlBook1.setOnClickListener(this);
        rlBook2.setOnClickListener(this);
        rlBook3.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        reqRecommend();
    }

    @Override
    public void initView() {
        // With no novel set, the current-book card keeps its layout defaults.
        if (novel != null) {
            ImageLoadUtils.loadRightAngleImage(activity, ivCoverCurrent, novel.getCoverUrl());
            tvTitleCurrent.setText(novel.getTitle());
            tvAuthorCurrent.setText(novel.getAuthor());
        }
        setAddButton();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.rl_back_dialog_1) {
            if (listener != null && subList != null && subList.get(0) != null) {
                // The recommendation's id goes to onClose as a string, and the listener decides
                // what to do with it.
                listener.onClose("" + subList.get(0).getId());
            }

        } else if (v.getId() == R.id.rl_back_dialog_2) {
            if (listener != null && subList != null && subList.get(1) != null) {
                listener.onClose("" + subList.get(1).getId());
            }

        } else if (v.getId() == R.id.rl_back_dialog_3) {
            if (listener != null && subList != null && subList.get(2) != null) {
                listener.onClose("" + subList.get(2).getId());
            }

        } else if (v.getId() == R.id.btn_back_dialog_back) {
            if (listener != null) {
                // A null id tells the listener to leave without opening another book.
                listener.onClose(null);
            }

        } else if (v.getId() == R.id.btn_back_dialog_add) {
            if (hasAddBookshelf) {
                dismiss();
            } else if (listener != null) {
                listener.onAddBookshelf();
            }

        }
    }

    public void setNovel(Novel novel) {
        this.novel = novel;
    }

    public void setListener(onBackDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * onClose gets either a recommended novel's id or null from the back button; onAddBookshelf is
     * sent only while the novel is not yet on the bookshelf.
     */
    public interface onBackDialogClickListener {
        //跳转
        void onClose(String novelId);

        //加入书架
        void onAddBookshelf();

    }

    /**
     * Call this instead of the plain show so the recommendation slots and the add button reflect
     * the bookshelf state each time the dialog opens.
     */
    public void show(boolean hasAddBookshelf) {
        this.hasAddBookshelf = hasAddBookshelf;
        setRecommendBook();
        setAddButton();
        super.show();
    }

    private void setAddButton() {
        // btnAdd is null until bindView has run; initView calls this again, so the label is still
        // set once the views exist.
        if (btnAdd == null) {
            return;
        }
        if (hasAddBookshelf) {
            btnAdd.setText("继续阅读");
        } else {
            btnAdd.setText("加入书架");
        }
    }

    /**
     * 设置推荐图书
     */
    private void setRecommendBook() {
        // Until the request has succeeded, recommendList is null and the slots are left unchanged.
        if (recommendList == null || recommendList.size() == 0) {
            return;
        }
        if (novel == null) {
            return;
        }
        // Ids are compared as strings, so the novel's id is turned into text the same way
        // subRecommendList turns each candidate's id into text.
        List<Novel> picked = subRecommendList(recommendList, novel.getId() + "");
        // An empty pick means the list held only the current novel; subList then keeps its
        // previous value.
        if (picked.isEmpty()) {
            return;
        }
        subList = picked;
        for (int i = 0; i < subList.size(); i++) {
            // This local shadows the novel field, so in the loop it is the recommended book, not
            // the one being read.
            Novel novel = subList.get(i);
            if (i == 0) {
                ImageLoadUtils.loadRightAngleImage(activity, ivCover1, novel.getCoverUrl());
                tvTitle1.setText(novel.getTitle());
                tvAuthor1.setText(novel.getAuthor());
            } else if (i == 1) {
                ImageLoadUtils.loadRightAngleImage(activity, ivCover2, novel.getCoverUrl());
                tvTitle2.setText(novel.getTitle());
                tvAuthor2.setText(novel.getAuthor());
            } else if (i == 2) {
                ImageLoadUtils.loadRightAngleImage(activity, ivCover3, novel.getCoverUrl());
                tvTitle3.setText(novel.getTitle());
                tvAuthor3.setText(novel.getAuthor());
            }
        }
    }


    /**
     * 请求书单列表
     */
    private void reqRecommend() {
        // Without a novel there is no classify id to query, so setNovel must come before initData.
        if (novel == null) {
            return;
        }
        RequestFormatV2 format = new RequestFormatV2();
        Map<String, Object> map = new HashMap<>();
        map.put("classIfyId", novel.getThirdNovelClassifyId());
        map.put("size", 12);
        map.put("type", 1);
        map.put("currentPage", 1);
        // Asks for the first page of twelve recommendations in the current novel's classify id.
        map.put("pageSize", 12);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_new_recommend, format.formatGet(map), new ZXHttpResponseV2<RecommendNovelListRes>() {

            @Override
            public void onSuccess(RecommendNovelListRes res) {
                recommendList = res.getData();
                // Fills the slots right away in case show has already run before the response
                // arrived.
                setRecommendBook();
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }


    /**
     * 随机从推荐列表里面截取三本
     */
    private List<Novel> subRecommendList(List<Novel> data, String novelId) {
        List<Novel> novels = new ArrayList<>(3);
        // A random start makes each opening show a different window of the list.
        int firstIndex = new Random().nextInt(data.size());//随机第一个
        //从随机等位置开始向下循环截3个
        int i = 0;
        // The result holds exactly three novels whenever the list has a book other than the current
        // one, which is what onClick relies on when it reads indices 0 to 2.
        while (novels.size() < 3 && i < data.size() * 3) {
            int currentIndex = firstIndex + i;
            if (currentIndex >= data.size()) {
                // Wraps past the end: with 12 items and firstIndex 10, the indices read are 10,
                // 11, 0.
                currentIndex = currentIndex % data.size();
            }
            Novel n = data.get(currentIndex);
            // Skips the current novel. If only one other book is in the list, it is added on each
            // of the three passes, so it fills all three slots.
            if (!novelId.equals(n.getId() + "")) {
                novels.add(n);
            }
            i++;
        }
        return novels;
    }
}
