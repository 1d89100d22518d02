/*
 * Screen for writing a comment with a score. createdView inflates the layout and finds the text
 * box, the counter and the rating bar. initView depends on those views: it sets up the title bar
 * with a right-hand button labelled 发表 and keeps the counter in step with the typed text.
 */
package com.lzx.sdk.reader_business.ui.publishcomment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

public class PublishCommentActivity extends MVPBaseActivity<PublishCommentContract.View, PublishCommentPresenter> implements PublishCommentContract.View {

    private EditText etContent;

    private TextView tvCount;

    private RatingBar rbScore;

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_publish_comment);

        etContent = findViewById(R.id.apc_et_content);
        tvCount = findViewById(R.id.apc_tv_count);
        rbScore = findViewById(R.id.apc_ratingBar_score);
    }

    @Override
    protected void initView() {

        initTitleBar("发布评论", true);
        // The right button of the shared title bar is reused as the send button and given the
        // accent color.
        getTitleBar().getRightBtn().setText("发表");
        getTitleBar().getRightBtn().setTextColor(ResourcesUtils.getColorInt(R.color.rm_colorAccent));
        getTitleBar().getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and shows the current length over 300; for example, typing
                // "hello" gives "5/300".
                String content = editable.toString();
                // The counter shows zero when the text is empty.
                if (!TextUtils.isEmpty(content)) {
                    // length() counts UTF-16 chars, so an emoji made of a surrogate pair adds 2 to
                    // the count.
                    int length = content.length();
                    tvCount.setText(String.format("%s/300",length));
                } else {
                    tvCount.setText(String.format("%s/300",0));
                }
            }
        });
    }
}
