/*
 * Holds one city's name for the picker; toString returns that name, so anything that renders items
 * through toString shows it.
 */
package com.albevo.sdk.app.widget.citypicker.bean;

/** A city of the city picker's data. */
public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
