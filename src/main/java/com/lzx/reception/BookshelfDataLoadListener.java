package com.lzx.reception;

import com.lzx.sdk.reader_business.entity.Novel;

import java.util.List;

/**
 * <pre>
 *       Desc: 书架数据监听器
 * </pre>
 */
public interface BookshelfDataLoadListener {

    /**
     * @param novels 书架上的书籍，按最近阅读排序
     */
    void onSuccess(List<Novel> novels);

    void onFailure(String msg);
}
