/*
 * Holds a client-supplied user profile, keyed by a signature string, that can be passed between
 * Android components as a Parcel and stored as JSON in shared preferences. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. Gender is written behind a presence
 * byte, so a null Integer survives the round trip. saveInSp serializes the whole object under one
 * fixed key and returns this, so calls can be chained.
 */
package com.lzx.sdk.reader_business.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;

public class ClientUserInfo implements Parcelable {
    private String clientSignature;
    private String nickName = "";
    private String absoluteImageUrl = "";
    /**
     * Integer rather than int, so null is a possible value distinct from the -1 default; the
     * Parcel code preserves that difference.
     */
    private Integer gender = -1;
    private String birthday = "";
    private String area = "";

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, a presence byte,
     * an int only if that byte was nonzero, then two strings. For example, a null gender is stored
     * as byte 0 with no int after it.
     */
    protected ClientUserInfo(Parcel in) {
        clientSignature = in.readString();
        nickName = in.readString();
        absoluteImageUrl = in.readString();
        if (in.readByte() == 0) {
            gender = null;
        } else {
            gender = in.readInt();
        }
        birthday = in.readString();
        area = in.readString();
    }

    /**
     * The only public constructor; every other field keeps its default of an empty string, or -1
     * for gender.
     */
    public ClientUserInfo(String clientSignature) {
        this.clientSignature = clientSignature;
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<ClientUserInfo> CREATOR = new Creator<ClientUserInfo>() {
        @Override
        public ClientUserInfo createFromParcel(Parcel in) {
            return new ClientUserInfo(in);
        }

        @Override
        public ClientUserInfo[] newArray(int size) {
            return new ClientUserInfo[size];
        }
    };

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getClientSignature() {
        return clientSignature;
    }

    public void setClientSignature(String clientSignature) {
        this.clientSignature = clientSignature;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAbsoluteImageUrl() {
        return absoluteImageUrl;
    }

    public void setAbsoluteImageUrl(String absoluteImageUrl) {
        this.absoluteImageUrl = absoluteImageUrl;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "ClientUserInfo{" +
                "clientSignature='" + clientSignature + '\'' +
                ", nickName='" + nickName + '\'' +
                ", absoluteImageUrl='" + absoluteImageUrl + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", area='" + area + '\'' +
                '}';
    }

    /**
     * 保存到sp
     */
    public synchronized ClientUserInfo saveInSp() {
        // Gson skips static fields by default, so the JSON holds the six instance fields. Each
        // save replaces the previous value under the same key. The method is synchronized on this
        // instance only.
        SharedPreUtils.getInstance().putString("lzx.utils_key_userinfo", new Gson().toJson(this));
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientSignature);
        dest.writeString(nickName);
        dest.writeString(absoluteImageUrl);
        // The presence byte comes before the value so the reader knows whether an int follows;
        // changing this order breaks the Parcel constructor.
        if (gender == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(gender);
        }
        dest.writeString(birthday);
        dest.writeString(area);
    }
}
