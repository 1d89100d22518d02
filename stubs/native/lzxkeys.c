/*
 * Stand-in for the missing native library lzxsdk-lib behind com.lzx.sdk.icore.LzxKeys.
 * It decodes nothing and holds no value of its own: each native method returns the value of one
 * environment variable, LZXKEYS_<METHOD NAME IN CAPITALS> (empty when unset). Tests and the start
 * command set them to point the app at the stub server on this machine.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

#define KEY(method, variable) \
    JNIEXPORT jstring JNICALL Java_com_lzx_sdk_icore_LzxKeys_##method(JNIEnv *env, jclass cls) { \
        return setting(env, variable); \
    }

KEY(stringFromJNI, "LZXKEYS_STRINGFROMJNI")
KEY(screctKey, "LZXKEYS_SCRECTKEY")
KEY(screctAdKey, "LZXKEYS_SCRECTADKEY")
KEY(RSAPubKey, "LZXKEYS_RSAPUBKEY")
KEY(apiHostTEST, "LZXKEYS_APIHOSTTEST")
KEY(apiHostTESTV2, "LZXKEYS_APIHOSTTESTV2")
KEY(apiHostPRD, "LZXKEYS_APIHOSTPRD")
KEY(apiHostPRDV2, "LZXKEYS_APIHOSTPRDV2")
KEY(h5HostTEST, "LZXKEYS_H5HOSTTEST")
KEY(h5HostPRD, "LZXKEYS_H5HOSTPRD")
KEY(cdn, "LZXKEYS_CDN")
KEY(adHostTEST, "LZXKEYS_ADHOSTTEST")
KEY(adHostPRD, "LZXKEYS_ADHOSTPRD")
KEY(adSalt, "LZXKEYS_ADSALT")
KEY(slsEndpoint, "LZXKEYS_SLSENDPOINT")
KEY(slsProject, "LZXKEYS_SLSPROJECT")
KEY(slsLogStore, "LZXKEYS_SLSLOGSTORE")
KEY(slsLogStoreTest, "LZXKEYS_SLSLOGSTORETEST")
