/*
 * Holds the event type posted for comment-list tracking: a CommentEvent pairs an element string
 * resource with a remarks string, both fixed at construction.
 */
package com.albevo.player.v2.events;

/**
 * Tracking events of the comment list, posted on the "commentEvents" channel.
 */
public class CommentTrackEvents {

    /** An element (a string resource of its track name) and the comment or link it concerns. */
    public static class CommentEvent {
        private final int elementRes;
        private final String remarks;

        public CommentEvent(int elementRes, String remarks) {
            this.elementRes = elementRes;
            this.remarks = remarks;
        }
    }
}
