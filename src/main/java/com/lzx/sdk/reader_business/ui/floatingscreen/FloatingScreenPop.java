/*
 * Base popup for floating-screen promotions that scales a server-designed image to the device and
 * turns taps back into design coordinates. Sizes and offsets are given against a canvas of
 * canvasWidth by canvasHeight, so each helper converts them by the ratio of screen size to canvas
 * size. initClickEvent maps a touch to image pixels. computeEvent then checks the close area first
 * and the event areas second, dismissing the popup and logging either way. computeGrivate and
 * computeAnim decode numeric config fields into Gravity flags and window animation styles.
 */
package com.lzx.sdk.reader_business.ui.floatingscreen;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.base.BasePopWindow;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.ScreenUtils;

import java.util.List;

public abstract class FloatingScreenPop extends BasePopWindow implements IFloatingScreenWindowSkill {

    public FloatingScreenPop(Context context) {
        super(context);
    }

    /**
     * Scales the image to the same fraction of the screen width that imgW takes of canvasWidth,
     * keeps its aspect ratio, and sizes the popup to match. Example: imgW 400, imgH 200 and
     * canvasWidth 800 on a 1080 px screen give width 540 and height 540 / 2.0 = 270. The ImageView
     * must already have layout params.
     */
    protected void setWrapImagView(ImageView imageView, FloatingScreenConfigBean screenConfigBean) {


        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int cW = screenConfigBean.getCanvasWidth();
        int w = screenConfigBean.getImgW();
        int h = screenConfigBean.getImgH();

        params.width = (int) (((float)w/cW)*ScreenUtils.getScreenWidth(imageView.getContext()));
        params.height = (int) (params.width/((float)w/h));

        imageView.setLayoutParams(params);

        setWidth(params.width);
        setHeight(params.height);
    }

    /**
     * Uses the same scaling as setWrapImagView but leaves the popup's own width and height
     * untouched.
     */
    protected void setImgeViewLayout(ImageView imageView, FloatingScreenConfigBean screenConfigBean) {


        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int cW = screenConfigBean.getCanvasWidth();
        int w = screenConfigBean.getImgW();
        int h = screenConfigBean.getImgH();

        params.width = (int) (((float)w/cW)*ScreenUtils.getScreenWidth(imageView.getContext()));
        params.height = (int) (params.width/((float)w/h));

        imageView.setLayoutParams(params);


    }

    protected void initClickEvent(ImageView imageView, FloatingScreenConfigBean screenConfigBean) {
        // Being clickable makes the view itself accept ACTION_DOWN when the listener returns
        // false, so the later ACTION_UP still reaches the listener.
        imageView.setClickable(true);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift is evaluated; every other action returns false.
                if(event.getAction()== MotionEvent.ACTION_UP){

                    int currentViewWidth =  imageView.getWidth();
                    int currentViewHeight =  imageView.getHeight();

                    int imgW = screenConfigBean.getImgW();//服务器原始大小
                    int imgH = screenConfigBean.getImgH();

                    // Dividing the touch point by the displayed-to-original scale gives image
                    // pixels. Example: a 540 px wide view of a 400 px image gives widthEx 1.35, so
                    // a touch at x 270 becomes 200.
                    float widthEx = (float)currentViewWidth/imgW;
                    float heightEx = (float)currentViewHeight/imgH;

                    //恢复真实图片坐标
                   float x =  event.getX()/widthEx;
                   float y =  event.getY()/heightEx;


                    // A tap outside every area returns false and leaves the popup open.
                    return computeEvent(x,y,screenConfigBean,imageView.getContext());

                }
                return false;
            }
        });
    }
    /**
     * 执行事件需要
     * @param currentX
     * @param currentY
     * @param screenConfigBean
     */
    private boolean computeEvent(float currentX, float currentY, FloatingScreenConfigBean screenConfigBean, Context context) {

        LzxLog.iSimple("FloatingScreenPop computeEvent x=%s y=%s",currentX,currentY);

        // Bounds are exclusive on all sides, so a tap exactly on an edge misses. The close area
        // wins over any event area it overlaps.
        if(currentX > screenConfigBean.getDismissStartX() && currentX < screenConfigBean.getDismissBorderX() &&
                currentY > screenConfigBean.getDismissStartY() && currentY < screenConfigBean.getDismissBorderY()){
            LzxLog.iSimple("FloatingScreenPop click dismissArea");
            dismiss();

            PageTimeLogger.logEvent("fs_close",""+screenConfigBean.getMaterialId());

            return true;
        }

        List<FloatingScreenConfigBean.EventArea> list = screenConfigBean.getEventAreas();

        if(list!=null&&list.size()>0){
            // Areas are tested in list order, and only the first hit is dispatched.
            for (FloatingScreenConfigBean.EventArea eventArea: list
                    ) {
                if(currentX > eventArea.getStartX() && currentX < eventArea.getBorderX() &&
                        currentY > eventArea.getStartY() && currentY < eventArea.getBorderY()){

                    LzxLog.iSimple("FloatingScreenPop click eventArea");
                    MultiBlockBean multiBlockBean = new MultiBlockBean();
                    multiBlockBean.setTitle(eventArea.getTitle());
                    multiBlockBean.setActionValue(eventArea.getActionValue());
                    multiBlockBean.setActionType(eventArea.getActionType());

                    // The popup is dismissed before the action is dispatched.
                    dismiss();
                    PageTimeLogger.logEvent("fs_click",""+screenConfigBean.getMaterialId());
                    MultiBlockDispatchUtils.getInstance().dispatch(context,multiBlockBean,FloatingScreenPop.class);

                    return true;

                }



            }
        }

        return false;
    }




    /**
     * 全屏
     */
    protected final void showFloatingScreenFull(View anchor){
        // Zero offsets keep the popup centered in the anchor's window.
        showAtLocation(anchor, Gravity.CENTER,0,0);
    }


    /**
     * 以x，y的坐标挪动，画布为 基准 float canvasWidth,float canvasHeight
     * @param anchor
     * @param gravity
     * @param x
     * @param y
     */
    protected final void showFloatingScreenDiy(View anchor,int gravity, float x, float y,int canvasWidth,int canvasHeight){


        // x and y are canvas coordinates scaled to screen pixels. Example: x 33 on a 720 canvas
        // and a 1080 px screen gives 49.5, truncated to 49.
        showAtLocation(anchor,computeGrivate(gravity),(int) (ScreenUtils.getScreenWidth(anchor.getContext()) * (x/canvasWidth)),
                (int) (ScreenUtils.getScreenHeight(anchor.getContext())*(y/canvasHeight)));

    }

    /**
     * Reads the value as decimal digit flags from the lowest digit up. The ones and tens digits
     * are stripped without adding flags; hundreds adds LEFT, thousands adds RIGHT and
     * ten-thousands adds TOP, each ORed onto CENTER. Example: for 10100, 10100 % 1000 = 100 adds
     * LEFT and leaves 10000, then 10000 % 100000 = 10000 adds TOP, giving CENTER|LEFT|TOP.
     */
    protected int computeGrivate(int gravityTemp){

        int gravity =  Gravity.CENTER;
        if(gravityTemp%10==1){
            gravityTemp--;
           LzxLog.iSimple("computeGrivate =%s Gravity.CENTER_HORIZONTAL",gravityTemp);
        }
        if(gravityTemp%100==10){
            gravityTemp-=10;
            LzxLog.iSimple("computeGrivate =%s Gravity.CENTER_VERTICAL",gravityTemp);
        }
        if(gravityTemp%1000==100){
            gravityTemp-=100;
            gravity |= Gravity.LEFT;

            LzxLog.iSimple("computeGrivate =%s Gravity.LEFT",gravityTemp);
        }
        if(gravityTemp%10000==1000){
            gravityTemp-=1000;
            gravity |= Gravity.RIGHT;

            LzxLog.iSimple("computeGrivate =%s Gravity.RIGHT",gravityTemp);

        }
        if(gravityTemp%100000==10000){
            gravityTemp-=10000;
            gravity |= Gravity.TOP;
            LzxLog.iSimple("computeGrivate =%s  Gravity.TOP",gravityTemp);

        }
        // Compares the whole remainder, so BOTTOM is added only when every lower digit has already
        // been stripped to zero.
        if(gravityTemp==100000){
            gravity |= Gravity.BOTTOM;
            LzxLog.iSimple("computeGrivate =%s  Gravity.BOTTOM",gravityTemp);

        }


        return gravity;
    }




    /**
     * 1 left
     * 2 right
     * 3 top
     * 4 bottom
     * 5 scale
     * 6 alpha
     *
     * @param type
     * @return
     */
    public final int computeAnim(int type){
        // Unknown types use the same alpha style as type 6.
        int anim;
        switch (type){
            case 1:
                anim = R.style.lzxsdk_window_anim_slide_left_in;
                break;
            case 2:
                anim = R.style.lzxsdk_window_anim_slide_right_in;
                break;
            case 3:
                anim = R.style.lzxsdk_window_anim_slide_top_in;
                break;
            case 4:
                anim = R.style.lzxsdk_window_anim_slide_bottom_in;
                break;
            case 5:
                anim = R.style.lzxsdk_window_anim_scale_in;
                break;
            case 6:
                anim = R.style.lzxsdk_window_anim_alpha_in;
                break;
            default:
                anim = R.style.lzxsdk_window_anim_alpha_in;
                break;
        }
        return anim;
    }


    /**
     * Does nothing here. FloatingScreenManager calls it before dropping its popup reference.
     */
    @Override
    public void onPageDestory() {

    }

}
