/*
 * Shows the user's collected novels, with an edit mode for selecting and deleting them. On each
 * resume it asks the presenter for a uid when the permission check passes; refreshUid stores it
 * and triggers the collection query, and refreshView fills the list, sets the empty hint and right
 * title button, and returns to browse mode. Edit mode is entered from the right button or a long
 * press and left through that button, the finish button or Back. Delete sends the checked novels
 * with the stored uid, and the presenter re-queries afterwards.
 */
package com.lzx.sdk.reader_business.ui.novelcollect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.BookshelfAdapter;
import com.lzx.sdk.reader_business.adapter.NovelCollectAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.util.List;

public class NovelCollectActivity extends MVPBaseActivity<NovelCollectContract.View, NovelCollectPresenter> implements NovelCollectContract.View {

    private CheckBox rbSelect;
    private RadioButton rbDelect;
    private RadioButton rbFinish;
    private RecyclerView recyclerView;
    private LinearLayout llHint;
    private View llBottom;
    private RadioButton rbRightBtn;

    private NovelCollectAdapter adapter;

    /**
     * Set only by a successful refreshUid; it stays null until then, and delete clicks are ignored
     * while it is null.
     */
    private String uid;
    private RelativeLayout tbTitle;
    private ClientAuthorizeUtils clientAuthorizeUtils;
    private TextView tvHint;

    @Override
    protected void initIntentData() {
        adapter = new NovelCollectAdapter();
        adapter.exitEditMode();
    }

    private void bindView() {
        llBottom = findViewById(R.id.ll_bookshelf_bottom_bar);
        rbSelect= findViewById(R.id.rb_bookshelf_select);
        rbDelect = findViewById(R.id.rb_bookshelf_delete);

        recyclerView = findViewById(R.id.recycler_bookshelf);
        llHint =  findViewById(R.id.ll_bookshelf_hint);

        rbFinish =  findViewById(R.id.rb_bookshelf_finish);
        tbTitle =  findViewById(R.id.fb_titleBar);
        tvHint = findViewById(R.id.tv_bookshelf_hint);
    }


    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_fragment_collection);
        bindView();
    }

    @Override
    protected void initView() {
        // Hides the layout's fb_titleBar view; initTitleBar below supplies the visible title,
        // falling back to a default when the title extra is null or empty.
        tbTitle.setVisibility(View.GONE);

        String title = getIntent().getStringExtra("title");
        initTitleBar(TextUtils.isEmpty(title)?"我的收藏":title, true);

        tvHint.setText("您还没有收藏任何小说～");

        rbRightBtn = getTitleBar().getRightBtn();
        rbRightBtn.setMaxWidth(ResourcesUtils.getDimensionInt(R.dimen.dp_100));
        setEditText(true);
        rbRightBtn.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark));
        rbRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles: in edit mode it restores the edit label, leaves edit mode, hides the
                // bottom bar and logs mc_edit 0; otherwise it shows the cancel label and the
                // bottom bar.
                if (NovelCollectActivity.this.adapter.isEditMode()) {
                    NovelCollectActivity.this.setEditText(true);
                    NovelCollectActivity.this.adapter.exitEditMode();
                    NovelCollectActivity.this.llBottom.setVisibility(View.GONE);
                    PageTimeLogger.logEvent("mc_edit", "0");
                } else {
                    NovelCollectActivity.this.setEditText(false);
                    NovelCollectActivity.this.adapter.enterEditMode();
                    NovelCollectActivity.this.llBottom.setVisibility(View.VISIBLE);

                }
            }
        });



        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Novel novel = (Novel) adapter.getItem(position);
                // BaseQuickAdapter.getItem returns null for an out-of-range position, so such a
                // tap is dropped.
                if (novel == null)
                    return;

                // Root-layout taps open the detail screen in browse mode and toggle the checked
                // flag in edit mode; taps on the check-status view toggle the flag in either mode,
                // and notifyItemChanged redraws just that row.
                if (view.getId() == R.id.ic_rootlayout && !NovelCollectActivity.this.adapter.isEditMode()) {
                    NovelDetialActivity.jumpToNovelDetialActivity(NovelCollectActivity.class, NovelCollectActivity.this, novel.getId() + "");
                } else if (view.getId() == R.id.ic_rootlayout && NovelCollectActivity.this.adapter.isEditMode()) {
                    novel.setChecked(!novel.getChecked());
                    NovelCollectActivity.this.adapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.ibs_checkStatus) {

                    novel.setChecked(!novel.getChecked());
                    NovelCollectActivity.this.adapter.notifyItemChanged(position);

                }
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                BookshelfAdapter bookshelfAdapter = (BookshelfAdapter) adapter;
                // A long press acts only in browse mode, entering edit mode and showing the bottom
                // bar; returning true consumes it, while false lets other long presses pass
                // through.
                if (view.getId() == R.id.ic_rootlayout && !bookshelfAdapter.isEditMode()) {
                    bookshelfAdapter.enterEditMode();
                    NovelCollectActivity.this.llBottom.setVisibility(View.VISIBLE);
                    return true;
                }

                return false;
            }
        });


        rbDelect.setOnClickListener(this);
        rbFinish.setOnClickListener(this);
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Checking the box selects every row and relabels it; unchecking deselects every
                // row.
                if (isChecked) {
                    rbSelect.setText("取消全选");
                    adapter.selectAll();
                } else {
                    rbSelect.setText("全选");
                    adapter.deselectAll();
                }
            }
        });

        mPresenter.fetchFloatingScreen(18);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning to this screen re-fetches the uid and, through
        // refreshUid, reloads the collection.
        clientAuthorizeUtils = ClientAuthorizeUtils.getINSTANCE();
        if(clientAuthorizeUtils.checkUserOperatorPermission())
            mPresenter.requestUid(clientAuthorizeUtils);
    }

    /**
     * true shows the label for entering edit mode and false the label for leaving it; callers pass
     * true whenever edit mode is turned off.
     */
    private void setEditText(boolean isEdit) {
        if (isEdit) {
            rbRightBtn.setText("编辑");
        } else {
            rbRightBtn.setText("取消");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_bookshelf_delete) {
            List<Novel> checkedNovels = adapter.getCheckedNovels();
            // Without a uid nothing is sent or logged; with one, the event is logged even when no
            // novel is checked, but the presenter is called only for a non-empty selection, which
            // deleteCollect needs to build its id list.
            if (uid == null)
                return;
            if (checkedNovels != null && checkedNovels.size() > 0)
                mPresenter.deleteCollect(uid ,checkedNovels);

            PageTimeLogger.logEvent("mc_edit", "1");
        } else if (id == R.id.rb_bookshelf_finish) {
            adapter.exitEditMode();
            llBottom.setVisibility(View.GONE);
            setEditText(true);

            PageTimeLogger.logEvent("mc_edit", "0");
        }

    }

    @Override
    public void refreshView(List<Novel> novels) {
        // A non-empty list shows the rows and enables the right button; null or empty clears the
        // adapter in place and hides the button, so edit mode cannot be entered from it.
        if (novels != null && novels.size() > 0) {
            llHint.setVisibility(View.GONE);
            adapter.setNewData(novels);
            rbRightBtn.setEnabled(true);
            rbRightBtn.setVisibility(View.VISIBLE);
        } else {
            llHint.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            rbRightBtn.setEnabled(false);
            rbRightBtn.setVisibility(View.GONE);
        }

        // Every refresh, including the one after a delete, ends in browse mode with the bottom bar
        // hidden.
        setEditText(true);
        adapter.exitEditMode();
        llBottom.setVisibility(View.GONE);
    }

    @Override
    public void refreshUid(boolean isSuccess, String uid) {
        // A failed lookup passes false and null, which leaves any earlier uid in place and sends
        // no query.
        if(isSuccess && uid != null) {
            this.uid = uid;
            mPresenter.queryCollect(uid);
        }
    }


    @Override
    public void onBackPressed() {
        // While editing, Back only leaves edit mode; a second Back closes the screen.
        if (adapter != null && adapter.isEditMode()) {
            adapter.exitEditMode();
            llBottom.setVisibility(View.GONE);
            setEditText(true);
            return;
        }

        super.onBackPressed();
    }



    /**
     * The title extra sets the title bar text, and pvName carries the calling class's simple name.
     */
    public static void jumpToNovelCollectAct(Class registClass, Context context, String title) {
        Intent intent = new Intent(context, NovelCollectActivity.class);
        intent.putExtra("pvName", registClass.getSimpleName());
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
