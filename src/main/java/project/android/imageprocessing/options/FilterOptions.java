/*
 * An immutable holder: both values are fixed in the constructor and only read back through the
 * getters, so one instance can be handed to several filters unchanged.
 */
package project.android.imageprocessing.options;

/**
 * What an effect filter is set up with: the folder holding its resources, and which of its modes
 * to use (0 is the first).
 */
public class FilterOptions {
    private final String resourceDirectory;
    private final int effectMode;

    public FilterOptions(String resourceDirectory, int effectMode) {
        this.resourceDirectory = resourceDirectory;
        this.effectMode = effectMode;
    }

    public String getResourceDirectory() {
        return resourceDirectory;
    }

    public int getEffectMode() {
        return effectMode;
    }
}
