/*
 * Holds one mutable text string, which stays null until setText is called.
 */
package com.albevo.sdk.business.business.live.model;

public class TextModel {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
