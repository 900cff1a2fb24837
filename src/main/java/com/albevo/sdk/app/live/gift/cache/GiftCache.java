package com.albevo.sdk.app.live.gift.cache;

import com.albevo.sdk.business.business.live.model.GroupInfo;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Process-wide gift store: groups keyed by name in insertion order, plus the flat gift list,
 * recent gifts and the user's balances.
 */
public class GiftCache {

    /**
     * Holder idiom: the instance is created lazily and thread-safely on first getInstance.
     */
    private static final class SingletonHolder {
        private static final GiftCache INSTANCE = new GiftCache();
    }

    public static GiftCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final LinkedHashMap<String, GroupInfo> giftMap = new LinkedHashMap<>();
    private final List<LiveGiftPackage> giftList = new ArrayList<>();
    private final List<LiveGiftPackage> recentGifts = new ArrayList<>();
    private long diamondBalance;
    private long balance;
    private long packageWorth;

    private GiftCache() {

    }

    public void putGift(String name, GroupInfo info) {
        this.giftMap.put(name, info);
    }

    /**
     * Only the collections are reset; the balances and the package worth keep their values.
     */
    public void clear() {
        giftMap.clear();
        giftList.clear();
        recentGifts.clear();
    }

    /**
     * The live internal list is returned, so callers' changes alter the cache directly.
     */
    public List<LiveGiftPackage> getRecentGifts() {
        return recentGifts;
    }

    public long getBalance() {
        return balance;
    }

    public LinkedHashMap<String, GroupInfo> getGiftMap() {
        return giftMap;
    }

    public long getDiamondBalance() {
        return diamondBalance;
    }

    public GroupInfo getGift(String name) {
        return giftMap.get(name);
    }

    public List<LiveGiftPackage> getGiftList() {
        return giftList;
    }

    public long getPackageWorth() {
        return packageWorth;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(giftMap);
    }

    /**
     * No lower bound: the diamond balance can go negative if more is consumed than remains.
     */
    public void consume(int count) {
        this.diamondBalance -= count;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setDiamondBalance(long diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    /**
     * Copies the entries so later changes to the passed list do not affect the cache; a null list
     * throws.
     */
    public void replaceGiftList(List<LiveGiftPackage> list) {
        this.giftList.clear();
        this.giftList.addAll(list);
    }

    public void setPackageWorth(long packageWorth) {
        this.packageWorth = packageWorth;
    }
}
