/*
 * Lazily created singleton that holds feedback configuration either as a parsed model or as raw
 * JSON. The JSON is parsed on read.
 */
package com.albevo.live.player.v2.common.manager.advice;

import com.albevo.sdk.basic.utils.JsonUtils;

import com.albevo.sdk.basic.utils.StringUtils;

public class AdviceManager {

    public static final String TYPE_FEEDBACK = "feedback";

    private AdviceModel advice;
    private String adviceJson;

    private static class InstanceHolder {
        private static final AdviceManager INSTANCE = new AdviceManager();
    }

    public static AdviceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AdviceModel getAdvice() {
        // A non-empty JSON string is re-parsed on every call and replaces any model given to
        // setAdvice; with null or empty JSON, the last stored model, possibly null, is returned.
        if (StringUtils.isNotEmpty(adviceJson)) {
            advice = JsonUtils.fromJson(adviceJson, AdviceModel.class);
        }
        return advice;
    }

    public void setAdviceJson(String adviceJson) {
        this.adviceJson = adviceJson;
    }

    public void setAdvice(AdviceModel advice) {
        this.advice = advice;
    }
}
