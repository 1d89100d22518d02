/*
 * Request parameters for listing novels by category, held as four int fields that can also be
 * passed through an Android Parcel.
 */
package com.lzx.sdk.reader_business.http.request_entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;

/**
 * @desc 按照分类搜索小说 请求类
 */
public class CategoryNovelListReq extends RequestFormatV2 implements Parcelable {
    // 分类
    int classifyId;

    // 当前页
    int currentPage;

    // 条数
    int pageSize;

    // 类型
    int type;

    /**
     * Sets only the category and type; currentPage and pageSize stay 0 until their setters are
     * called.
     */
    public CategoryNovelListReq(int classifyId,int type) {
        this.type = type;
        this.classifyId = classifyId;
    }



    /**
     * Reads in exactly the order writeToParcel writes: classifyId, currentPage, pageSize, type.
     * Changing one side without the other mixes up the values.
     */
    protected CategoryNovelListReq(Parcel in) {
        classifyId = in.readInt();
        currentPage = in.readInt();
        pageSize = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classifyId);
        dest.writeInt(currentPage);
        dest.writeInt(pageSize);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild instances; createFromParcel delegates to the protected
     * Parcel constructor above.
     */
    public static final Creator<CategoryNovelListReq> CREATOR = new Creator<CategoryNovelListReq>() {
        @Override
        public CategoryNovelListReq createFromParcel(Parcel in) {
            return new CategoryNovelListReq(in);
        }

        @Override
        public CategoryNovelListReq[] newArray(int size) {
            return new CategoryNovelListReq[size];
        }
    };

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
