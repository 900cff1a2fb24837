/*
 * Base activity that passes every activity result to CompassResultHandler after the normal
 * handling. It also exposes the router scheme extras from its launching Intent as refer strings.
 */
package com.albevo.player.v2.uicore;

import android.content.Intent;

import com.albevo.player.kyframework.compass.CompassResultHandler;
import com.albevo.sdk.basic.utils.StringUtils;

public abstract class RouterActivity extends StatusBarActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CompassResultHandler.onResult(this, requestCode, resultCode, data);
    }

    public String lastRefer() {
        Intent intent = getIntent();
        return intent.getStringExtra("ROUTER_LAST_SCHEME");
    }

    public String currentRefer() {
        Intent intent = getIntent();
        String refer = intent.getStringExtra("ROUTER_CURRENT_SCHEME");
        // When the current-scheme extra is missing or empty, the concrete subclass's simple name
        // is returned, so the refer is never empty.
        if (StringUtils.isEmpty(refer)) {
            return getClass().getSimpleName();
        }
        return refer;
    }

    public Object getTarget() {
        return this;
    }
}
