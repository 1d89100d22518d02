/*
 * Lists a novel's chapters, with a sort toggle, a slide-in back-to-top button and lock marks
 * pushed over EventBus. The presenter reloads the chapter list on every onResume and hands it to
 * refreshView, which sets the header count and replaces the adapter data. The sort checkbox
 * reverses the adapter's list in place and records isReverse, so each reloaded list is reversed
 * the same way before display. As rows attach, each row's position times the row height is
 * compared with the RecyclerView height to slide the button in or out, through two animators
 * guarded by showToTop and isInAnimDone.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.CatalogAdapter;
import com.lzx.sdk.reader_business.custom_view.FastScroller;
import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReaderPageConfig;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.TypefaceUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CatalogListActActivity extends MVPBaseActivity<CatalogListActContract.View, CatalogListActPresenter> implements
    CatalogListActContract.View {
    private String novelId;
    private String novelTitle;
    private String uid;
    private int finishStatus;
    /**
     * The tag that receiver expects in Message.obj before it applies a lock change.
     */
    public static final String EVENT = "com.lzx.sdk.reader_business.ui.cataloglistact.refreshdata";
    RecyclerView recyclerView;
    TextView tvCount;
    private CheckBox cbSort;
    private ImageView ivToTop;
    /**
     * False from the start of a slide-out until a slide-in finishes; a hide waits for it to be
     * true.
     */
    private boolean isInAnimDone = true;
    /**
     * True while the button is hidden and may slide in; false once a slide-in has been started.
     */
    private boolean showToTop = true;
    /**
     * Taken from the first non-zero measurements, so every row is treated as having the first
     * measured row's height.
     */
    private int rvHeight = 0, itemHeight = 0;

    private ObjectAnimator rightInAnim, rightOutAnim;
    private CatalogAdapter catalogAdapter;


    /**
     * claz's simple name is sent as pvName next to the extras that initIntentData reads back.
     */
    public static void jumpToCatalogListActActivity(Class claz, Context context, String id, String novelTitle,String uid, int finishStatus) {
        Intent intent = new Intent(context, CatalogListActActivity.class);
        intent.putExtra("novelId", id);
        intent.putExtra("novelTitle", novelTitle);
        intent.putExtra("uid", uid);
        intent.putExtra("finishStatus", finishStatus);
        intent.putExtra("pvName", claz.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {

        if (getIntent() != null) {
            novelId = getIntent().getStringExtra("novelId");
            novelTitle = getIntent().getStringExtra("novelTitle");
            uid = getIntent().getStringExtra("uid");
            // A missing finishStatus reads as 0, which refreshView shows as still updating.
            finishStatus = getIntent().getIntExtra("finishStatus", 0);

        }

        catalogAdapter = new CatalogAdapter();
        // Load-more is ended at once, since each response replaces the whole chapter list.
        catalogAdapter.loadMoreEnd(false);

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_catalog);

        recyclerView = (RecyclerView) findViewById(R.id.sr_recyclerView);

        tvCount = (TextView) findViewById(R.id.ac_tv_count);

        cbSort = (CheckBox) findViewById(R.id.ac_cb_sort);

        ivToTop = (ImageView) findViewById(R.id.iv_catalog_to_top);

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so receiver gets lock events only during
        // that span.
        EventBus.getDefault().register(this);
        getTitleBar().getCenterBtn().setTypeface(TypefaceUtils.getSongTi());
        getTitleBar().getCenterBtn().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        initTitleBar("目录", true);

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(catalogAdapter);
        catalogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //阅读
                if (catalogAdapter.isDescending()) {
                    //倒序
                    position = adapter.getData().size() - position - 1;
                }
                // When the list is descending, the tapped row is mapped back to its ascending
                // index, so with 100 chapters row 0 becomes 99; that index goes to the reader, and
                // a null item stops the jump.
                LzxLog.iSimple("position = %s", position);
                NovelChapterBean chaper = (NovelChapterBean) adapter.getItem(position);
                if (chaper != null) {
                    ReaderPageConfig.jumpToReadPage(CatalogListActActivity.class,CatalogListActActivity.this, novelId, position);
                }
            }
        });

        // Stays disabled until refreshView first fills the list, so the order can't be flipped on
        // empty data.
        cbSort.setEnabled(false);
        cbSort.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isReverse keeps the choice for later reloads, while the current data is reversed
                // in place and fully redrawn.
                isReverse = isChecked;
                catalogAdapter.setDescending(isChecked);

                Collections.reverse(catalogAdapter.getData());
                catalogAdapter.notifyDataSetChanged();

            }
        });

        ivToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        //recycleView滑动 检测 list 填满
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                //已添加到  RecyclerView
                int position = recyclerView.getChildAdapterPosition(view);
                // Heights are read lazily because the views may not be laid out yet when the first
                // rows attach.
                if (rvHeight == 0 && recyclerView.getHeight() > 0) {
                    rvHeight = recyclerView.getHeight();
                }
                if (itemHeight == 0 && view.getHeight() > 0) {
                    itemHeight = view.getHeight();
                }

                //如果 每个ItemView 的 * position > recyclerView Height ,则说明这么多item可以填满
                if (rvHeight < itemHeight * position) {
                    // A row placed beyond one screen shows the button: with rvHeight 1000 and
                    // itemHeight 60, position 17 gives 1020 and shows it, while position 16 gives
                    // 960 and hides it; while both heights are 0 the test is false and the hide
                    // path runs.
                    setFloatAdState(true);
                } else {
                    setFloatAdState(false);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        StateListDrawable vthumbDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_sp_scrollbar_dark);
        StateListDrawable vtrackDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_bg_scrollbar);
        int width = ResourcesUtils.getDimensionInt(R.dimen.dp_23);

        new FastScroller(recyclerView,
            vthumbDrawable,
            vtrackDrawable,
            vthumbDrawable,
            vtrackDrawable,
            width,
            0,
            0);
        mPresenter.fetchFloatingScreen(22);
        initAnim();
    }

    private void initAnim() {
        // Both animators move the button horizontally between its place and dp_85 to the right of
        // it, taking 300 ms each.
        float distance = ResourcesUtils.getDimensionInt(R.dimen.dp_85);
        rightInAnim = ObjectAnimator.ofFloat(ivToTop, "translationX", distance, 0).setDuration(300);
        rightInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        //延迟300毫秒开始
        rightInAnim.setStartDelay(300);
        rightInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Marks the slide-in as finished so that a hide may now run.
                isInAnimDone = true;
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The button becomes visible only when the slide-in actually starts, after the 300
                // ms delay.
                ivToTop.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });
        rightOutAnim = ObjectAnimator.ofFloat(ivToTop, "translationX", 0, distance).setDuration(300);
        rightOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared when the slide-out starts, so no further hide runs until a slide-in
                // completes.
                isInAnimDone = false;
                super.onAnimationStart(animation);

            }
        });
    }

    /**
     * Each state change plays at most once: a show needs the button hidden, and a hide needs it
     * shown with the slide-in finished, so a hide asked for during the slide-in is skipped until a
     * later row attaches.
     */
    private void setFloatAdState(boolean show) {
        if (show) {
            //显示回到顶部按钮
            if (showToTop) {
                //执行显示动画
                showToTop = false;
                rightInAnim.start();
            }
        } else {
            if (!showToTop) {
                if (isInAnimDone) {
                    //执行隐藏动画
                    showToTop = true;
                    rightOutAnim.start();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first start and on every return, so the catalog and its header reload each time
        // the screen comes back.
        mPresenter.requestNovelInfo(novelId,uid);

    }

    /**
     * Read by refreshView to keep reloaded lists in the order the checkbox shows.
     */
    private boolean isReverse = false;

    @Subscribe
    public void receiver(Message msg) {
        LzxLog.iSimple("CatalogListActActivity receiver");
        // Message.obj must hold a String or null for this cast; any other tag is ignored by the
        // check below.
        String event = (String) msg.obj;
        LzxLog.iSimple("CatalogListActActivity receiver event=%s", TextUtils.equals(EVENT, event));

        if (TextUtils.equals(EVENT, event)) {
            // what and arg1 are handed to the adapter unchanged.
            catalogAdapter.markLocked(msg.what, msg.arg1);
        }
    }

    @Override
    public void refreshView(List<NovelChapterBean> chapterBeanList) {
        // finishStatus 1 reads as finished and any other value as updating; e.g. 120 chapters of a
        // finished novel give 已完结  共120章.
        String finishTag = finishStatus == 1 ? "已完结  " : "更新中  ";
        String tophintStr = finishTag + String.format("共%s章", chapterBeanList.size());

        tvCount.setText(tophintStr);

        if (isReverse){
           // 如果是反转状态，chapterBeanList反转

            Collections.reverse(chapterBeanList);
        }
        // The data is replaced, not appended, so each reload shows exactly the latest chapter
        // list.
        catalogAdapter.setNewData(chapterBeanList);
        cbSort.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }
}
