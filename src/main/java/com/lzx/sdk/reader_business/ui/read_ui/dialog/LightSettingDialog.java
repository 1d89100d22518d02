/*
 * Brightness and screen-wake settings panel for the reader. It reads the stored level and switch
 * states from ReaderSettingManager and shows them on a seek bar and two switches. Each change is
 * pushed both to the screen through BrightnessUtils and back into ReaderSettingManager. The field
 * brightness holds the shared manual level: the darker and brighter buttons step it by 5, and the
 * seek bar sets it when a drag ends. Each of these also turns the system-brightness switch off.
 * initView reads settingManager and brightness, so initData must have run before it.
 */
package com.lzx.sdk.reader_business.ui.read_ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.read_utils.BrightnessUtils;
import com.lzx.sdk.reader_business.utils.read_utils.ReaderSettingManager;

/**
 * @description 亮度对话框
 */
public class LightSettingDialog extends BaseDialog {

    /**
     * Range the manual level is clamped to in initData, in the step buttons and in the
     * system-brightness branch.
     */
    private static final int MAX_BRIGHTNESS = 255;
    private static final int MIN_BRIGHTNESS = 0;

    private View dls_brightness_ib_to_dark;
    private View dls_brightness_ib_to_bright;
    private Switch dls_screen_always_bright;
    private SeekBar dls_brightness_sb;
    private Switch dls_screen_brightness_by_system;
    private Activity activity;
    /**
     * Manual brightness level shared by every handler; it is the value restored when the
     * system-brightness switch is turned off.
     */
    private int brightness = 0;
    private ReaderSettingManager settingManager;

    /**
     * The activity is kept because every BrightnessUtils call below takes it as its target.
     */
    public LightSettingDialog(Activity activity) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_brightness_setting;
    }

    @Override
    public void bindView() {
        dls_brightness_ib_to_dark = findViewById(R.id.dls_brightness_ib_to_dark);
        dls_brightness_ib_to_bright = findViewById(R.id.dls_brightness_ib_to_bright);
        dls_screen_always_bright = findViewById(R.id.dls_screen_always_bright);
        dls_screen_brightness_by_system = findViewById(R.id.dls_screen_brightness_by_system);
        dls_brightness_sb = findViewById(R.id.dls_brightness_sb);
    }

    @Override
    public void initData() {
        settingManager = ReaderSettingManager.getInstance();
        // A stored value outside 0..255 is clamped, so 300 becomes 255 and -10 becomes 0, and the
        // seek bar and step buttons start from a valid level.
        brightness = settingManager.getBrightness();
        if (brightness > MAX_BRIGHTNESS) {
            brightness = MAX_BRIGHTNESS;
        }
        if (brightness < MIN_BRIGHTNESS) {
            brightness = MIN_BRIGHTNESS;
        }
    }

    @Override
    public void initView() {
        // The switches are set before their listeners are attached below, so restoring the saved
        // state here fires no listener and logs no event.
        dls_screen_always_bright.setChecked(settingManager.isKeepScreenOn());
        dls_screen_brightness_by_system.setChecked(settingManager.isBrightnessAuto());
        dls_brightness_sb.setProgress(brightness);
        dls_brightness_ib_to_dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by 5 and clamps at 0, so 3 becomes -2 and then 0; the new level is
                // then shown, applied and saved.
                brightness = brightness -5;
                if (brightness < MIN_BRIGHTNESS) {
                    brightness = MIN_BRIGHTNESS;
                }
                dls_brightness_sb.setProgress(brightness);
                BrightnessUtils.setBrightness(activity, brightness);
                ReaderSettingManager.getInstance().setBrightness(brightness);
                // Unchecking the system switch when it was on fires its listener below, which
                // reapplies the manual level. The explicit setAutoBrightness(false) keeps the
                // saved flag false even when the switch was already off and no listener fires.
                dls_screen_brightness_by_system.setChecked(false);
                settingManager.setAutoBrightness(false);
            }
        });
        dls_brightness_ib_to_bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up by 5 and clamps at 255, so 253 becomes 258 and then 255.
                brightness = brightness + 5;
                if (brightness > MAX_BRIGHTNESS) {
                    brightness = MAX_BRIGHTNESS;
                }
                dls_brightness_sb.setProgress(brightness);
                BrightnessUtils.setBrightness(activity, brightness);
                settingManager.setBrightness(brightness);
                dls_screen_brightness_by_system.setChecked(false);
                settingManager.setAutoBrightness(false);
            }
        });
        dls_screen_always_bright.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the keep-screen-on choice and applies it to this dialog's window.
                settingManager.setKeepScreenOn(isChecked);
                setKeepScreenOn(isChecked);
            }
        });

        dls_screen_brightness_by_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning system brightness on applies the current screen reading. Turning it off
                // puts the seek bar and the screen back to the manual level.
                settingManager.setAutoBrightness(isChecked);
                if (isChecked) {
                    // The reading is made non-negative with Math.abs and then capped, so -40
                    // becomes 40 and 300 becomes 255, before it is applied with the extra false
                    // argument.
                    int bh = Math.abs(BrightnessUtils.getScreenBrightness(activity));
                    LzxLog.iSimple("onCheckedChanged brightness =%s",bh);
                    if (bh > MAX_BRIGHTNESS){
                        bh= MAX_BRIGHTNESS;
                    }
                    if (bh < MIN_BRIGHTNESS){
                        bh = 0;
                    }
                    BrightnessUtils.setBrightness(activity, bh,false);
                } else {
                    dls_brightness_sb.setProgress(brightness);
                    BrightnessUtils.setBrightness(activity, brightness,false);
                }
                PageTimeLogger.logEvent("rp_option_sys_brightness",isChecked?"1":"0");
            }
        });
        dls_brightness_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a drag is handled, so one drag applies and saves a single value
                // rather than one value per progress step.
                brightness = seekBar.getProgress();
                if (dls_screen_brightness_by_system.isChecked()) {
                    dls_screen_brightness_by_system.setChecked(false);
                }
                BrightnessUtils.setBrightness(activity, brightness);
                settingManager.setBrightness(brightness);
                dls_screen_brightness_by_system.setChecked(false);
                settingManager.setAutoBrightness(false);
            }
        });
    }


    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on this dialog's window, then logs the choice as 1 or 0.
     */
    private void setKeepScreenOn(boolean isKeepScreenOn) {
        if (isKeepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        PageTimeLogger.logEvent("rp_option_light",isKeepScreenOn?"1":"0");
    }
}
