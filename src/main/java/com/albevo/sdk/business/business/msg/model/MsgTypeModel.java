/*
 * Adds a type and a label to the base message fields; type defaults to 0, which is TYPE_SYSTEM,
 * until setType runs, and any int is accepted.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgTypeModel extends MsgBaseModel {

    private int type;

    private String label;

    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_USER = 1;

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }
}
