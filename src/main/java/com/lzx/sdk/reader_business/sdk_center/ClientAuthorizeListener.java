package com.lzx.sdk.reader_business.sdk_center;

/**
 * 类描述:
 * <p>
 * 授权回调
 *
 */
public interface ClientAuthorizeListener {
    /**
     * 授权成功
     */
    void onSuccess(String uid);

    /**
     * 授权失败
     */
    void onFailed(String msg);

    /**
     * 授权权限丢失
     */
    void onPermissionMissing();
}
