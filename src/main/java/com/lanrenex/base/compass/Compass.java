/*
 * Routes a request to an Activity. dispatch resolves the uri to a path and looks it up in a table
 * built by scanning the package's activities for @Angle. It copies query parameters into the
 * request bundle, then runs the target's interceptors one after another. Each interceptor's
 * callback advances at most once; after the last one passes, open runs on the main thread. open
 * launches through a headless ResultFragment when a result callback is set and a FragmentManager
 * is reachable; otherwise it starts the Activity from the fragment, the Activity, or a new task.
 */
package com.lanrenex.base.compass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanrenex.base.compass.annotation.Angle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 路由：按路径找到清单里 @Angle(locations) 声明了该路径的 Activity，依次经过它声明的拦截器，
 * 都放行后打开它。带 scheme 的链接先由注册的 SchemeRouteHandler 转成路径；链接的查询参数
 * 作为字符串参数带给目标页面（同名参数以请求里放的为准）。
 */
public final class Compass {

    /** 找不到路由 */
    public static final int NOT_FOUND = 404;

    /**
     * Copy-on-write, so registration and the iteration in resolvePath can run on different threads
     * without locking.
     */
    private static final List<SchemeRouteHandler> HANDLERS = new CopyOnWriteArrayList<>();
    /** 拦截器每个类只建一个实例，之后的请求共用 */
    private static final Map<Class<? extends Interceptor2>, Interceptor2> INTERCEPTORS = new HashMap<>();
    /**
     * Bound to the main looper; runOnMain posts to it from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Built lazily by findRoute and replaced as a whole; routesContext records which application
     * context the table was built for.
     */
    private static Map<String, Class<?>> routes;
    private static Context routesContext;

    private Compass() {
    }

    public static void registerHandlers(SchemeRouteHandler... handlers) {
        // Appended in order, and resolvePath takes the first non-null path, so earlier handlers
        // take priority.
        for (SchemeRouteHandler handler : handlers) {
            HANDLERS.add(handler);
        }
    }

    public static void navigate(Context context, String path) {
        new CompassRequestBuilder(context, path).start();
    }

    public static void navigate(Fragment fragment, String path) {
        new CompassRequestBuilder(fragment, path).start();
    }

    /**
     * 链接对应的路由路径；带 scheme 而没有对应处理器时为 null
     */
    @Nullable
    static String resolvePath(Uri uri) {
        // Uri.parse("/live/voice?rid=1") has no scheme and routes by the path "/live/voice"; the
        // query is not part of the path.
        if (uri.getScheme() == null) {
            return uri.getPath();
        }
        for (SchemeRouteHandler handler : HANDLERS) {
            String path = handler.resolvePath(uri);
            if (path != null) {
                return path;
            }
        }
        return null;
    }

    public static void dispatch(CompassRequestBuilder request) {
        Context context = request.getContext();
        String path = resolvePath(request.getUri());
        // A missing path or Context counts as not found, so findRoute is never called with null.
        Class<?> target = path == null || context == null ? null : findRoute(context, path);
        if (target == null) {
            fail(request, NOT_FOUND);
            return;
        }
        Uri uri = request.getUri();
        // Opaque uris such as "mailto:x" have no query, and getQueryParameterNames throws on them.
        if (uri.isHierarchical()) {
            Bundle bundle = request.getBundle();
            for (String name : uri.getQueryParameterNames()) {
                // Example: "/chat?uid=1" plus putString("uid", "2") gives the target "2"; without
                // the put it gets the string "1", never an int.
                if (!bundle.containsKey(name)) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            }
        }
        // addRoutes only stores classes that carry @Angle, so angle is non-null here.
        Angle angle = target.getAnnotation(Angle.class);
        List<Interceptor2> chain = new ArrayList<>();
        // All interceptors are resolved before any runs, so a class that cannot be instantiated
        // fails the request as 404 before the chain starts.
        for (Class<? extends Interceptor2> type : angle.interceptors()) {
            Interceptor2 interceptor = interceptor(type);
            if (interceptor == null) {
                fail(request, NOT_FOUND);
                return;
            }
            chain.add(interceptor);
        }
        // The chain starts at index 0; with no interceptors, proceed opens the target at once.
        proceed(request, target, chain, 0);
    }

    private static void proceed(CompassRequestBuilder request, Class<?> target, List<Interceptor2> chain, int index) {
        // Reached after every interceptor has called onProceed; open always runs on the main
        // thread, whatever thread the last onProceed came from.
        if (index == chain.size()) {
            runOnMain(() -> open(request, target));
            return;
        }
        // Each step recurses through the callback, so the chain advances only when an interceptor
        // calls back; an interceptor that never calls back leaves the request with neither success
        // nor failure.
        chain.get(index).intercept(request, new InterceptorCallback() {
            // After the first onProceed or onError on this callback, any further call to either is
            // ignored.
            private boolean done;

            @Override
            public void onProceed() {
                if (!done) {
                    done = true;
                    proceed(request, target, chain, index + 1);
                }
            }

            @Override
            public void onError(int code) {
                if (!done) {
                    done = true;
                    fail(request, code);
                }
            }
        });
    }

    private static void open(CompassRequestBuilder request, Class<?> target) {
        Context context = request.getContext();
        Fragment fragment = request.getFragment();
        Intent intent = new Intent(context, target);
        // putExtras copies the bundle's current contents, including the query parameters merged in
        // dispatch.
        intent.putExtras(request.getBundle());
        // flags is 0 unless setFlags was called, and 0 adds nothing.
        intent.addFlags(request.flags);
        int requestCode = request.requestCode;
        if (request.resultCallback != null) {
            // Uses the added fragment's child manager, so the result fragment belongs to that
            // fragment; otherwise the FragmentActivity's support manager; a plain Context gives
            // none.
            FragmentManager manager = fragment != null && fragment.isAdded() ? fragment.getChildFragmentManager()
                    : context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
            if (manager != null) {
                // The default -1 becomes 0, so a result is still delivered; withRequestCode(7)
                // keeps 7.
                ResultFragment.start(manager, intent, Math.max(requestCode, 0), request.resultCallback);
                // Success is reported once the launch is requested, not when the result comes
                // back.
                succeed(request);
                return;
            }
        }
        // Reached without a result callback, or when no FragmentManager can host one; the result
        // then goes to the fragment's or Activity's own onActivityResult.
        if (fragment != null && fragment.isAdded()) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (context instanceof Activity) {
            // A negative requestCode, including the default -1, means a plain start with no
            // result.
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting from a non-Activity Context such as the Application requires NEW_TASK; any
            // requestCode is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        succeed(request);
    }

    private static void succeed(CompassRequest request) {
        // Only open calls this, and open runs on the main thread, so onSuccess runs there without
        // a post.
        if (request.callback != null) {
            request.callback.onSuccess(request);
        }
    }

    private static void fail(CompassRequest request, int code) {
        if (request.callback != null) {
            // Always delivered on the main thread, because fail can be reached from dispatch on
            // the caller's thread or from an interceptor's onError on any thread.
            runOnMain(() -> request.callback.onFailure(request, code));
        }
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs synchronously, so when no interceptor defers, the
        // outcome is known before start returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    @Nullable
    private static synchronized Interceptor2 interceptor(Class<? extends Interceptor2> type) {
        Interceptor2 interceptor = INTERCEPTORS.get(type);
        if (interceptor == null) {
            try {
                interceptor = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            INTERCEPTORS.put(type, interceptor);
        }
        return interceptor;
    }

    /**
     * 路由表：清单里每个 Activity 的 @Angle(locations)，首次用到时读一次（换了 Application 时重读）
     */
    @Nullable
    static synchronized Class<?> findRoute(Context context, String path) {
        // Keyed by the application context, so every Activity Context shares one table; a context
        // whose getApplicationContext is null is used itself.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (routes == null || routesContext != app) {
            Map<String, Class<?>> table = new HashMap<>();
            try {
                // GET_ACTIVITIES lists the activities declared in this package's own manifest, so
                // activities of other apps are never routed.
                PackageInfo info = app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        addRoutes(table, activity.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            routes = table;
            routesContext = app;
        }
        return routes.get(path);
    }

    private static void addRoutes(Map<String, Class<?>> table, String className) {
        Class<?> type;
        try {
            // Passing false loads the class without running its static initializers; any failure,
            // including a linkage error, just skips that activity.
            type = Class.forName(className, false, Compass.class.getClassLoader());
        } catch (Throwable e) {
            return;
        }
        Angle angle = type.getAnnotation(Angle.class);
        if (angle != null) {
            for (String location : angle.locations()) {
                // A location declared by two activities maps to whichever one is scanned last.
                table.put(location, type);
            }
        }
    }

    /**
     * 代发起页面 startActivityForResult 并把结果交给回调的无界面 Fragment，收到结果后移除自己
     */
    public static class ResultFragment extends Fragment {

        private ActivityResultCallback callback;

        /**
         * commitNow attaches the fragment synchronously, and startActivityForResult needs it
         * attached; allowing state loss keeps a launch after onSaveInstanceState from throwing.
         */
        static void start(FragmentManager manager, Intent intent, int requestCode, ActivityResultCallback callback) {
            ResultFragment fragment = new ResultFragment();
            fragment.callback = callback;
            manager.beginTransaction().add(fragment, "compass_result_" + requestCode).commitNowAllowingStateLoss();
            fragment.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // callback lives only in memory; a ResultFragment recreated by the system has none, so
            // it only removes itself.
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
            // Removed after one result, so each launch uses a fresh fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
