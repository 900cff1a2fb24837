/*
 * Holds the tickets balance as a String; callers that need a number must parse it themselves.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class BuyTicketsEntity implements Entity {

    private static final long serialVersionUID = -3593094261740477110L;

    private String ticketsBalance;

    public String getTicketsBalance() {
        return ticketsBalance;
    }
}
