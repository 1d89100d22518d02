/*
 * Shrinks bitmaps in memory by re-encoding them as full-quality JPEG and decoding them again with
 * a smaller pixel format or a sampling factor. compressSize chooses between the two. RGB_565 uses
 * 2 bytes per pixel instead of the 4 of ARGB_8888, sampling by 2 halves width and height, and both
 * are applied when one is not enough. compressScale instead resizes straight to a given width and
 * height.
 */
package com.lzx.sdk.reader_business.utils.imgeloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzx.sdk.reader_business.utils.LzxLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageCompressUtils {

    /**
     * 校验图片大小 是否符合限定
     */
    private static final int SIMPLESIZE_EXPECTKB_500 = 500;       // kb

    private static final int SIMPLESIZE_2 = 2;

    private static final String TAG = "ImageCompressUtils";

    /**
     * 高质量压缩
     *
     * @param expectKb
     * @return
     */
    public static Bitmap compressSize(Bitmap image, int expectKb) throws Exception{
        // Sizes are in-memory byte counts in whole KB, not the encoded file size.
        int imgSizeKb = (image.getByteCount() / 1024);

        LzxLog.i(TAG, "compressSize 压缩 expectKb 占内存 = %skb", expectKb);
        LzxLog.i(TAG, "compressSize 压缩前图片大小 占内存 = %skb", imgSizeKb);

        // 下面采用的压缩技术是inSampleSize + Rgb
        if (imgSizeKb > expectKb) {
            // Example with expectKb 500: an 800 KB bitmap halves to 400, so RGB_565 alone is used.
            // A 3000 KB bitmap is first sampled by 2 to about 750 KB; that is still above 500, so
            // it is also decoded as RGB_565, to about 375 KB.
            if ((imgSizeKb / 2) <= expectKb) {
                image = compressRGB565(image);
            } else {
                image = compressSimpleSize(image, 2);
                if ((image.getByteCount() / 1024) > expectKb) {
                    image = compressRGB565(image);
                }
            }
        }
        LzxLog.i(TAG, "compressSize 压缩前图片大小 占内存 = %skb", imgSizeKb);
        return image;
    }

    /**
     * rgb压缩  可以通过RGB565模式来压缩<br>
     * 该模式下每个像素只占16位<br>
     * 虽然透明度消失了，但不影响一般图片的质量
     *
     * @param originalImg
     */
    public static Bitmap compressRGB565(Bitmap originalImg) throws Exception{
        int size = originalImg.getByteCount() / 8 / 1024;
        LzxLog.i(TAG, "compressRGB565 压缩前图片大小 = %skb", size);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG round trip drops any alpha channel, which RGB_565 cannot hold anyway.
        originalImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        size = bitmap.getByteCount() / 8 / 1024;
        LzxLog.i(TAG, "compressRGB565 压缩后图片大小 = %skb", size);
        is.close();
        baos.close();
        return bitmap;
    }

    /**
     * 降低尺寸 压缩  <br>
     *
     * @param bitmap         需要压缩的bitmap原图<br>
     * @param sampleSizescal 采样率 宽高按该比例缩小<br>
     * @return
     */
    public static Bitmap compressSimpleSize(Bitmap bitmap, int sampleSizescal) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 keeps every second pixel in each direction, so the pixel count drops to
        // about a quarter.
        options.inSampleSize = sampleSizescal;
        Bitmap temp = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        LzxLog.i(TAG, "compressSimpleSize 压缩前图片大小 = %sbyte", bitmap.getByteCount());
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        temp = BitmapFactory.decodeStream(isBm, null, options);
        LzxLog.i(TAG, "compressSimpleSize 压缩后图片大小 = %sbyte", temp.getByteCount());
        isBm.close();
        baos.close();
        return temp;
    }

    /**
     * 压缩 <br>
     * 根据缩放 压缩到指定宽高<br>
     *
     * @param bitmap       原图像
     * @param TargetWidth  目标宽度
     * @param TargetHeight 目标高度
     */
    public static Bitmap compressScale(Bitmap bitmap, int TargetWidth, int TargetHeight) {
        // 获得原图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LzxLog.i(TAG, "compressScale 压缩前图片大小  = %sbyte", bitmap.getByteCount());
        LzxLog.i(TAG, "compressScale 原始图片尺寸  w=%s h=%s", width, height);

        // The target size is applied exactly, so the aspect ratio changes unless the caller keeps
        // it; filtering is on for smoother scaling.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, TargetWidth, TargetHeight, true);

        LzxLog.i(TAG, "compressScale 压缩后图片大小  = %sbyte", newBitmap.getByteCount());
        LzxLog.i(TAG, "compressScale 压缩后图片尺寸  w=%s h=%s", newBitmap.getWidth(), newBitmap.getHeight());

        return newBitmap;
    }

}
