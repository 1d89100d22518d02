/*
 * A share target picker with four buttons and a close label, laid out full screen from the top.
 * Each button passes its own fixed integer code to the Listener's onChecked and then dismisses;
 * close only dismisses.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.ui.base.WindowLifecycle;

public class ShareDialog extends BaseDialog implements WindowLifecycle {

    private RadioButton rbWX;
    private RadioButton rbWXZone;
    private RadioButton rbQQ;
    private RadioButton rbQQZone;
    private TextView ds_tv_close;
    /**
     * Must be set through setListener before any button is tapped, because the button handlers
     * call it without a null check.
     */
    private Listener listener;

    public ShareDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_share;
    }

    @Override
    public void bindView() {
        rbWX = findViewById(R.id.dsk_rb_wx);
        rbWXZone = findViewById(R.id.dsk_rb_wxZone);
        rbQQ = findViewById(R.id.dsk_rb_QQ);
        rbQQZone = findViewById(R.id.dsk_rb_QQZone);
        ds_tv_close = findViewById(R.id.ds_tv_close);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setWindowGravity(int window_gravity) {
        // A gravity of 0 selects a top-anchored window whose width and height are -1, the
        // MATCH_PARENT value, so the dialog fills the screen. Any other value falls back to the
        // base behaviour.
        if (window_gravity == 0) {
            Window window = getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            window.setGravity(Gravity.TOP);
            p.width = -1;
            p.height = -1;
            window.setAttributes(p);
        } else {
            super.setWindowGravity(window_gravity);
        }
    }

    @Override
    public void initView() {
        rbWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four buttons send 201, 202, 204 and 205 in this order; the listener decides
                // what each code means.
                listener.onChecked(201);
                dismiss();
            }
        });
        rbWXZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChecked(202);
                dismiss();
            }
        });
        rbQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChecked(204);
                dismiss();
            }
        });
        rbQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChecked(205);
                dismiss();
            }
        });
        ds_tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getWindowGravity() {
        // Returning 0 matches the full-screen branch of setWindowGravity above.
        return 0;
    }

    public interface Listener {
        void onChecked(int which);
    }
}
