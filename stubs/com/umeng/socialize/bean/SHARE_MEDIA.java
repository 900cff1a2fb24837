/*
 * Stand-in for Umeng Share's platform names (com.umeng.umsdk:share-core), which no registry here
 * serves.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
