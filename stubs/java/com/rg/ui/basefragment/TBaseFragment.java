package com.rg.ui.basefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the outside UI library com.rg.ui (not served by any registry): a support Fragment
 * whose view is a vertical LinearLayout; subclasses fill it in onInitLayout through
 * setContentLayout.
 */
public abstract class TBaseFragment extends Fragment implements View.OnClickListener {
    private LinearLayout contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new LinearLayout(inflater.getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onInitLayout(inflater, contentView, savedInstanceState);
        return contentView;
    }

    public void onInitLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public void setContentLayout(View view) {
        if (view.getLayoutParams() == null) {
            contentView.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            contentView.addView(view);
        }
    }

    public ViewGroup getContentView() {
        return contentView;
    }
}
