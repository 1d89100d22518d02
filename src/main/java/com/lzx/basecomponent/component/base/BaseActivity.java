/*
 * Activity base that builds its own vertical root instead of using a layout file: a status-bar
 * spacer, a TBaseTitleBar and a weighted content frame. onCreate runs beforeOnCreate, attaches the
 * root, then calls the subclass's onLayoutLoaded, which fills the frame through setContentLayout.
 * The spacer, title bar and frame fields are valid only from that point on. The class is also its
 * own click listener, with an empty default.
 */
package com.lzx.basecomponent.component.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.rg.ui.basetitle.TBaseTitleBar;

/**
 * Activity 基类：根布局自上而下为 状态栏占位、标题栏、内容区；
 * 子类在 onLayoutLoaded 中用 setContentLayout 填充内容区
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    private View statusBar;
    private TBaseTitleBar titleBar;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView, so window flags such as the translucent status bar are set
        // before the root is attached.
        beforeOnCreate();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusBar = new View(this);
        // The spacer is as tall as the status bar, so content starts below the bar that the
        // translucent flag lets the layout extend under.
        root.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourcesUtils.getStateBarHeight(this)));
        titleBar = new TBaseTitleBar(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(this);
        // Height 0 with weight 1 gives the content frame all the space left after the spacer and
        // the title bar.
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        onLayoutLoaded(savedInstanceState);
    }

    /**
     * 创建布局之前调用：布局延伸到状态栏下方，由状态栏占位 view 填充颜色
     */
    public void beforeOnCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public abstract void onLayoutLoaded(Bundle savedInstanceState);

    public void setContentLayout(int layoutRes) {
        // Clearing first makes each call replace the previous content rather than stack on it.
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutRes, contentLayout, true);
    }

    public TBaseTitleBar getTitleBar() {
        return titleBar;
    }

    public void hiddenTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * 设置状态栏占位的颜色
     */
    public void addSetStatus(int color) {
        statusBar.setVisibility(View.VISIBLE);
        statusBar.setBackgroundColor(color);
    }

    public void removeStatusBar() {
        statusBar.setVisibility(View.GONE);
    }

    /**
     * 是否开启侧滑返回
     */
    public boolean openSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
