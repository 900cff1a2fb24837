/*
 * Callbacks a sticker presenter uses to deliver pages or report failure.
 */
package com.albevo.live.video.anchor.beauty;

import com.albevo.live.business.model.StickerGroup;

public interface StickerListView {
    void showStickers(boolean firstPage, StickerGroup stickers);

    void onError();
}
