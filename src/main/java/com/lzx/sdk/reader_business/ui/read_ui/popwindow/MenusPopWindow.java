/*
 * Shows the reading page's two-item menu, bookmark and share, as a non-focusable popup under an
 * anchor view, and hands each tap to a PopWindowMenuListener. The host sets the bookmark mode and
 * the share button's visibility before showing it. Because the popup takes no focus, the host must
 * route the back key through onBackPressed.
 */
package com.lzx.sdk.reader_business.ui.read_ui.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BasePopWindow;

/**
 * 菜单的PopWindow
 */

public class MenusPopWindow extends BasePopWindow {

    private TextView tvBookmark; // bookmark
    private TextView tvShare; // 分享
    /**
     * Chooses which callback the bookmark tap fires; it stays true until setAddBookMark says
     * otherwise.
     */
    private boolean addBookMark = true;
    private boolean showShareBtn = true;
    private PopWindowMenuListener listener;

    public MenusPopWindow(Context context) {
        super(context);
        // bindView has to run first, because initView attaches click listeners to the views it
        // looks up.
        bindView();
        initView();

        this.setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(false);//外部不可点击
        setTouchable(true);
        setFocusable(false);//需要处理物理返回键（优先dismiss pop）

    }

    private void bindView() {
        tvBookmark = (TextView) rootView.findViewById(R.id.prpm_tv_bookmark);
        tvShare = (TextView) rootView.findViewById(R.id.prpm_tv_share);
    }

    private void initView() {
        tvBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (addBookMark) {
                        listener.onAddBookMark();
                    } else {
                        listener.onDeleteBookMark();
                    }
                }
                // The popup closes on every tap, even when no listener is set.
                dismiss();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickShare();
                }
                dismiss();
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.lzxsdk_pop_read_page_menus;
    }

    public void setAddBookMark(boolean add) {
        this.addBookMark = add;
        // The label and the flag change together, so the text shown always matches the callback a
        // tap will fire.
        if (add) {
            tvBookmark.setText("添加书签");
        } else {
            tvBookmark.setText("删除书签");
        }
    }

    public void setShowShareBtn(boolean show) {
        this.showShareBtn = show;
        tvShare.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setListener(PopWindowMenuListener listener) {
        this.listener = listener;
    }

    public void showPop(View view) {
        // The offsets are in pixels, 300 to the right and 40 down from the anchor's bottom-left
        // corner.
        this.showAsDropDown(view, 300, 40);
    }

    /**
     * Returns true when it used the back press to close the popup, so the caller can skip its own
     * handling; returns false when nothing was showing.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    public interface PopWindowMenuListener {
        //添加/删除 书签
        void onAddBookMark();

        void onDeleteBookMark();

        void onClickShare();
    }
}
