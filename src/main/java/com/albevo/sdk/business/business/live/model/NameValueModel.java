/*
 * A mutable name-value pair. It does not override equals, so List.contains treats two pairs as
 * equal only when they are the same object.
 */
package com.albevo.sdk.business.business.live.model;

public class NameValueModel {
    private String name;
    private String value;

    public NameValueModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }
}
