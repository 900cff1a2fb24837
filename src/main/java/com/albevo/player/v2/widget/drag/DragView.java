/*
 * A floating container that the user can drag around inside its parent and that snaps back to the
 * right edge when released. dispatchTouchEvent records where the finger went down inside the view
 * and stops the parent from intercepting the gesture. onInterceptTouchEvent takes the gesture from
 * child views once the finger moves past the touch slop, and onTouchEvent then moves the view with
 * the finger, kept within clamped bounds. On release, onDragEnd animates x to the right edge and
 * stores x and y in SharedPreferences. After each layout change, the parent size is read in a
 * posted runnable and the saved position, or a default one, is applied.
 */
package com.albevo.player.v2.widget.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.player.R;

//功能：可跟随手势滑动
public class DragView extends FrameLayout {
    public static final String TAG = "DragView";
    /**
     * Coordinates relative to this view, taken on ACTION_DOWN. They are later subtracted from raw
     * screen coordinates so the finger keeps the same offset inside the view while dragging.
     */
    private float downX = 0, downY = 0;//手指触摸的坐标
    private SharedPreferences preferences;//用于持久化当前view位置坐标
    /**
     * Stays 0 until the posted updateBounds runs, so any clamping done before the first layout
     * uses a zero-sized parent.
     */
    private int parentHeight;//父布局的高度
    private int parentWidth;//父布局的宽度
    /**
     * Gap in pixels kept from the parent's right edge, both for the default position and for the
     * snap target.
     */
    private int edgeMargin = 10;
    /**
     * Status bar height, used as the smallest y allowed while dragging.
     */
    private int minTop;
    /**
     * Read from the DragView styleable, 0 when unset; this space is kept free below the view while
     * dragging.
     */
    private int bottomMargin;
    private boolean dragging = false;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initPreferences(context);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ts = getContext().obtainStyledAttributes(attrs, R.styleable.DragView, 0, 0);
        try {
            // Index 0 is the first attribute declared in the DragView styleable.
            bottomMargin = ts.getDimensionPixelSize(0, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the dimension
            // throws.
            ts.recycle();
        }
    }

    //初始化偏好设置
    private void initPreferences(Context context) {
        // Every DragView instance opens the same file and keys, so they all share one saved
        // position.
        preferences = context.getSharedPreferences("drag_view_configuration", Context.MODE_PRIVATE);
        minTop = DensityUtils.getStatusBarHeight(context);
    }

    //初始化位置
    public void initPosition() {
        // The parent is captured now and must be a ViewGroup, or the cast throws.
        ViewGroup parent = ((ViewGroup) this.getParent());
        // Posting defers the read until after the current layout pass, so the parent's width and
        // height are final.
        post(() -> {
            updateBounds(parent);
        });
    }

    private void updateBounds(ViewGroup parent) {
        parentHeight = parent.getHeight();
        parentWidth = parent.getWidth();
        applyLastPosition();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is true when this view's own size or position differs from the previous layout.
        if (changed) { //当父布局发生变化时，重新初始化位置
            initPosition();
        }
    }

    //应用上次view的位置
    private void applyLastPosition() {
        Pair<Float, Float> lastPosition = getLastPosition();
        float lastX = lastPosition.first;
        float lastY = lastPosition.second;
        // Saved values are rejected when negative (never saved) or when they would put the view
        // past the parent. Example: parentWidth 1080, measured width 150, edgeMargin 10 gives a
        // default x of 920 and y at half the parent height.
        if (lastX < 0 || lastY < 0 || lastX >= parentWidth || lastY >= parentHeight - getMeasuredHeight()) {
            setX(parentWidth - getMeasuredWidth() - edgeMargin);
            setY(parentHeight / 2f);
        } else {
            setX(lastX);
            setY(lastY);
        }
    }

    //获取上一次view的位置
    private Pair<Float, Float> getLastPosition() {
        // userChanged is set only by savePosition, so before the first completed drag this returns
        // (-1, -1) and the default position is used.
        boolean userChanged = preferences.getBoolean("userChanged", false);
        if (!userChanged) {
            return new Pair<>(-1f, -1f);
        }
        float lastX = preferences.getFloat("last_x", -1.0f);
        float lastY = preferences.getFloat("last_y", -1.0f);
        return new Pair<>(lastX, lastY);
    }

    private boolean isInTopLeft() {
        // parentWidth / 2 is integer division, so 1081 gives 540.
        return getX() < parentWidth / 2 && getY() < parentHeight / 2;
    }

    private boolean isInTopRight() {
        return getX() >= parentWidth / 2 && getY() < parentHeight / 2;
    }

    private boolean isInBottomLeft() {
        return getX() < parentWidth / 2 && getY() >= parentHeight / 2;
    }

    private boolean isInBottomRight() {
        return getX() >= parentWidth / 2 && getY() >= parentHeight / 2;
    }

    /**
     * Depends only on x, since the top and bottom quadrants together cover every y.
     */
    public boolean isOnLeftHalf() {
        return isInTopLeft() || isInBottomLeft();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                Log.i(TAG, "dispatchTouchEvent: " + downX + " " + downY);
                // Keeps a scrolling ancestor from taking the gesture; the flag is cleared again on
                // UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Normal dispatch still runs, so child views can receive taps that never pass the slop.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = event.getX();
            float curY = event.getY();
            float deltaX = Math.abs(curX - downX);
            float deltaY = Math.abs(curY - downY);
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Movement beyond the slop on either axis makes this view take the gesture; the child
            // then gets a CANCEL and later events go to onTouchEvent.
            if (deltaX > slop || deltaY > slop) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Raw finger y minus the in-view offset gives the new top. Example: parentHeight
                // 2000, height 200, bottomMargin 100 caps it at 1700, and minTop is the lower
                // limit.
                int top = (int) (event.getRawY() - downY);
                if(top >= parentHeight - getHeight() - bottomMargin) {
                    top = parentHeight - getHeight() - bottomMargin;
                } else if(top <= minTop){
                    top = minTop;
                }
                setY(top);
                // x is kept between the view's own width and parentWidth minus the width.
                int left = (int) (event.getRawX() - downX);
                if(left >= parentWidth - getWidth()) {
                    left = parentWidth - getWidth();
                } else if(left <= getWidth()) {
                    left = getWidth();
                }
                setX(left);
                onPositionChanged();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag is finished before the parent is allowed to intercept again.
                onDragEnd(event);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                return false;
        }
        // Returning true for DOWN keeps this view as the target for the rest of the gesture when
        // no child consumed it.
        return true;
    }

    private void onPositionChanged() {
    }

    //拖拽结束
    private void onDragEnd(MotionEvent ev) {
        float targetX = 0;
        float rawX = ev.getRawX() - downX;
        // The x that puts the view edgeMargin from the right edge; the release x is clamped to the
        // range 0 to this value.
        int thresholdOffset = parentWidth - getMeasuredWidth() - edgeMargin;
        if (rawX <= 0) {
            targetX = 0;
        } else if (rawX >= thresholdOffset) {
            targetX = thresholdOffset;
        } else {
            targetX = rawX;
        }
        // The animation always ends at the right edge, whichever side the view was released on,
        // and y is left unchanged. Example: width 150 in a 1080 parent animates to 920.
        animateTo(targetX, parentWidth - getMeasuredWidth() - edgeMargin);
    }

    //动画移动到目标位置
    private void animateTo(float fromX, float toX) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Saving after the animation stores the snapped x and the dragged y; Android also
                // calls onAnimationEnd when an animation is cancelled.
                savePosition(getX(), getY());
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    //更新动画
    private void onAnimationUpdate(ValueAnimator animator) {
        setX((float) animator.getAnimatedValue());
        onPositionChanged();
    }

    //持久化保存view的位置
    private synchronized void savePosition(float x, float y) {
        // apply updates the in-memory values at once and writes to disk asynchronously; setting
        // userChanged makes getLastPosition trust the values from then on.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("last_x", x);
        editor.putFloat("last_y", y);
        editor.putBoolean("userChanged", true);
        editor.apply();
        Log.d("DragView", hashCode() + " save last position: [" + x + "," + y + "]");
    }
}
