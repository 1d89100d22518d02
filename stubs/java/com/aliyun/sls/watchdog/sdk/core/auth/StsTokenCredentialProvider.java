package com.aliyun.sls.watchdog.sdk.core.auth;

/**
 * Stand-in for the Aliyun SLS watchdog SDK (not served by any registry): an STS upload credential.
 */
public class StsTokenCredentialProvider {

    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
    }
}
