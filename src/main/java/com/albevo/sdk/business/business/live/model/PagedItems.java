package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * A treasure box draw: the new key balance, the prizes, and whether more than one draw was asked
 * for. ticketsBalance defaults to 0 and multiDraw to false when the data omits them.
 */
public class PagedItems {

    private int ticketsBalance;
    private String name;
    private List<PagedItem> items;
    private boolean multiDraw;

    public String getName() {
        return name;
    }

    public List<PagedItem> getItems() {
        return items;
    }

    public int getTicketsBalance() {
        return ticketsBalance;
    }

    public boolean isMultiDraw() {
        return multiDraw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<PagedItem> items) {
        this.items = items;
    }

    public void setTicketsBalance(int ticketsBalance) {
        this.ticketsBalance = ticketsBalance;
    }

    public void setMultiDraw(boolean multiDraw) {
        this.multiDraw = multiDraw;
    }

    /**
     * One prize. giftNum and price default to 0 when unset.
     */
    public static class PagedItem {

        private int giftNum;
        private String image;
        private String name;
        private int price;

        public int getGiftNum() {
            return giftNum;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
