/*
 * Gives calls whose response carries no data fields an Entity type to read into; it holds no state
 * of its own.
 */
package com.albevo.sdk.business.repository.comment.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Description : 空 返回值
 */

public class VoidEntity implements Entity {
    private static final long serialVersionUID = 8231867360200266995L;
}
