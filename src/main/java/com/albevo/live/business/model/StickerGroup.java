/*
 * One page of stickers plus its cursor. A loader sets the items and the lastId of that page, then
 * sends the same lastId back to ask for the page after it.
 */
package com.albevo.live.business.model;

import com.galravan.appbase.resource.StickerResource;

import java.util.List;

/**
 * One page of stickers of a tab, with the cursor of the next page.
 */
public class StickerGroup {
    private String lastId;
    private List<StickerResource.StickerConfigItem> items;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<StickerResource.StickerConfigItem> getItems() {
        return items;
    }

    public void setItems(List<StickerResource.StickerConfigItem> items) {
        this.items = items;
    }
}
