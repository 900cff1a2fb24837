/*
 * Mutable holder for one String, text, which is null until setText runs.
 */
package com.albevo.sdk.business.business.user.model;

public class TextHolder {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
