/*
 * Builds a reading-settings panel anchored to the bottom of the screen, covering font size, line
 * spacing, background theme and page-turn mode. onCreate inflates the layout, binds the widgets
 * and sizes the window. It then reads the current values from the ReaderSettingManager singleton,
 * shows them on the widgets, and only after that attaches the handlers, so the initial checks
 * raise no change callbacks. Font size and spacing changes are only reported to
 * OnReaderSettingChangeListener. Background and page mode are also written to the manager before
 * being reported. Every dismiss notifies the listener through onClose.
 */
package com.lzx.sdk.reader_business.ui.read_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.utils.read_utils.ReaderSettingManager;

public class ReaderSettingDialog extends Dialog {

    private static final String TAG = "ReadSettingDialog";

    private Activity mActivity;

    private ReaderSettingManager mSettingManager;

    private OnReaderSettingChangeListener listener;


    /**
     * Working copies of the settings, loaded once in initData. mTextSize changes with each plus,
     * minus or default tap and is what the label shows.
     */
    private int mTextSize;
    private boolean isTextDefault;
    private int mPageMode;
    private int mReadBgTheme;
    private float mLineSpace;
    //渲染字体
    TextView mTvFont;
    TextView mTvFontMinus;
    TextView mTvFontPlus;
    CheckBox mCbFontDefault;
    //正文字体大小控制
    private static final int TEXT_SIZE_MAX = 100;
    /**
     * The 20–100 range holds only because the minus and plus buttons are disabled at the ends. The
     * click handlers themselves do no clamping.
     */
    private static final int TEXT_SIZE_MIN = 20;
    //行间距
    RadioButton mTvSpacingSmall;
    RadioButton mTvSpacingMiddle;
    RadioButton mTvSpacingLarge;
    //翻页模式
    private RadioGroup flipModeRadioGroup;

    private RadioGroup radioGroupBg;

    public ReaderSettingDialog(Activity context, OnReaderSettingChangeListener listener) {
        super(context, R.style.ReadSettingDialog);
        this.mActivity = context;
        this.listener = listener;
    }

    private void bindView() {
        flipModeRadioGroup = (RadioGroup) findViewById(R.id.drs_radioGroup_flipMode);
        radioGroupBg = (RadioGroup) findViewById(R.id.drs_radioGroup_readBg);

        //渲染
        mTvFontMinus = (TextView) findViewById(R.id.read_setting_tv_font_minus);
        mTvFont = (TextView) findViewById(R.id.read_setting_tv_font);
        mTvFontPlus = (TextView) findViewById(R.id.read_setting_tv_font_plus);
        mCbFontDefault = (CheckBox) findViewById(R.id.read_setting_cb_font_default);
        //行间距
        mTvSpacingSmall = (RadioButton) findViewById(R.id.read_setting_tv_spacing_small);
        mTvSpacingMiddle = (RadioButton) findViewById(R.id.read_setting_tv_spacing_middle);
        mTvSpacingLarge = (RadioButton) findViewById(R.id.read_setting_tv_spacing_large);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lzxsdk_dialog_read_setting);
        // bindView must follow setContentView, because findViewById needs the inflated layout.
        // initWidget must run before initClick, so its check calls fire no change listeners and
        // write nothing back to the manager.
        bindView();
        //初始化窗口
        setUpWindow();
        //初始化数据
        initData();
        //初始化widget
        initWidget();
        //初始化界面控件的事件
        initClick();
    }

    /**
     * 设置 dialog window 的位置和大小
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;//对齐底部
        window.setAttributes(params);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Every setting is read once here. Changes made in the manager while the dialog is open
        // are not picked up.
        mSettingManager = ReaderSettingManager.getInstance();
        mTextSize = mSettingManager.getTextSize();
        isTextDefault = mSettingManager.isDefaultTextSize();
        mPageMode = mSettingManager.getPageMode();
        mReadBgTheme = mSettingManager.getReadBgTheme();
        mLineSpace = mSettingManager.getLineSpace();

    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initWidget() {
        //设置 渲染
        mCbFontDefault.setChecked(isTextDefault);
        mTvFont.setText(mTextSize + "");
        // At most one of the two buttons is disabled here. A size strictly inside the range leaves
        // both enabled.
        if (mTextSize <= TEXT_SIZE_MIN) {
// 若进来时的字体大小为最小值，则将"减少字体"按钮设置为不可点
            mTvFontMinus.setEnabled(false);
        } else if (mTextSize >= TEXT_SIZE_MAX) {
//若进来时的字体大小为最大值，则将"增大字体"按钮设置为不可点
            mTvFontPlus.setEnabled(false);
        }
        // 设置行间距
        if (mLineSpace == 20.0F) {
            // Exact float comparison works because the spacing handlers only ever send 8, 14 or
            // 20. Any other stored value falls back to the small option.
            mTvSpacingLarge.setChecked(true);
        } else if (mLineSpace == 14.0F) {
            mTvSpacingMiddle.setChecked(true);
        } else if (mLineSpace == 8.0F) {
            mTvSpacingSmall.setChecked(true);
        } else {
            //默认
            mTvSpacingSmall.setChecked(true);
        }
        //设置背景
        if (mReadBgTheme == 1) {
            // Themes 1 to 4 select their own buttons. Anything else, including 0, selects the
            // readBg_0 button.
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
        //设置翻页模式
        if (mPageMode == 0) {
            // Mode 0 selects flip and 2 selects scroll. Mode 1 and any unknown value select cover.
            flipModeRadioGroup.check(R.id.drs_rb_flip);
        } else if (mPageMode == 2) {
            flipModeRadioGroup.check(R.id.drs_rb_scroll);
        } else {
            flipModeRadioGroup.check(R.id.drs_rb_cover);
        }
    }

    /**
     * 初始化控件事件
     */
    private void initClick() {
        //减少字体
        mTvFontMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbFontDefault.isChecked()) {
                    mCbFontDefault.setChecked(false);
                }
                mTvFontPlus.setEnabled(true);
                // 不能比 最小值 小
                int temp = mTextSize - 1;
                // Example: at 21 a tap gives 20, which disables minus. Plus was re-enabled just
                // above, because the size has moved away from the top. Any manual change also
                // unchecks the default box.
                if (temp <= TEXT_SIZE_MIN) {
                    mTvFontMinus.setEnabled(false);
                }
                mTextSize = temp;
                if (listener != null) {
                    listener.setTextSize(temp);
                }
                mTvFont.setText("" + mTextSize);
            }
        });
        //增大字体
        mTvFontPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbFontDefault.isChecked()) {
                    mCbFontDefault.setChecked(false);
                }
                mTvFontMinus.setEnabled(true);
                // Example: at 99 a tap gives 100 and disables plus, while minus was re-enabled
                // just above.
                int temp = mTextSize + 1;
                if (temp >= TEXT_SIZE_MAX) {
                    mTvFontPlus.setEnabled(false);
                }
                mTextSize = temp;
                if (listener != null) {
                    listener.setTextSize(temp);
                }
                mTvFont.setText("" + mTextSize);
            }
        });

        mCbFontDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every click, whether it left the box checked or unchecked, and resets
                // the size to 42. Since 42 lies inside the range, both buttons are enabled again.
                mTextSize = 42;
                mTvFont.setText("" + mTextSize);
                if (listener != null) {
                    listener.setTextSize(mTextSize);
                }
                mTvFontPlus.setEnabled(true);
                mTvFontMinus.setEnabled(true);
            }
        });

        //行间距
        mTvSpacingSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spacing goes only to the listener, not to the manager. Each spacing handler
                // clears the other two buttons by hand, so just one stays checked.
                if (listener != null) {
                    listener.setLineSpace(8.0F);
                }
                mTvSpacingMiddle.setChecked(false);
                mTvSpacingLarge.setChecked(false);
            }
        });

        mTvSpacingMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setLineSpace(14.0F);
                }
                mTvSpacingSmall.setChecked(false);
                mTvSpacingLarge.setChecked(false);
            }
        });

        mTvSpacingLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setLineSpace(20.0F);
                }
                mTvSpacingSmall.setChecked(false);
                mTvSpacingMiddle.setChecked(false);
            }
        });
        //背景
        radioGroupBg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches no branch leaves mReadBgTheme unchanged, and that old value
                // is still saved and reported.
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
                // Unlike font size and spacing, the theme is saved to the manager as well as
                // reported.
                mSettingManager.setReadBackground(mReadBgTheme);
                if (listener != null) {
                    listener.setBgColor(mReadBgTheme);
                }
            }
        });
        //翻页模式
        flipModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The values 0, 1 and 2 match the mapping in initWidget. An unmatched id keeps the
                // previous mode, which is then saved and reported again.
                if (checkedId == R.id.drs_rb_flip) {
                    mPageMode = 0;

                } else if (checkedId == R.id.drs_rb_cover) {
                    mPageMode = 1;

                } else if (checkedId == R.id.drs_rb_scroll) {
                    mPageMode = 2;

                }
                mSettingManager.setPageMode(mPageMode);
                if (listener != null) {
                    listener.setPageMode(mPageMode);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // onClose fires after the window is gone, on every call to dismiss and not only on user
        // actions.
        super.dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    //接口
    public interface OnReaderSettingChangeListener {

        /**
         * Called with the new size after each minus, plus or default tap.
         */
        void setTextSize(int size);

        /**
         * Receives the theme index 0 to 4 from the background group, not a color value.
         */
        void setBgColor(int color);

        /**
         * Receives 8, 14 or 20.
         */
        void setLineSpace(float lineSpace);

        /**
         * Receives 0 for flip, 1 for cover and 2 for scroll.
         */
        void setPageMode(int pageMode);

        /**
         * Called from dismiss once the dialog has closed.
         */
        void onClose();
    }

}
