/*
 * Carries who opened a treasure box, the box name and the gifts it held as name and count pairs.
 * The static cover method converts a PagedItems page into this model, and the nested
 * ProtocolTreasureGift holds one gift entry.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.albevo.sdk.business.business.live.model.PagedItems;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ProtocolTreasureBoxModel {

    private String userName;
    private String boxName;
    private List<ProtocolTreasureGift> treasureGifts;

    /**
     * Copies the nickname and the page name, then turns each PagedItem into a gift from its name
     * and giftNum; for example, an item named "Rose" with giftNum 3 becomes a gift named Rose with
     * count 3.
     */
    public static ProtocolTreasureBoxModel cover(String nickName, PagedItems pagedItems) {
        ProtocolTreasureBoxModel treasureBoxModel = new ProtocolTreasureBoxModel();
        treasureBoxModel.setUserName(nickName);
        treasureBoxModel.setBoxName(pagedItems.getName());
        List<PagedItems.PagedItem> itemList = pagedItems.getItems();
        List<ProtocolTreasureBoxModel.ProtocolTreasureGift> treasureGiftList = new ArrayList<>();
        // When CollectionUtils.isNotEmpty rejects the item list, the result still gets an empty
        // list rather than null, so readers can iterate without a null check.
        if (CollectionUtils.isNotEmpty(itemList)) {
            for (PagedItems.PagedItem item : itemList) {
                ProtocolTreasureBoxModel.ProtocolTreasureGift gift = new ProtocolTreasureBoxModel.ProtocolTreasureGift();
                gift.setCount(item.getGiftNum());
                gift.setName(item.getName());
                treasureGiftList.add(gift);
            }
        }
        treasureBoxModel.setTreasureGifts(treasureGiftList);
        return treasureBoxModel;
    }


    public String getBoxName() {
        return boxName;
    }

    public List<ProtocolTreasureGift> getTreasureGifts() {
        return treasureGifts;
    }

    public String getUserName() {
        return userName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setTreasureGifts(List<ProtocolTreasureGift> treasureGifts) {
        this.treasureGifts = treasureGifts;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Keep
    public static class ProtocolTreasureGift {
        private String name;
        private int count;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
