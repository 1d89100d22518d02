/*
 * Loads images into ImageViews through Glide with a shared placeholder and full disk caching,
 * offering blurred, square-cornered, rounded and circular variants. Each variant builds its
 * RequestOptions and funnels into loadImage. loadImage starts a load only for an Activity, or a
 * support Fragment, whose Activity is still alive; any other object, a plain Context included,
 * loads nothing. loadImgNoCache and noCacheOptions pair up for images that must bypass both
 * caches, and compressImage lowers JPEG quality to approach a target size.
 */
package com.lzx.sdk.reader_business.utils.imgeloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.utils.LzxLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageLoadUtils {

    private static final String TAG = "ImageLoadUtils";

    /**
     * Shown while loading and on failure by the loadImage variants; options_RightAngle_NoHolder
     * shows it only on failure.
     */
    private final static int placeholder = R.drawable.lzxsdk_sp_roundrect_placeholder;   //占位资源文件

    /**
     * Used as an 8 px corner radius by the short loadRoundRectImage and as the blur radius by the
     * short loadBulrImage.
     */
    private final static int NORMAL_ROUND = 8;   //圆角的正常值

    public static final RequestOptions options_RightAngle_NoHolder = new RequestOptions().error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);

    public static void loadRes(Context context, ImageView view, int resId) {
        // Goes straight to Glide, without the destroyed-Activity check that loadImage makes.
        Glide.with(context).load(Integer.valueOf(resId)).into(view);
    }


    /**
     * 加载模糊图片
     *
     * @param context   context
     * @param imageView imageview
     * @param uri       uri
     */
    public static void loadBulrImage(Context context, ImageView imageView, String uri, int radius) {
        // 50 is the sampling factor: the image is scaled down by that factor before blurring,
        // which keeps the blur cheap.
        RequestOptions options = new RequestOptions()//
                .placeholder(placeholder).error(placeholder)//
                    .transform(new BlurTransformation(radius, 50))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadImage(context, imageView, uri, options);
    }

    /**
     * 加载模糊图片  要求有模糊
     * 正常为 8dp
     *
     * @param context   context
     * @param imageView imageview
     * @param uri       uri
     */
    public static void loadBulrImage(Context context, ImageView imageView, String uri) {
        // Passes NORMAL_ROUND, 8, as the blur radius.
        loadBulrImage(context, imageView, uri, NORMAL_ROUND);
    }

    /**
     * 只加载直角图片
     *
     * @param context
     * @param imgView
     * @param imgUrl
     */
    public static void loadRightAngleImage(Context context, ImageView imgView, String imgUrl) {
        RequestOptions options = new RequestOptions()//
                .placeholder(placeholder).error(placeholder)//
                .diskCacheStrategy(DiskCacheStrategy.ALL);//
        loadImage(context, imgView, imgUrl, options);
    }


    public static void loadRoundRectImage(Context context, ImageView imageView, String uri, int radius, int margin) {
        // margin insets the image by that many pixels on every side, and all four corners are
        // rounded with radius.
        RequestOptions options = new RequestOptions()//
                .placeholder(placeholder).error(placeholder)//
                .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(radius, margin, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL))//
                .diskCacheStrategy(DiskCacheStrategy.ALL);//

        loadImage(context, imageView, uri, options);
    }

    /**
     * 加载圆角图片  要求圆角
     * 正常为 8dp
     *
     * @param context   context
     * @param imageView imageview
     * @param uri       uri
     */
    public static void loadRoundRectImage(Context context, ImageView imageView, String uri) {
        RequestOptions options = new RequestOptions()//
                .placeholder(placeholder).error(placeholder)//
                .transform(new RoundedCorners(NORMAL_ROUND))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadImage(context, imageView, uri, options);
    }

    /**
     * 加载圆形图片
     *
     * @param obj       obj
     * @param imageView imageview
     * @param uri       uri
     */
    public static void loadRoundHeadImage(Object obj, ImageView imageView, String uri) {
        RequestOptions options = new RequestOptions()//
                .placeholder(placeholder).error(placeholder)//
                    .circleCrop()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadImage(obj, imageView, uri, options);
    }

    /**
     * Glide refuses to start a load for a destroyed Activity, so the host is checked first.
     * isDestroyed exists only from API 17; older versions fall back to isFinishing.
     */
    private static void loadImage(Object object, ImageView view, String url, RequestOptions options) {
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            //Activity已销毁，不加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            } else {
                if (activity.isFinishing()) {
                    return;
                }
            }
            // Glide recognises the Activity behind the Context and ties the request to that
            // Activity's lifecycle.
            Glide.with(((Context) object)).asDrawable().load(url).apply(options).into(view);
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            Activity activity = fragment.getActivity();
            // A Fragment with no Activity is not attached, so the load is skipped.
            if (activity == null) {
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                } else {
                    if (activity.isFinishing()) {
                        return;
                    }
                }
            }
            // Binding to the Fragment pauses the request with the Fragment's lifecycle and clears
            // it when the Fragment is destroyed.
            Glide.with(fragment).asDrawable().load(url).apply(options).into(view);
        }
    }

    /**
     * Unlike loadImage, this takes an Activity directly and uses the caller's options, such as
     * those from noCacheOptions.
     */
    public static void loadImgNoCache(Activity activity, ImageView view, String url, RequestOptions options) {
        //Activity已销毁，不加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }
        Glide.with(activity).asDrawable().load(url).apply(options).into(view);
    }

    public static RequestOptions noCacheOptions(int placeholder) {
        // Skips the memory cache and stores nothing on disk, so each call fetches the url anew;
        // onlyRetrieveFromCache(false) keeps network loading allowed.
        return new RequestOptions()
                .placeholder(placeholder).error(placeholder)
                .skipMemoryCache(true).onlyRetrieveFromCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Returns the original bitmap when its full-quality JPEG already fits in size KB; otherwise it
     * re-encodes at a lower quality and decodes the result as RGB_565.
     */
    public static Bitmap compressImage(Bitmap image, int size) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] baosArray = baos.toByteArray();
        int options = 100;
        // Integer division comes first, so a JPEG under 1 KB measures 0 and any positive size
        // gives an infinite ratio, which returns the original.
        float sizeKb = (float) (baosArray.length / 1024);

        LzxLog.i(TAG, "compressImage 压缩前图片大小 = %skb", sizeKb);
        LzxLog.i(TAG, "compressImage image = %skb", image.getByteCount());

        float ratio = (float) size / sizeKb;
        if (ratio >= 1) { // 不用压缩
            baos.close();
            return image;
        }
        // Example: 1000 KB at size 500 gives ratio 0.5 and quality 50; 5000 KB at size 1000 gives
        // 0.2, which is not above 0.3, so quality drops to 10.
        if (!(ratio <= 1 && ratio > 0.3f)) {
            ratio = 0.1f;
        }
        options = (int) (ratio * 100);
        baos.reset();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        Bitmap bitmap = null;
        ByteArrayInputStream isBm;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, opt);

        LzxLog.i(TAG, "compressImage 压缩后图片大小 = %skb", (baos.toByteArray().length / 1024));
        LzxLog.i(TAG, "compressImage bitmap = %skb", bitmap.getByteCount());

        baos.close();
        isBm.close();

        return bitmap;
    }
}
