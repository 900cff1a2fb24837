/*
 * Holds a reward-result response: coin and money values, test and video-reward fields, and nested
 * models for a follow-up window, a video ad group, custom button parameters and information-flow
 * ads. Fields are public and bound by Gson annotations, several of them to keys whose names differ
 * from the field. Nested objects stay null when their key is absent, so each must be null-checked.
 * Button lists reuse VideoOverWindowEntity.ButtonBean, which ties this shape to that class.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class CongratulationsEntity implements Entity {
    private static final long serialVersionUID = -1985768926867085616L;

    /**
     * The JSON key is "videoOverWindowModel" while the field is doubleButtonModel. The field can
     * be renamed freely, but the annotation must keep the key.
     */
    @SerializedName("videoOverWindowModel")
    public VideoOverWindowEntity doubleButtonModel;
    @SerializedName("coinType")
    public String coinType;
    @SerializedName("isNewPerson")
    public boolean isNewPerson;
    /**
     * convertCoin arrives as a String while convertMoney is a double, so callers handle the two
     * values differently.
     */
    @SerializedName("convertCoin")
    public String convertCoin;
    @SerializedName("convertMoney")
    public double convertMoney;
    /**
     * The field adAB reads the short JSON key "ab".
     */
    @SerializedName("ab")
    public String adAB;
    @SerializedName("videoLeaveCount")
    public int videoLeaveCount;
    @SerializedName("videoReward")
    public int videoReward;
    @SerializedName("videoModel")
    public AdGroupEntity videoModel;
    @SerializedName("customizeParam")
    public CustomizeParamEntity customizeParam;
    @SerializedName("informationFlowAdGroup")
    public InformationFlowAdGroupEntity informationFlowAdGroup;
    @SerializedName("informationFlowAd")
    public InformationFlowAdEntity informationFlowAd;
    @SerializedName("layoutName")
    public String layoutName;
    @SerializedName("rewardText")
    public String rewardText;
    @SerializedName("flowAdGroupUser")
    public boolean flowAdGroupUser;

    public static class CustomizeParamEntity implements Entity {
        private static final long serialVersionUID = 3087624962783243241L;
        @SerializedName("closeTime")
        public int closeTime;
        /**
         * Reuses VideoOverWindowEntity.ButtonBean, so changing that class changes how these
         * buttons parse.
         */
        @SerializedName("button")
        public List<VideoOverWindowEntity.ButtonBean> button;
    }

    public static class AdGroupEntity implements Entity {
        private static final long serialVersionUID = -2804838331118464077L;

        @SerializedName("ad_group_id")
        public int adGroupId;
        /**
         * The field paramExtra maps to "param_ext", the same key that AdInfoGroupEntity binds to
         * paramExt.
         */
        @SerializedName("param_ext")
        public String paramExtra;

    }

    public static class InformationFlowAdGroupEntity implements Entity {
        private static final long serialVersionUID = -3412159383737687776L;
        @SerializedName("mid")
        public int mid;
    }

    public static class InformationFlowAdEntity implements Entity {
        private static final long serialVersionUID = -2418833702285471808L;
        /**
         * The key is matched exactly as written in the annotation. A response that uses any other
         * key leaves this field null.
         */
        @SerializedName("ad_srouce")
        public String adSrouce;
        @SerializedName("ad_id")
        public String adId;
        @SerializedName("ad_type")
        public String adType;
    }
}
