/*
 * Reading-screen menu dialog that shows a full-screen window with a top bar, a bottom bar and an
 * add-to-bookshelf icon, each sliding in and out. It forwards chapter, category, night-mode,
 * option, back and more clicks to a ReadMenuListener. It also edits text size and background theme
 * in place. initData reads the saved settings, bindView finds and wires the views, and initView
 * shows the settings, so initView needs both of the others to have run. Text-size changes go only
 * to the OnReaderSettingChangeListener, while background changes are also saved to
 * ReaderSettingManager. dismiss waits until the top bar's slide-out animation ends before really
 * closing the window.
 */
package com.lzx.sdk.reader_business.ui.read_ui.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.read_utils.ReaderSettingManager;

public class MenuDialogVer2 extends BaseDialog implements View.OnClickListener {

    private Activity mContext;
    private ReadMenuListener mListener;
    private LinearLayout arpRlTopMenu;
    private LinearLayout arpLlBottomMenu;
    private TextView arpTvPageProgressTip;
    private ImageView arpIvAddBookshelf;
    private TextView arpTvPreviousChapter;
    private TextView arpTvNextChapter;
    private TextView arpTvCategory;
    private TextView arpTvNightMode;
    private TextView arpTvOption;
    private View arp_back;
    private RadioButton arp_rb_more;
    private TextView arpBookName;
    private String bookName;
    /**
     * Size shown in mTvFont. The minus and plus buttons change it in steps of 1, and the default
     * checkbox resets it to 42.
     */
    private int mTextSize;
    /**
     * The bounds are never clamped: they only disable a button once a step reaches them. For
     * example, a minus click at 21 gives 20, which is still applied and then disables minus.
     */
    private static final int TEXT_SIZE_MAX = 100;
    private static final int TEXT_SIZE_MIN = 20;
    private ReaderSettingManager mSettingManager;

    private Animation topInAnim;
    private Animation topOutAnim;
    private Animation bottomInAnim;
    private Animation bottomOutAnim;
    private Animation rightInAnim;
    private Animation rightOutAnim;
    /**
     * Night-mode icon and label are kept here when setNightModeState runs before bindView, and
     * bindView applies them later.
     */
    private Drawable nightModeDrawable;
    private String nightModeString;
    private RadioGroup radioGroupBg;
    TextView mTvFont;
    TextView mTvFontPlus;
    TextView mTvFontMinus;
    CheckBox mCbFontDefault;
    private boolean isTextDefault;
    /**
     * Theme index 0–4, matching radio buttons drs_rb_readBg_0..4. Any other saved value is shown
     * as theme 0.
     */
    private int mReadBgTheme;
    private ReaderSettingDialogVer2.OnReaderSettingChangeListener listener;

    public MenuDialogVer2(Activity context, ReadMenuListener readMenuListeneris, ReaderSettingDialogVer2.OnReaderSettingChangeListener onReaderSettingChangeListener) {
        super(context, R.style.ReadMenuDialog);
        this.mContext = context;
        this.mListener = readMenuListeneris;
        this.listener = onReaderSettingChangeListener;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_read_menu_ver2;
    }


    // Without a gravity the menu window fills the screen, anchored to the top
    @Override
    protected void setWindowGravity(int gravity) {
        // getWindowGravity returns NO_GRAVITY, so this dialog takes this full-screen branch. Any
        // other gravity is left to BaseDialog.
        if (gravity == Gravity.NO_GRAVITY) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } else {
            super.setWindowGravity(gravity);
        }
    }

    @Override
    public int getWindowGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public void bindView() {
        arpRlTopMenu = findViewById(R.id.arp_rl_top_menu);
        arpLlBottomMenu = findViewById(R.id.arp_ll_bottom_menu);
        arpTvPageProgressTip = findViewById(R.id.arp_tv_pageProgress_tip);
        arpIvAddBookshelf = findViewById(R.id.arp_tv_add_bookshelf);
        arpTvPreviousChapter = findViewById(R.id.arp_tv_previousChapter);
        arpTvNextChapter = findViewById(R.id.arp_tv_nextChapter);
        arpTvCategory = findViewById(R.id.arp_tv_category);
        arpTvNightMode = findViewById(R.id.arp_tv_nightMode);
        arpTvOption = findViewById(R.id.arp_tv_option);
        arp_back = findViewById(R.id.arp_back);
        arp_rb_more = findViewById(R.id.arp_rb_more);
        arpBookName = findViewById(R.id.arp_bookName);
        radioGroupBg = findViewById(R.id.drs_radioGroup_readBg);
        mTvFontMinus = findViewById(R.id.read_setting_tv_font_minus);
        mTvFont = findViewById(R.id.read_setting_tv_font);
        mTvFontPlus = findViewById(R.id.read_setting_tv_font_plus);
        mCbFontDefault = findViewById(R.id.read_setting_cb_font_default);
        arpIvAddBookshelf.setOnClickListener(this);
        arpTvPreviousChapter.setOnClickListener(this);
        arpTvNextChapter.setOnClickListener(this);
        arpTvCategory.setOnClickListener(this);
        arpTvNightMode.setOnClickListener(this);
        arpTvOption.setOnClickListener(this);
        arp_back.setOnClickListener(this);
        arp_rb_more.setOnClickListener(this);
        // Only a name given through setBookName before binding reaches the title here. A null or
        // empty name leaves the layout's own text.
        if (!TextUtils.isEmpty(bookName)) {
            arpBookName.setText(bookName);
        }
        // Night-mode state is applied only if both the cached label and the cached drawable are
        // present.
        if (!TextUtils.isEmpty(nightModeString) && null != nightModeDrawable) {
            arpTvNightMode.setText(nightModeString);
            arpTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, nightModeDrawable, null, null);
        }

        // Must come after the lookups above, because initClick attaches listeners to the font and
        // background views found there.
        initClick();
    }

    @Override
    public void initData() {
        // Snapshot of the saved settings. Later edits change these fields, not this read.
        mSettingManager = ReaderSettingManager.getInstance();
        mTextSize = mSettingManager.getTextSize(); // 文字大小
        isTextDefault = mSettingManager.isDefaultTextSize();   // 是否默认字体大小
        mReadBgTheme = mSettingManager.getReadBgTheme(); // 背景颜色

    }

    @Override
    public void initView() {
        // Loads the bookshelf icon from a remote address without caching, using the bundled mipmap
        // as the fallback image.
        ImageLoadUtils.loadImgNoCache(mContext, arpIvAddBookshelf, ZXApi.img_readpage_add_into_bookshelf
                , ImageLoadUtils.noCacheOptions(R.mipmap.lzxsdk_ic_bookshelf_add));
        // show, dismiss and setAddBookshelfGone all start these animations, so they must be loaded
        // before any of those run.
        initMenuAnim();

        mCbFontDefault.setChecked(isTextDefault);
        mTvFont.setText(mTextSize + "");
        // At most one button is disabled. A size strictly between 20 and 100 leaves both buttons
        // in their layout state.
        if (mTextSize <= TEXT_SIZE_MIN) {
            mTvFontMinus.setEnabled(false);
        } else if (mTextSize >= TEXT_SIZE_MAX) {
            mTvFontPlus.setEnabled(false);
        }
        // 设置背景样式
        if (mReadBgTheme == 1) {
            radioGroupBg.check(R.id.drs_rb_readBg_1);
        } else if (mReadBgTheme == 2) {
            radioGroupBg.check(R.id.drs_rb_readBg_2);
        } else if (mReadBgTheme == 3) {
            radioGroupBg.check(R.id.drs_rb_readBg_3);
        } else if (mReadBgTheme == 4) {
            radioGroupBg.check(R.id.drs_rb_readBg_4);
        } else {
            radioGroupBg.check(R.id.drs_rb_readBg_0);
        }
    }

    private void initClick() {

        mTvFontMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual step means the size is no longer the default, so the checkbox is
                // cleared first.
                if (mCbFontDefault.isChecked()) {
                    mCbFontDefault.setChecked(false);
                }
                // Stepping down moves away from the maximum, so plus is always usable again after
                // this click.
                mTvFontPlus.setEnabled(true);
                int defaultSize = mTextSize;
                defaultSize -= 1;
                // The new value is applied even when it reaches the minimum. Disabling the button
                // is what stops the next step. The size is not saved here; it only reaches
                // listener.
                if (defaultSize <= TEXT_SIZE_MIN) {
                    mTvFontMinus.setEnabled(false);
                }
                mTextSize = defaultSize;
                if (listener != null) {
                    listener.setTextSize(mTextSize);
                }
                mTvFont.setText(mTextSize + "");
            }
        });

        mTvFontPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbFontDefault.isChecked()) {
                    mCbFontDefault.setChecked(false);
                }
                // Mirror of the minus handler. For example, 99 becomes 100, plus is disabled, and
                // 100 is still sent to listener.
                mTvFontMinus.setEnabled(true);
                int defaultSize = mTextSize;
                defaultSize += 1;
                if (defaultSize >= TEXT_SIZE_MAX) {
                    mTvFontPlus.setEnabled(false);
                }
                mTextSize = defaultSize;
                if (listener != null) {
                    listener.setTextSize(mTextSize);
                }
                mTvFont.setText(mTextSize + "");
            }
        });
        mCbFontDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click on the checkbox, whether it checks or unchecks it, sets the size to
                // 42, sends it on and re-enables both step buttons.
                mTextSize = 42;
                mTvFont.setText(mTextSize + "");
                if (listener != null) {
                    listener.setTextSize(mTextSize);
                }
                mTvFontPlus.setEnabled(true);
                mTvFontMinus.setEnabled(true);
            }
        });

        // 背景样式
        radioGroupBg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to a theme index. An unmatched id keeps the previous
                // index, but the code below still saves it and notifies listener.
                if (checkedId == R.id.drs_rb_readBg_0) {
                    mReadBgTheme = 0;
                } else if (checkedId == R.id.drs_rb_readBg_1) {
                    mReadBgTheme = 1;
                } else if (checkedId == R.id.drs_rb_readBg_2) {
                    mReadBgTheme = 2;
                } else if (checkedId == R.id.drs_rb_readBg_3) {
                    mReadBgTheme = 3;
                } else if (checkedId == R.id.drs_rb_readBg_4) {
                    mReadBgTheme = 4;
                }
                // 存储修改
                mSettingManager.setReadBackground(mReadBgTheme);
                if (listener != null) {
                    listener.setBgColor(mReadBgTheme);
                }
            }
        });
    }

    private void initMenuAnim() {
        // Load once: repeated initView calls reuse the same Animation objects.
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
     * Only takes effect if called before bindView, which is where the name is copied into the
     * title view.
     */
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Shows "current/total"; for example, chapter 3 of 120 reads "3/120". Needs bindView to have
     * run, because the view is not null-checked.
     */
    public void setProgressBarData(int chaptersCount, int currentChapter) {
        arpTvPageProgressTip.setText(currentChapter + "/" + chaptersCount);
    }

    public void setNightModeState(String nightMode, Drawable drawable) {
        // A null view means the dialog is not yet bound, so the values are cached for bindView.
        // Otherwise they are applied directly.
        if (arpTvNightMode == null) {
            this.nightModeString = nightMode;
            this.nightModeDrawable = drawable;
        } else {
            arpTvNightMode.setText(nightMode);
            arpTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Only the previous and next chapter ids are handled, and other ids are ignored. The null
     * checks allow calls before binding.
     */
    public void setViewEnable(int viewId, boolean enable) {
        if (viewId == R.id.arp_tv_previousChapter) {
            if (arpTvPreviousChapter != null) {
                arpTvPreviousChapter.setEnabled(enable);
            }
        } else if (viewId == R.id.arp_tv_nextChapter) {
            if (arpTvNextChapter != null) {
                arpTvNextChapter.setEnabled(enable);
            }
        }
    }

    public void setAddBookshelfGone() {
        // Starts the slide-out and hides the icon in the same step. rightOutAnim must already be
        // loaded by initMenuAnim.
        arpIvAddBookshelf.startAnimation(rightOutAnim);
        arpIvAddBookshelf.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // All eight views wired in bindView route here, and the listener tells them apart by v's
        // id.
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    @Override
    public void show() {
        // The window is shown first, then the bars slide in. Each show asks the listener again
        // whether the book is shelved and whether "more" is hidden.
        super.show();
        arpRlTopMenu.startAnimation(topInAnim);
        arpLlBottomMenu.startAnimation(bottomInAnim);
        arpRlTopMenu.setVisibility(View.VISIBLE);
        arpLlBottomMenu.setVisibility(View.VISIBLE);
        arpTvPageProgressTip.setVisibility(View.VISIBLE);
        // A shelved book hides the icon with no animation. With a null listener, the icon is
        // shown.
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
        // The listener hears of the dismissal before any animation starts, not when the window
        // finally closes.
        if (mListener != null) {
            mListener.onDismiss();
        }
        arpRlTopMenu.startAnimation(topOutAnim);
        arpLlBottomMenu.startAnimation(bottomOutAnim);
        // The icon is only animated out when it was animated in, which is when the book is not on
        // the bookshelf.
        if (mListener != null && !mListener.getIsInBookshelf()) {
            arpIvAddBookshelf.startAnimation(rightOutAnim);
        }
        arpRlTopMenu.setVisibility(View.GONE);
        arpLlBottomMenu.setVisibility(View.GONE);
        arpTvPageProgressTip.setVisibility(View.GONE);
        arp_rb_more.setVisibility(View.GONE);
        // The real close, super.dismiss, happens only when topOutAnim ends. Each dismiss call
        // replaces this listener on the shared animation.
        topOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MenuDialogVer2.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Host callbacks. getIsInBookshelf and getIsHideMore are queried on each show, and
     * getIsInBookshelf again on dismiss, so their answers can change between openings.
     */
    public interface ReadMenuListener {
        void onClick(View v);

        void onDismiss();

        void onStopTrackingTouch(SeekBar seekBar);

        void onStartTrackingTouch(SeekBar seekBar);

        boolean getIsInBookshelf();

        boolean getIsHideMore();
    }
}
