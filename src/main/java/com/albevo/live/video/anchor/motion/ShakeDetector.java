/*
 * Detects a shake from accelerometer readings: a burst of movement followed by more than
 * SHAKE_INTERVAL_MS of stillness fires ShakeListener.onShake. onStart resets the state machine and
 * registers this object for sensor events, and onStop unregisters it. onSensorChanged runs a
 * three-state machine (idle, still, moving) over integer-truncated axis values, comparing each
 * reading with the one before it. pause and resume toggle a flag that makes incoming events reset
 * the machine, and they move a counter that only isActive reads.
 */
package com.albevo.live.video.anchor.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class ShakeDetector implements ShakeLifecycle, SensorEventListener {

    public static final String TAG = "SensorController";

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static ShakeDetector sInstance = null;

    Calendar calendar;

    //状态机状态，动，静止，初始
    public static final int STATE_IDLE = 0;
    public static final int STATE_STILL = STATE_IDLE + 1;
    public static final int STATE_MOVING = STATE_STILL + 1;

    /**
     * Idle means there is no previous reading to compare against, so the next event only records a
     * baseline.
     */
    private int mState = STATE_IDLE;
    /**
     * Axis values from the previous event, truncated toward zero by the int cast.
     */
    private int mLastX;
    private int mLastY;
    private int mLastZ;

    //暂停计数，isActive() 依据此值判断
    private int mPauseCount = 1;

    //是否暂停检测
    boolean mPause = false;

    //标志是否出现摇晃
    boolean mPreForShake = false;

    //间隔多久计为一次有效摇晃
    public static final int SHAKE_INTERVAL_MS = 500;

    private final SensorManager mSensorManager;
    private final Sensor mSensor;

    private ShakeListener listener;
    boolean registered = false;

    private ShakeDetector(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static ShakeDetector getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShakeDetector(context);
        }
        return sInstance;
    }

    private void resetState() {
        mState = STATE_IDLE;
        mPreForShake = false;
        mLastX = 0;
        mLastY = 0;
        mLastZ = 0;
    }

    /**
     * True only while registered with the sensor and the pause count is above zero.
     */
    public boolean isActive() {
        return registered && (this.mPauseCount > 0);
    }


    /**
     * Sets the flag that onSensorChanged checks, so events arriving while paused are discarded.
     */
    public void pause() {
        this.mPause = true;
        this.mPauseCount--;
    }

    /**
     * Restores the counter only; mPause is left unchanged.
     */
    public void resetPauseDepth() {
        this.mPauseCount = 1;
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.listener = shakeListener;
    }

    public void resume() {
        this.mPause = false;
        this.mPauseCount++;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if (sensor == null) return;
        // Each event while paused clears the state machine, so after resume a shake must start
        // again from a baseline.
        if (this.mPause) {
            resetState();
            return;
        }
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Truncation drops fractions: a change from 9.8 to 9.1 on one axis gives 9 to 9, a
            // difference of zero.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            calendar.get(Calendar.SECOND);

            if (mState != STATE_IDLE) {
                int dx = Math.abs(mLastX - x);
                int dy = Math.abs(mLastY - y);
                int dz = Math.abs(mLastZ - z);
                // Example: dx=1, dy=1, dz=0 gives about 1.414, above 1.4, so moving; a change of 1
                // on a single axis gives 1.0 and counts as still.
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (distance > 1.4) {//划分动静 阈值
                    mState = STATE_MOVING;
                } else {
                    if (mState == STATE_MOVING) {
                        // Only the first still reading after movement stamps the start of
                        // stillness and arms mPreForShake.
                        mLastStillTime = now;//记录停止开始的时间
                        mPreForShake = true;
                    }
                    //之前为静止 此时再为静止
                    if (mPreForShake && now - mLastStillTime > SHAKE_INTERVAL_MS) {
                        //还原
                        if (!mPause) {
                            // Clearing the flag makes one movement burst fire at most once.
                            // Example: stillness starts at 1000 ms, and a still reading at 1501 ms
                            // fires onShake.
                            mPreForShake = false;
                            if (listener != null) {
                                listener.onShake();
                            }
                        }
                    }
                    mState = STATE_STILL;
                }
            } else {
                // The first reading after idle records the baseline and marks stillness as
                // beginning now.
                mLastStillTime = now;
                mState = STATE_STILL;
            }
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }
    }

    /**
     * Wall-clock time in milliseconds at which the current run of still readings began.
     */
    private long mLastStillTime = 0L;

    @Override
    public void onStart() {
        // Reset first so that onSensorChanged never compares the first new reading with one from
        // an earlier session.
        resetState();
        registered = true;
        mSensorManager.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onStop() {
        mSensorManager.unregisterListener(this, this.mSensor);
        registered = false;
    }

    /**
     * Called from onSensorChanged once per detected shake; a null listener just skips the
     * callback.
     */
    public interface ShakeListener {
        void onShake();
    }

}
