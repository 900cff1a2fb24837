/*
 * Stand-in for Umeng Push's message (com.umeng.umsdk:push), which no registry here serves: reads the
 * custom payload of a push's JSON ({"body": {"custom": ...}}).
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        custom = body == null ? null : body.optString("custom", null);
    }
}
