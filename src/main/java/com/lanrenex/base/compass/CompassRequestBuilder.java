/*
 * Fluent builder that is itself the request: its setters fill the inherited bundle and fields, and
 * start passes this object to Compass.dispatch. Constructors take a Fragment or a Context, with a
 * Uri or a string that Uri.parse turns into one, and can seed the bundle from a map. Every typed
 * put goes through putExtra, which picks the Bundle method from the value's runtime type.
 */
package com.lanrenex.base.compass;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 组装路由请求并发起：new CompassRequestBuilder(context, "/live/voice").putString("rid", id).start()
 */
public class CompassRequestBuilder extends CompassRequest {

    public CompassRequestBuilder(@NonNull Fragment fragment, Uri uri) {
        // fragment.getContext() may be null here; the request's getContext asks the fragment again
        // when dispatch runs.
        super(fragment.getContext(), fragment, uri);
    }

    public CompassRequestBuilder(@NonNull Fragment fragment, String uriPath) {
        this(fragment, Uri.parse(uriPath));
    }

    public CompassRequestBuilder(@NonNull Fragment fragment, String uriPath, Map<String, Object> dataMaps) {
        this(fragment, Uri.parse(uriPath));
        putAll(dataMaps);
    }

    public CompassRequestBuilder(@NonNull Context context, Uri uri) {
        super(context, null, uri);
    }

    public CompassRequestBuilder(@NonNull Context context, String uriPath) {
        this(context, Uri.parse(uriPath));
    }

    public CompassRequestBuilder(@NonNull Context context, String uriPath, Map<String, Object> dataMaps) {
        this(context, Uri.parse(uriPath));
        putAll(dataMaps);
    }

    private void putAll(Map<String, Object> dataMaps) {
        if (dataMaps != null) {
            // Entries pass through putExtra one by one, so each value keeps its own type; a null
            // map adds nothing.
            for (Map.Entry<String, Object> entry : dataMaps.entrySet()) {
                putExtra(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 按值的类型放进参数：字符串、数字、布尔、Bundle、Parcelable、元素都是 Parcelable 的 ArrayList、
     * Serializable；其他类型放它的 toString()
     */
    @SuppressWarnings("unchecked")
    public CompassRequestBuilder putExtra(String key, Object value) {
        Bundle bundle = getBundle();
        // A null value is stored as a null String, so containsKey sees the key and a query
        // parameter with the same name does not replace it.
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
            bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // Only values that match none of the branches above, such as a plain object, are
            // stored as their toString().
            bundle.putString(key, value.toString());
        }
        return this;
    }

    private static boolean isParcelableList(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        // True only when every element is Parcelable and there is at least one; a null element
        // makes it false.
        return !list.isEmpty();
    }

    public CompassRequestBuilder putString(String key, String value) {
        return putExtra(key, value);
    }

    public CompassRequestBuilder putInt(String key, int value) {
        // The int is boxed to Integer and so stored with putInt.
        return putExtra(key, value);
    }

    public CompassRequestBuilder putBoolean(String key, boolean value) {
        return putExtra(key, value);
    }

    public CompassRequestBuilder putParcelable(String key, Parcelable value) {
        return putExtra(key, value);
    }

    public CompassRequestBuilder putSerializable(String key, Serializable value) {
        return putExtra(key, value);
    }

    /**
     * 以 startActivityForResult 打开目标页面
     */
    public CompassRequestBuilder withRequestCode(int requestCode) {
        // Any value of 0 or more opens the target for a result; negative values, like the default
        // -1, mean a plain start unless a result callback is set.
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 打开目标页面的 Intent 标志
     */
    public CompassRequestBuilder setFlags(int flags) {
        // Replaces earlier flags; open adds them to the Intent, and adds NEW_TASK on top when
        // starting from a non-Activity Context.
        this.flags = flags;
        return this;
    }

    public CompassRequestBuilder setCallback(NavigationCallback callback) {
        // onFailure reaches this callback on the main thread; onSuccess follows the launch.
        this.callback = callback;
        return this;
    }

    /**
     * 目标页面返回时回调；没有设 requestCode 时用 0
     */
    public CompassRequestBuilder setResultCallback(ActivityResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public void start() {
        // Each call dispatches again with the same bundle, so calling twice opens the target
        // twice.
        Compass.dispatch(this);
    }

    public void navigate() {
        start();
    }
}
