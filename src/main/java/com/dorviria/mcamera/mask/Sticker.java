package com.dorviria.mcamera.mask;

/**
 * One sticker (face mask) a face filter draws.
 */
public class Sticker {
}
