/*
 * A button-like view that draws one of four bitmaps, picked by its State and centred in its
 * measured size. The bitmaps are decoded once in the constructor. setState swaps the state and
 * schedules a redraw, and nothing else changes what is shown.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.albevo.player.R;

public class RecordButton extends View {

    private State state = State.IDLE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewHeight, viewWidth;

    private final Bitmap idleBitmap;
    private final Bitmap recordingBitmap;
    private final Bitmap recordedBitmap;
    private final Bitmap playingBitmap;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        idleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dynamic_record_idle);
        recordingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dynamic_record_recording);
        recordedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dynamic_record_recorded);
        playingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dynamic_record_playing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is cached here for centring in onDraw.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = viewWidth / 2F;
        float centerY = viewHeight / 2F;
        // IDLE is the fallback if the state matches no case.
        Bitmap showBitmap = idleBitmap;
        switch (state) {
            case IDLE:
                showBitmap = idleBitmap;
                break;
            case RECORDING:
                showBitmap = recordingBitmap;
                break;
            case RECORDED:
                showBitmap = recordedBitmap;
                break;
            case PLAYING:
                showBitmap = playingBitmap;
                break;
            default:
                break;
        }
        // Centred placement, e.g. a 100 px wide view and a 60 px bitmap give a left edge of 20 px.
        canvas.drawBitmap(showBitmap, centerX - showBitmap.getWidth() / 2F, centerY - showBitmap.getHeight() / 2F, paint);
    }

    public void setState(State state) {
        this.state = state;
        // postInvalidate lets state changes come from a non-UI thread.
        postInvalidate();
    }

    public State getState() {
        return state;
    }

    public enum State {

        IDLE, // 闲置可以录制
        RECORDING, // 正在录制中
        RECORDED, // 已经完成录制可以在这里播放录制好的音频，
        PLAYING  // 播放录制语音中
    }
}
