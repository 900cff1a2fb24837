package com.albevo.sdk.business.business.live.model;

/**
 * Holds a label and a value along with numeric code and rank; the int fields default to 0.
 */
public class PairInfoModel {

    private String label;
    private String value;
    private int code;
    private int rank;

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
