/*
 * Callback for a search-history load: onSuccess receives the SearchNovelBean list and onFailure a
 * message.
 */
package com.lzx.reception;

import com.lzx.sdk.reader_business.entity.SearchNovelBean;

import java.util.List;

/**
 * <pre>
 *       Desc: 搜索历史（搜索后看过的书）数据监听器
 * </pre>
 */
public interface SearchNovelDataLoadListener {

    void onSuccess(List<SearchNovelBean> novels);

    void onFailure(String msg);
}
