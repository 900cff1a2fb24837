package com.albevo.live.business.model;

import com.galravan.appbase.resource.StickerResource;

import java.util.List;

/**
 * One page of stickers of a tab; the name carries the cursor of the next page.
 */
public class StickerGroup {
    private String name;
    private List<StickerResource.StickerConfigItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StickerResource.StickerConfigItem> getItems() {
        return items;
    }

    public void setItems(List<StickerResource.StickerConfigItem> items) {
        this.items = items;
    }
}
