/*
 * Reads the channel name stored under the manifest meta-data key com.lzx.sdk.log_channel for the
 * running package, and returns an empty string when the lookup throws.
 */
package com.lzx.basecomponent.component.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key yields null, while a null metaData bundle throws and is caught below,
            // which gives an empty string.
            return appInfo.metaData.getString("com.lzx.sdk.log_channel");
        } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();
            return "";
        }catch(Throwable e){
            return "";
        }
    }

}
