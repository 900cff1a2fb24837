/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) gift event listener, not
 * served here; the control keeps one but calls none of its members.
 */
package org.lanbenex.giftlibrary;

public interface GiftEventListener {
}
