package com.tb.rx_retrofit.tools.cache;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): how a
 * listener wants its response cached. The app only asks for NORMAL (plain HTTP caching).
 */
public enum CacheModel {
    NORMAL
}
