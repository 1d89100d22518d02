/*
 * Shows a floating ad image whose tappable regions come from a FloatAdBean in the image's own
 * pixel coordinates. When a touch is released, the point is scaled from view pixels into image
 * pixels. It is then tested against the optional close area, which dismisses, and against each
 * click area in order. The first click-area hit builds a MultiBlockBean, hands it to
 * MultiBlockDispatchUtils and dismisses. Whether a tap outside the image dismisses depends on the
 * bean's dismiss flag and on whether any areas are defined.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.FloatAdBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

public class FloatAdDialog extends BaseDialog {
    private FloatAdBean floatAdBean;
    private ImageView iv;

    public FloatAdDialog(Context context, FloatAdBean floatAdBean) {
        super(context);
        this.floatAdBean = floatAdBean;
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    }

    @Override
    public boolean clickBackgroundDismiss() {
        // Background taps dismiss when the flag is 0. Otherwise they dismiss only when no close
        // area is set (null, or all four fields 0) and there are no click areas. For example, flag
        // 1, close area 0,0,0,0 and an empty click list gives true.
        if(floatAdBean.getDismiss()==0) {
            return true;
        }
        return (floatAdBean.getCloseArea()==null || floatAdBean.getCloseArea().getX()==0 & floatAdBean.getCloseArea().getY()==0 & floatAdBean.getCloseArea().getWidth()==0 & floatAdBean.getCloseArea().getHeight()==0)
                && (floatAdBean.getClickArea()==null || floatAdBean.getClickArea().size()==0);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_float_ad;
    }

    @Override
    public void bindView() {
        iv = (ImageView) findViewById(R.id.iv_float_ad);
    }

    @Override
    public void initData() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // Without an image URL nothing is loaded and no touch listener is attached, so the image
        // cannot react to taps.
        if (floatAdBean.getImgUrl() == null) {
            return;
        }
        Glide.with(getContext())
                .load(floatAdBean.getImgUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }
        })
                .into(iv);
        iv.setClickable(true);
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        int imgWidth = iv.getWidth();
                        LzxLog.i("FloatAd", "imgWidth:%s", imgWidth);
                        // Map the touch point from view pixels to image coordinates
                        float click_x = event.getX() * floatAdBean.getImgWidth() / imgWidth;
                        // Both axes use the same factor, the bean's image width over the view
                        // width. With a bean width of 750 and a view 375 pixels wide, a release at
                        // (100, 200) maps to (200, 400).
                        float click_y = event.getY() * floatAdBean.getImgWidth() / imgWidth;
                        LzxLog.i("FloatAd", "click_x:%s--click_y:%s", (int) click_x, (int) click_y);
                        // The close check does not end the handler, so the click areas are still
                        // scanned after it.
                        isClickCloseArea((int) click_x, (int) click_y, floatAdBean.getCloseArea());
                        if (floatAdBean.getClickArea() != null)
                        for (FloatAdBean.ClickAreaBean clickAreaBean : floatAdBean.getClickArea()) {
                            if (isClickArea((int) click_x, (int) click_y, clickAreaBean)) {
                                FloatAdDialog.this.dismiss();
                                break;
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the clickable view's own touch
                // handling still runs.
                return false;
            }
        });
    }

    private void isClickCloseArea(int click_x, int click_y, FloatAdBean.CloseAreaBean closeAreaBean) {
        // Bounds are strict, so a point exactly on an edge of the close area does not count; a
        // null close area never matches.
        if (closeAreaBean != null && click_x > closeAreaBean.getX() && click_x < closeAreaBean.getX() + closeAreaBean.getWidth()
                && click_y > closeAreaBean.getY() && click_y < closeAreaBean.getY() + closeAreaBean.getHeight()) {
            FloatAdDialog.this.dismiss();
        }


    }

    private boolean isClickArea(int click_x, int click_y, FloatAdBean.ClickAreaBean clickAreaBean) {
        if (click_x > clickAreaBean.getX() && click_x < clickAreaBean.getX() + clickAreaBean.getWidth()
                && click_y > clickAreaBean.getY() && click_y < clickAreaBean.getY() + clickAreaBean.getHeight()) {
            // The hit region's action type and URL, plus the ad's image and title, form the item
            // given to the dispatcher, with this class as the source.
            MultiBlockBean multiBlockBean = new MultiBlockBean();
            multiBlockBean.setActionType(clickAreaBean.getActionType());
            multiBlockBean.setActionValue(clickAreaBean.getActionUrl());
            multiBlockBean.setCoverUrl(floatAdBean.getImgUrl());
            multiBlockBean.setTitle(floatAdBean.getTitle());

            MultiBlockDispatchUtils.getInstance().dispatch(getContext(), multiBlockBean, FloatAdDialog.class);
            return true;
        }
        return false;
    }

    @Override
    public int getWindowGravity() {
        return 0;
    }
}
