/*
 * Groups the callback interfaces used across the moment package as nested types of one holder
 * class, so callers name them as Callbacks.Name. Several receive the BaseController that raised
 * the event, one carries a StatusInfo, and one returns a FrameInfo built from raw bytes instead of
 * being notified. The rest deliver plain numbers, strings, a Bitmap or a Camera. The holder itself
 * has no fields and no behaviour.
 */
package com.talvetra.moment.callback;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.core.glcore.cv.FrameInfo;
import com.core.glcore.config.CodecBuffer;
import com.talvetra.moment.preview.BaseController;

public class Callbacks {
    /**
     * The x and y values are plain ints, and the interface does not fix their units.
     */
    public interface FrameCallback {
        void onFrame(BaseController sessionInstance, int x, int y);
    }

    public interface SurfaceCallback {
        void onSurfaceChanged(BaseController sessionInstance, int textureId, int extra);
    }

    public interface RenderCallback {
        void onRender(BaseController sessionInstance);
    }

    /**
     * Progress here is an int, while ProgressCallback and TimedCallback report a float.
     */
    public interface DataCallback {
        void onData(byte[] data);
        void onProgress(int progress);

    }

    public interface TimedCallback {
        void onProgressUpdate(float progress);

        void onTime(long time);

        void onStop();

        void onPause();
    }

    public interface FloatCallback {
        void onValue(float value);
        void onEnd();
    }

    public interface CodeErrorCallback {
        void onCodeError(int code, Exception ex);
    }

    public interface SizeCallback {
        void onSize(int width, int height);
    }

    public interface ConfigCallback {
        void onConfig(CodecBuffer config);
    }

    public interface RangeCallback {
        void onRange(int width, int height);
    }

    /**
     * Reports completion and failure through separate methods, and a failure pairs an int code
     * with the exception.
     */
    public interface ProgressCallback {
        void onProgress(float val);
        void onFinish();
        void onFailure(int code, Exception e);
    }

    public interface TextureCallback {
        void onTextureChanged(BaseController session, int textureId, int state);
    }

    /**
     * Success and failure arrive through the same method, as a Bitmap parameter and an Exception
     * parameter.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap, Exception error);
    }

    public interface SimpleCallback {
        void onOpen();
        void onClose();
    }

    public interface IndexedStatusCallback {
        void onInfoText(int index, int code, String info);
    }

    public interface FlagCallback {
        void onToggle(boolean enabled);
    }

    /**
     * onError carries only a code and a message, while onSuccess also carries an action number and
     * a status string.
     */
    public interface StatusCallback {
        void onError(int code, String message);

        void onSuccess(int action, String status, String message);
    }

    /**
     * onInfo receives the mutable StatusInfo holder, whose code, message and progress fields are
     * all public.
     */
    public interface StateCallback {
        void onInfo(StatusInfo info);
        void onState(int state);
        void onDone();
    }

    public interface CompleteCallback {
        void onComplete();
    }

    /**
     * Unlike the other members this one returns a value: it turns a raw byte buffer into the
     * FrameInfo type that the focus skip rules read.
     */
    public interface FrameConverter {
        FrameInfo convert(byte[] data);
    }

    public interface MultiCallback {
        void onCancel();

        void onLevel(int level);

        void onMessage(String message);
    }

    public interface BooleanCallback {
        void onFlag(boolean value);
    }

    public interface ReadyCallback {
        void onReady();
    }

    public interface PrepareCallback {
        void onPrepared();
    }

    public interface ResultCallback {
        void onResult(int code, String message);
    }

    public interface StartCallback {
        void onStart();
    }

    public interface NamedCallback {
        void onNamed(String string, int param);
    }

    public interface CameraCallback {
        void onCamera(Camera camera);
    }
}
