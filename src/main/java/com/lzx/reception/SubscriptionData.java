/*
 * Wraps a list of SubscriptionBean given at construction; the reference is stored and returned as
 * is, and no setter replaces it.
 */
package com.lzx.reception;

import java.util.List;

/**
 * <pre>
 *       Desc: 订阅数据（书架/收藏的变化），通过 SubscriptionDataChangeListener 交给宿主
 * </pre>
 */
public class SubscriptionData {
    private List<SubscriptionBean> subscriptionBeans;

    public SubscriptionData(List<SubscriptionBean> subscriptionBeans) {
        this.subscriptionBeans = subscriptionBeans;
    }

    public List<SubscriptionBean> getSubscriptionBeans() {
        return subscriptionBeans;
    }
}
