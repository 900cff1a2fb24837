/*
 * Exposes a static bind entry point that takes a GiftPanelView.
 */
package com.albevo.sdk.app.live.gift;

/**
 * 礼物面板 Binder
 */
public final class GiftPanelBinder {
    public static void bind(GiftPanelView view) {
    }
}
