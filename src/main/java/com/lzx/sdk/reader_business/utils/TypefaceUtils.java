/*
 * Loads one font asset once and hands the same Typeface object to every caller.
 */
package com.lzx.sdk.reader_business.utils;

import android.graphics.Typeface;

import com.lzx.sdk.reader_business.sdk_center.SdkRute;

public class TypefaceUtils {
    /**
     * Built during class initialisation, so the SdkRute host app context must exist before this
     * class is first used.
     */
    private static final Typeface SONGTI = Typeface.createFromAsset(SdkRute.getHostAppContext().getAssets(), "HuaWenSongTi-Black-1.ttf");

    public static Typeface getSongTi() {
        return SONGTI;
    }
}
