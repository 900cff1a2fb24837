package com.mm.beauty.sticker;

/**
 * How a sticker preset is to be loaded.
 */
public class StickerConfig {
}
