/*
 * Deprecated holder for a callback interface whose single string argument is named json.
 */
package com.dorviria.xeengine.xnative;

@Deprecated
public final class CallbackHolder {

    @Deprecated
    public interface StringCallback {
        void onValue(String json);
    }
}
