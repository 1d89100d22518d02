/*
 * Exposes a set of strings that all come from the native library "lzxsdk-lib", with no Java logic
 * of its own. The first use of the class runs the static block, so the library is loaded before
 * any native method can be called.
 */
package com.lzx.sdk.icore;

public class LzxKeys {
    static {
        // Runs once, when the class is initialised; if the library cannot be found, that first use
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("lzxsdk-lib");
    }

    public static native String stringFromJNI();

    public static native String screctKey();

    public static native String screctAdKey();

    public static native String RSAPubKey();

    public static native String apiHostTEST();

    public static native String apiHostTESTV2();

    public static native String apiHostPRD();

    public static native String apiHostPRDV2();

    public static native String h5HostTEST();

    public static native String h5HostPRD();

    public static native String cdn();

    public static native String adHostTEST();

    public static native String adHostPRD();

    public static native String adSalt();

    public static native String slsEndpoint();

    public static native String slsProject();

    public static native String slsLogStore();
    public static native String slsLogStoreTest();

}
