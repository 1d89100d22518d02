/*
 * Holds a user id and token in static fields behind a lazily created single instance, so every
 * caller reads and writes the same pair.
 */
package com.lzx.sdk.reader_business.sdk_center;

public class AdditionalParams {

    public static  AdditionalParams aInstance = null;
    private static String uid;
    private static String token;

    public static AdditionalParams getInstance() {
        if (aInstance == null) {
            synchronized (AdditionalParams.class) {
                if(aInstance == null){
                    aInstance = new AdditionalParams();
                }
            }
        }
        return aInstance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * An empty argument keeps the stored value, e.g. ("", "t1") changes only the token; a null
     * argument makes isEmpty throw NullPointerException.
     */
    public void setUidAndToken(String uid, String token) {
        if (!uid.isEmpty()){
            this.uid = uid;
        }

        if (!token.isEmpty()){
            this.token = token;
        }
    }
}
