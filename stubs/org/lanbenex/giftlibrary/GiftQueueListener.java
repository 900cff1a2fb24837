/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) queue listener; the rest of
 * the library is not served by any registry here.
 */
package org.lanbenex.giftlibrary;

public interface GiftQueueListener {

    /** A gift was taken from the head of the queue to be shown. */
    void onGiftDequeued();
}
