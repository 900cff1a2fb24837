/*
 * Holds a visitor record: a new-visitor flag mapped from is_new_visitor, a nickname and a numeric
 * uid.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class H5GetVisitorEntity implements Entity {

    private static final long serialVersionUID = -1952320815986920157L;

    @SerializedName("is_new_visitor")
    public int isNewVisitor;
    public String nickname;
    /**
     * A long, so ids beyond int range still parse.
     */
    public long uid;
}
