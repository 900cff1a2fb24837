/*
 * Answers every callback with a log switch that is read once from preferences when the object is
 * built.
 */
package app.check;

import app.callback.Callback2;
import app.codec.PrefsHelper;

public final class LogState implements Callback2<Object, Boolean> {

    /**
     * Defaults to true when key_log_state is absent. Later changes to this field are not saved
     * back.
     */
    public boolean logEnabled = PrefsHelper.preferences.getBoolean("key_log_state", true);

    @Override
    public Boolean apply(Object params) {
        return this.logEnabled;
    }
}
