/*
 * Contract for showing a floating overlay against an anchor view and for taking it down again.
 */
package com.lzx.sdk.reader_business.ui.floatingscreen;

import android.view.View;

/**
 * 悬浮窗的展示与释放
 */
public interface IFloatingScreenWindowSkill {

    void showFloatingScreen(View anchor);

    /** 页面离开窗口时收起悬浮窗 */
    void onWindowDeattch();

    /** 页面销毁时释放 */
    void onPageDestory();
}
