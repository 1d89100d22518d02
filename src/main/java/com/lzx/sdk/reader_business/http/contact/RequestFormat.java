/*
 * Builds the common parameters sent with each request. The constructor captures the channel, SDK
 * version, platform and device mark once. formatGet merges them, plus the cached uid when the
 * permission check passes, into a caller's map. formatPost feeds a map or a bean into that same
 * merge, and formatGetUrl turns such a map into a URL-encoded query string.
 */
package com.lzx.sdk.reader_business.http.contact;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.tb.rx_retrofit.http_presenter.JsonBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 参数信息
 */
public class RequestFormat implements JsonBody {
    private final String appSign = "";
    private final String cno;
    private final String sdkVersion;
    private final int platform;
    private final String di;

    /**
     * Values are read once here, so a later change to channel or platform is not seen by an
     * existing instance.
     */
    public RequestFormat() {
        cno = SdkRute.getChannel();
        sdkVersion = "1.5.1.0";
        platform = SdkRute.getPlatformInt();
        di = DeviceUtils.obtainDeviceMark();
    }

    public String makelogsJson() {
        final Map<String, Object> logs = new LinkedHashMap<>();
        logs.put("var1", cno);
        logs.put("var2", sdkVersion);
        logs.put("var4", platform);
        return new JSONObject(logs).toString();
    }

    /**
     * Mutates and returns the caller's map, and a null argument gets a fresh LinkedHashMap. The
     * common keys overwrite caller entries with the same names, and uid is added only when
     * checkUserOperatorPermission returns true.
     */
    public Map<String, Object> formatGet(Map<String, Object> kvcoding) {
        if (kvcoding == null) {
            kvcoding = new LinkedHashMap<>();
        }
        kvcoding.put("appSign", appSign);
        kvcoding.put("cno", cno);
        kvcoding.put("sdkVersion", sdkVersion);
        kvcoding.put("platform", platform);
        if (ClientAuthorizeUtils.getINSTANCE().checkUserOperatorPermission()) {
            kvcoding.put("uid", ClientAuthorizeUtils.getINSTANCE().getCacheUid());
        }
        kvcoding.put("di", di);
        return kvcoding;
    }

    public Map<String, Object> formatGet(String key, String value) {
        final Map<String, Object> builder = new LinkedHashMap<>();
        builder.put(key, value);
        return formatGet(builder);
    }

    /**
     * Example: url "h/a" with {k=1, q="a b"} gives "h/a?k=1&q=a+b" after the last '&' is stripped.
     * A null or empty map leaves "h/a?" with its '?'.
     */
    public String formatGetUrl(final String url, final Map<String, Object> kvcoding) {
        final StringBuffer suburl = new StringBuffer(url);
        suburl.append("?");
        if (kvcoding != null && !kvcoding.isEmpty()) {
            for (Map.Entry<String, Object> entry : kvcoding.entrySet()) {
                suburl.append(entry.getKey());
                suburl.append("=");
                suburl.append(encodeValue(entry.getValue()));
                suburl.append("&");
            }
        }

        final String geturl = suburl.toString();
        return (geturl.endsWith("&")) ? geturl.substring(0,geturl.length()-1) : geturl;
    }


    public Map<String, Object> formatPost(Object object) {
        if (object instanceof Map) {
            // A map argument is passed straight to formatGet, so the caller's own map receives the
            // common keys.
            return formatGet((Map) object);
        }
        return formatGet(bean2Map(object));
    }

    private static String encodeValue(Object value) {
        try {
            // String.valueOf turns a null value into the text "null" before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Round-trips the bean through JSON, so Gson returns numeric fields as Double and nested
     * objects as maps.
     */
    private Map<String, Object> bean2Map(Object object) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(object), Map.class);
    }
}
