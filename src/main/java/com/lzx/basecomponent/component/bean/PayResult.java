/*
 * Keeps only resultStatus from the raw payment map; a map without that key leaves it null.
 */
package com.lzx.basecomponent.component.bean;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 解析；resultStatus 为 "9000" 表示成功。
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
