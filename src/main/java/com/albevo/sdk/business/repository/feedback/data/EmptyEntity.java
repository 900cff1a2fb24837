/*
 * Carries only a boolean result flag. Nothing here assigns it, so it reads false unless
 * deserialization sets it.
 */
package com.albevo.sdk.business.repository.feedback.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class EmptyEntity implements Entity {

    private static final long serialVersionUID = -6034194943028164466L;

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
