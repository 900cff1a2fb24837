/*
 * Samples camera preview frames and runs two optional native detectors on them on a background
 * looper thread. The first is a bareness detector: on its first positive result it fires a
 * callback, can save a rotated JPEG of the frame, and then releases itself. The second is a
 * data-recycle detector, which saves the image bytes it returns as JPEG files until a capture
 * quota runs out. Callers load each model, set frame geometry with setFrameParams, then feed every
 * frame to processFrame. processFrame copies only every 21st or 23rd frame into a shared buffer
 * and posts a message, and the worker reads that buffer under the same object lock.
 */
package com.talvetra.moment.mediautils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.ParamsHolder;
import com.core.glcore.datadot.DataDotUtils;
import com.core.glcore.util.ImageUtils;
import com.galravan.mdlog.MDLog;
import com.talvetra.moment.callback.Callbacks;
import com.talvetra.moment.callback.StatusInfo;
import com.welnotec.barenessdetect.BarenessDetect;
import com.welnotec.barenessdetect.BarenessDetectInfo;
import com.welnotec.datarecycle.DataRecycle;
import com.welnotec.datarecycle.DataRecycleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageDetectProcess {
    private static final String TAG = "ImageProcess";

    private static final int IMAGE_RECYCLE_FRAME_DETECT = 1;

    private static final int IMAGE_BARENESS_DETECT = 2;

    /**
     * Created and started in the constructor, so detection messages can be posted as soon as the
     * object exists; release quits it and nulls both fields.
     */
    HandlerThread workerThread;
    DetectHandler workerHandler;

    BarenessDetect barenessDetector;

    /**
     * Single buffer shared by both detectors: processFrame fills it on the caller's thread, and
     * the handler reads this field when a message is handled, so a message sees the most recently
     * copied frame rather than the one current when it was posted.
     */
    ByteBuffer frameBuffer;

    DataRecycle dataRecycle;

    int width = 0;
    int height = 0;
    int rotateDegree = 0;
    int restoreDegree = 0;
    boolean mirror = false;
    int pixelFormat = 0;

    /**
     * Countdowns of frames to skip between submissions; the values restored after each submission
     * match these starting values, so recycle work is posted on every 21st frame and bareness work
     * on every 23rd.
     */
    int barenessSkipCounter = 22;
    int recycleSkipCounter = 20;

    //save path
    String saveDir = null;

    //numbers of detect frame
    int captureQuota = 0;

    Callbacks.StateCallback recycleListener = null;
    Callbacks.PrepareCallback barenessListener = null;
    private Callbacks.ResultCallback errorListener = null;

    public ImageDetectProcess() {
        workerThread = new HandlerThread("VideoProcessThread");
        workerThread.start();
        workerHandler = new DetectHandler(workerThread.getLooper());
    }

    /**
     * Synchronized with processFrame and the worker-side methods, so a detection never reads a
     * half-updated set of dimensions and angles; width also serves as the row step given to the
     * detectors.
     */
    public synchronized void setFrameParams(int width, int height, int rotateDegree, int restoreDegree, boolean mirror, int pixelFormat) {
        this.width = width;
        this.height = height;
        this.rotateDegree = rotateDegree;
        this.restoreDegree = restoreDegree;
        this.mirror = mirror;
        this.pixelFormat = pixelFormat;
    }

    public void setBarenessListener(Callbacks.PrepareCallback barenessListener) {
        this.barenessListener = barenessListener;
    }

    public void setRecycleListener(com.talvetra.moment.callback.Callbacks.StateCallback callBack) {
        this.recycleListener = callBack;
    }

    public void setErrorListener(Callbacks.ResultCallback errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Runs on the caller's thread for every frame and only counts down, copies and posts. Example:
     * with a recycle model loaded and quota left, calls 1 to 20 take recycleSkipCounter from 20 to
     * 0, and call 21 copies the frame, posts and resets the counter to 20. The recycle countdown
     * only moves while the model and quota are present.
     */
    public synchronized void processFrame(byte[] data) {
        boolean recycleFrameFlag = false;
        if (dataRecycle != null && captureQuota > 0) {
            if (recycleSkipCounter == 0) {
                // The buffer is reused while the frame size stays the same and reallocated
                // whenever data.length changes.
                if (frameBuffer == null || frameBuffer.capacity() != data.length) {
                    frameBuffer = ByteBuffer.allocate(data.length);
                }
                // Rewinding before put writes the frame from index 0; the second rewind leaves the
                // position at 0 for readers.
                frameBuffer.rewind();
                frameBuffer.put(data);
                frameBuffer.rewind();
                recycleFrameFlag = true;
                workerHandler.sendMessage(workerHandler.obtainMessage(IMAGE_RECYCLE_FRAME_DETECT));
                recycleSkipCounter = 20;
            } else {
                recycleSkipCounter--;
            }
        }

        if (barenessDetector != null && workerHandler != null) {
            if (barenessSkipCounter == 0) {
                // When the recycle branch already copied this same frame, the copy is skipped and
                // both messages share it.
                if (!recycleFrameFlag) {
                    if (frameBuffer == null || frameBuffer.capacity() != data.length) {
                        frameBuffer = ByteBuffer.allocate(data.length);
                    }
                    frameBuffer.rewind();
                    frameBuffer.put(data);
                    frameBuffer.rewind();
                }


                workerHandler.sendMessage(workerHandler.obtainMessage(IMAGE_BARENESS_DETECT));

                barenessSkipCounter = 22;

            } else {
                barenessSkipCounter--;
            }
        }

    }

    /**
     * Counts consecutive type 1 results down from 3; a type 0 result resets it to 3, and it is
     * also reset to 3 after reaching 0 on a save attempt.
     */
    int typeStreak = 3;

    /**
     * Runs on the worker thread through submitRecycleFrame while holding the object lock. onDone
     * fires before each native call, whether or not that call succeeds. onState and file saving
     * happen only when the call returns true with non-empty image bytes.
     */
    private void runDataRecycle(FrameData frameData, ParamsHolder paramsHolder) {
        if (null != dataRecycle) {
            DataRecycleInfo recycleInfo = new DataRecycleInfo();

            if (null != recycleListener) {
                recycleListener.onDone();
            }

            if (dataRecycle.ProcessFrame(frameData.getMmFrame(), paramsHolder.getCurrentParams(), recycleInfo)) {

                if (recycleInfo.datum_buf_ != null
                        && recycleInfo.datum_buf_.length > 0) {

                    if (null != recycleListener) {
                        recycleListener.onState(recycleInfo.type_);
                    }

                    if (captureQuota > 0) {
                        if (recycleInfo.type_ == 1) {
                            typeStreak--;
                        } else if (recycleInfo.type_ == 0) {
                            typeStreak = 3;
                        }

                        // A file is written for every nonzero type. Trace: starting at 3, three
                        // type 1 results take typeStreak to 2, 1 and 0, each saving a file, and
                        // after the third save it goes back to 3.
                        if ((typeStreak == 0 && recycleInfo.type_ == 1) || recycleInfo.type_ != 0) {
                            // Example: score 87, type 1 and time 5000 give saveDir + "/87_1" +
                            // "5000.jpg", with the type and the millisecond time joined without a
                            // separator.
                            String path = saveDir + "/" + recycleInfo.score_ + "_" + recycleInfo.type_ + System.currentTimeMillis() + ".jpg";
                            if (saveBytes(path, recycleInfo.datum_buf_)) {
                                if (recycleListener != null) {
                                    StatusInfo info = new StatusInfo();
                                    info.progress = recycleInfo.score_;
                                    info.code = recycleInfo.type_;
                                    info.message = path;
                                    recycleListener.onInfo(info);
                                }
                                // The quota is decremented whenever the file is written, whether
                                // or not a listener exists.
                                captureQuota--;
                            }
                            typeStreak = typeStreak == 0 ? 3 : typeStreak;
                        }
                    }

                }
            }
        }
    }

    /**
     * Rechecks captureQuota because it may have reached zero between posting and handling. The
     * FrameData wraps the whole backing array, so its length is the full copied frame.
     */
    private synchronized void submitRecycleFrame(ByteBuffer frameBuffer) {
        if (captureQuota > 0) {
            frameBuffer.position(0);
            FrameData frameData = new FrameData();

            frameData.setFormat(this.pixelFormat);
            frameData.setWidth(this.width);
            frameData.setHeight(this.height);
            frameData.setDataPtr(frameBuffer.array());
            frameData.setStep(this.width);
            frameData.setDataLength(frameBuffer.array().length);


            ParamsHolder paramsHolder = new ParamsHolder();
            // runBarenessDetect passes the same two degrees.
            paramsHolder.setRotateDegree(this.rotateDegree);
            paramsHolder.setRestoreDegree(this.restoreDegree);
            paramsHolder.setFlipedShow(mirror);
            paramsHolder.setExpressionSwitch(true);

            runDataRecycle(frameData, paramsHolder);

        }
    }

    /**
     * Returns false and logs when the file can't be opened or written; a failed save leaves
     * captureQuota unchanged.
     */
    private boolean saveBytes(String path, byte[] data) {
        try {
            FileOutputStream outStream = new FileOutputStream(path);
            outStream.write(data);
            outStream.flush();
            outStream.close();
            return true;
        } catch (FileNotFoundException e) {
            MDLog.i(TAG, e.toString());
        } catch (IOException e) {
            MDLog.i(TAG, e.toString());
        }
        return false;
    }

    /**
     * Called on the worker thread. Detection stops after the first result with ret_state_ 1,
     * because the detector is released and nulled, which also stops processFrame posting further
     * bareness messages. Returns the native call's result, or false once the detector is gone.
     */
    private synchronized boolean runBarenessDetect(ByteBuffer frameBuffer) {
        FrameData frameData = new FrameData();

        frameData.setFormat(this.pixelFormat);
        frameData.setWidth(this.width);
        frameData.setHeight(this.height);
        frameData.setDataPtr(frameBuffer.array());
        frameData.setDataLength(frameBuffer.array().length);
        frameData.setStep(this.width);

        ParamsHolder paramsHolder = new ParamsHolder();
        paramsHolder.setRotateDegree(this.rotateDegree);
        paramsHolder.setRestoreDegree(this.restoreDegree);
        paramsHolder.setFlipedShow(mirror);
        paramsHolder.setExpressionSwitch(true);

        BarenessDetectInfo detectInfo = new BarenessDetectInfo();

        if (null != barenessDetector) {
            boolean detected = barenessDetector.ProcessFrame(frameData.getMmFrame(), paramsHolder.getCurrentParams(), detectInfo);
            if (detectInfo.ret_state_ == 1) {
                if (null != barenessListener) {
                    barenessListener.onPrepared();
                }

                if (barenessSaveDir != null) {
                    // copyPixelsFromBuffer needs at least width*height*4 bytes here to fill the
                    // ARGB_8888 bitmap.
                    ByteBuffer dstBuffer = ByteBuffer.wrap(YuvEditor.getInstance().convertToRgba(frameBuffer.array(), width, height)).order(ByteOrder.BIG_ENDIAN);
                    dstBuffer.position(0);
                    Bitmap bitmapFromBuffer = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
                    bitmapFromBuffer.copyPixelsFromBuffer(dstBuffer);

                    Matrix matrix = new Matrix();
                    // The bitmap is rotated by the restore degree so the saved JPEG is upright.
                    // The output size swaps width and height for 90 and 270 degrees.
                    matrix.postRotate(restoreDegree);
                    Bitmap recoveredBitmap = Bitmap.createBitmap(bitmapFromBuffer, 0, 0, width, height, matrix, true);

                    String path = barenessSaveDir + "/" + System.currentTimeMillis() + ".jpg";
                    // Saved at JPEG quality 70. The result listener is told only when the save
                    // succeeds, always with code 1 and progress 0.
                    if (ImageUtils.saveImage(recoveredBitmap, 70, new File(path)) && barenessResultListener != null) {
                        StatusInfo info = new StatusInfo();
                        info.progress = 0;
                        info.code = 1;
                        info.message = path;
                        barenessResultListener.onInfo(info);
                    }
                }

                barenessDetector.Release();
                barenessDetector = null;
            }
            return detected;
        }
        return false;
    }

    /**
     * Returns null when the file can't be opened, which makes both model loaders skip loading. The
     * buffer is sized from available(), and the finally block closes the stream again.
     */
    private byte[] readFileBytes(String path) {
        FileInputStream inStream = null;
        byte[] buffer = null;
        try {
            inStream = new FileInputStream(path);
            buffer = new byte[inStream.available()];
            inStream.read(buffer);
            inStream.close();
        } catch (FileNotFoundException e) {
            MDLog.i(TAG, e.toString());
        } catch (IOException e) {
            MDLog.i(TAG, e.toString());
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    MDLog.i(TAG, e.toString());
                }
            }
        }
        return buffer;
    }

    /**
     * Quitting the looper drops messages not yet handled; nulling workerHandler stops the bareness
     * branch of processFrame from posting.
     */
    public synchronized void release() {
        if (null != workerThread) {
            workerThread.quit();
            workerHandler = null;
            workerThread = null;
        }

        if (null != dataRecycle) {
            dataRecycle.Release();
            dataRecycle = null;
        }

        if (null != this.errorListener) {
            this.errorListener = null;
        }

        MDLog.i(TAG, "ImageDetectProcess release !!!");
    }

    class DetectHandler extends Handler {
        public DetectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages carry no data; each case reads the outer frameBuffer field at handling
            // time.
            switch (msg.what) {
                case IMAGE_BARENESS_DETECT:
                    runBarenessDetect(frameBuffer);
                    break;
                case IMAGE_RECYCLE_FRAME_DETECT:
                    submitRecycleFrame(frameBuffer);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads only when no bareness detector exists; otherwise it returns false and keeps the
     * current one. On load failure the detector is dropped and code 1015 goes to the error
     * listener. The DataDotUtils flag is set after any attempt with readable model bytes, whether
     * it succeeded or not.
     */
    public synchronized boolean loadBarenessModel(String modelPath) {
        boolean result = false;
        if (null != modelPath) {
            byte[] bytes = readFileBytes(modelPath);
            if (null != bytes && barenessDetector == null) {
                barenessDetector = new BarenessDetect();
                result = barenessDetector.LoadModel(bytes);
                if (!result) {
                    barenessDetector = null;
                    if (null != this.errorListener) {
                        this.errorListener.onResult(1015, "The Bareness detect mode load failed !!!");
                    }
                    MDLog.e(TAG, "The Bareness detect mode load failed !!!" );
                }
                DataDotUtils.getInstance().getRecoderDataDotInfo().setCameraDetectBareness(true);
            }
        }
        return result;
    }

    /**
     * saveDir and captureQuota are stored even when the model can't be read, fails to load, or a
     * detector already exists; in those cases the result is false. A captureQuota of 0 or less
     * keeps processFrame from submitting recycle frames. A load failure reports code 1016.
     */
    public synchronized boolean loadRecycleModel(String modelPath,String saveDir,int captureQuota) {
        boolean result = false;
        if (null != modelPath && null != saveDir) {

            this.saveDir = saveDir;
            byte[] bytes = readFileBytes(modelPath);

            if (null != bytes && dataRecycle == null) {
                dataRecycle = new DataRecycle();
                result = dataRecycle.LoadModel(bytes);
                if (!result) {
                    dataRecycle = null;
                    if (null != this.errorListener) {
                        this.errorListener.onResult(1016, "The data recycle mode load failed !!!");
                    }
                    MDLog.e(TAG, "The data recycle mode load failed !!!" );
                }
            }

            this.captureQuota = captureQuota;
        }
        return result;
    }

    /**
     * Can be called while a bareness message is pending; the synchronized worker method then sees
     * a null detector and returns false.
     */
    public synchronized void stopBarenessCheck() {
        if(barenessDetector != null) {
            barenessDetector.Release();
            barenessDetector = null;
        }
        MDLog.i(TAG, "ImageDetectProcess stopBarenessCheck !!!");
    }

    Callbacks.StateCallback barenessResultListener = null;

    public void setBarenessResultListener(Callbacks.StateCallback mListener) {
        this.barenessResultListener = mListener;
    }

    String barenessSaveDir = null;

    /**
     * A null path is ignored, so an earlier directory stays in effect; with no directory set,
     * positive bareness results fire the callback but save no image.
     */
    public synchronized void setBarenessSaveDir( String path) {
        if (null != path) {
            this.barenessSaveDir = path;
        }
    }

    /**
     * Ignores the load result; failures reach the error listener through loadBarenessModel.
     */
    public void startBarenessCheck(String modelPath) {
        if (null != modelPath) {
            loadBarenessModel(modelPath);
        }
        MDLog.i(TAG, "ImageDetectProcess startBarenessCheck !!!");
    }
}
