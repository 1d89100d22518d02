/*
 * Mutable record of one failed ad load: message, code, extra detail, pid, prd, ad position and
 * retry count. All fields are public; the no-arg constructor leaves retryCount at 0 and the other
 * fields at Java defaults.
 */
package com.lzx.ad_zoom.terms;

public class AdFailureInfo {

    public String msg;
    public int code;

    public String extra;
    public String pid;
    public int prd;
    public int adPosition;
    public int retryCount = 0;

    /**
     * Argument order (prd, pid, retryCount, msg, code, extra, adPosition) differs from field
     * order, so callers must match this signature rather than the declarations.
     */
    public AdFailureInfo(int prd, String pid, int retryCount, String msg, int code, String extra, int adPosition) {
        this.msg = msg;
        this.code = code;
        this.extra = extra;
        this.pid = pid;
        this.prd = prd;
        this.adPosition = adPosition;
        this.retryCount = retryCount;
    }

    public AdFailureInfo() {

    }

    @Override
    public String toString() {
        return "AdFailureInfo{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", extra='" + extra + '\'' +
                ", pid='" + pid + '\'' +
                ", prd=" + prd +
                ", adPosition=" + adPosition +
                ", retryCount=" + retryCount +
                '}';
    }
}
