package com.albevo.live.player.share;

/**
 * 分享回調
 */
public interface ShareCallback {

    /**
     * 打開遠程網絡
     */
    void onOpenUrl(String url);

    /**
     * 獲取彩鈴信息失敗
     */
    void onColorRingError(String message);

}
