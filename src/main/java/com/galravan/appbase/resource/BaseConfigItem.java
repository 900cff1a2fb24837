/*
 * A serializable base for one adjustable setting, holding its display name, icon resource, current
 * progress, default progress and range. Subclasses fill these fields in their constructors, and
 * reset puts progress back to the default.
 */
package com.galravan.appbase.resource;

import java.io.Serializable;

public abstract class BaseConfigItem implements Serializable {

    protected static final int TYPE_BEAUTY = 0;
    protected static final int TYPE_FILTER = 1;

    private static final long serialVersionUID = 3764972728351776090L;

    protected int defaultProgress;
    protected String displayName;
    protected int icon;
    protected int progress;
    /**
     * Subclasses store this as a two-element [min, max], for example {-100, 100}. setProgress does
     * not check values against it.
     */
    protected int[] progressRangeArray;

    public int getDefaultProgress() {
        return defaultProgress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIcon() {
        return icon;
    }

    public int getProgress() {
        return progress;
    }

    public int[] getProgressRangeArray() {
        return progressRangeArray;
    }

    /**
     * Restores the value the item was built with, because constructors copy the initial progress
     * into defaultProgress.
     */
    public void reset() {
        progress = defaultProgress;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
