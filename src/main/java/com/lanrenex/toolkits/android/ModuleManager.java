/*
 * Process-wide registry that creates one instance per requested class on first use and caches it.
 * init records the application context, which get then passes to AbsSpPersistent modules. Every
 * method that touches the cache is synchronized on the single INSTANCE.
 */
package com.lanrenex.toolkits.android;

import android.content.Context;

import com.albevo.sdk.basic.utils.AppContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 按类取进程内唯一的模块实例，首次取时用无参构造创建；
 * AbsSpPersistent 的子类创建后用 Application 打开它的 SharedPreferences 文件。
 */
public class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Map<Class<?>, Object> modules = new HashMap<>();

    private Context context;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The Application calls this at start; modules are opened with this context from then on (those
     * opened with an earlier Application's context are dropped).
     */
    public synchronized void init(Context context) {
        // Compared with the application context, so calling again with an Activity of the same app
        // keeps the cache; only a different application context clears it.
        if (this.context != null && this.context != context.getApplicationContext()) {
            modules.clear();
        }
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type) {
        Object module = modules.get(type);
        if (module == null) {
            try {
                // Needs a no-argument constructor reachable from here, because it is not made
                // accessible; any reflective failure comes out as IllegalStateException.
                module = type.getDeclaredConstructor().newInstance();
                if (module instanceof AbsSpPersistent) {
                    Method initialized = AbsSpPersistent.class.getDeclaredMethod("initialized", Context.class);
                    initialized.setAccessible(true);
                    // Falls back to AppContext when init has not run yet.
                    initialized.invoke(module, context != null ? context : AppContext.getContext());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can not create module " + type.getName(), e);
            }
            // Cached only after creation and initialisation both succeed, so a failed get leaves
            // nothing behind and the next call tries again.
            modules.put(type, module);
        }
        return (T) module;
    }

    public <T> T getModule(Class<T> type) {
        return get(type);
    }

    public <T> T getService(Class<T> type) {
        return get(type);
    }
}
