/*
 * A titled group of gift packages with a title, a summary and the LiveGiftPackage children list.
 * The list stays null until setChildren is called and is stored without copying.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class GroupInfo {

    private String title;
    private String summary;
    private List<LiveGiftPackage> children;

    public List<LiveGiftPackage> getChildren() {
        return children;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setChildren(List<LiveGiftPackage> children) {
        this.children = children;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
