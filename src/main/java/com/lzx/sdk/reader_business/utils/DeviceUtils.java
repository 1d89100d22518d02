/*
 * Builds a device mark once per process and caches it in a static field. It is the MD5 of the
 * Android id, or, when that id is empty, a random UUID's MD5 that is persisted in SharedPreUtils.
 */
package com.lzx.sdk.reader_business.utils;

import android.text.TextUtils;

import com.lzx.sdk.reader_business.sdk_center.SdkRute;

import java.util.UUID;

public class DeviceUtils {

    private static final String KEY_DEVICE_MARK = "lzx.utils_device_mark";
    private static String deviceMark;

    /**
     * 设备标识：ANDROID_ID 的 MD5；取不到 ANDROID_ID 时用一个保存下来的随机值
     */
    public static String obtainDeviceMark() {
        if (TextUtils.isEmpty(deviceMark)) {
            String androidId = SdkRute.getDeviceInfoUtils().getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                deviceMark = MD5.EncoderByMd5(androidId);
            } else {
                // Reading the saved value first keeps the same mark across launches on devices
                // that have no Android id.
                deviceMark = SharedPreUtils.getInstance().getString(KEY_DEVICE_MARK, "");
                if (TextUtils.isEmpty(deviceMark)) {
                    deviceMark = MD5.EncoderByMd5(UUID.randomUUID().toString());
                    SharedPreUtils.getInstance().putString(KEY_DEVICE_MARK, deviceMark);
                }
            }
        }
        return deviceMark;
    }
}
