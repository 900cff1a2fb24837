/*
 * An immutable pair of strings fixed at construction and read through getters; nothing checks
 * them, so null values pass through unchanged.
 */
package com.albevo.sdk.business.business.live.model;

/**
 * One action a room role may take: its shown name and its sign (the key the room acts on, such as
 * "leave_seat").
 */
public class PermissionModel {
    private final String name;
    private final String sign;

    public PermissionModel(String name, String sign) {
        this.name = name;
        this.sign = sign;
    }

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }
}
