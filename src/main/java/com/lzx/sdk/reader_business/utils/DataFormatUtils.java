/*
 * Provides a lazily created shared instance that turns a millisecond timestamp into a relative
 * Chinese label, falling back to a yyyy-MM-dd date when the timestamp is more than a day old.
 */
package com.lzx.sdk.reader_business.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFormatUtils {
    private static DataFormatUtils sInstance;
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

    private DataFormatUtils() {

    }


    public static DataFormatUtils getInstance() {

        if (null == sInstance) {

            synchronized (DataFormatUtils.class) {

                if (null == sInstance) {
                    sInstance = new DataFormatUtils();
                }
            }
        }

        return sInstance;
    }

    public  String formatTimeRemind(long timeStamp) {
        if (timeStamp <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        // Whole seconds elapsed, e.g. 8 gives "刚刚", 45 gives "45 秒前", 125 gives "2 分钟前" and 7200
        // gives "2 小时前"; a future timestamp makes diff negative and so also gives "刚刚".
        long diff = (now - timeStamp) / 1000;

        if (diff <= 60) {
            return diff <= 10 ? "刚刚" : String.format("%s 秒前", diff);
        } else if (diff <= 3600) {
            return String.format("%s 分钟前", (diff / 60));
        } else if (diff <= 86400) {
            return String.format("%s 小时前", (diff / 3600));
        } else {
            Date date = new Date(timeStamp);
            return sdf.format(date);
        }
    }


}
