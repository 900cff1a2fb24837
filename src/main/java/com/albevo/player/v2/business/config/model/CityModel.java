/*
 * Holds one city or province entry for a selectable list and lets it be passed between Android
 * components as a Parcelable. getSection turns the stored pinyin initials into a grouping key for
 * section headers. The writeToParcel method and the Parcel constructor form a pair: they must
 * handle the same nine strings in the same order.
 */
package com.albevo.player.v2.business.config.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityModel implements Parcelable, MultiData {

    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };
    /**
     * getSection compares level against LEVEL_CITY only, so any other level value, including null
     * or LEVEL_PROVINCE, makes it use the province initials.
     */
    public static final String LEVEL_CITY = "city";
    public static final String LEVEL_PROVINCE = "province";

    private String city;
    private String cityCode;
    private String cityPinYin;
    private String cityPinYinFirst;
    private String province;
    private String provinceCode;
    private String provincePinYin;
    private String provincePinYinFirst;
    private String level;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityPinYin() {
        return cityPinYin;
    }

    public void setCityPinYin(String cityPinYin) {
        this.cityPinYin = cityPinYin;
    }

    public String getCityPinYinFirst() {
        return cityPinYinFirst;
    }

    public void setCityPinYinFirst(String cityPinYinFirst) {
        this.cityPinYinFirst = cityPinYinFirst;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvincePinYin() {
        return provincePinYin;
    }

    public void setProvincePinYin(String provincePinYin) {
        this.provincePinYin = provincePinYin;
    }

    public String getProvincePinYinFirst() {
        return provincePinYinFirst;
    }

    public void setProvincePinYinFirst(String provincePinYinFirst) {
        this.provincePinYinFirst = provincePinYinFirst;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Picks cityPinYinFirst when level is "city" and provincePinYinFirst otherwise, then reduces
     * that to a header key. For example, "bj" gives "B", and an empty or null initial gives "#".
     */
    public String getSection() {
        String py;
        if (StringUtils.equals(level, LEVEL_CITY)) {
            py = cityPinYinFirst;
        } else {
            py = provincePinYinFirst;
        }
        if (TextUtils.isEmpty(py)) {
            return "#";
        }
        // Only the first character decides the key, and the emptiness check above guarantees it
        // exists.
        String first = py.substring(0, 1);
        // The pattern is compiled again on every call and matches exactly one ASCII letter, so a
        // non-Latin first character falls through.
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(first);
        if (matcher.matches()) {
            return first.toUpperCase();
        }
        // When the initial starts with either of these two characters, the whole initial string is
        // returned rather than one letter, so these section keys can be longer than one character.
        if (TextUtils.equals(first, "定") || TextUtils.equals(first, "热")) {
            return py;
        }
        // Digits, punctuation and other characters all share the "#" section.
        return "#";
    }

    @Override
    public int describeContents() {
        // Only strings are written, so there are no file descriptors to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, and the Parcel constructor reads the
        // fields back positionally. Reordering or adding a field on one side only shifts every
        // later value.
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityPinYin);
        dest.writeString(this.cityPinYinFirst);
        dest.writeString(this.province);
        dest.writeString(this.provinceCode);
        dest.writeString(this.provincePinYin);
        dest.writeString(this.provincePinYinFirst);
        dest.writeString(this.level);
    }

    public CityModel() {
    }

    /**
     * This must mirror writeToParcel exactly. It is used by CREATOR.createFromParcel.
     */
    protected CityModel(Parcel in) {
        this.city = in.readString();
        this.cityCode = in.readString();
        this.cityPinYin = in.readString();
        this.cityPinYinFirst = in.readString();
        this.province = in.readString();
        this.provinceCode = in.readString();
        this.provincePinYin = in.readString();
        this.provincePinYinFirst = in.readString();
        this.level = in.readString();
    }
}
