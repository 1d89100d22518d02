package com.tb.rx_retrofit.http_presenter;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): marks a
 * request object that TbHttpUtils.postJson sends as a JSON body.
 */
public interface JsonBody {
}
