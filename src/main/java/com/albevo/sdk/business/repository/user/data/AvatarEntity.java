/*
 * Holds a single path String, exposed read-only through getPath and null until populated.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class AvatarEntity implements Entity {

    private static final long serialVersionUID = -2934622864811255611L;

    private String path;

    public String getPath() {
        return path;
    }
}
