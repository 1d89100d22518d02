/*
 * Response holding H5 payment parameters as five plain strings in a nested DataBean. Which fields
 * carry values depends on the pay channel, and each getter returns the raw string, null when never
 * filled. Callers therefore pick the fields for their channel and check them for empty values
 * before building a page URL.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * @desc H5 支付参数 响应类: 微信为 appId/pluginParams/redirectUrl, 支付宝为 appScheme/pluginParams/gateway
 */
public class PayH5Res extends ResponseFormatV2 {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appId;
        private String appScheme;
        private String pluginParams; // 支付页面地址(微信)或表单参数(支付宝)
        private String redirectUrl;
        private String gateway;

        public String getAppId() {
            return appId;
        }

        public String getAppScheme() {
            return appScheme;
        }

        public String getPluginParams() {
            return pluginParams;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getGateway() {
            return gateway;
        }
    }
}
