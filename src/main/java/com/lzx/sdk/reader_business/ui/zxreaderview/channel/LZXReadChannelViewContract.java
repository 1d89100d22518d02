/*
 * Declares the callbacks a channel view implements to receive menu blocks, bookshelf novels, topic
 * blocks, flow-ad slot configs and error details, plus an isAlive query about the view's state.
 */
package com.lzx.sdk.reader_business.ui.zxreaderview.channel;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;

import java.util.List;

/**
 * What LZXReadChannelViewPresenter calls on the channel view it holds weakly.
 */
public interface LZXReadChannelViewContract {

    void showMenu(List<MultiBlockBean> menus);

    void showBookshelf(List<Novel> novels);

    void showBlock(List<TopicBlock> blocks);

    void onFlowAdOpen(AdServerConfig config, AdSpacePosition position);

    boolean isAlive();

    void onErrorHandlerView(String msg, String errorCode, boolean isNet);
}
