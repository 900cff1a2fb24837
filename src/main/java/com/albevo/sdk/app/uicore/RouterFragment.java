/*
 * Fragment base layered on the visibility-tracking fragment. Its activity-result override only
 * calls through to the superclass.
 */
package com.albevo.sdk.app.uicore;

import android.content.Intent;

public class RouterFragment extends UserVisibleControlFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
