/*
 * Full-screen reading menu that slides a top bar, a bottom bar and an add-to-bookshelf button in
 * and out. It forwards every button click and chapter seek-bar drag to a ReadMenuListener supplied
 * by the caller. A book name or night-mode label given before the views are bound is stored and
 * applied in bindView; the seek bar and chapter buttons are driven after binding. show plays the
 * in-animations and asks the listener whether to show the bookshelf and more buttons. dismiss
 * tells the listener first, plays the out-animations and closes the window only when the top bar's
 * out-animation ends.
 */
package com.lzx.sdk.reader_business.ui.read_ui.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class MenuDialog extends BaseDialog implements View.OnClickListener {
    //上一章
    private TextView arpTvPreviousChapter;
    //跳转
    private SeekBar arpSkChaptersProgress;
    //下一章
    private TextView arpTvNextChapter;
    //目录
    private TextView arpTvCategory;
    //夜间
    private TextView arpTvNightMode;
    //亮度
    private TextView arpTvLight;
    //更多
    private TextView arpTvOption;
    //返回键
    private View arp_back;
    //加入书架
    private ImageView arpIvAddBookshelf;
    /**
     * Shown or hidden in show according to getIsHideMore, and always hidden again in dismiss.
     */
    private RadioButton arp_rb_more;

    /**
     * Top and bottom bars that carry the slide animations; dismiss waits for the top bar's
     * animation to finish before closing.
     */
    private LinearLayout arpRlTopMenu;
    private LinearLayout arpLlBottomMenu;
    /**
     * Shows chapter progress as progress/max text, filled in by setProgressBarData.
     */
    private TextView arpTvPageProgressTip;
    private TextView arpBookName;
    //事件监听对象
    private ReadMenuListener mListener;
    //传递过来的书名
    private String bookName;
    //传递过来的夜间模式的drawable
    private Drawable nightModeDrawable;
    //传递过来的夜间模式的string
    private String nightModeString;
    //所依附的activity
    private Activity mContext;

    /**
     * Loaded once by initMenuAnim and started by show and dismiss, so they are expected to be
     * loaded by initView before either of those runs.
     */
    private Animation topInAnim;
    private Animation bottomInAnim;
    private Animation rightInAnim;
    private Animation topOutAnim;
    private Animation bottomOutAnim;
    private Animation rightOutAnim;

    /**
     * The listener may be null and every use of it is guarded. With no listener, clicks and
     * seek-bar events are dropped and show displays both optional buttons.
     */
    public MenuDialog(Activity context, ReadMenuListener listener) {
        super(context, R.style.ReadMenuDialog);
        mContext = context;
        mListener = listener;
    }


    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_read_menu;
    }

    @Override
    protected void setWindowGravity(int gravity) {
        // Gravity 0, which getWindowGravity returns, anchors the window to the top and stretches
        // it to fill the screen; any other value falls back to BaseDialog's handling.
        if (gravity == 0) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP);  //dialog显示在顶部
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  //设置宽度全屏
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog高度为全屏
            window.setAttributes(lp);
        } else {
            super.setWindowGravity(gravity);
        }
    }


    @Override
    public void bindView() {
        arpRlTopMenu = findViewById(R.id.arp_rl_top_menu);
        arpLlBottomMenu = findViewById(R.id.arp_ll_bottom_menu);
        arpTvPageProgressTip = findViewById(R.id.arp_tv_pageProgress_tip);
        arpIvAddBookshelf = findViewById(R.id.arp_tv_add_bookshelf);
        arpTvPreviousChapter = findViewById(R.id.arp_tv_previousChapter);
        arpSkChaptersProgress = findViewById(R.id.arp_sk_ChaptersProgress);
        arpTvNextChapter = findViewById(R.id.arp_tv_nextChapter);
        arpTvCategory = findViewById(R.id.arp_tv_category);
        arpTvNightMode = findViewById(R.id.arp_tv_nightMode);
        arpTvLight = findViewById(R.id.arp_tv_light);
        arpTvOption = findViewById(R.id.arp_tv_option);
        arp_back = findViewById(R.id.arp_back);
        arp_rb_more = findViewById(R.id.arp_rb_more);
        arpBookName = findViewById(R.id.arp_bookName);

        arpIvAddBookshelf.setOnClickListener(this);
        arpTvPreviousChapter.setOnClickListener(this);
        arpTvNextChapter.setOnClickListener(this);
        arpTvCategory.setOnClickListener(this);
        arpTvNightMode.setOnClickListener(this);
        arpTvLight.setOnClickListener(this);
        arpTvOption.setOnClickListener(this);
        arp_back.setOnClickListener(this);
        arp_rb_more.setOnClickListener(this);

        // Values set before binding are applied here. An empty name, or a night-mode pair missing
        // either part, leaves the layout's defaults in place.
        if (!TextUtils.isEmpty(bookName)) {
            arpBookName.setText(bookName);
        }
        if (!TextUtils.isEmpty(nightModeString) && nightModeDrawable != null) {
            arpTvNightMode.setText(nightModeString);
            arpTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, nightModeDrawable, null, null);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The bookshelf button image is loaded without caching, with the bundled bookshelf icon
        // passed in the options.
        ImageLoadUtils.loadImgNoCache(mContext, arpIvAddBookshelf, ZXApi.img_readpage_add_into_bookshelf, ImageLoadUtils.noCacheOptions(R.mipmap.lzxsdk_ic_bookshelf_add));
        // Only the start and end of a drag reach the listener; progress changes during a drag are
        // ignored here.
        arpSkChaptersProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }
        });
        initMenuAnim();
    }

    private void initMenuAnim() {
        // Guard so that repeated initView calls reuse the same animations, including topOutAnim,
        // which carries dismiss's end listener.
        if (topInAnim != null) {
            return;
        }
        topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.lzxsdk_slide_top_in);
        topOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.lzxsdk_slide_top_out);

        bottomInAnim = AnimationUtils.loadAnimation(mContext, R.anim.lzxsdk_slide_bottom_in);
        bottomOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.lzxsdk_slide_bottom_out);

        rightInAnim = AnimationUtils.loadAnimation(mContext, R.anim.lzxsdk_slide_right_in);
        rightOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.lzxsdk_slide_right_out);
    }

    /**
     * 设置书名
     */
    public void setBookName(String bookName) {
        // Only stored here; it reaches the title view in bindView, so a call after binding does
        // not change the shown name.
        this.bookName = bookName;
    }

    /**
     * 设置进度条和章节进度
     */
    public void setProgressBarData(int max, int progress) {
        // Needs the views bound. For example, max 120 and progress 35 set the bar and show the
        // text 35/120.
        arpSkChaptersProgress.setMax(max);
        arpSkChaptersProgress.setProgress(progress);
        arpTvPageProgressTip.setText(progress + "/" + max);
    }

    /**
     * 设置夜间模式
     */
    public void setNightModeState(String nightModeString, Drawable nightModeDrawable) {
        // Before binding the view is null, so the values are kept for bindView. After binding they
        // are applied at once, with the drawable placed above the text.
        if (arpTvNightMode == null) {
            this.nightModeString = nightModeString;
            this.nightModeDrawable = nightModeDrawable;
        } else {
            arpTvNightMode.setText(nightModeString);
            arpTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, nightModeDrawable, null, null);
        }
    }

    /**
     * 设置上一章或下一章是否可点击
     */
    public void setViewEnable(int MenuActionId, boolean isClick) {
        // Only the previous-chapter and next-chapter ids are handled. Other ids, or calls made
        // before binding, change nothing and are not remembered.
        if (MenuActionId == R.id.arp_tv_previousChapter) {
            if (arpTvPreviousChapter != null) {
                arpTvPreviousChapter.setEnabled(isClick);
            }
        } else if (MenuActionId == R.id.arp_tv_nextChapter) {
            if (arpTvNextChapter != null) {
                arpTvNextChapter.setEnabled(isClick);
            }
        }
    }

    /**
     * 隐藏加入书架按钮
     */
    public void setAddBookshelfGone() {
        arpIvAddBookshelf.startAnimation(rightOutAnim);
        arpIvAddBookshelf.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every registered button shares this handler, so the listener must tell the buttons
        // apart, for example by view id.
        if (mListener != null) {
            mListener.onClick(v);
        }

    }


    @Override
    public void show() {
        // The base show runs first; the bars and the progress text are then animated in and made
        // visible.
        super.show();
        arpRlTopMenu.startAnimation(topInAnim);
        arpLlBottomMenu.startAnimation(bottomInAnim);
        arpRlTopMenu.setVisibility(View.VISIBLE);
        arpLlBottomMenu.setVisibility(View.VISIBLE);
        arpTvPageProgressTip.setVisibility(View.VISIBLE);
        // The bookshelf button slides in only for a book not yet in the bookshelf; with no
        // listener it is shown.
        if (mListener != null && mListener.getIsInBookshelf()) {
            arpIvAddBookshelf.setVisibility(View.GONE);
        } else {
            arpIvAddBookshelf.startAnimation(rightInAnim);
            arpIvAddBookshelf.setVisibility(View.VISIBLE);
        }
        if (mListener != null && mListener.getIsHideMore()) {
            arp_rb_more.setVisibility(View.GONE);
        } else {
            arp_rb_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // The listener is told at the very start, before any animation, rather than when the
        // window actually closes.
        if (mListener != null) {
            mListener.onDismiss();
        }

        arpRlTopMenu.startAnimation(topOutAnim);
        arpLlBottomMenu.startAnimation(bottomOutAnim);
        // The bookshelf out-animation runs only for a book not in the bookshelf, since show leaves
        // that button hidden otherwise; with no listener it is skipped.
        if (mListener != null && !mListener.getIsInBookshelf()) {
            arpIvAddBookshelf.startAnimation(rightOutAnim);
        }
        arpRlTopMenu.setVisibility(View.GONE);
        arpLlBottomMenu.setVisibility(View.GONE);
        arpTvPageProgressTip.setVisibility(View.GONE);
        arp_rb_more.setVisibility(View.GONE);
        // 顶部菜单退出动画结束后再真正关闭对话框
        topOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls BaseDialog's dismiss directly rather than this override, so onDismiss and
                // the animations do not run a second time.
                MenuDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public int getWindowGravity() {
        // 0 is the value that setWindowGravity above treats as top-anchored full screen.
        return 0;
    }

    /**
     * Callbacks the host implements. getIsInBookshelf and getIsHideMore are queried on each show,
     * and getIsInBookshelf is queried again on dismiss.
     */
    public interface ReadMenuListener {
        void onClick(View v);

        /**
         * 进度条停止追踪手指
         */
        void onStopTrackingTouch(SeekBar seekBar);

        /**
         * 进度条开始追踪手指
         */
        void onStartTrackingTouch(SeekBar seekBar);

        /**
         * 获取是否已加入书架的状态
         */
        boolean getIsInBookshelf();

        /**
         * 获取是否隐藏“更多”
         */
        boolean getIsHideMore();

        /**
         * 隐藏对话框时回调
         */
        void onDismiss();
    }
}
