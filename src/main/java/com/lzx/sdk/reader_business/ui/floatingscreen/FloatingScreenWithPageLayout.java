/*
 * Shows a configured image by adding an ImageView directly into the page's FrameLayout instead of
 * using a popup window. showFloatingScreen sizes the view from the material's width relative to
 * the design canvas. It places the view with gravity decoded by computeGrivate and with margins
 * scaled from the configured offsets. The view is added only when Glide delivers the image, and
 * the configured entry animation then starts. Touches are mapped back to material-image
 * coordinates and matched first against a dismiss area, then against event areas. Repeat calls
 * return early once the view exists, and onPageDestory cancels the animation and drops the anchor
 * reference.
 */
package com.lzx.sdk.reader_business.ui.floatingscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ScreenUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.FloatingScreenConfigDbUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class FloatingScreenWithPageLayout implements IFloatingScreenWindowSkill {

    private FloatingScreenConfigBean screenConfigBean;
    /**
     * Stays null until the first supported show; once set, it blocks any further show on this
     * instance.
     */
    private ImageView iv;

    private Context context;


    /**
     * Checked in the load callback, so nothing is added if the page's view was collected before
     * the image arrived.
     */
    private WeakReference<View> weakAnchorView;

    public FloatingScreenWithPageLayout(Context context, FloatingScreenConfigBean screenConfigBean) {
        this.screenConfigBean = screenConfigBean;
        this.context = context;
    }


    @Override
    public void showFloatingScreen(View anchor) {
        LzxLog.iSimple("FloatingScreenWithPageLayout showFloatingScreen");
        // With no config, nothing happens and the anchor is not stored, so onPageDestory sees a
        // null reference.
        if (screenConfigBean == null) {
            return;
        }
        weakAnchorView = new WeakReference<>(anchor);
        // Only FrameLayout anchors are supported; any other anchor just logs and shows nothing.
        if (anchor instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) anchor;

            FrameLayout.LayoutParams layoutParams;
            // Repeat calls return here once the ImageView exists, which stops a second copy from
            // being added.
            if (iv != null) {
                LzxLog.iSimple("FloatingScreenWithPageLayout showFloatingScreen null != iv \u62d2\u7edd\u91cd\u590d\u52a0\u8f7d");
                return;
            }
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            iv = new ImageView(context);
            // setElevation exists only from API 21, so older devices show the view without
            // elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iv.setElevation(ResourcesUtils.getDimensionInt(R.dimen.elevation_l));
            }

            int imgCanvasW = screenConfigBean.getCanvasWidth();
            int materialImgW = screenConfigBean.getImgW();
            int materialImgH = screenConfigBean.getImgH();

            // Example: a material 375 wide on a 750 canvas gives 0.5, so on a 1080 px screen the
            // width is 540.
            float scaleBetweenMaterialAndPage = materialImgW / (float) imgCanvasW;//图片宽的比例 且是以物料图片的百分比为单位

            layoutParams.width = (int) (scaleBetweenMaterialAndPage * ScreenUtils.getScreenWidth(iv.getContext()));
            // Height keeps the material's aspect ratio: 375x500 gives a ratio of 0.75, so a width
            // of 540 becomes a height of 720.
            layoutParams.height = (int) (layoutParams.width / (materialImgW / (float) materialImgH));
            int gravity = computeGrivate(screenConfigBean.getGravity());
            layoutParams.gravity = gravity;
            // The horizontal and vertical masks split the decoded gravity so that each axis picks
            // its own margin below.
            int gravity_ho = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int gravity_ve = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // Offsets are scaled from canvas units to screen pixels, using the canvas width for X
            // and the canvas height for Y.
            int offsetX = (int) (ScreenUtils.getScreenWidth(context) * (screenConfigBean.getOffsetX() / imgCanvasW));
            int offsetY = (int) (ScreenUtils.getScreenHeight(anchor.getContext()) * (screenConfigBean.getOffsetY() / screenConfigBean.getCanvasHeight()));

            // A margin is set only when the configured offset is positive. Centered and left
            // gravity use leftMargin, so a centered view shifts right. Right gravity uses
            // rightMargin, counted in from the right edge.
            switch (gravity_ho) {
                case Gravity.CENTER_HORIZONTAL:
                    if (screenConfigBean.getOffsetX() > 0) {
                        layoutParams.leftMargin = offsetX;
                    }
                    break;
                case Gravity.LEFT:
                    if (screenConfigBean.getOffsetX() > 0) {
                        layoutParams.leftMargin = offsetX;
                    }
                    break;
                case Gravity.RIGHT:
                    if (screenConfigBean.getOffsetX() > 0) {
                        layoutParams.rightMargin = offsetX;
                    }
                    break;
            }
            // The same rule applies vertically: centered and top gravity use topMargin, and bottom
            // gravity uses bottomMargin, counted up from the bottom edge.
            switch (gravity_ve) {
                case Gravity.CENTER_VERTICAL:
                    if (screenConfigBean.getOffsetY() > 0) {
                        layoutParams.topMargin = offsetY;
                    }
                    break;
                case Gravity.TOP:
                    if (screenConfigBean.getOffsetY() > 0) {
                        layoutParams.topMargin = offsetY;
                    }
                    break;
                case Gravity.BOTTOM:
                    if (screenConfigBean.getOffsetY() > 0) {
                        layoutParams.bottomMargin = offsetY;
                    }
                    break;
            }

            ImageLoadUtils.loadRightAngleImage(context, iv, screenConfigBean.getImgUrl());
            Glide.with(context)
                    .load(screenConfigBean.getImgUrl())
                    .apply(ImageLoadUtils.options_RightAngle_NoHolder)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (weakAnchorView.get() != null) {
                                iv.setImageDrawable(resource);
                                // The view joins the layout only here, so it is never visible
                                // before its image has loaded.
                                frameLayout.addView(iv, layoutParams);
                                initClickEvent(iv, screenConfigBean);
                                int anmi = computeAnim(screenConfigBean.getAnimStyle());
                                // The entry animation follows the configured style; see
                                // computeAnim for the mapping.
                                iv.setAnimation(AnimationUtils.loadAnimation(context, anmi));
                                iv.getAnimation().start();
                                FloatingScreenConfigDbUtils.getsInstance().recordOnShowCountAddition(screenConfigBean);
                                PageTimeLogger.logEvent("fs_show", screenConfigBean.getMaterialId() + "");
                            }
                        }
                    });
        } else {
            LzxLog.iSimple("FloatingScreenWithPageLayout showFloatingScreen \u5f53\u524d\u9875\u9762\u4e0d\u652f\u6301\u6b64\u6a21\u6001\u7c7b\u578b \u7269\u6599id=%s", screenConfigBean.getMaterialId());
        }
    }

    @Override
    public void onWindowDeattch() {

    }

    @Override
    public void onPageDestory() {
        // The null check is needed because the anchor is stored only after the config null check
        // passes.
        if (this.weakAnchorView != null) {
            this.weakAnchorView.clear();
        }
        // Only the animation is cancelled; the ImageView stays in the FrameLayout.
        if (iv != null && iv.getAnimation() != null) {
            iv.getAnimation().cancel();
            iv.clearAnimation();
        }

    }

    // Each decimal digit of the configured value flags one gravity option
    protected int computeGrivate(int gravity) {

        //Gravity.CENTER_HORIZONTAL
        if (gravity % 10 == Gravity.CENTER_HORIZONTAL) {
            // A ones digit of 1 equals CENTER_HORIZONTAL's value of 1. Subtracting it clears that
            // digit so the later remainder tests see only higher digits. It adds nothing to
            // target, which already starts centered.
            gravity -= Gravity.CENTER_HORIZONTAL;
            LzxLog.iSimple("computeGrivate =%s Gravity.CENTER_HORIZONTAL", gravity);
        }
        //Gravity.CENTER_VERTICAL
        if (gravity % 100 == 10) {
            gravity -= 10;
            LzxLog.iSimple("computeGrivate =%s Gravity.CENTER_VERTICAL", gravity);
        }
        // Starting from CENTER leaves any axis without a flag centered. OR-ing LEFT (0x03) or
        // RIGHT (0x05) over CENTER_HORIZONTAL (0x01) yields exactly that side, and TOP (0x30) or
        // BOTTOM (0x50) over CENTER_VERTICAL (0x10) does the same vertically.
        int target = Gravity.CENTER;
        //Gravity.LEFT
        if (gravity % 1000 == 100) {
            gravity -= 100;
            LzxLog.iSimple("computeGrivate =%s Gravity.LEFT", gravity);
            target |= Gravity.LEFT;
        }
        //Gravity.RIGHT
        if (gravity % 10000 == 1000) {
            gravity -= 1000;
            LzxLog.iSimple("computeGrivate =%s Gravity.RIGHT", gravity);
            target |= Gravity.RIGHT;
        }
        //Gravity.TOP
        if (gravity % 100000 == 10000) {
            gravity -= 10000;
            LzxLog.iSimple("computeGrivate =%s  Gravity.TOP", gravity);
            target |= Gravity.TOP;
        }
        //Gravity.BOTTOM
        if (gravity == 100000) {
            LzxLog.iSimple("computeGrivate =%s  Gravity.BOTTOM", gravity);
            // The bottom test uses equality, so it holds only when every lower digit has been
            // cleared. Example: 100100 matches LEFT at the hundreds digit, leaves 100000 and adds
            // BOTTOM, giving LEFT|BOTTOM. 10001 clears the ones digit, leaves 10000 and gives TOP
            // over centered horizontal.
            target |= Gravity.BOTTOM;
        }
        return target;
    }


    protected void initClickEvent(final ImageView imageView, final FloatingScreenConfigBean screenConfigBean) {
        // A clickable view consumes ACTION_DOWN in its own touch handling when this listener
        // returns false, so later events, including ACTION_UP, keep reaching this listener.
        imageView.setClickable(true);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int w = imageView.getWidth();
                    int h = imageView.getHeight();
                    float rateW = w / (float) screenConfigBean.getImgW();
                    float rateH = h / (float) screenConfigBean.getImgH();
                    // Dividing by the view-to-material ratio turns view pixels into material
                    // pixels. Example: a view 540 wide over a material 375 wide gives a ratio of
                    // 1.44, so a touch at x=288 maps to 200.
                    float imgX = event.getX() / rateW;
                    float imgY = event.getY() / rateH;
                    return computeEvent(imgX, imgY, screenConfigBean, imageView.getContext());
                } else {
                    // Other actions return false and fall through to the view's default handling.
                    return false;
                }
            }
        });

    }

    private boolean computeEvent(float imgX, float imgY, FloatingScreenConfigBean screenConfigBean, Context context) {
        LzxLog.iSimple("FloatingScreenWithPageLayout computeEvent x=%s y=%s", imgX, imgY);
        // The comparisons are strict, so a touch exactly on an edge misses. The dismiss area is
        // checked before the event areas, so it wins where they overlap.
        boolean isClickDismissArea = imgX > screenConfigBean.getDismissStartX() && imgX < screenConfigBean.getDismissBorderX()
                && imgY > screenConfigBean.getDismissStartY() && imgY < screenConfigBean.getDismissBorderY();
        if (isClickDismissArea) {
            LzxLog.iSimple("FloatingScreenPop click dismissArea");
            // GONE hides the view but keeps it in the layout, and iv stays non-null, so later
            // shows on this instance still return early.
            iv.setVisibility(View.GONE);
            //上报埋点
            PageTimeLogger.logEvent("fs_close", screenConfigBean.getMaterialId() + "");
            return true;
        }
        List<FloatingScreenConfigBean.EventArea> eventAreas = screenConfigBean.getEventAreas();
        if (null != eventAreas && eventAreas.size() > 0) {
            // Areas are tested in list order, and the first match dispatches its action and ends
            // the loop.
            for (FloatingScreenConfigBean.EventArea eventArea : eventAreas) {
                boolean isClickEventArea = imgX > eventArea.getStartX() && imgX < eventArea.getBorderX()
                        && imgY > eventArea.getStartY() && imgY < eventArea.getBorderY();
                if (isClickEventArea) {
                    LzxLog.iSimple("FloatingScreenWithPageLayout click eventArea");
                    MultiBlockBean mb = new MultiBlockBean();
                    mb.setTitle(eventArea.getTitle());
                    mb.setActionValue(eventArea.getActionValue());
                    mb.setActionType(eventArea.getActionType());
                    MultiBlockDispatchUtils.getInstance().dispatch(context, mb, FloatingScreenWithPageLayout.class);
                    //上报埋点
                    PageTimeLogger.logEvent("fs_click", screenConfigBean.getMaterialId() + "");
                    return true;
                }
            }
        }
        // A false result here lets the view's default touch handling run.
        return false;
    }

    /**
     * Styles 1 to 5 map to slide from left, right, top and bottom, then scale. Style 6 and any
     * other value fall back to the alpha fade-in.
     */
    public final int computeAnim(int animStyle) {
        int anim = R.anim.lzxsdk_alpha_in;
        switch (animStyle) {
            case 6:
                anim = R.anim.lzxsdk_alpha_in;
                break;
            case 1:
                anim = R.anim.lzxsdk_slide_left_in;
                break;
            case 2:
                anim = R.anim.lzxsdk_slide_right_in;
                break;
            case 3:
                anim = R.anim.lzxsdk_slide_top_in;
                break;
            case 4:
                anim = R.anim.lzxsdk_slide_bottom_in;
                break;
            case 5:
                anim = R.anim.lzxsdk_scale_in;
                break;
        }
        return anim;
    }
}
