/*
 * One subscription change: which novel, whether it came from the bookshelf (1) or a collection
 * (2), and whether it was saved (1) or deleted (2). The fields are plain ints stored without
 * checks, so values outside these constants are kept as given. The no-argument constructor leaves
 * all three at 0, which matches no constant.
 */
package com.lzx.reception;

/**
 * <pre>
 *       Desc: 订阅数据
 * </pre>
 */
public class SubscriptionBean {
    // 来源
    public static final int SOURCE_TYPE_BOOKSHELF = 1;
    public static final int SOURCE_TYPE_COLLECTION = 2;

    // 行为
    public static final int ACTION_TYPE_SAVE = 1;
    public static final int ACTION_TYPE_DELETE = 2;

    // 书籍ID
    private long novelId;
    // 来源
    private int sourceType;
    // 行为
    private int actionType;

    public SubscriptionBean() {
    }

    public SubscriptionBean(long novelId, int sourceType, int actionType) {
        this.novelId = novelId;
        this.sourceType = sourceType;
        this.actionType = actionType;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

}
