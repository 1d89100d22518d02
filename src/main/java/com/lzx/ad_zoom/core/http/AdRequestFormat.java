/*
 * Builds request parameters for the ad server by adding the cno, sdkVersion, platform and di
 * values taken from AdZoom to a caller's map. For get requests, that map becomes a URL-encoded
 * query string appended to a base URL. Post requests accept either a map or any bean; a bean is
 * first turned into a map through a Gson round trip. Each instance reads the AdZoom values once,
 * when it is created.
 */
package com.lzx.ad_zoom.core.http;

import com.google.gson.Gson;
import com.lzx.ad_zoom.AdZoom;
import com.tb.rx_retrofit.http_presenter.JsonBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <b>功能描述：</b>请求参数格式化
 *
 * post的参数需要转化为map
 */

public class AdRequestFormat implements JsonBody{

    /**
     * 渠道商id
     */
    private final String cno = AdZoom.getCno();
    /**
     * sdkVersion
     */
    private final String sdkVersion = AdZoom.getSdkVersion();
    private final int platform = 1;//1,android
    private final String di = AdZoom.getDi();

    /**
     * //格式化为get请求方式时的参数
     */
    public static Map<String,Object> formatGet(Map<String,Object> param){
        if(param == null){
            param = new LinkedHashMap<>();
        }
        AdRequestFormat requestFormat = new AdRequestFormat();
        param.put("cno",requestFormat.getCno());
        param.put("sdkVersion",requestFormat.getSdkVersion());
        param.put("platform",requestFormat.getPlatform());
        param.put("di",requestFormat.getDi());
        return param;
    }


    public Map<String,Object>formatGet(String name,String value){
        Map<String,Object> map = new LinkedHashMap<>();
        map.put(name,value);
        return formatGet(map);
    }


    /**
     * get方式的请求url构建
     */
    public String formatGetUrl(String baseUrl,Map<String,Object> getMap){
        StringBuffer buffer = new StringBuffer(baseUrl);
        buffer.append("?");
        if(getMap == null||getMap.isEmpty()){
            return buffer.toString();
        }
        Iterator iterator = getMap.entrySet().iterator();
        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            buffer.append(encodeParam(entry.getKey()))
                  .append("=")
                  .append(encodeParam(entry.getValue()))
                  .append("&");
        }
        String result = buffer.toString();
        return result.endsWith("&") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * //格式化为post请求方式时的参数
     */
    public Map<String,Object> formatPost(final Object object){
        Map<String,Object> getMap;
        if(object instanceof Map){
            getMap = (Map<String, Object>) object;
            getMap = formatGet(getMap);
        }else{//bean对象,Serializable,
            getMap = bean2Map(object);
            getMap = formatGet(getMap);
        }
        return getMap;
    }

    /**
     * String.valueOf turns a null key or value into the text "null" before encoding.
     */
    private static String encodeParam(Object o){
        try {
            return URLEncoder.encode(String.valueOf(o), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(o);
        }
    }

    private Map<String,Object> bean2Map(Object object){
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return gson.fromJson(json,Map.class);
    }


    public String getCno() {
        return cno;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public String getDi() {
        return di;
    }
}
