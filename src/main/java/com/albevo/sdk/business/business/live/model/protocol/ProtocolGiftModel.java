/*
 * Gson model describing one gift's display data: strings for url, lottie, alpha video url and
 * thumbnail, plus name, heart value and a long duration. No field has @SerializedName, so each
 * field name is its JSON key, which is why @Keep matters here.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

@Keep
public class ProtocolGiftModel {

    private long duration;
    private String lottie;
    private String url;
    private String name;
    private String heart;
    private String alphaVideoUrl;
    private String thumbnail;

    public String getAlphaVideoUrl() {
        return alphaVideoUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getHeart() {
        return heart;
    }

    public String getLottie() {
        return lottie;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setAlphaVideoUrl(String alphaVideoUrl) {
        this.alphaVideoUrl = alphaVideoUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints all seven fields; ProtocolGiveGiftModel.isNeedComboCount compares gifts by this
     * string, so adding, removing or reformatting a field here changes which gifts count as the
     * same for a combo.
     */
    @Override
    public String toString() {
        return "ProtocolGiftModel{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", duration=" + duration +
                ", lottie='" + lottie + '\'' +
                ", heart='" + heart + '\'' +
                ", alphaVideoUrl='" + alphaVideoUrl + '\'' +
                '}';
    }
}
