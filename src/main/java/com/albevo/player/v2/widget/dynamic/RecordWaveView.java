/*
 * Draws an audio amplitude waveform as vertical bars around a faint centre line. While recording
 * (addAmplitude or setAmpList), the anchor is the newest sample. During playback
 * (setPlayPosition), the anchor is the sample at playPosition divided by samplesPerPoint. onDraw
 * walks from the anchor back toward the oldest sample, placing older samples further right, one dp
 * apart. It draws only every fifth sample.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecordWaveView extends View {

    private float waveWidth;
    private float waveHeight;
    private List<Integer> ampList = new ArrayList<>();
    // 每一个数据点代表这32帧
    private int samplesPerPoint = 32;
    // 两个数据点在画布上的距离
    private float density = this.getResources().getDisplayMetrics().density;
    /**
     * One dp in pixels, so adjacent samples are 1 dp apart and drawn bars, every fifth sample, are
     * 5 dp apart.
     */
    private float pointSpacing = density;
    private Paint paint = new Paint();
    private boolean isRecording;
    private int playPosition;
    private int duration;

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF1EC2FF"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        waveWidth = getMeasuredWidth();
        waveHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int playPosition;
        if(isRecording) {
            // With an empty list this becomes -1 and the loop below draws nothing.
            playPosition = ampList.size() - 1 ;
        }else {
            // Maps a playback position to a sample index, e.g. 3200 with 32 per point gives index
            // 100; larger results are clamped to the last sample.
            playPosition = this.playPosition / samplesPerPoint;
        }
        if (playPosition >= ampList.size()) {
            playPosition = ampList.size() - 1;
        }

        float centerY = waveHeight / 2F;

        paint.setAlpha((int) (255 * 0.1));
        paint.setStrokeWidth(density);
        canvas.drawLine(0, centerY, waveWidth, centerY, paint);

        paint.setStrokeWidth(density * 2);
        paint.setAlpha((int) (255 * 0.6));

        for(int i = playPosition; i > 0; i--) {
            float x = pointSpacing * (playPosition - i);
            float startY = centerY - amplitudeToHeight(ampList.get(i));
            float endY = centerY + amplitudeToHeight(ampList.get(i));
            // x > 0 skips the anchor sample itself, and index 0 is never reached by the loop; bars
            // past the right edge are dropped.
            if(x > 0 && x < waveWidth && i % 5 == 0) {
                canvas.drawLine(x, startY, x, endY, paint);
            }
        }
    }

    public void setSamplesPerPoint(int samplesPerPoint) {
        this.samplesPerPoint = samplesPerPoint;
    }

    private int amplitudeToHeight(double amplitude) {
        // A full-scale 16-bit amplitude of 32767 in a 300 px view gives 100 px above and below the
        // centre, so bars span at most two thirds of the height.
        return (int) (amplitude * (waveHeight / 3F / 32767F));
    }

    /**
     * duration is only stored for getDuration; drawing does not use it.
     */
    public void addAmplitude(int duration, int amplitude) {
        this.duration = duration;
        this.isRecording = true;
        this.ampList.add(amplitude);
        invalidate();
    }

    public void setPlayPosition(int position) {
        isRecording = false;
        this.playPosition = position;
        invalidate();
    }

    /**
     * duration is not reset here.
     */
    public void clearWave() {
        ampList.clear();
        playPosition = 0;
        isRecording = false;
        invalidate();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the live list, so changes by the caller show on the next redraw.
     */
    public List<Integer> getAmpList() {
        return ampList;
    }

    /**
     * Stores the given list itself and switches to recording mode, anchoring at its last element;
     * no redraw is requested.
     */
    public void setAmpList(List<Integer> ampList) {
        this.ampList = ampList;
        this.isRecording = true;
    }
}
