/*
 * A debug screen with a single switch that mirrors a boolean in shared preferences under
 * SP_KEY_DEBUG_MODE. onCreate inflates the layout, binds the switch, then loads the stored value,
 * and every toggle is saved at once.
 */
package com.lzx.sdk.reader_business.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;

/**
 * debug 工具设置
 */

public class DebugSettingActivity extends AppCompatActivity {

    /**
     * Public so other code can read the same preference key.
     */
    public static final String SP_KEY_DEBUG_MODE = "com.lzx.sp_key_debug_mode";
    Switch swDebug;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_setting);
        bindViews();
        initViews();
    }

    private void bindViews() {
        swDebug = findViewById(R.id.dsa_switch_debug);
    }

    private void initViews() {

        // Defaults to true when nothing is stored yet, so the switch starts on.
        boolean debugBoolean = SharedPreUtils.getInstance().getBoolean(SP_KEY_DEBUG_MODE, true);
        // The stored state is applied before the listener is attached, so loading it does not
        // write it back.
        swDebug.setChecked(debugBoolean);
        swDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               SharedPreUtils.getInstance().putBoolean(SP_KEY_DEBUG_MODE,isChecked);
            }
        });
    }
}
