/*
 * Groups a list of numbers with a title, subtitle and footer for one panel.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.ArrayList;

public class LiveNumberPanel {

    /**
     * Declared as an ArrayList of boxed Integer, so elements may be null, and unboxing a null
     * element to int throws NullPointerException. The list itself is null until setNumbers is
     * called.
     */
    private ArrayList<Integer> numbers;
    private String title;
    private String subtitle;
    private String footer;

    public ArrayList<Integer> getNumbers() {
        return numbers;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public void setNumbers(ArrayList<Integer> numbers) {
        this.numbers = numbers;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
