/*
 * Holds one city record: a city name and code, the province name and code it belongs to, pinyin
 * forms of both names, and a level, all kept as strings. Nothing in the class assigns a field,
 * since there is no constructor or setter. Values appear only when a deserializer fills the fields
 * by reflection, and any key missing from the input leaves its field null.
 */
package com.albevo.sdk.business.repository.config.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class CityEntity implements Entity {

    private static final long serialVersionUID = -5321395273083747633L;
    private String city;
    private String cityCode;
    private String cityPinyin;
    private String cityPinyinFirst;
    private String level;
    private String province;
    private String provinceCode;
    private String provincePinyin;
    private String provincePinyinFirst;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityPinyin() {
        return cityPinyin;
    }

    public String getCityPinyinFirst() {
        return cityPinyinFirst;
    }

    public String getLevel() {
        return level;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvincePinyin() {
        return provincePinyin;
    }

    public String getProvincePinyinFirst() {
        return provincePinyinFirst;
    }
}
