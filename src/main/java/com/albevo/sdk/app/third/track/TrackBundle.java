/*
 * Serializable holder of a page's tracking context: title, channel, search keyword and its source,
 * referrer, URL, and several display and share flags. It has only plain getters and setters with
 * no checks, so each field stays null or false until set. The boolean fields starting with "is"
 * use bean-style accessors without the prefix, so isHideTag is set through setHideTag.
 */
package com.albevo.sdk.app.third.track;

import java.io.Serializable;

public class TrackBundle implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the value is
     * unchanged.
     */
    private static final long serialVersionUID = 5288710524837798924L;

    // app 页面 title
    private String pageTitle;

    // app 内数据源名字
    private String channel;

    // 搜索专题：平台搜索
    private String keyWordSource;

    // 搜索专题：搜索关键字
    private String keyWord;

    // 是否隐藏页面底部播放器和tab
    private boolean isHideTag;

    private String url;

    //专题页， 记录来自哪个页面跳转
    private String referrer;

    private boolean isMineSongSheetMusic;

    //分享是否能删除
    private boolean shareCanDel;

    //分享是否能置顶
    private boolean shareCanTop;



    public String getChannel() {
        return channel;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getKeyWordSource() {
        return keyWordSource;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHideTag() {
        return isHideTag;
    }

    public boolean isMineSongSheetMusic() {
        return isMineSongSheetMusic;
    }

    public boolean isShareCanDel() {
        return shareCanDel;
    }

    public boolean isShareCanTop() {
        return shareCanTop;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Writes the isHideTag field, which isHideTag() reads back.
     */
    public void setHideTag(boolean hideTag) {
        isHideTag = hideTag;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setKeyWordSource(String keyWordSource) {
        this.keyWordSource = keyWordSource;
    }

    /**
     * Writes the isMineSongSheetMusic field, which isMineSongSheetMusic() reads back.
     */
    public void setMineSongSheetMusic(boolean mineSongSheetMusic) {
        isMineSongSheetMusic = mineSongSheetMusic;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setShareCanDel(boolean shareCanDel) {
        this.shareCanDel = shareCanDel;
    }

    public void setShareCanTop(boolean shareCanTop) {
        this.shareCanTop = shareCanTop;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
