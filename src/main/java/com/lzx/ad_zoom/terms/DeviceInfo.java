/*
 * Snapshot of device, screen, network, location and app details, gathered once in the constructor
 * from DeviceInfoUtils, plus the di value read from AdZoom when the object is created. Fields are
 * public and never refreshed, so a new instance is needed to pick up changes such as network type
 * or orientation. String fields behind a TextUtils.isEmpty check hold "" instead of null. brand,
 * ip and the app name, package and version name are copied as returned, without that check.
 */
package com.lzx.ad_zoom.terms;

import android.content.Context;
import android.text.TextUtils;

import com.lzx.ad_zoom.AdZoom;
import com.lzx.deviceinfograb.DeviceInfoUtils;

/**
 * 设备信息
 */

public class DeviceInfo {

    /**
     * 取自 AdZoom 的标识
     */
    private String di = AdZoom.getDi();

    public String androidId;                   //android id
    public String brand;                       //制造商 品牌
    public int deviceType;                     //设备类型
    public String imei;                        //imei
    public String imsi;                        //imsi
    public String oaid;                        //oaid
    public String mac;                         //mac地址
    public String model;                       //硬件型号
    public int osType;                         //操作系统类型，1是android
    public String osVersion;                   //os版本
    public int screenWidth;                    //屏幕宽像素
    public int screenHeight;                   //屏幕高像素
    public int ppi;                            //屏幕像素密度
    public int screenOrientation;              //横竖屏
    public String vendor;                      //手机厂商
    public String ua;                          //user agent
    public String idfa;                        //ios的广告标示符
    public String ip;                          //ip
    public double lon;                         //经度
    public double lat;                         //纬度
    public int networkType;                    //网络类型
    public String appName;                     //app名称
    public String appPkgName;                  //当前apk包名
    public String appVerName;                  //当前apk版本号名称
    public int appVerCode;                     //当前apk版本号，int类型

    public DeviceInfo(Context context) {
        DeviceInfoUtils deviceInfoUtils = DeviceInfoUtils.getInstance(context);

        // TextUtils.isEmpty treats null and "" alike, so either result is stored as "". The getter
        // is called once for the check and again for the value.
        this.androidId = (TextUtils.isEmpty(deviceInfoUtils.getAndroidId())) ? "" : deviceInfoUtils.getAndroidId();
        // brand is stored unchecked, while vendor reads the same getter through the empty-string
        // check.
        this.brand = deviceInfoUtils.getDeviceBrand();
        this.deviceType = deviceInfoUtils.getDeviceType();
        this.imei = (TextUtils.isEmpty(deviceInfoUtils.getImei())) ? "" : deviceInfoUtils.getImei();
        this.imsi = (TextUtils.isEmpty(deviceInfoUtils.getImsi())) ? "" : deviceInfoUtils.getImsi();
        this.oaid = (TextUtils.isEmpty(deviceInfoUtils.getOaid())) ? "" : deviceInfoUtils.getOaid();
        this.mac = (TextUtils.isEmpty(deviceInfoUtils.getMacAddress())) ? "" : deviceInfoUtils.getMacAddress();
        this.model = (TextUtils.isEmpty(deviceInfoUtils.getDeviceModel())) ? "" : deviceInfoUtils.getDeviceModel();
        // Fixed to 1, the Android code given in the field note, instead of being queried.
        this.osType = 1;
        this.osVersion = (TextUtils.isEmpty(deviceInfoUtils.getSystemVersion())) ? "" : deviceInfoUtils.getSystemVersion();
        this.screenWidth = deviceInfoUtils.getScreenWidth();
        this.screenHeight = deviceInfoUtils.getScreenHeight();
        this.ppi = deviceInfoUtils.getScreenDensityDpi();
        this.screenOrientation = deviceInfoUtils.getScreenOrientation();
        this.vendor = (TextUtils.isEmpty(deviceInfoUtils.getDeviceBrand())) ? "" : deviceInfoUtils.getDeviceBrand();
        this.ua = (TextUtils.isEmpty(deviceInfoUtils.getUserAgent())) ? "" : deviceInfoUtils.getUserAgent();
        // Left empty because this is the iOS advertising identifier, as its field note says.
        this.idfa = "";
        // ip, coordinates, network type and the app fields below are stored exactly as
        // DeviceInfoUtils returns them.
        this.ip = deviceInfoUtils.getIP();
        this.lon = deviceInfoUtils.getLongitude();
        this.lat = deviceInfoUtils.getLatitude();
        this.networkType = deviceInfoUtils.getNetworkType();
        this.appName = deviceInfoUtils.getAppName();
        this.appPkgName = deviceInfoUtils.getAppPackageName();
        this.appVerName = deviceInfoUtils.getAppVersionName();
        this.appVerCode = deviceInfoUtils.getAppVersionCode();
    }

}
