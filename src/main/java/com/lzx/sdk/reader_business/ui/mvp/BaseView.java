package com.lzx.sdk.reader_business.ui.mvp;

import android.content.Context;

import com.lzx.sdk.reader_business.ui.floatingscreen.FloatingScreenManager;

/**
 * What every presenter may call on its view, besides the calls of its own Contract.View.
 */
public interface BaseView {

    Context getContext();

    void showHttpDialog();

    void cancelHttpDialog();

    void handlerHttpError(String code, String msg);

    void onErrorHandlerView(boolean flag);

    void showFloatingScreen(FloatingScreenManager floatingScreenManager);
}
