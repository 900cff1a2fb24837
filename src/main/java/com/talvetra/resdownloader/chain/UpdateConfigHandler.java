/*
 * Saves the item's configuration to the local cache through ConfigStore as a chain step.
 */
package com.talvetra.resdownloader.chain;

import com.talvetra.resdownloader.ConfigStore;
import com.talvetra.resdownloader.DynamicResourceItem;
import com.talvetra.resdownloader.log.ResourceEvents;

/**
 * 职责链
 * 更新本地缓存
 */
public class UpdateConfigHandler extends ChainHandler {

    private static final String TAG = "UpdateConfigHandler";

    public UpdateConfigHandler() {
        super(TAG);
    }

    @Override
    public boolean handle(DynamicResourceItem item) {
        if (!ConfigStore.saveConfig(item)) {
            ResourceEvents.report(ResourceEvents.SAVE_CONFIG, ResourceEvents.STATUS_FAILURE, null);
        }
        // This is always true, so a failed save is only reported as a SAVE_CONFIG failure event
        // and never makes this step fail.
        return true;
    }
}
