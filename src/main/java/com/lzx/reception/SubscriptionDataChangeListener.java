package com.lzx.reception;

/**
 * <pre>
 *       Desc: 获取订阅数据监听器
 * </pre>
 */
public interface SubscriptionDataChangeListener {

    /**
     * 请求成功
     * @param subscriptionData
     */
    void onSuccess(SubscriptionData subscriptionData);

    /**
     * 请求失败
     */
    void onFailure();
}
