/*
 * Answers whether a named feature switch is on by scanning the switches stored in the local
 * repository, through one eagerly created shared instance.
 */
package com.albevo.player.v2.common.manager.config;

import com.albevo.live.repository.db.LocalRepository;
import com.albevo.live.repository.db.local.SwitchLocal;

/**
 * The app's named feature switches, as kept in the local switch table.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final LocalRepository repository = new LocalRepository();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Whether the switch of that name is on; a switch the table does not hold is off. */
    public boolean isEnabled(String key) {
        // The table is read again on every call and the first row with a matching key decides; key
        // must not be null, since equals is called on it.
        for (SwitchLocal item : repository.getSwitches()) {
            if (key.equals(item.getKey())) {
                return item.isEnabled();
            }
        }
        return false;
    }
}
