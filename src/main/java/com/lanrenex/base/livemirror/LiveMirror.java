/*
 * In-process event bus keyed by event name. Each name has a Channel holding its latest value and a
 * post counter. Each observer is an Entry that remembers the last count it received, and deliver
 * alone decides whether an entry gets the value. Posts, registrations and removals all run on the
 * main thread through runOnMain.
 */
package com.lanrenex.base.livemirror;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 进程内按事件名收发消息，回调都在主线程。
 * observe 只收注册之后发出的消息；observeSticky 注册时还会先收到该事件最近一次的消息。
 * 绑定 LifecycleOwner 的观察者只在页面 STARTED 之后收消息（期间错过的最近一条在回到前台时补发），
 * 页面销毁时自动移除；不绑定的一直接收，需自己 removeObserver。
 */
public class LiveMirror {

    public static final LiveMirror instance = new LiveMirror();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Channel> CHANNELS = new HashMap<>();

    /**
     * hasValue lets a posted null still count as a message; version counts posts and is never
     * reset, not even by removeSticky.
     */
    private static final class Channel {
        Object value;
        boolean hasValue;
        int version;
        final List<Entry> entries = new ArrayList<>();
    }

    private static final class Entry {
        Observer<Object> observer;
        LifecycleOwner owner;
        boolean onlyWhenStarted;
        boolean once;
        int seenVersion;

        /**
         * Entries with no owner, or added through observeForever, are always active; all others
         * need their owner to be STARTED or RESUMED.
         */
        boolean isActive() {
            return owner == null || !onlyWhenStarted
                    || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
    }

    protected LiveMirror() {
    }

    public static LiveMirror getInstance() {
        return instance;
    }

    public static LiveMirror get() {
        return instance;
    }

    /**
     * On the main thread the task runs at once, so a post from there has delivered before it
     * returns; from other threads the task is queued to the main looper.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static Channel channel(String key) {
        Channel channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Channel();
            CHANNELS.put(key, channel);
        }
        return channel;
    }

    /**
     * A skipped inactive entry keeps its old seenVersion, which is how the ON_START handler in add
     * later hands it the latest value; several posts made while it is stopped collapse into one
     * delivery of the last one.
     */
    private static void deliver(Channel channel, Entry entry) {
        if (!channel.hasValue || entry.seenVersion >= channel.version || !entry.isActive()) {
            return;
        }
        entry.seenVersion = channel.version;
        // The entry is removed before its callback runs, so a post made inside that callback
        // cannot reach it again.
        if (entry.once) {
            channel.entries.remove(entry);
        }
        entry.observer.onChanged(channel.value);
    }

    /**
     * 发消息；可在任意线程调用
     */
    public <T> void post(String key, T value) {
        runOnMain(() -> {
            Channel channel = channel(key);
            channel.value = value;
            channel.hasValue = true;
            channel.version++;
            // Iterates over a copy so callbacks may add or remove observers; the contains check
            // skips entries that an earlier callback removed.
            for (Entry entry : new ArrayList<>(channel.entries)) {
                if (channel.entries.contains(entry)) {
                    deliver(channel, entry);
                }
            }
        });
    }

    /**
     * Same as post, because every post already becomes the value that observeSticky replays.
     */
    public <T> void postSticky(String key, T value) {
        post(key, value);
    }

    @SuppressWarnings("unchecked")
    private void add(LifecycleOwner owner, String key, Observer<?> observer,
                     boolean sticky, boolean onlyWhenStarted, boolean once) {
        runOnMain(() -> {
            // A destroyed owner registers nothing.
            if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            Channel channel = channel(key);
            Entry entry = new Entry();
            entry.observer = (Observer<Object>) observer;
            entry.owner = owner;
            entry.onlyWhenStarted = onlyWhenStarted;
            entry.once = once;
            // Example: after three posts version is 3; observeSticky starts at 2, so the deliver
            // below replays the latest value at once, while observe starts at 3 and waits for the
            // fourth post.
            entry.seenVersion = sticky ? channel.version - 1 : channel.version;
            channel.entries.add(entry);
            if (owner != null) {
                owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            channel.entries.remove(entry);
                            source.getLifecycle().removeObserver(this);
                        } else if (event == Lifecycle.Event.ON_START && channel.entries.contains(entry)) {
                            deliver(channel, entry);
                        }
                    }
                });
            }
            deliver(channel, entry);
        });
    }

    public <T> void observe(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
        add(owner, key, observer, false, true, false);
    }

    public <T> void observeSticky(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
        add(owner, key, observer, true, true, false);
    }

    /**
     * 页面在后台时也接收，页面销毁时移除
     */
    public <T> void observeForever(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
        add(owner, key, observer, false, false, false);
    }

    public <T> void observeForever(String key, Class<T> type, Observer<T> observer) {
        add(null, key, observer, false, false, false);
    }

    public <T> void observe(String key, Class<T> type, Observer<T> observer) {
        observeForever(key, type, observer);
    }

    /**
     * 只收下一条消息，收到后自动移除
     */
    public <T> void observeOnce(String key, Class<T> type, Observer<T> observer) {
        add(null, key, observer, false, false, true);
    }

    /**
     * Matches by identity and drops every registration of that observer under the key; an owner's
     * lifecycle observer stays attached until ON_DESTROY but no longer delivers anything.
     */
    public void removeObserver(String key, Observer<?> observer) {
        runOnMain(() -> {
            Channel channel = CHANNELS.get(key);
            if (channel == null) {
                return;
            }
            for (Iterator<Entry> it = channel.entries.iterator(); it.hasNext(); ) {
                if (it.next().observer == observer) {
                    it.remove();
                }
            }
        });
    }

    /**
     * 清掉该事件最近一次的消息，之后的 observeSticky 不再收到它
     */
    public void removeSticky(String key) {
        // version is left unchanged, so the next post still reaches every observer.
        runOnMain(() -> {
            Channel channel = CHANNELS.get(key);
            if (channel != null) {
                channel.value = null;
                channel.hasValue = false;
            }
        });
    }
}
