/*
 * Shows a loading layout with no window animation, placed with vertical centering; initView
 * registers the dialog as its own show listener, and onShow does nothing.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;

public class LoadingDialog extends BaseDialog implements DialogInterface.OnShowListener {

    public LoadingDialog(Context context) {
        super(context, R.style.noAnim);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_loading;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setOnShowListener(this);
    }

    @Override
    public void bindView() {

    }

    @Override
    public int getWindowGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }
}
