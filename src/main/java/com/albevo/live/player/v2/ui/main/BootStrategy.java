/*
 * At app start, works out whether this is the first launch and whether this build is running for
 * the first time. It then stores the current version code and passes both flags to
 * BootCallback.onSystemBooted.
 */
package com.albevo.live.player.v2.ui.main;

import android.content.Context;

import com.albevo.live.BuildConfig;
import com.albevo.live.player.data.store.FirstStartSp;
import com.lanrenex.toolkits.android.ModuleManager;

/**
 * 启动策略：读出是否首次启动、本版本是否第一次运行，记下当前版本号，再通知启动页
 */
public class BootStrategy {

    private final Context context;

    public BootStrategy(Context context) {
        // Application context, so the strategy keeps no reference to the launching screen.
        this.context = context.getApplicationContext();
    }

    public void start(BootCallback callback) {
        // A screen that is gone gets no result, and nothing is read or written.
        if (!callback.isAvailable()) {
            return;
        }
        FirstStartSp sp = ModuleManager.getInstance().get(FirstStartSp.class);
        boolean isFirst = sp.isFirstStart(true);
        // Compared before the write below; if the two lines were swapped, newVersion would always
        // be false.
        boolean newVersion = sp.getLastVersionCode() != BuildConfig.VERSION_CODE;
        sp.setLastVersionCode(BuildConfig.VERSION_CODE);
        callback.onSystemBooted(isFirst, newVersion);
    }
}
