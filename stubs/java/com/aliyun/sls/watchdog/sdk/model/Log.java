package com.aliyun.sls.watchdog.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun SLS watchdog SDK (not served by any registry): one log record of
 * key/value contents.
 */
public class Log {
    private final Map<String, String> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
