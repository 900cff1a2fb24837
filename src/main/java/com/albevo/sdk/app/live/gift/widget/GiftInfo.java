package com.albevo.sdk.app.live.gift.widget;

/**
 * Plain holder for one gift: id, display name, count, image URL and a checked flag for selection
 * state.
 */
public class GiftInfo {

    private String giftId;
    private String name;
    private int count;
    private String imageUrl;
    private boolean checked;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
