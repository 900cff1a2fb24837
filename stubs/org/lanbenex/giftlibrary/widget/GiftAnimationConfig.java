/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) animation settings, not
 * served here; the stand-in frame plays no animation, so it holds none.
 */
package org.lanbenex.giftlibrary.widget;

public class GiftAnimationConfig {
}
