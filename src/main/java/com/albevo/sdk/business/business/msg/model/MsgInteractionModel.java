/*
 * A comment model extended with an interaction kind and a source id; it inherits all comment,
 * voice and base message fields.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgInteractionModel extends MsgCommentModel {

    public static final String TYPE_LIKE = "like";
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_REPLY = "reply";

    /**
     * The TYPE_ constants give the expected values, but the setter accepts any string; null until
     * set.
     */
    private String interactionType; // like / comment / reply
    private String sourceId;

    public String getInteractionType() {
        return interactionType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
