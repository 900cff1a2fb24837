/*
 * Callbacks the emoji presenter uses to report a failed or finished load.
 */
package com.albevo.sdk.app.live.emoji;

/**
 * @Description: 表情主页面view
 */
interface EmojiPagerView {
    void onError();

    void onDataLoaded();
}
