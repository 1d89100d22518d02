/*
 * A settings panel pinned to the bottom of the screen for line spacing, page mode, brightness and
 * keep-screen-on. It reads stored values from the ReaderSettingManager singleton, shows them in
 * the widgets and writes user changes back. Line spacing and page mode also go to the
 * OnReaderSettingChangeListener, while brightness goes straight to BrightnessUtils and the
 * manager. The brightness field is shared by the two step buttons, the seek bar and the
 * system-brightness switch, so each of them sees the last manual value. onCreate must bind views
 * and load stored values before any widget is filled in.
 */
package com.lzx.sdk.reader_business.ui.read_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.read_utils.BrightnessUtils;
import com.lzx.sdk.reader_business.utils.read_utils.ReaderSettingManager;

public class ReaderSettingDialogVer2 extends Dialog {
    private static final String TAG = "ReadSettingDialog";
    private OnReaderSettingChangeListener listener;
    private Activity mActivity;
    /**
     * Loaded from the manager and compared in initWidget against 8, 14 and 20 to pick the checked
     * spacing button.
     */
    private float mLineSpace;
    private ReaderSettingManager mSettingManager;

    private RadioGroup flipModeRadioGroup;

    private Switch dls_screen_always_bright;
    private Switch dls_screen_brightness_by_system;


    private static final int MIN_BRIGHTNESS = 0;
    private static final int MAX_BRIGHTNESS = 255;
    private View dls_brightness_ib_to_bright;
    private View dls_brightness_ib_to_dark;
    private SeekBar dls_brightness_sb;

    /**
     * Last manual brightness, kept within MIN_BRIGHTNESS..MAX_BRIGHTNESS. It is what the seek bar
     * and screen return to when system brightness is switched off.
     */
    private int brightness=0;
    RadioButton mTvSpacingSmall;
    RadioButton mTvSpacingMiddle;
    RadioButton mTvSpacingLarge;
    /**
     * 0 is flip, 1 is cover and 2 is scroll, matching both the radio mapping in initWidget and the
     * one in initClick.
     */
    private int mPageMode;

    public ReaderSettingDialogVer2(Activity activity, OnReaderSettingChangeListener listener) {
        super(activity, R.style.ReadSettingDialog);
        this.mActivity = activity;
        this.listener = listener;
    }

    private void bindView() {
        flipModeRadioGroup = (RadioGroup) findViewById(R.id.drs_radioGroup_flipMode);

        mTvSpacingSmall = (RadioButton) findViewById(R.id.read_setting_tv_spacing_small);
        mTvSpacingMiddle = (RadioButton) findViewById(R.id.read_setting_tv_spacing_middle);
        mTvSpacingLarge = (RadioButton) findViewById(R.id.read_setting_tv_spacing_large);

        dls_brightness_ib_to_dark = findViewById(R.id.dls_brightness_ib_to_dark);
        dls_brightness_ib_to_bright = findViewById(R.id.dls_brightness_ib_to_bright);
        dls_screen_always_bright = (Switch) findViewById(R.id.dls_screen_always_bright);
        dls_screen_brightness_by_system = (Switch) findViewById(R.id.dls_screen_brightness_by_system);
        dls_brightness_sb =  (SeekBar) findViewById(R.id.dls_brightness_sb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lzxsdk_dialog_read_setting_ver2);
        bindView();
        setUpWindow();
        // initData must run before initWidget because initWidget reads mSettingManager,
        // mLineSpace, mPageMode and brightness. Swapping the two would dereference a null manager.
        initData();
        initWidget();
        initClick();
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initData() {
        mSettingManager = ReaderSettingManager.getInstance();
        mPageMode = mSettingManager.getPageMode();
        mLineSpace = mSettingManager.getLineSpace();
        brightness = mSettingManager.getBrightness();
        // Clamps the stored value, so a stored 300 becomes 255 and -10 becomes 0 before it reaches
        // the seek bar.
        if(brightness>MAX_BRIGHTNESS){
            brightness=MAX_BRIGHTNESS;
        }
        if(brightness<MIN_BRIGHTNESS){
            brightness=MIN_BRIGHTNESS;
        }
    }

    private void initWidget() {
        // Exact float matches only. Any other stored spacing, such as 10.0, falls through and
        // checks the small button, the same as 8.0.
        if (mLineSpace == 20.0F) {
            mTvSpacingLarge.setChecked(true);
        } else if (mLineSpace == 14.0F) {
            mTvSpacingMiddle.setChecked(true);
        } else if (mLineSpace == 8.0F) {
            mTvSpacingSmall.setChecked(true);
        } else {
            mTvSpacingSmall.setChecked(true);
        }

        // Mode 1 and any unknown value both end up on the cover button.
        if (mPageMode == 0) {
            flipModeRadioGroup.check(R.id.drs_rb_flip);
        } else if (mPageMode == 2) {
            flipModeRadioGroup.check(R.id.drs_rb_scroll);
        } else {
            flipModeRadioGroup.check(R.id.drs_rb_cover);
        }

        // Both switches are set before their listeners are attached further down, so restoring the
        // stored state writes nothing back and logs no event.
        dls_screen_always_bright.setChecked(mSettingManager.isKeepScreenOn());
        dls_screen_brightness_by_system.setChecked(mSettingManager.isBrightnessAuto());

        // Also set before the seek bar listener exists. Only onStopTrackingTouch reacts anyway,
        // which setProgress never triggers.
        dls_brightness_sb.setProgress(brightness);


        dls_brightness_ib_to_dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by 5 and clamps, e.g. 3 becomes -2 and then 0. If the system switch
                // was on, unchecking it at the end also fires its listener, which re-applies this
                // new value.
                brightness -= 5;
                if (brightness < MIN_BRIGHTNESS) {
                    brightness = MIN_BRIGHTNESS;
                }
                dls_brightness_sb.setProgress(brightness);
                BrightnessUtils.setBrightness(mActivity, brightness);
                ReaderSettingManager.getInstance().setBrightness(brightness);
                dls_screen_brightness_by_system.setChecked(false);
                mSettingManager.setAutoBrightness(false);
            }
        });


        dls_brightness_ib_to_bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up by 5 and clamps, e.g. 253 becomes 258 and then 255.
                brightness += 5;
                if (brightness > MAX_BRIGHTNESS) {
                    brightness = MAX_BRIGHTNESS;
                }
                dls_brightness_sb.setProgress(brightness);
                BrightnessUtils.setBrightness(mActivity, brightness);
                mSettingManager.setBrightness(brightness);
                dls_screen_brightness_by_system.setChecked(false);
                mSettingManager.setAutoBrightness(false);
            }
        });

        dls_screen_always_bright.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettingManager.setKeepScreenOn(isChecked);
                // Applies the flag to this dialog's window right away, in addition to saving the
                // choice.
                setKeepScreenOn(isChecked);
            }
        });

        dls_screen_brightness_by_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettingManager.setAutoBrightness(isChecked);
                if (isChecked) {
                    // Reads the current screen brightness into a local that hides the field, then
                    // takes its absolute value and clamps it. The field keeps the last manual
                    // value for when the switch is turned off again.
                    int brightness = Math.abs(BrightnessUtils.getScreenBrightness(mActivity));
                    LzxLog.iSimple("onCheckedChanged brightness =%s", brightness);
                    if (brightness > MAX_BRIGHTNESS) {
                        brightness = MAX_BRIGHTNESS;
                    }
                    if (brightness < MIN_BRIGHTNESS) {
                        brightness = MIN_BRIGHTNESS;
                    }
                    BrightnessUtils.setBrightness(mActivity, brightness, false);

                } else {
                    //保存上次亮度
                    dls_brightness_sb.setProgress(brightness);
                    BrightnessUtils.setBrightness(mActivity, brightness, false);
                }
                // Logged on every toggle, including toggles caused by setChecked(false) from the
                // step buttons and the seek bar.
                PageTimeLogger.logEvent("rp_option_sys_brightness", isChecked ? "1" : "0");
            }
        });

        // Brightness is applied once, when the finger lifts, rather than on every progress step.
        dls_brightness_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The field is updated before the switch is unchecked. The switch's else branch
                // reads brightness, so it restores the value just picked rather than the old one.
                brightness = seekBar.getProgress();
                if (dls_screen_brightness_by_system.isChecked()) {
                    dls_screen_brightness_by_system.setChecked(false);
                }
                // Applied with the two-argument call, unlike the switch listener, which passes an
                // extra false.
                BrightnessUtils.setBrightness(mActivity, brightness);
                mSettingManager.setBrightness(brightness);
                dls_screen_brightness_by_system.setChecked(false);
                mSettingManager.setAutoBrightness(false);
            }
        });
    }

    private void initClick() {
        // Each spacing button reports 8, 14 or 20 to the listener and unchecks the other two by
        // hand so only one stays checked. The manager is not written here.
        mTvSpacingSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Attached after initWidget has called check(), so the initial selection does not echo
        // back. An unmatched id leaves mPageMode unchanged but still saves and reports it.
        flipModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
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


    /**
     * Acts on the dialog's own window, so the flag holds only while the dialog is showing. The
     * choice is logged as "1" or "0".
     */
    private void setKeepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        PageTimeLogger.logEvent("rp_option_light", on ? "1" : "0");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, after the window is gone, so the host is told the panel closed
        // however it was closed.
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Host callbacks. The int passed to setPageMode uses the same 0, 1, 2 coding as mPageMode.
     */
    public interface OnReaderSettingChangeListener {
        void setTextSize(int textSize);

        void setBgColor(int pos);

        void setPageMode(int pos);

        void setLineSpace(float lineSpace);

        void onClose();
    }
}
