/*
 * Parcelable holder for one routing request. It carries the route type, source type, source id,
 * extra data and four display flags that use 1 for show and -1 for hide. The flags default to -1
 * and the extra data to "-1". The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Each nullable Integer is stored as a presence byte followed by its
 * int only when present.
 */
package com.lzx.reception;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ReceptionParams implements Parcelable {

    /**
     * 函数接受类型 -- 路由类型 [必填]
     */
    private Integer receptionType;
    /**
     * 函数接受入口-类型 [必须用于跳转]
     */
    private String sourceType;
    /**
     * 函数接受id（当传递标识使用，自定义使用）
     */
    private String sourceId;
    /**
     * 扩展数据
     */
    private String extraData = "-1";
    //阅读器样式 1-显示 -1-不显示
    /**
     * 是否显示标题 隐藏
     */
    private Integer showTitleBar = -1;
    /**
     * 是否显示back 隐藏
     */
    private Integer showBack = -1;
    /**
     * 是否显示statusBar 隐藏
     */
    private Integer showStatusBar = -1;
    /**
     * 是否显示数据搜索框 隐藏
     */
    private Integer showSearch = -1;

    public ReceptionParams() {
    }

    /**
     * Fills only the route and source type. sourceId stays null and the other fields keep their
     * defaults.
     */
    public ReceptionParams(Integer receptionType, String sourceType) {
        this.receptionType = receptionType;
        this.sourceType = sourceType;
    }

    /**
     * Reads three strings, sourceId, sourceType and extraData, and then five flagged Integers in
     * writeToParcel's order. Reordering either side shifts every later read.
     */
    protected ReceptionParams(Parcel in) {
        sourceId = in.readString();
        sourceType = in.readString();
        extraData = in.readString();
        // A 0 byte means null was written and no int follows. For example, showBack -1 is written
        // as byte 1 then int -1, while null is written as byte 0 alone.
        if (in.readByte() == 0) {
            receptionType = null;
        } else {
            receptionType = in.readInt();
        }
        if (in.readByte() == 0) {
            showTitleBar = null;
        } else {
            showTitleBar = in.readInt();
        }
        if (in.readByte() == 0) {
            showBack = null;
        } else {
            showBack = in.readInt();
        }
        if (in.readByte() == 0) {
            showStatusBar = null;
        } else {
            showStatusBar = in.readInt();
        }
        if (in.readByte() == 0) {
            showSearch = null;
        } else {
            showSearch = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceId);
        dest.writeString(sourceType);
        dest.writeString(extraData);
        // A null Integer writes only the marker byte, so the reader must not consume an int for
        // it.
        if (receptionType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(receptionType);
        }
        if (showTitleBar == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(showTitleBar);
        }
        if (showBack == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(showBack);
        }
        if (showStatusBar == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(showStatusBar);
        }
        if (showSearch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(showSearch);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ReceptionParams> CREATOR = new Creator<ReceptionParams>() {
        @Override
        public ReceptionParams createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which restores every field including
            // null Integers.
            return new ReceptionParams(in);
        }

        @Override
        public ReceptionParams[] newArray(int size) {
            return new ReceptionParams[size];
        }
    };

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Integer getReceptionType() {
        return receptionType;
    }

    public void setReceptionType(Integer receptionType) {
        this.receptionType = receptionType;
    }

    public String getExtraData() {
        // Null or empty extra data reads back as "-1". The raw field, which may be empty, is what
        // writeToParcel sends, and the getter maps it again after unparceling.
        return TextUtils.isEmpty(extraData)? "-1" : extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public Integer getShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(Integer showTitleBar) {
        this.showTitleBar = showTitleBar;
    }


    public Integer getShowBack() {
        return showBack;
    }

    public void setShowBack(Integer showBack) {
        this.showBack = showBack;
    }

    public Integer getShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(Integer showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public Integer getShowSearch() {
        return showSearch;
    }

    public void setShowSearch(Integer showSearch) {
        this.showSearch = showSearch;
    }
}
