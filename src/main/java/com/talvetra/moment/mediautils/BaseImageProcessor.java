/*
 * Abstract base whose isEnabled hook returns true unless a subclass overrides it; its three
 * private int fields start at zero.
 */
package com.talvetra.moment.mediautils;

public abstract class BaseImageProcessor {
    private int primaryValue = 0;
    private int secondaryValue = 0;
    private int tertiaryValue = 0;

    protected boolean isEnabled() {
        return true;
    }
}
