/*
 * Holds a province's name and the cities under it; toString returns the name for display.
 */
package com.albevo.sdk.app.widget.citypicker.bean;

import java.util.ArrayList;
import java.util.List;

/** A province of the city picker's data, with its cities. */
public class ProvinceBean {

    private final String name;
    /**
     * Starts empty and is handed out as is by getCityList, so callers fill and change the
     * province's cities through that same list.
     */
    private final List<CityBean> cityList = new ArrayList<>();

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
