/*
 * Feedback screen that collects a message and a contact, checks both locally and passes them to
 * FeedBackActPresenter. The presenter calls onCommitSuccess back when the server accepts them, and
 * the screen then thanks the user and closes.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;

public class FeedBackActActivity extends MVPBaseActivity<FeedBackActContract.View, FeedBackActPresenter> implements FeedBackActContract.View{

    EditText etContact;
    EditText etContent;
    TextView tvCommit;

    /**
     * Accepts 5 to 15 digits with no leading zero: "12345" matches, but "01234" and "1234" do not.
     */
    String regexQQ = "[1-9][0-9]{4,14}";
    String regexEmail =  "^[a-zA-Z0-9_+-]+(\\.[a-zA-Z0-9_+-]+)*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_feedback);
        etContact = findViewById(R.id.af_et_contact);
        etContent = findViewById(R.id.af_et_cotnent);
        tvCommit = findViewById(R.id.afb_tv_commit);
    }

    @Override
    protected void initView() {
        tvCommit.setOnClickListener(this);
        // The title comes from jumpToFeedBackAct. An empty or absent extra falls back to the
        // built-in heading.
        String title = getIntent().getStringExtra("title");

        initTitleBar(TextUtils.isEmpty(title)?"意见与反馈":title,true);
        mPresenter.fetchFloatingScreen(19);
    }

    @Override
    public void onClick(View view) {
        String content = etContent.getText().toString().trim();
        String contact = etContact.getText().toString().trim();

        // Checks run in order and stop at the first failure, so only one toast shows per tap. A
        // contact passes if it fits either regex.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this,"请输入反馈内容",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(contact)){
            Toast.makeText(this,"请输入联系方式",Toast.LENGTH_SHORT).show();
        }else if(!contact.matches(regexEmail)&&!contact.matches(regexQQ)){
            Toast.makeText(this,"请输入正确的联系方式",Toast.LENGTH_SHORT).show();
        }else{
            // The screen stays open until the presenter reports success through onCommitSuccess.
            mPresenter.commit(content,contact);

            PageTimeLogger.logEvent("fb_send_feedback","");
        }

    }


    @Override
    public void onCommitSuccess() {
        Toast.makeText(this,"十分感谢您的支持",Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Starts this screen with the caller's simple class name as pvName and the title that initView
     * reads.
     */
    public static void jumpToFeedBackAct(Class clazz,Context context,String title){
        Intent intent = new Intent(context,FeedBackActActivity.class);
        intent.putExtra("pvName",clazz.getSimpleName());
        intent.putExtra("title",title);

        context.startActivity(intent);
    }

}
