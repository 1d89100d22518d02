/*
 * Response carrying a temporary credential in a nested Data object: access key id, access key
 * secret and security token, each a raw string. The three are used together, and a null Data means
 * none was returned.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 日志服务 STS 凭证 响应类
 */
public class StsTokenRes extends ResponseFormatV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
