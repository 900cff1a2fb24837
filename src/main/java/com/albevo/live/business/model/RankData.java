/*
 * A read-only rank list with the user's own standing. Its entries are typed only as Object, so
 * readers must cast them. hasGap wraps StringUtils.isNotEmpty so callers can test the gap text
 * without checking it themselves.
 */
package com.albevo.live.business.model;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

/**
 * A rank list with the signed-in user's own place in it: its rank (0 when not listed), the gap to
 * the next place and the user's grade labels.
 */
public class RankData {

    private List<Object> rankList;
    private int rank;
    private String gap;
    private List<String> labels;

    public List<Object> getRankList() {
        return rankList;
    }

    public int getRank() {
        return rank;
    }

    public String getGap() {
        return gap;
    }

    public boolean hasGap() {
        return StringUtils.isNotEmpty(gap);
    }

    public List<String> getLabels() {
        return labels;
    }
}
