/*
 * Base activity that reads routing extras from its launch intent. It forwards every activity
 * result to PlentyNeedleEx after the framework has handled it.
 */
package com.albevo.sdk.app.uicore;

import android.content.Intent;

import com.albevo.sdk.app.compass.PlentyNeedleEx;

import com.albevo.sdk.basic.utils.StringUtils;

public abstract class RouterActivity extends StatusBarActivity {

    public String currentRefer() {
        Intent intent = getIntent();
        String refer = intent.getStringExtra("ROUTER_CURRENT_SCHEME");
        // An absent or empty ROUTER_CURRENT_SCHEME extra falls back to the class's simple name.
        // lastRefer has no such fallback and returns null when its extra is absent.
        if (StringUtils.isEmpty(refer)) {
            refer = getClass().getSimpleName();
        }
        return refer;
    }

    public String lastRefer() {
        Intent intent = getIntent();
        return intent.getStringExtra("ROUTER_LAST_SCHEME");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlentyNeedleEx.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    public Object getTarget() {
        return this;
    }
}
