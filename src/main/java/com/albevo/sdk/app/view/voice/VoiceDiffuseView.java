/*
 * Draws rings that grow from innerRadius to half the view's smaller side and fade as they grow.
 * start() runs a ticker that adds a new ValueAnimator ring every interval milliseconds while
 * running is true. onDraw reads each animator's current radius, draws that circle, drops finished
 * rings and schedules another frame every 100 ms while any remain. stop() only ends the ticker, so
 * rings already in the list play out.
 */
package com.albevo.sdk.app.view.voice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.albevo.sdk.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceDiffuseView extends View {

  /**
   * Read by the ticker on each run; false makes the next tick end the chain.
   */
  private volatile boolean running = false;
  private Paint paint = null;
  /**
   * Set in onSizeChanged; zero until the view has a size.
   */
  private int maxRadius;
  //动画时间间隔
  private int interval;
  //插值器
  private Interpolator interpolator;
  //动画持续时间
  private int duration;

  private boolean stroke;

  private int innerRadius;

  private final List<ValueAnimator> animators = new ArrayList<>();

  private final Runnable ticker = new Runnable() {
    public void run() {
      if (!running) {
        return;
      }
      addRing();
      invalidate();
      postDelayed(this, interval);
    }
  };

  public VoiceDiffuseView(Context context) {
    this(context, null);
  }

  public VoiceDiffuseView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VoiceDiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.VoiceDiffuseView);
    // Defaults used when the XML leaves an attribute unset: color #BBBBBB, stroke width 3, and
    // 2000 ms for both interval and duration.
    int color = Color.parseColor("#BBBBBB");
    float strokeWidth = 3;
    interval = 2000;
    duration = 2000;
    stroke = false;
    innerRadius = 0;
    try {
      color = values.getColor(R.styleable.VoiceDiffuseView_android_color, color);
      interval = values.getInt(R.styleable.VoiceDiffuseView_interval, interval);
      duration = values.getInt(R.styleable.VoiceDiffuseView_duration, duration);
      stroke = values.getBoolean(R.styleable.VoiceDiffuseView_stroke, stroke);
      innerRadius = values.getDimensionPixelSize(R.styleable.VoiceDiffuseView_android_innerRadius, innerRadius);
      strokeWidth = values.getFloat(R.styleable.VoiceDiffuseView_android_strokeWidth, strokeWidth);
    } finally {
      values.recycle();
    }
    interpolator = new LinearInterpolator();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);
    paint.setDither(true);
    paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
  }

  /**
   * Alpha falls linearly from 255 at innerRadius to 0 at maxRadius: with innerRadius 0 and
   * maxRadius 100, a radius of 25 gives (1 - 0.25) * 255 = 191. Before layout maxRadius is 0 and
   * the alpha is 1.
   */
  private int alphaFor(float currentRadius) {
    int alpha = 1;
    if (maxRadius > 0) {
      alpha = (int) ((1f - (currentRadius - innerRadius) / (maxRadius - innerRadius)) * 255f);
    }
    return alpha;
  }

  private void addRing() {
    ValueAnimator animator = new ValueAnimator();
    // The end radius is captured here, so each ring keeps the maxRadius in force when it was
    // created.
    animator.setIntValues(innerRadius, maxRadius);
    animator.setDuration(duration);
    animator.setRepeatCount(0);
    animator.setInterpolator(interpolator);
    animators.add(animator);
    animator.start();
  }

  public void start() {
    if (running) {
      return;
    }
    this.running = true;
    // Runs the first tick at once, so a ring appears immediately rather than after one interval.
    ticker.run();
  }

  public void stop() {
    this.running = false;
    // A tick still queued would otherwise run after a quick start() and keep a second chain.
    removeCallbacks(ticker);
    this.clearAnimation();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Iterator<ValueAnimator> iterator = animators.iterator();
    while (iterator.hasNext()) {
      ValueAnimator animator = iterator.next();
      int currentRadius = (Integer) animator.getAnimatedValue();
      // A ring whose value has reached maxRadius is finished; removing it through the iterator
      // keeps the loop valid while the list shrinks.
      if (currentRadius != maxRadius) {
        paint.setAlpha(alphaFor(currentRadius));
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, currentRadius, paint);
      } else {
        animator.cancel();
        iterator.remove();
      }
    }

    if (animators.size() > 0) {
      postInvalidateDelayed(100L);
    }
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    this.maxRadius = Math.min(w, h) / 2;
  }

  public void setStroke(boolean stroke) {
    this.stroke = stroke;
    this.paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
  }
}
