/*
 * Holds one district's name; unlike the province and city beans it keeps Object's default
 * toString.
 */
package com.albevo.sdk.app.widget.citypicker.bean;

/** A district of a city; the picker's data holds provinces and cities only. */
public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
