/*
 * Shows reader settings and collects edits in fields, writing them to ReaderSettingManager only
 * when the activity is destroyed. initView loads the stored page mode and keep-screen-on flag into
 * the spinner and the screen switch, and the listeners update readModePos and bScreen as the user
 * changes them. onDestroy compares each value with the stored one. For each that differs, it saves
 * the value and posts the matching event string. The volume and status switches have listeners but
 * change nothing.
 */
package com.lzx.sdk.reader_business.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.utils.read_utils.ReaderSettingManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 阅读设置
 */
public class ReadSettingAct extends BaseLZXActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Posted on EventBus as plain strings from onDestroy, one per setting that changed.
     */
    public static final String EVENT_REFRESH_READ_MODE = "event_refresh_read_mode";
    public static final String EVENT_REFRESH_KEEP_SCREEN_ON = "event_refresh_keep_screen_on";
    private Spinner spReadMode;
    private Switch swVolume;
    private Switch swStatus;
    private Switch swScreen;
    private LinearLayout llReadMode;
    private ReaderSettingManager mSettingManager;

    /**
     * Holds -1 only until initView replaces it with the stored page mode; after that it holds the
     * spinner position, which is saved directly as the page mode value.
     */
    private int readModePos = -1;
    private boolean bScreen = false;
    /**
     * Request code used by jumpToReadSettingAct when starting this screen for a result.
     */
    public static int REQUEST_CODE = 10001;

    public static void jumpToReadSettingAct(Class clazz, Activity activity) {
        Intent intent = new Intent(activity, ReadSettingAct.class);
        intent.putExtra("pvName", clazz.getSimpleName());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void initIntentData() {
        mSettingManager = ReaderSettingManager.getInstance();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_read_setting);
    }

    @Override
    protected void initView() {
        initTitleBar("阅读设置", true);
        spReadMode = (Spinner) findViewById(R.id.spin_read_setting_mode);
        swVolume = (Switch) findViewById(R.id.sw_read_setting_volume);
        swStatus = (Switch) findViewById(R.id.sw_read_setting_status);
        swScreen = (Switch) findViewById(R.id.sw_read_setting_screen);
        llReadMode = (LinearLayout) findViewById(R.id.ll_read_setting_mode);
        swVolume.setOnCheckedChangeListener(this);
        swStatus.setOnCheckedChangeListener(this);
        swScreen.setOnCheckedChangeListener(this);
        spReadMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                readModePos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The stored values are read after the listeners are set, so setSelection and setChecked
        // report back through them with the same values.
        readModePos = mSettingManager.getPageMode();
        bScreen = mSettingManager.isKeepScreenOn();
        spReadMode.setSelection(readModePos);
        swScreen.setChecked(bScreen);
        // Below API 21 the page-mode row is hidden; readModePos keeps the stored value, so nothing
        // is rewritten on exit.
        if (Build.VERSION.SDK_INT < 21) {
            llReadMode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.sw_read_setting_volume) {//todo 音量控制
        } else if (buttonView.getId() == R.id.sw_read_setting_status) {//todo 状态栏
        } else if (buttonView.getId() == R.id.sw_read_setting_screen) {
            bScreen = isChecked;
        }
    }

    @Override
    protected void onDestroy() {
        // Settings are saved before super.onDestroy; closing without changes posts no events.
        if (mSettingManager.getPageMode() != readModePos) {
            mSettingManager.setPageMode(readModePos);
            EventBus.getDefault().post(EVENT_REFRESH_READ_MODE);
        }
        if (mSettingManager.isKeepScreenOn() != bScreen) {
            mSettingManager.setKeepScreenOn(bScreen);
            EventBus.getDefault().post(EVENT_REFRESH_KEEP_SCREEN_ON);
        }
        super.onDestroy();
    }

}
