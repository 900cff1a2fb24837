/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) combo animation options, not
 * served here; the stand-in control plays no animation, so it holds none.
 */
package org.lanbenex.giftlibrary.widget;

public class d_2 {
}
