/*
 * Supplies the AbsSpPersistent base with the name of its preference file.
 */
package modules.app.live.store;

import com.lanrenex.toolkits.android.AbsSpPersistent;

/**
 * The live engine's settings (profile index, stats overlay, mirror modes), in their own file.
 */
public class PreferenceStore extends AbsSpPersistent {
    @Override
    protected String getPreferenceName() {
        return "live_engine_prefs";
    }
}
