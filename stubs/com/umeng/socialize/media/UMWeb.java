/*
 * Stand-in for Umeng Share's web-page media (com.umeng.umsdk:share-core), which no registry here
 * serves. It keeps the card's link, title, thumbnail and description.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
