/*
 * Groups callback contracts as nested interfaces under an otherwise empty class, so callers name
 * them as MomentCallbacks members. None declares default methods, so implementers supply every
 * method. MessageListener and LifecycleListener share the same onMessage(Message) signature, so
 * one object can implement both with a single method.
 */
package com.talvetra.moment.callback2;

import android.os.Message;

import java.nio.ByteBuffer;

/**
 * 最好使用本类提供的接口方法 保持方法签名一致
 */
public class MomentCallbacks {

    public interface ResultListener{
        void onResult(Object result);

        void onComplete();
    }

    public interface StatusListener {
        void onStart();
        void onFinish();
        void onPrepared();
        void onData(Object data);
        void onError(String path, int code, String msg);
        void onStop();

        void onRelease();
    }

    public interface FrameListener {
        void onFrame(ByteBuffer buffer, int length, long presents);
    }

    public interface MessageListener{
        void onMessage(Message msg);
    }

    public interface LifecycleListener{
        void onResume();

        void onPause();

        void onMessage(Message msg);
    }

    public interface Trigger {
        void execute();
    }

    public interface ReadyCheck {
        boolean isReady();
    }

    public interface ObjectProvider {
        Object provide();

        void release();
    }

}
