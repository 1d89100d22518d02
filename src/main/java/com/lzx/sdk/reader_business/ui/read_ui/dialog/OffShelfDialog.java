/*
 * Shows a full-screen dialog that lists six recommended novels under a message passed to
 * show(String). reqRecommend asks for one page of up to 18 recommendations. Its success callback
 * stores them in recommendList, and setRecommendBook fills the six slots from a random six-entry
 * window that subRecommendList picks and that is kept in subList. show(String) fills the slots
 * again before displaying, so each showing can present a different window once data has arrived.
 * Tapping a slot reports that slot's novel id through onBackDialogClickListener.onClose, while the
 * back button and the system back key report null.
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

public class OffShelfDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used as the context for loading the cover images.
     */
    private Activity activity;

    private LinearLayout llRoot;
    private TextView tvMsg;

    private ImageView ivCover1;
    private ImageView ivCover2;
    private ImageView ivCover3;
    private ImageView ivCover4;
    private ImageView ivCover5;
    private ImageView ivCover6;

    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;
    private TextView tvTitle4;
    private TextView tvTitle5;
    private TextView tvTitle6;

    private TextView tvAuthor1;
    private TextView tvAuthor2;
    private TextView tvAuthor3;
    private TextView tvAuthor4;
    private TextView tvAuthor5;
    private TextView tvAuthor6;

    private Button btnBack;

    private RelativeLayout rlBook1;
    private RelativeLayout rlBook2;
    private RelativeLayout rlBook3;
    private RelativeLayout rlBook4;
    private RelativeLayout rlBook5;
    private RelativeLayout rlBook6;

    /**
     * Receives every close request. Each caller checks for null, so a dialog without a listener
     * ignores slot taps, the back button and the back key.
     */
    private onBackDialogClickListener listener;

    /**
     * Start of the message line that initView writes. Each call to show(String) replaces it.
     */
    private String errorMsg = "";

    /**
     * Full result of the last successful recommendation request. It stays null when the request
     * fails or has not returned yet.
     */
    private List<Novel> recommendList;
    /**
     * The six novels on screen, in slot order, so a tap on slot n reports subList.get(n-1). It is
     * null until setRecommendBook has run with a non-empty list.
     */
    private List<Novel> subList;

    public OffShelfDialog(Activity activity) {
        super(activity, R.style.CommonDialog_no_anim);
        this.activity = activity;
    }

    @Override
    protected void setWindowGravity(int gravity) {
        // For 0, which is what getWindowGravity returns for this dialog, the window is pinned to
        // the top and stretched to full width and height. Any other gravity falls through to the
        // base behavior.
        if (gravity == 0) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.TOP);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        } else {
            super.setWindowGravity(gravity);
        }
    }

    @Override
    public boolean clickBackgroundDismiss() {
        return false;
    }

    @Override
    public int getWindowGravity() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Dialog's own back handling is not called, so the back key does not cancel the dialog
        // itself. It only asks the listener to close, and null means no book was chosen.
        if (listener != null) {
            listener.onClose(null);
        }
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_off_shelf;
    }

    @Override
    public void bindView() {
        llRoot = (LinearLayout) findViewById(R.id.ll_off_shelf_dialog_root);
        tvMsg = (TextView) findViewById(R.id.tv_off_shelf_dialog_msg);

        ivCover1 = (ImageView) findViewById(R.id.iv_off_shelf_dialog_cover1);
        ivCover2 = (ImageView) findViewById(R.id.iv_off_shelf_dialog_cover2);
        ivCover3 = (ImageView) findViewById(R.id.iv_off_shelf_dialog_cover3);
        ivCover4 = (ImageView) findViewById(R.id.iv_off_shelf_dialog_cover4);
        ivCover5 = (ImageView) findViewById(R.id.iv_off_shelf_dialog_cover5);
        ivCover6 = (ImageView) findViewById(R.id.iv_off_shelf_dialog_cover6);

        tvTitle1 = (TextView) findViewById(R.id.tv_off_shelf_dialog_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_off_shelf_dialog_title2);
        tvTitle3 = (TextView) findViewById(R.id.tv_off_shelf_dialog_title3);
        tvTitle4 = (TextView) findViewById(R.id.tv_off_shelf_dialog_title4);
        tvTitle5 = (TextView) findViewById(R.id.tv_off_shelf_dialog_title5);
        tvTitle6 = (TextView) findViewById(R.id.tv_off_shelf_dialog_title6);

        tvAuthor1 = (TextView) findViewById(R.id.tv_off_shelf_dialog_author1);
        tvAuthor2 = (TextView) findViewById(R.id.tv_off_shelf_dialog_author2);
        tvAuthor3 = (TextView) findViewById(R.id.tv_off_shelf_dialog_author3);
        tvAuthor4 = (TextView) findViewById(R.id.tv_off_shelf_dialog_author4);
        tvAuthor5 = (TextView) findViewById(R.id.tv_off_shelf_dialog_author5);
        tvAuthor6 = (TextView) findViewById(R.id.tv_off_shelf_dialog_author6);

        btnBack = (Button) findViewById(R.id.btn_off_shelf_dialog_back);

        rlBook1 = (RelativeLayout) findViewById(R.id.rl_off_shelf_dialog_1);
        rlBook2 = (RelativeLayout) findViewById(R.id.rl_off_shelf_dialog_2);
        rlBook3 = (RelativeLayout) findViewById(R.id.rl_off_shelf_dialog_3);
        rlBook4 = (RelativeLayout) findViewById(R.id.rl_off_shelf_dialog_4);
        rlBook5 = (RelativeLayout) findViewById(R.id.rl_off_shelf_dialog_5);
        rlBook6 = (RelativeLayout) findViewById(R.id.rl_off_shelf_dialog_6);

        // No branch in onClick matches the root, so its clicks are taken and do nothing.
        llRoot.setOnClickListener(this);
        rlBook1.setOnClickListener(this);
        rlBook2.setOnClickListener(this);
        rlBook3.setOnClickListener(this);
        rlBook4.setOnClickListener(this);
        rlBook5.setOnClickListener(this);
        rlBook6.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The request is asynchronous, and the slots are filled later by its success callback.
        reqRecommend();
    }

    @Override
    public void initView() {


        // Uses whatever errorMsg holds when this runs, followed by a fixed line saying the
        // following content is recommended.
        tvMsg.setText(errorMsg + "\n为您推荐以下内容");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_off_shelf_dialog_1) {

            // Taps before any list has loaded find subList null and do nothing. A list built by
            // subRecommendList always holds exactly six entries, so indices 0 to 5 are in range.
            if (listener != null && subList != null && subList.get(0) != null) {
                listener.onClose(subList.get(0).getId() + "");
            }

        } else if (v.getId() == R.id.rl_off_shelf_dialog_2) {

            if (listener != null && subList != null && subList.get(1) != null) {
                listener.onClose(subList.get(1).getId() + "");
            }

        } else if (v.getId() == R.id.rl_off_shelf_dialog_3) {

            if (listener != null && subList != null && subList.get(2) != null) {
                listener.onClose(subList.get(2).getId() + "");
            }

        } else if (v.getId() == R.id.rl_off_shelf_dialog_4) {

            if (listener != null && subList != null && subList.get(3) != null) {
                listener.onClose(subList.get(3).getId() + "");
            }

        } else if (v.getId() == R.id.rl_off_shelf_dialog_5) {

            if (listener != null && subList != null && subList.get(4) != null) {
                listener.onClose(subList.get(4).getId() + "");
            }

        } else if (v.getId() == R.id.rl_off_shelf_dialog_6) {

            if (listener != null && subList != null && subList.get(5) != null) {
                listener.onClose(subList.get(5).getId() + "");
            }

        } else if (v.getId() == R.id.btn_off_shelf_dialog_back) {
            // The back button closes without a choice and passes null.
            if (listener != null) {
                listener.onClose(null);
            }
        }
    }

    public void setListener(onBackDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the message and redraws the slots with a new random window before calling show(). If
     * no data has arrived yet, the slots are left as they were.
     */
    public void show(String errorMsg) {
        this.errorMsg = errorMsg;
        setRecommendBook();
        show();
    }

    private void setRecommendBook() {

        // Both early returns leave the previous slot contents and subList in place. They also keep
        // subRecommendList from calling nextInt on an empty list.
        if (recommendList == null) {
            return;
        }
        if (recommendList.size() == 0) {
            return;
        }

        // A fresh random window is drawn on every call. subList is replaced along with the views,
        // so taps report the ids that are drawn.
        subList = subRecommendList(recommendList, "");
        // subList always has six entries, so each branch fills one slot, from index 0 through 5.
        for (int i = 0; i < subList.size(); i++) {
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

            } else if (i == 3) {
                ImageLoadUtils.loadRightAngleImage(activity, ivCover4, novel.getCoverUrl());
                tvTitle4.setText(novel.getTitle());
                tvAuthor4.setText(novel.getAuthor());

            } else if (i == 4) {
                ImageLoadUtils.loadRightAngleImage(activity, ivCover5, novel.getCoverUrl());
                tvTitle5.setText(novel.getTitle());
                tvAuthor5.setText(novel.getAuthor());

            } else if (i == 5) {
                ImageLoadUtils.loadRightAngleImage(activity, ivCover6, novel.getCoverUrl());
                tvTitle6.setText(novel.getTitle());
                tvAuthor6.setText(novel.getAuthor());
            }
        }
    }

    // 推荐接口
    private void reqRecommend() {
        // Asks for the first page with 18 items per page. Both size and pageSize carry 18.
        RequestFormatV2 format = new RequestFormatV2();
        Map<String, Object> jo = new HashMap<>();
        jo.put("size", 18);
        jo.put("type", 1);
        jo.put("currentPage", 1);
        jo.put("pageSize", 18);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_new_recommend, format.formatGet(jo), new ZXHttpResponseV2<RecommendNovelListRes>() {
            @Override
            public void onSuccess(RecommendNovelListRes res) {
                // Stores the list and fills the slots at once, so views already bound show the new
                // books.
                recommendList = res.getData();
                setRecommendBook();
            }

            // Failures are ignored and recommendList keeps its old value. If no request has ever
            // succeeded, the slots stay unfilled and taps on them do nothing.
            @Override
            public void onFailure(String resultCode, String errMsg) {

            }
        });
    }

    /**
     * Picks six consecutive entries starting at a random offset and wrapping past the end.
     * For example, with 18 items and offset 15 it takes indices 15, 16, 17, 0, 1, 2. Entries whose
     * id string equals id are skipped, and the walk continues to the next index.
     */
    private List<Novel> subRecommendList(List<Novel> list, String id) {
        List<Novel> recommendList = new ArrayList<>(6);
        Random random = new Random();
        // The offset falls in 0 to size-1. The caller has already ruled out an empty list, on
        // which nextInt would throw.
        int randomInt = random.nextInt(list.size());
        int index = 0;
        // The loop ends only once six entries have been accepted, so a list shorter than six
        // repeats entries. With 4 items and offset 2 it takes indices 2, 3, 0, 1, 2, 3.
        while (recommendList.size() < 6) {
            int temp = randomInt + index;
            // The remainder wraps an index that ran past the end back to the start of the list,
            // however many times it ran past.
            if (temp >= list.size()) {
                temp %= list.size();
            }
            Novel novel = list.get(temp);
            // The id is turned into text before the comparison, so it matches the string argument
            // whatever type getId returns.
            if (!id.equals(novel.getId() + "")) {
                recommendList.add(list.get(temp));
            }
            index++;
        }
        return recommendList;
    }

    /**
     * onClose receives the chosen novel's id as text, or null when the user leaves without picking
     * a book.
     */
    public interface onBackDialogClickListener {

        void onClose(String recommendBookId);
    }
}
