/*
 * Pairs an arbitrary payload object with a Size2 value and hands both back through getters without
 * copying or checking them.
 */
package com.talvetra.moment.callback2;

import com.core.glcore.config.Size2;

public class ConfigHolder {

    Object data;

    Size2 config;

    public ConfigHolder(Object data, Size2 config) {
        this.data = data;
        this.config = config;
    }

    public Object getData() {
        return data;
    }

    public Size2 getConfig() {
        return config;
    }
}
