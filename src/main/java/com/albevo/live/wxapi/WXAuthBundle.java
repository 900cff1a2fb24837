/*
 * Holds a WeChat authorization result, an authed flag and a code, so it can be passed between
 * Android components as a Parcelable.
 */
package com.albevo.live.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

public class WXAuthBundle implements Parcelable {

    private boolean authed;

    private String code;

    public WXAuthBundle() {
    }

    public String getCode() {
        return code;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 or 0, because Parcel has no boolean writer; the
        // Parcel constructor must read the fields back in this same order.
        dest.writeByte((byte) (this.authed ? 1 : 0));
        dest.writeString(this.code);
    }

    protected WXAuthBundle(Parcel in) {
        this.authed = in.readByte() != 0;
        this.code = in.readString();
    }

    public static final Creator<WXAuthBundle> CREATOR = new Creator<WXAuthBundle>() {
        @Override
        public WXAuthBundle createFromParcel(Parcel source) {
            return new WXAuthBundle(source);
        }

        @Override
        public WXAuthBundle[] newArray(int size) {
            return new WXAuthBundle[size];
        }
    };
}
